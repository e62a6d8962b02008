/*
 * Robolectric tests that start the home screen through AppHost and check the calendar and theme
 * tabs against content from a local CDN stub. They cover which calendar days and theme pictures
 * are listed, how coin locks and paid locks react to taps, that a cached Lottie animation loads
 * its images, and that a theme that fails to load offers a retry. Each test builds a new home with
 * AppHost.startHome, finds cells with ContentJobsTest's tab and cell helpers, and reads popups and
 * started intents through Robolectric shadows. stop runs after every test and shuts down both
 * AppHost's server and any proxy a test started.
 */
package com.obtetro.coloringbynumber;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TexturePathActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.view.UnlockThemePopup;

import cdn.CdnServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static com.obtetro.coloringbynumber.ContentJobsTest.cell;
import static com.obtetro.coloringbynumber.ContentJobsTest.tab;
import static com.obtetro.coloringbynumber.AppHost.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Rules the content jobs rest on: which days and theme pictures are listed, and what each lock asks for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ContentRulesTest {

    /**
     * Set only by the retry test, which starts serving again as a proxy after the shared server is
     * stopped; in the other tests it stays null, so stop skips it.
     */
    private CdnServer cdn;

    @After
    public void stop() {
        AppHost.stopCdn();
        if (cdn != null) cdn.stop();
    }

    /**
     * Returns the latest PopupWindow the application showed, so after a click it returns either a
     * new popup or the same object when nothing new appeared, which is what the assertSame check
     * depends on.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void calendarListsPastDaysAndUnlocksWithCoins() throws Exception {
        AppHost host = AppHost.startHome();
        Activity home = host.top();
        RecyclerView list = tab(host, 2, R.id.calendar_recycler);
        // Later days of this month wait for their day; earlier months are all listed.
        assertNotNull(GreenDaoUtils.queryTemplateByName("cal20261224", "type_c"));
        // cell fails with an AssertionError when no cell matches, so this proves day 24 is not
        // listed even though its template is stored.
        assertThrows(AssertionError.class, () -> cell(list, R.id.date_tv, "24"));
        assertEquals("November", ((TextView) cell(list, R.id.calendar_section, "November").findViewById(R.id.calendar_section)).getText().toString());

        // Bought once, the picture opens without asking again.
        cell(list, R.id.today_date_tv, "16").findViewById(R.id.template_header_detail_rl).performClick();
        // Pays for the day on the reward popup; the editor then starts with the day's template
        // name in svg_path.
        popup().getContentView().findViewById(R.id.le_reward_bottom_tv).performClick();
        assertEquals("cal20261216", shadowOf(home).getNextStartedActivity().getStringExtra("svg_path"));
        // Keeps the purchase popup so the second tap can show that no new popup replaces it, while
        // an editor still starts.
        PopupWindow bought = popup();
        cell(list, R.id.today_date_tv, "16").findViewById(R.id.template_header_detail_rl).performClick();
        assertSame(bought, popup());
        assertEquals("cal20261216", shadowOf(home).getNextStartedActivity().getStringExtra("svg_path"));

        // With fewer than 10 coins a locked day leads to the coin store.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Lets the RecyclerView lay out and bind the newly visible cells before cell searches
        // them.
        shadowOf(getMainLooper()).idle();
        View locked = cell(list, R.id.date_tv, "12");
        assertTrue(locked.findViewById(R.id.le_sale_mark).isShown());
        locked.performClick();
        TextView confirm = popup().getContentView().findViewById(R.id.le_reward_bottom_tv);
        assertNotEquals("确认", confirm.getText().toString());
        confirm.performClick();
        // Without enough coins no editor starts; the popup now showing is the coin store with a
        // balance of 0, and the day stays unpurchased.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(popup().isShowing());
        assertEquals("0", ((TextView) popup().getContentView().findViewById(R.id.le_shop_coin_count_tv)).getText().toString());
        assertFalse(GreenDaoUtils.queryTemplateByName("cal20261112", "type_c").getIsHappyElementPicPurchasedPic());
    }

    @Test
    public void cachedThemeAnimationShowsItsImages() throws Exception {
        AppHost host = AppHost.startHome();
        tab(host, 2, R.id.calendar_recycler);
        // Destroys every activity so the next startHome builds a new home that has to read the
        // animation from disk.
        for (ActivityController<? extends Activity> c : host.stack) c.pause().stop().destroy();
        // The month's animation is cached with the image it draws, in its folder beside it.
        File cache = new File(host.top().getFilesDir(), "calendar");
        assertTrue(new File(cache, "images").mkdirs());
        // A minimal Lottie file: 100x100, 30 frames, no layers, and one 10x10 image asset,
        // image_0, whose u and p fields point to images/img_0.png relative to this folder.
        Files.write(new File(cache, "winter.json").toPath(), ("{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,"
                + "\"assets\":[{\"id\":\"image_0\",\"w\":10,\"h\":10,\"u\":\"images/\",\"p\":\"img_0.png\",\"e\":0}],\"layers\":[]}").getBytes());
        // A solid red image, so a red pixel at (5, 5) in the shown asset proves the asset came
        // from this file.
        Bitmap image = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(cache, "images/img_0.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Started again (a new process keeps no parsed animations), the calendar plays it from the cache.
        LottieCompositionFactory.clearCache(host.top());
        host = AppHost.startHome();
        tab(host, 2, R.id.calendar_recycler);
        LottieAnimationView animation = host.top().findViewById(R.id.calendar_lottie);
        // Polls until the composition is parsed and its image map holds image_0, since loading
        // finishes asynchronously.
        waitFor(() -> animation.getComposition() != null && animation.getComposition().getImages().containsKey("image_0"));
        Bitmap shown = ((LottieDrawable) animation.getDrawable()).getImageAsset("image_0");
        assertEquals(Color.RED, shown.getPixel(5, 5));
    }

    @Test
    public void themePicturesListedAndLockedBySaleType() throws Exception {
        AppHost host = AppHost.startHome();
        RecyclerView themes = tab(host, 1, R.id.discover_recycler);
        cell(themes, R.id.tv_title, "Winter").performClick();
        host.settle();
        Activity winter = host.top();
        RecyclerView grid = winter.findViewById(R.id.theme_recycler);
        // Waits until more than 5 cells are bound, so the grid is filled before its items are
        // counted.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 5);
        // A picture whose day has not come is stored but not shown; one from yesterday is new.
        assertNotNull(GreenDaoUtils.queryTemplateByName("winterstar", "type_theme"));
        // 7 items although winterstar is stored: the picture whose day has not come is left out of
        // the adapter.
        assertEquals(7, grid.getAdapter().getItemCount());
        grid.scrollToPosition(6);
        shadowOf(getMainLooper()).idle();
        View quilt = grid.findViewHolderForAdapterPosition(6).itemView;
        assertTrue(quilt.findViewById(R.id.id_is_new).isShown());
        assertFalse(cell(grid, R.id.tv_theme_title, "House").findViewById(R.id.id_is_new).isShown());
        // Texture pictures open in the texture editor, for a result.
        quilt.findViewById(R.id.cv_item).performClick();
        // The texture editor is opened with startActivityForResult, so it shows up only among
        // activities started for a result.
        Intent texture = shadowOf(winter).getNextStartedActivityForResult().intent;
        assertEquals(TexturePathActivity.class.getName(), texture.getComponent().getClassName());
        assertEquals("texturequilt", texture.getStringExtra("svg_path"));
    }

    @Test
    public void paidThemePictureAsksToBuyTheTheme() throws Exception {
        AppHost host = AppHost.startHome();
        cell(tab(host, 1, R.id.discover_recycler), R.id.tv_title, "Garden").performClick();
        host.settle();
        Activity garden = host.top();
        RecyclerView grid = garden.findViewById(R.id.theme_recycler);
        // Garden lists exactly 4 pictures; waiting for 4 bound cells means every cell can be
        // found.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        assertTrue(garden.findViewById(R.id.rl_theme_buy).isShown());
        assertEquals("购买 ¥6", ((TextView) garden.findViewById(R.id.btn_theme_buy)).getText().toString());
        View bird = cell(grid, R.id.tv_theme_title, "Bird");
        // The lock icon marks a paid picture; tapping it shows UnlockThemePopup with the theme's
        // price and starts no editor.
        assertTrue(bird.findViewById(R.id.iv_icon).isShown());
        bird.findViewById(R.id.cv_item).performClick();
        assertTrue(popup() instanceof UnlockThemePopup && popup().isShowing());
        assertEquals("立即解锁 ¥6.0", ((TextView) popup().getContentView().findViewById(R.id.tv_unlock)).getText().toString());
        assertNull(shadowOf(garden).getNextStartedActivity());
        popup().getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(popup().isShowing());
        // The theme's free pictures open.
        cell(grid, R.id.tv_theme_title, "Cup").findViewById(R.id.cv_item).performClick();
        // Cup is free, so it opens the plain PathActivity for a result with no popup.
        assertEquals(PathActivity.class.getName(), shadowOf(garden).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void themeThatFailsToLoadOffersRetry() throws Exception {
        AppHost host = AppHost.startHome();
        // Takes the Winter cell while the server still runs, so only the theme's own load fails.
        View winter = cell(tab(host, 1, R.id.discover_recycler), R.id.tv_title, "Winter");
        AppHost.stopCdn();
        winter.performClick();
        host.settle();
        Activity theme = host.top();
        waitFor(() -> theme.findViewById(R.id.error_view).isShown());
        assertFalse(theme.findViewById(R.id.loading_view).isShown());
        // Serves the stub files again as a proxy and keeps the server in cdn so stop shuts it
        // down.
        cdn = CdnServer.startAsProxy(new java.io.File("stubs/cdn/files"));
        theme.findViewById(R.id.btn_try_again).performClick();
        RecyclerView grid = theme.findViewById(R.id.theme_recycler);
        // After the retry the grid fills with Winter's 7 pictures and the error view hides.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 7);
        assertFalse(theme.findViewById(R.id.error_view).isShown());
    }
}

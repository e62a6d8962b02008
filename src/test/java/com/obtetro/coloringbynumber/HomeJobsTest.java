/*
 * Runs the home screen's jobs from the launcher through AppHost, whose stack of activity
 * controllers and list of activity names each test reads. The static helpers find views inside the
 * library fragment: they lay out the current category's grid at a fixed size, find a picture's
 * cell by name, find the popup on screen and find banner pages. The tests edit database rows or
 * preferences, restart the app with startAgain, and check what the screens show, which activity
 * they start and what they store. The @After method closes every open activity and resets the ad
 * flag and the CDN, because that state outlives a test.
 */
package com.obtetro.coloringbynumber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.digital.paint.R;
import com.example.multplatformssdk.SplashAdScreen;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.activity.LipstickActivity;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.SplashAdActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.database.DaoMaster;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.HolidayBean;
import com.obtetro.coloringbynumber.database.HolidayBeanDao;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MySQLiteOpenHelper;
import com.obtetro.coloringbynumber.fragment.templateMainFragment.TemplateMainFragment;
import com.obtetro.coloringbynumber.notificationComponent.ActivityStackTracker;
import com.obtetro.coloringbynumber.notificationComponent.NotificationClickReceiver;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.ConfigPrefs;
import com.sigmob.sdk.splash.SplashAdController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.obtetro.coloringbynumber.AppHost.idle;
import static com.obtetro.coloringbynumber.AppHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home group's jobs, run from the launcher as the user runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeJobsTest {
    /**
     * Set by each test; it stays null for a test that fails before it starts the app, which is why
     * close checks it.
     */
    private AppHost host;

    /** The user leaves: every activity still open is closed. */
    @After
    public void close() {
        if (host != null) {
            // Every controller still on the stack is paused, stopped and destroyed in order. The
            // notification test also calls this directly to close the app partway through a test.
            for (ActivityController<? extends Activity> c : host.stack) c.pause().stop().destroy();
        }
        // The ad flag is static, so it is reset here; otherwise a test that turns it on would give
        // the next test a splash ad.
        SplashAdController.setAdAvailable(false);
        AppHost.stopCdn();
    }

    /**
     * Gives only a popup that is still showing, so a test can assert null after a dismiss even
     * though the last popup created is still recorded.
     */
    static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    static List<String> titles(TabLayout tabs) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) list.add(String.valueOf(tabs.getTabAt(i).getText()));
        return list;
    }

    /** The picture grid of the category tab shown. */
    static RecyclerView grid(Activity home) {
        // Finds the pager inside the library fragment, then the fragment for the current page,
        // then its grid.
        ViewPager pager = library(home).getView().findViewById(R.id.template_view_pager);
        RecyclerView rv = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .getView().findViewById(R.id.template_recycler);
        // Exact measure and layout make the grid attach its cells: 1233 px is 411 dp at the xxhdpi
        // factor of 3.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1233, 2400);
        return rv;
    }

    static TemplateMainFragment library(Activity home) {
        for (Fragment f : ((TemplateActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof TemplateMainFragment) return (TemplateMainFragment) f;
        }
        throw new AssertionError("no library tab");
    }

    /** The grid cell of the named picture. */
    static View cell(RecyclerView grid, String name) {
        // Searches only the cells that are laid out, so a picture scrolled off screen fails with
        // "no cell".
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            Object item = ((BaseQuickAdapter) grid.getAdapter()).getItem(grid.getChildAdapterPosition(child));
            if (item != null && name.equals(((ImgInfo) item).getName())) return child;
        }
        throw new AssertionError("no cell " + name);
    }

    static boolean shown(View cell, int id) {
        return cell.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static TabLayout categories(Activity home) {
        return library(home).getView().findViewById(R.id.template_tab_layout);
    }

    static void selectCategory(Activity home, String title) {
        TabLayout tabs = categories(home);
        // Selects the tab by its visible title; an unknown title gives index -1.
        tabs.getTabAt(titles(tabs).indexOf(title)).select();
        idle();
    }

    /** The user closes the app (its activities are destroyed, top first) and starts it again from the launcher. */
    private void startAgain() throws ClassNotFoundException {
        while (!host.stack.isEmpty()) host.stack.pop().pause().stop().destroy();
        Context app = RuntimeEnvironment.getApplication();
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page of the banner carousel at position, once shown. */
    static View bannerPage(ViewPager pages, int position) {
        // Jumps to the page without smooth scrolling, so after idle the pager's scrollX is exactly
        // at that page.
        pages.setCurrentItem(position, false);
        idle();
        for (int i = 0; i < pages.getChildCount(); i++) {
            // The child whose left edge equals the scroll offset is the page on screen.
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) return pages.getChildAt(i);
        }
        throw new AssertionError("no banner page " + position);
    }

    @Test
    public void startFromLauncherAndFromNotification() throws Exception {
        host = AppHost.startHome();
        Context app = RuntimeEnvironment.getApplication();
        // passed holds the class names of the activities started, in order; the first four are the
        // launch chain.
        assertEquals(Arrays.asList("SplashActivity", "SplashAdActivity", "SplashAdScreen", "TemplateActivity"), host.passed.subList(0, 4));
        TemplateActivity home = (TemplateActivity) host.top();
        // First run: the rows the screens update, the first-run flags, the grid layout, the tracker.
        assertTrue(GreenDaoUtils.checkExist());
        assertNotNull(GreenDaoUtils.queryUserPropertyBean().getId());
        assertTrue(AppPreferences.isFirstPaint(app));
        assertTrue(AppPreferences.isNewUser143(app));
        // The grid must use two columns, matching the two-column cells laid out by grid.
        assertEquals(2, GridLayoutConfig.spanCount);
        assertTrue(ActivityStackTracker.getActivityStack().contains(home));
        TabLayout tabs = home.findViewById(R.id.main_tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_title)).getText().toString());
        assertEquals(Arrays.asList("首页", "精选", "日历", "我的"), names);
        tabs.getTabAt(2).select();
        idle();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.template_view_pager)).getCurrentItem());

        // A notification tap while the app is open starts nothing; once it is closed, it starts the app again.
        new NotificationClickReceiver().onReceive(app, new Intent());
        // While the app is open, the receiver starts nothing.
        assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());
        // Destroys every activity on the stack, so the next tap finds the app closed.
        close();
        new NotificationClickReceiver().onReceive(app, new Intent());
        Intent tap = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // Starts a new host from the intent the tap fired, and checks that it goes through the
        // same chain as a launcher start.
        host = new AppHost().launch(tap);
        assertEquals(Arrays.asList("SplashActivity", "SplashAdActivity", "SplashAdScreen", "TemplateActivity"), host.passed.subList(0, 4));
    }

    @Test
    public void splashAdShownThenHome() throws Exception {
        SplashAdController.setAdAvailable(true);
        host = AppHost.startHome();
        assertEquals("SplashAdScreen", host.top().getClass().getSimpleName());
        // Advances the main looper by the ad's display time, then lets the host follow the
        // activities started as a result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAdController.SHOW_MILLIS));
        host.settle();
        assertTrue(host.top() instanceof TemplateActivity);
        // No SplashAdActivity may be left on the stack without finishing once home is on top.
        assertTrue(host.stack.stream().noneMatch(c -> c.get().getClass().getSimpleName().equals("SplashAdActivity") && !c.get().isFinishing()));

        // A splash that closes before it has been shown pauses the screen under it without stopping it: home follows all the same.
        ActivityController<SplashAdActivity> splash = Robolectric.buildActivity(SplashAdActivity.class).setup();
        assertEquals(SplashAdScreen.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // A pause followed by a resume, with no stop in between, must still start home.
        splash.pause().resume();
        assertEquals(TemplateActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        splash.pause().stop().destroy();
    }

    @Test
    public void browseLibrary() throws Exception {
        host = AppHost.startHome();
        Activity home = host.top();
        assertEquals(Arrays.asList("Featured", "Texture", "Lifestyle", "Floral", "Animal"), titles(categories(home)));
        RecyclerView grid = grid(home);
        // The first page of the Featured category holds 8 bundled pictures.
        assertEquals(8, ((BaseQuickAdapter) grid.getAdapter()).getData().size());
        assertTrue(shown(cell(grid, "picsun"), R.id.le_free_mard));
        View leaf = cell(grid, "picleaf");
        assertTrue(shown(leaf, R.id.le_sale_mark));
        assertEquals("10", ((TextView) leaf.findViewById(R.id.le_sale_mark_tv)).getText().toString());
        // Bundled pictures show their thumbnails (the placeholder goes once the image is loaded).
        waitFor(() -> !shown(cell(grid(host.top()), "picsun"), R.id.place_holder_iv));
        selectCategory(home, "Texture");
        waitFor(() -> !shown(cell(grid(host.top()), "mosaic"), R.id.place_holder_iv));
        selectCategory(home, "Lifestyle");
        waitFor(() -> !shown(cell(grid(host.top()), "cup"), R.id.place_holder_iv));
        assertNotNull(cell(grid(home), "picsun"));

        // Progress saved by the editor shows on the next start; the grid pages by 10.
        ImgInfo house = GreenDaoUtils.queryTemplateByName("pichouse");
        house.setIsPainted(2);
        GreenDaoUtils.updateTemplate(house);
        ImgInfo flower = GreenDaoUtils.queryTemplateByName("picflower");
        flower.setPaintProgress(0.5f);
        GreenDaoUtils.updateTemplate(flower);
        ImgInfo fish = GreenDaoUtils.queryTemplateByName("picfish");
        fish.setIsNew(1);
        GreenDaoUtils.updateTemplate(fish);
        List<ImgInfo> more = new ArrayList<>();
        // Twelve extra pictures in type_0 with ids 5000 to 5011, so the category has more than one
        // page of 10.
        for (int i = 0; i < 12; i++) {
            ImgInfo extra = new ImgInfo();
            extra.setId(5000L + i);
            extra.setName("extra" + i);
            extra.setTypeId("type_0");
            extra.setActiveTime("2019-01-01 00:00:00");
            extra.setSequence(i);
            extra.setIsOffline(1);
            more.add(extra);
        }
        GreenDaoUtils.insertTemplate(more, false);
        startAgain();
        home = host.top();
        // After the restart, the category tabs are the longer list.
        assertEquals(Arrays.asList("Featured", "Texture", "Art", "Lifestyle", "Floral", "Modern", "Cute", "Animal", "Mandala", "Place", "Doodle", "Abstract"),
                titles(categories(home)));
        grid = grid(home);
        assertTrue(shown(cell(grid, "pichouse"), R.id.thumbnail_finish_mark_iv));
        assertTrue(shown(cell(grid, "picflower"), R.id.paint_progress_iv));
        assertFalse(shown(cell(grid, "picflower"), R.id.le_free_mard));
        assertTrue(shown(cell(grid, "picfish"), R.id.id_is_new));
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        // After the restart, the first page holds 10 items; scrolling to the last one loads the
        // next 10, giving 20.
        assertEquals(10, adapter.getData().size());
        grid.scrollToPosition(adapter.getItemCount() - 1);
        // Lays the grid out again so the scroll takes effect, and idle then runs the load that was
        // posted.
        grid(home);
        idle();
        assertEquals(20, adapter.getData().size());
    }

    @Test
    public void unlockLockedPictureWithCoins() throws Exception {
        host = AppHost.startHome();
        TemplateActivity home = (TemplateActivity) host.top();
        cell(grid(home), "picleaf").performClick();
        idle();
        PopupWindow dialog = popup();
        TextView confirm = dialog.getContentView().findViewById(R.id.le_reward_bottom_tv);
        // With enough coins, the dialog's button shows the confirm label.
        assertEquals("确认", confirm.getText().toString());
        confirm.performClick();
        idle();
        // The balance starts at 10 and the leaf is marked 10, so buying it leaves 0 coins.
        assertEquals(0, GreenDaoUtils.queryCoinBean().getOwnCoin());
        assertTrue(GreenDaoUtils.queryTemplateByName("picleaf").getIsHappyElementPicPurchasedPic());
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(PathActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is started with the picture's name as its svg_path extra.
        assertEquals("picleaf", editor.getStringExtra("svg_path"));

        // With too few coins the same button opens the coin store.
        cell(grid(home), "picmoon").performClick();
        idle();
        confirm = popup().getContentView().findViewById(R.id.le_reward_bottom_tv);
        // Now at 0 coins, the same button shows the label for not enough coins, and it opens the
        // coin store instead.
        assertEquals("画币不足，获取画币", confirm.getText().toString());
        confirm.performClick();
        idle();
        assertNotNull(popup().getContentView().findViewById(R.id.le_shop_list_view));
        assertEquals(0, GreenDaoUtils.queryCoinBean().getOwnCoin());
        // The failed attempt changes neither the balance nor the moon's purchase flag.
        assertFalse(GreenDaoUtils.queryTemplateByName("picmoon").getIsHappyElementPicPurchasedPic());
    }
    @Test
    @Config(qualifiers = "zh-rCN-w411dp-h891dp-xxhdpi")
    public void remoteConfigBuildsBannerCarousel() throws Exception {
        host = AppHost.startHome();
        Context app = RuntimeEnvironment.getApplication();
        // Waits until the remote config fetched at start has stored the banner JSON and the reward
        // popup setting.
        waitFor(() -> !TextUtils.isEmpty(AppPreferences.getBannerJson(app)));
        waitFor(() -> AppPreferences.getShowPopReward(app) == 1);
        // The activity pages that two of the banners open are in the database.
        HolidayBeanDao holidays = new DaoMaster(new MySQLiteOpenHelper(app, "paint.ly-china-le", null).getWritableDatabase()).newSession().getHolidayBeanDao();
        long id = 7000;
        // Each holiday gets a row and one picture whose type and category are the holiday's name,
        // with ids 7000 and 7001.
        for (String activity : new String[]{"20261225Christmas", "20190610BusinessTopic"}) {
            holidays.insert(new HolidayBean(null, activity, activity, true));
            ImgInfo pic = new ImgInfo();
            pic.setId(id++);
            pic.setName(activity + "_pic");
            pic.setTypeId(activity);
            pic.setCategoryId(activity);
            GreenDaoUtils.insertTemplate(Collections.singletonList(pic), false);
        }
        // The next start shows the stored banners and applies the hot-fix again, now that the bundled pictures are stored.
        waitFor(() -> ConfigPrefs.getFixVersion(app) == 1);
        ConfigPrefs.setFixVersion(app, 0);
        ImgInfo fish = GreenDaoUtils.queryTemplateByName("picfish");
        // Progress is set here so the check at the end shows that the fix resets it to 0.
        fish.setPaintProgress(0.5f);
        GreenDaoUtils.updateTemplate(fish);
        startAgain();
        waitFor(() -> ConfigPrefs.getFixVersion(app) == 1);
        TemplateActivity home = (TemplateActivity) host.top();
        assertEquals(View.VISIBLE, home.findViewById(R.id.store_rl).getVisibility());
        ViewPager pages = (ViewPager) ((ViewGroup) library(home).getView().findViewById(R.id.social_banner)).getChildAt(0);
        // The stored config gives four banners. In order, they select the Texture category, switch
        // the main pager to item 1, add HolidayFragment, and start LipstickActivity.
        assertEquals(4, pages.getAdapter().getCount());
        bannerPage(pages, 0).performClick();
        idle();
        TabLayout tabs = categories(home);
        assertEquals("Texture", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        bannerPage(pages, 1).performClick();
        idle();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.template_view_pager)).getCurrentItem());
        bannerPage(pages, 2).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("HolidayFragment").isAdded());
        bannerPage(pages, 3).performClick();
        idle();
        assertEquals(LipstickActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The fixed bundled picture is downloaded from the CDN and opens with no progress.
        categories(home).getTabAt(0).select();
        idle();
        cell(grid(home), "picfish").performClick();
        host.settle();
        PathActivity editor = (PathActivity) host.top();
        // Waits until the editor has a picture loaded, so the checks below see the finished
        // download rather than a load still running.
        waitFor(() -> editor.pathView != null && editor.pathView.getSvgEntity() != null);
        assertFalse(editor.findViewById(R.id.error_view).isShown());
        // The copy saved in the app's files folder must match the CDN stub byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/cdn/files/paintbynumber/template/svg/picfish.svg").toPath()),
                Files.readAllBytes(new File(app.getFilesDir(), "picfish.svg").toPath()));
        assertEquals(0f, GreenDaoUtils.queryTemplateByName("picfish").getPaintProgress(), 0f);
    }

    @Test
    @Config(qualifiers = "zh-rCN-w411dp-h891dp-xxhdpi")
    public void coinBalanceStoreAndFirstPurchaseOffer() throws Exception {
        host = AppHost.startHome();
        TemplateActivity home = (TemplateActivity) host.top();
        // A first start shows a balance of 10 coins and no popup.
        assertEquals("10", text(home.getWindow().getDecorView(), R.id.le_coin_home_count_tv));
        assertNull(popup());
        home.findViewById(R.id.le_home_coin_rl).performClick();
        idle();
        View store = popup().getContentView();
        assertEquals("10", text(store, R.id.le_shop_coin_count_tv));
        RecyclerView rows = store.findViewById(R.id.le_shop_list_view);
        // Lays out the store's list at the same fixed size as the grid so that its rows are
        // attached.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1233, 2400);
        // The store has five rows: a video reward with 3 of 3 uses left, then coin packs with
        // their prices and bonuses.
        assertEquals(5, rows.getChildCount());
        assertEquals("观看视频获取金币", text(rows.getChildAt(0), R.id.le_shop_item_content_top_tv));
        assertEquals("剩余次数: 3/3", text(rows.getChildAt(0), R.id.le_shop_item_content_bottom_tv));
        assertEquals("10画币", text(rows.getChildAt(1), R.id.le_shop_item_content_top_tv));
        assertEquals("￥1.0", text(rows.getChildAt(1), R.id.le_shop_item_price_iv));
        assertEquals("额外获得: 200画币", text(rows.getChildAt(4), R.id.le_shop_item_content_bottom_tv));
        store.findViewById(R.id.le_shop_back).performClick();
        idle();
        assertNull(popup());
        home.findViewById(R.id.le_newcomer_iv).performClick();
        idle();
        // Closing the newcomer offer must leave no popup on screen.
        popup().getContentView().findViewById(R.id.le_break_ice_close).performClick();
        idle();
        assertNull(popup());

        // From the second start on, home offers the first-purchase packs by itself; a new day renews the 3 videos.
        GreenDaoUtils.queryCoinBean().setRewardRemainCount(0);
        // An opening date far in the past makes the next start a new day, which should reset the
        // video count from 0 to 3.
        GreenDaoUtils.queryUserPropertyBean().setOpen_date("2000-01-01");
        startAgain();
        assertEquals(3, GreenDaoUtils.queryCoinBean().getRewardRemainCount());
        // From the second start, home opens the first-purchase popup by itself; it is dismissed so
        // that the grid can be used.
        assertNotNull(popup().getContentView().findViewById(R.id.coin_ice_item_1_rl));
        popup().dismiss();
        // The editor has the same store.
        cell(grid(host.top()), "picsun").performClick();
        host.settle();
        assertTrue(host.top() instanceof PathActivity);
        // Waits until the editor has built its store button before tapping it.
        waitFor(() -> host.top().findViewById(R.id.edit_store_iv) != null);
        host.top().findViewById(R.id.edit_store_iv).performClick();
        idle();
        assertEquals("10", text(popup().getContentView(), R.id.le_shop_coin_count_tv));
    }
}

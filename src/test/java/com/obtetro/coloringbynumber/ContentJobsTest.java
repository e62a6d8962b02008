/*
 * Drives the app end to end under Robolectric through AppHost: each test starts at the home screen
 * with its server files, walks to a content page by tapping tabs and cells, and checks the
 * screens, popups, database rows and outgoing share intents that follow. The helpers share that
 * flow: tab selects a home tab and waits for its list to fill, cell finds a laid-out row by its
 * text, paint fills regions through the hint button and a centre tap, and awaitWechatShare with
 * returnFromOutside covers leaving for the other app and coming back. Rows no loader fetches are
 * written into the database with insertPictures before their page opens.
 */
package com.obtetro.coloringbynumber;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.digital.paint.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TexturePathActivity;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.config.PurchaseDialog;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWorkThemeBean;
import com.obtetro.coloringbynumber.activity.LipstickActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.TopicActivity;
import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.fragment.DailyFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static com.obtetro.coloringbynumber.AppHost.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The content jobs: daily calendar (J10), themes (J11), share to unlock (J14), holiday and topic pages (J15), daily overlay (J16). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ContentJobsTest {

    /**
     * Runs after every test, failed ones too, so the server that startHome opened does not outlive
     * its test and the next startHome can open its own.
     */
    @After
    public void stop() throws Exception {
        AppHost.stopCdn();
        // The FileProvider keeps the storage roots of the first test's device in a static cache.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is not public, so reflection must open it before reading; clearing the map
        // lets the next lookup fill it again from the current test's device.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Sleeps and drains the main looper in 50 ms steps, so background threads can post their
     * results and the main thread runs them; the round count is millis / 50 rounded down, so
     * idle(400) makes 8 rounds and anything under 50 makes none.
     */
    static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 50; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** The open tab's list, once the server's data is in it. */
    static RecyclerView tab(AppHost host, int index, int listId) throws Exception {
        ((TabLayout) host.top().findViewById(R.id.main_tabs)).getTabAt(index).select();
        // Selecting a tab may start or finish activities, so settle runs those before the list is
        // looked up on the top activity.
        host.settle();
        RecyclerView list = host.top().findViewById(listId);
        // The list is looked up once and then polled; it must have an adapter and at least three
        // laid-out children before waitFor returns, else waitFor's final assert fails after its 10
        // s.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2);
        return list;
    }

    /** The cell of the list whose text view shows the given text. */
    static View cell(RecyclerView list, int textId, String text) {
        // Only the children laid out now are searched, so a row scrolled off screen is never
        // found; rows with no such text view or a hidden one are skipped and the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && t.isShown() && text.contentEquals(t.getText())) return list.getChildAt(i);
        }
        // An AssertionError makes a missing row fail the test the same way a failed assert does.
        throw new AssertionError("no cell " + text);
    }

    /** Taps regions the way the user does: the hint centres an unfilled region of the chosen number, a tap fills it. */
    static void paint(PathActivity editor, int regions) throws Exception {
        // On pages without the skip button findViewById gives null, so the step is skipped there.
        View skip = editor.findViewById(R.id.ll_theme_skip);
        if (skip != null && skip.isShown()) skip.performClick();
        for (int i = 0; i < regions; i++) {
            // The tap below always lands on the view's centre, so every round needs the hint
            // first; the 400 ms lets the hint's work reach the main looper before the tap.
            editor.findViewById(R.id.id_tips_img_click_holder).performClick();
            idle(400);
            View v = editor.pathView;
            long t = SystemClock.uptimeMillis();
            // Down and up at the same point, 50 ms apart and sharing down time t, make one tap
            // gesture.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            // The 300 ms wait lets the fill finish before the next round's hint.
            idle(300);
        }
    }

    /**
     * Registers an installed package with that name in Robolectric's package manager; the sharing
     * tests call it before the share is triggered, and the topic test calls it only just before
     * its share.
     */
    static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @Test
    public void dailyCalendarOpensAndUnlocksPictures() throws Exception {
        AppHost host = AppHost.startHome();
        Activity home = host.top();
        RecyclerView list = tab(host, 2, R.id.calendar_recycler);
        assertEquals("16", ((TextView) home.findViewById(R.id.current_day)).getText().toString());
        // The date reads clearly on its card, whatever shows behind it.
        int card = ((CardView) home.findViewById(R.id.calendar_bar_rl)).getCardBackgroundColor().getDefaultColor();
        // 4.5:1 is the WCAG contrast minimum for normal text; compositeColors lays a possibly
        // translucent card colour over white to get the colour actually behind the date.
        assertTrue(ColorUtils.calculateContrast(((TextView) home.findViewById(R.id.current_day)).getCurrentTextColor(), ColorUtils.compositeColors(card, Color.WHITE)) > 4.5);
        View today = cell(list, R.id.today_date_tv, "16");
        assertTrue(today.findViewById(R.id.le_sale_mark).isShown());
        cell(list, R.id.date_tv, "10");
        cell(list, R.id.date_tv, "20");

        // A free day opens at once, texture pictures in the texture editor.
        cell(list, R.id.date_tv, "10").performClick();
        // Reading the intent from the home shadow takes it off the started list without AppHost
        // running it, so no editor opens here and only the intent is checked.
        Intent texture = shadowOf(home).getNextStartedActivity();
        assertEquals(TexturePathActivity.class.getName(), texture.getComponent().getClassName());
        assertEquals("texturesnow", texture.getStringExtra("svg_path"));

        // Today's picture costs 10 coins.
        today.findViewById(R.id.template_header_detail_rl).performClick();
        // getLatestPopupWindow gives the most recent popup shown anywhere in the app, which is the
        // purchase dialog the tap just opened.
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(dialog instanceof PurchaseDialog && dialog.isShowing());
        TextView confirm = dialog.getContentView().findViewById(R.id.le_reward_bottom_tv);
        assertEquals("确认", confirm.getText().toString());
        assertEquals(View.GONE, dialog.getContentView().findViewById(R.id.template_reward_watch_reward_click_holder).getVisibility());
        assertEquals(View.GONE, dialog.getContentView().findViewById(R.id.template_reward_remove_ad).getVisibility());
        confirm.performClick();
        // These reads come straight after the tap with no waiting, so the app must store the spent
        // coins and the purchased flag before the tap returns.
        assertEquals(0, GreenDaoUtils.queryCoinBean().getOwnCoin());
        assertTrue(GreenDaoUtils.queryTemplateByName("cal20261216", "type_c").getIsHappyElementPicPurchasedPic());
        // settle starts the editor that the purchase launched, pausing the home screen under it.
        host.settle();
        PathActivity editor = (PathActivity) host.top();
        assertEquals("cal20261216", editor.getIntent().getStringExtra("svg_path"));
        assertTrue(editor.getIntent().getBooleanExtra("type_calendar", false));
        // The picture loads off the main thread, so the test polls until the view has it.
        waitFor(() -> editor.pathView != null && editor.pathView.getSvgEntity() != null);
    }

    @Test
    public void themeListPicturesLocksAndWorks() throws Exception {
        AppHost host = AppHost.startHome();
        RecyclerView themes = tab(host, 1, R.id.discover_recycler);
        View winter = cell(themes, R.id.tv_title, "Winter");
        assertTrue(winter.findViewById(R.id.iv_new).isShown());
        assertTrue(cell(themes, R.id.tv_title, "Garden").findViewById(R.id.iv_special).isShown());
        winter.performClick();
        // Idling the main looper lets the list rebind after the tap, so the new mark can be
        // checked on the row found again.
        shadowOf(getMainLooper()).idle();
        assertFalse(cell(themes, R.id.tv_title, "Winter").findViewById(R.id.iv_new).isShown());
        host.settle();

        ThemeActivity theme = (ThemeActivity) host.top();
        RecyclerView grid = theme.findViewById(R.id.theme_recycler);
        // Counts adapter items rather than laid-out children, so all seven pictures count even if
        // some are off screen.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 7);
        assertEquals("Winter", ((TextView) theme.findViewById(R.id.title)).getText().toString());

        // A picture locked behind a rewarded video asks for the video and opens nothing.
        View fish = grid.findViewHolderForAdapterPosition(4).itemView;
        assertTrue(fish.findViewById(R.id.iv_icon).isShown());
        fish.findViewById(R.id.cv_item).performClick();
        PopupWindow reward = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(reward instanceof PurchaseDialog && reward.isShowing());
        assertEquals(View.GONE, reward.getContentView().findViewById(R.id.le_reward_bottom_tv).getVisibility());
        assertEquals(View.GONE, reward.getContentView().findViewById(R.id.template_reward_remove_ad).getVisibility());
        // Nothing may be started while the reward popup is the answer to the tap.
        assertNull(shadowOf(theme).getNextStartedActivity());
        reward.getContentView().performClick();
        assertFalse(reward.isShowing());

        // A free picture opens in the editor; painting in it records the theme among the works.
        cell(grid, R.id.tv_theme_title, "House").findViewById(R.id.cv_item).performClick();
        host.settle();
        PathActivity editor = (PathActivity) host.top();
        assertEquals("winterhouse", editor.getIntent().getStringExtra("svg_path"));
        waitFor(() -> editor.pathView != null && editor.pathView.getSvgEntity() != null);
        assertTrue(editor.findViewById(R.id.ll_theme_skip).isShown());
        assertFalse(editor.findViewById(R.id.free_color_btn).isShown()); // nothing over the theme's intro
        paint(editor, 1);
        // Going back finishes the editor; settle then pops it, gives any result to the theme
        // screen and resumes it.
        editor.findViewById(R.id.id_back).performClick();
        host.settle();
        assertSame(theme, host.top());
        List<UserWorkThemeBean> works = GreenDaoUtils.queryUserWorkTheme();
        assertEquals(1, works.size());
        assertEquals("http://cdn.static-host.example/paintbynumber/theme/winter/winter.json", works.get(0).getThemeUrl());
        assertEquals("http://cdn.static-host.example/paintbynumber/theme/winter/img/header.png", works.get(0).getThemeImg());
    }

    /** Waits for the share to WeChat Moments, an outside app, and returns the intent the app started. */
    static Intent awaitWechatShare() throws InterruptedException {
        // A one-element array lets the lambda store the found intent, since a lambda may only use
        // effectively final locals.
        Intent[] got = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so intents for other
            // components are dropped while the loop looks for the chat app's package; polling goes
            // on through waitFor until it turns up.
            for (Intent i; got[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName())) got[0] = i;
            }
            return got[0] != null;
        });
        assertNotNull("no share to WeChat", got[0]);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", got[0].getComponent().getClassName());
        return got[0];
    }

    /** The user leaves for the outside app and comes back. */
    static void returnFromOutside(AppHost host) throws Exception {
        // Pausing and stopping then restarting and resuming the top activity is what the system
        // does when the user returns, and settle runs whatever the app starts on resume.
        host.stack.peek().pause().stop();
        host.stack.peek().restart().resume();
        host.settle();
    }

    @Test
    public void shareToUnlockThemePictureAndShareThemeImage() throws Exception {
        installWechat();
        AppHost host = AppHost.startHome();
        cell(tab(host, 1, R.id.discover_recycler), R.id.tv_title, "Winter").performClick();
        host.settle();
        ThemeActivity theme = (ThemeActivity) host.top();
        RecyclerView grid = theme.findViewById(R.id.theme_recycler);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 5);
        View sun = cell(grid, R.id.tv_theme_title, "Sun");
        assertTrue(sun.findViewById(R.id.iv_icon).isShown());
        sun.findViewById(R.id.cv_item).performClick();
        Intent share = awaitWechatShare();
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The flag is checked before the user comes back, so the app must store it when the share
        // is sent.
        assertTrue(GreenDaoUtils.queryTemplateByName("wintersun", "type_theme").isShare);
        returnFromOutside(host);
        sun = cell(grid, R.id.tv_theme_title, "Sun");
        assertFalse(sun.findViewById(R.id.iv_icon).isShown());
        sun.findViewById(R.id.cv_item).performClick();
        // Once unlocked, the tap starts the editor with the picture's name instead of a share.
        assertEquals("wintersun", shadowOf(theme).getNextStartedActivity().getStringExtra("svg_path"));

        // The toolbar shares the theme's image, once storage may be written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        theme.findViewById(R.id.theme_tool_bar_share).performClick();
        // The toolbar share is expected to send the same content URI as the earlier unlock share.
        assertEquals(share.getParcelableExtra(Intent.EXTRA_STREAM), awaitWechatShare().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Base of the server paths that the inserted rows point at; the tests reuse picture files from
     * the calendar folder for their own rows.
     */
    static final String CDN = "http://cdn.static-host.example/paintbynumber/";

    /** Picture rows of a page that has no loader in the code, stored the way the app stores server pictures. */
    static void insertPictures(String json) {
        // Gson's fromJson reads leniently, so the unquoted keys and single-quoted strings in the
        // tests parse; the TypeToken subclass keeps the ImgInfo element type at run time.
        List<ImgInfo> rows = new Gson().fromJson(json, new TypeToken<List<ImgInfo>>() {}.getType());
        GreenDaoUtils.insertTemplate(rows, false);
    }

    @Test
    public void holidayPageAndHolidayShareToUnlock() throws Exception {
        installWechat();
        AppHost host = AppHost.startHome();
        TemplateActivity home = (TemplateActivity) host.top();
        insertPictures("[{name:'xmas_tree',typeId:'xmas',categoryId:'xmas',isOffline:1,saleType:0,"
                + "thumbnailUrl:'" + CDN + "calendar/thumb/cal20261201.png',contentUrl:'" + CDN + "calendar/svg/cal20261201.svg'},"
                + "{name:'xmas_bell',typeId:'xmas',categoryId:'xmas',isOffline:1,saleType:3,"
                + "thumbnailUrl:'" + CDN + "calendar/thumb/cal20261120.png',contentUrl:'" + CDN + "calendar/svg/cal20261120.svg'}]");
        // The "template" banner's action (TemplateMainFragment.handleBannerAction).
        home.showBanner(new Gson().fromJson("{type:'template',activityID:'xmas',activityCellBGColor:'c0392b',"
                + "activityTitleImageIphone:'" + CDN + "theme/winter/img/header.png',activityShareImageIphone:'" + CDN + "theme/winter/img/share.png'}", BannerBean.class));
        host.settle();
        RecyclerView page = home.findViewById(R.id.recycler_holiday);
        waitFor(() -> page.getChildCount() == 4);
        // Child 0 holds the share and back buttons and children 1 and 2 are the inserted rows in
        // order, as the later tap on child 2 opening xmas_bell shows; so the share mark belongs to
        // the row with saleType 3.
        View bell = page.getChildAt(2);
        assertTrue(bell.findViewById(R.id.share_logo_iv).isShown());
        assertFalse(page.getChildAt(1).findViewById(R.id.share_logo_iv).isShown());

        // Locked until shared: the share popup, then the share to WeChat Moments unlocks it.
        bell.findViewById(R.id.item_holiday_ll).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The share is started from the page header's share button, and waiting for it happens in
        // awaitWechatShare.
        page.getChildAt(0).findViewById(R.id.holiday_share_iv).performClick();
        assertNotNull(awaitWechatShare().getParcelableExtra(Intent.EXTRA_STREAM));
        returnFromOutside(host);
        // After the return the same child no longer shows the mark, so the app refreshes the list
        // on resume.
        assertFalse(page.getChildAt(2).findViewById(R.id.share_logo_iv).isShown());
        page.getChildAt(2).findViewById(R.id.item_holiday_ll).performClick();
        assertEquals("xmas_bell", shadowOf(home).getNextStartedActivity().getStringExtra("svg_path"));

        page.getChildAt(0).findViewById(R.id.holiday_back).performClick();
        host.settle();
        assertFalse(page.isShown());
    }

    @Test
    public void businessTopicPageAndTopicEditor() throws Exception {
        AppHost host = AppHost.startHome();
        insertPictures("[{name:'topic_rose',typeId:'20190610BusinessTopic',categoryId:'20190610BusinessTopic',isOffline:1,"
                + "lipstickTitle:'Rose red',lipstickContent:'A warm red',templateType:'topic',"
                + "thumbnailUrl:'" + CDN + "calendar/thumb/cal20261201.png',contentUrl:'" + CDN + "calendar/svg/cal20261201.svg'}]");
        // The "businessTopic" banner's action.
        LipstickActivity.start(host.top());
        host.settle();
        Activity topics = host.top();
        RecyclerView list = topics.findViewById(R.id.lipstick_recycler);
        // More than two children means the inserted row has had time to be laid out among the
        // list's items.
        waitFor(() -> list.getChildCount() > 2);
        View rose = cell(list, R.id.lipstick_title, "Rose red");
        rose.findViewById(R.id.iv_lipstick_img).performClick();
        host.settle();
        TopicActivity editor = (TopicActivity) host.top();
        assertEquals("topic_rose", editor.getIntent().getStringExtra("svg_path"));
        waitFor(() -> editor.pathView != null && editor.pathView.getSvgEntity() != null);
        assertTrue(editor.findViewById(R.id.iv_mall).isShown());
        paint(editor, 3);
        // The panel may not be in the layout yet, so the condition checks for null before asking
        // isShown.
        waitFor(() -> editor.findViewById(R.id.share_total_rl) != null && editor.findViewById(R.id.share_total_rl).isShown());
        assertEquals("Rose red", ((TextView) editor.findViewById(R.id.lipstick_title)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installWechat();
        editor.findViewById(R.id.ll_topic_share).performClick();
        assertNotNull(awaitWechatShare().getParcelableExtra(Intent.EXTRA_STREAM));
        editor.findViewById(R.id.ll_save).performClick();
        // The save writes a JPEG named after the picture into a folder on external storage.
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Paint By Number/topic_rose.jpg").isFile());
        editor.findViewById(R.id.iv_topic_close).performClick();
        // 112 from the editor's close and 111 from the topic list's back are read from the shadows
        // before settle; settle then passes each result to the activity below through AppHost.
        assertEquals(112, shadowOf(editor).getResultCode());
        host.settle();
        assertSame(topics, host.top());
        topics.findViewById(R.id.lipstick_back).performClick();
        assertEquals(111, shadowOf(topics).getResultCode());
        host.settle();
        assertTrue(host.top() instanceof TemplateActivity);
    }

    @Test
    public void dailyUpdateOverlay() throws Exception {
        AppHost host = AppHost.startHome();
        TemplateActivity home = (TemplateActivity) host.top();
        // Only two of the three rows have isActiveUpdate_138 true, matching the two cells the grid
        // waits for; the first cell opens daily_a, the row with the larger
        // updateTemplateActiveTime.
        insertPictures("[{name:'daily_a',typeId:'type_1',dailyTypeId:'update_138',isActiveUpdate_138:true,updateTemplateActiveTime:2,isOffline:1,"
                + "thumbnailUrl:'" + CDN + "calendar/thumb/cal20261201.png'},"
                + "{name:'daily_b',typeId:'type_1',dailyTypeId:'update_138',isActiveUpdate_138:true,updateTemplateActiveTime:1,isOffline:1,"
                + "thumbnailUrl:'" + CDN + "calendar/thumb/cal20261120.png'},"
                + "{name:'daily_c',typeId:'type_1',dailyTypeId:'update_138',isActiveUpdate_138:false,isOffline:1}]");
        // Nothing in the app shows the overlay: the host part the code names (overlayFragment in fl_fragment).
        DailyFragment daily = new DailyFragment();
        // The activity's private field is set to the same fragment that is added, so activity code
        // reading overlayFragment works on the one on screen.
        java.lang.reflect.Field overlay = TemplateActivity.class.getDeclaredField("overlayFragment");
        overlay.setAccessible(true);
        overlay.set(home, daily);
        // commitNow adds the fragment at once, so its grid exists when it is looked up on the next
        // line.
        home.getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, daily).commitNow();
        RecyclerView grid = home.findViewById(R.id.recycler_daily);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.item_daily_rl).performClick();
        assertEquals("daily_a", shadowOf(home).getNextStartedActivity().getStringExtra("svg_path"));
        home.findViewById(R.id.daily_back).performClick();
        host.settle();
        // The back button hides the overlay rather than removing it.
        assertTrue(daily.isHidden());
    }
}

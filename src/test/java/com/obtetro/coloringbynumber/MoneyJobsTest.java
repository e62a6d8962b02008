/*
 * Drives the coin store, first-purchase offer, theme purchase, rewarded videos, sign-in, settings
 * popup and rate-us/survey prompts by clicking real views on the home screen's mine tab, then
 * checks the shared coin record and preferences. Each test starts the app with AppHost.startHome,
 * opens the mine tab through mineTab (which closes any first-purchase offer), and often opens the
 * store through openStore before clicking rows. Purchases are completed by calling
 * onPurchaseResult directly with a result code and a product id, so a click alone never credits
 * anything. Coin records persist across tests, so every coin check compares against a count read
 * before the action.
 */
package com.obtetro.coloringbynumber;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.digital.paint.R;
import com.example.multplatformssdk.SdkLoginHelper;
import com.google.android.material.tabs.TabLayout;
import com.huawei.hms.standin.HmsCoreStandIn;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.database.CoinBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.view.VersionFeedbackPopup;
import com.sigmob.sdk.rewardVideoAd.RewardVideoAdManager;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindConsentStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obtetro.coloringbynumber.AppHost.idle;
import static com.obtetro.coloringbynumber.AppHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The money group's jobs through the app as started from its launcher: buying (J12), rewarded video (J13),
 * log in and out (J18), settings (J19), rate-us and survey (J20); then the crediting rules they rest on.
 * Methods share the app's cached records (GreenDaoUtils), so coin checks compare with the count before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MoneyJobsTest {

    @After
    public void tearDown() {
        // Ad availability and the signed-in account are static and would leak into the next test
        // if left set.
        AppHost.stopCdn();
        RewardVideoAdManager.setAdAvailable(false);
        HmsCoreStandIn.setSignedInAccount(null);
    }

    private static PopupWindow latestPopup() {
        // Whichever popup was shown most recently, even if it has since been dismissed; callers
        // check isShowing themselves when it matters.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was ever shown or the latest one is closed, so
        // assertNull(dialogMessage()) proves a click opened no new dialog.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : null;
    }

    private static CoinBean coins() {
        return GreenDaoUtils.queryCoinBean();
    }

    /** The home screen on its mine tab, with the first-purchase offer of a later launch closed as a user would. */
    private static TemplateActivity mineTab(AppHost host) {
        TemplateActivity home = (TemplateActivity) host.top();
        PopupWindow offer = latestPopup();
        // Only later launches show the offer; on a first launch the popup is absent or not showing
        // and the tab switch proceeds directly.
        if (offer != null && offer.isShowing()) {
            offer.getContentView().findViewById(R.id.le_break_ice_close).performClick();
        }
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(3).select();
        idle();
        return home;
    }

    private static RecyclerView openStore(TemplateActivity home) {
        home.findViewById(R.id.le_my_coin_rl).performClick();
        idle();
        // Rows are addressed by position: child 0 is the rewarded-video row, child 1 the 10-coin
        // pack and child 3 the pack worth 100 plus 50.
        return latestPopup().getContentView().findViewById(R.id.le_shop_list_view);
    }

    @Test
    public void buyCoinsFirstPurchasePackAndTheme() throws Exception {
        AppHost host = AppHost.startHome();
        TemplateActivity home = mineTab(host);
        RecyclerView store = openStore(home);
        // Coin records persist across tests, so checks are relative to this count rather than to a
        // fixed number.
        int before = coins().getOwnCoin();
        store.getChildAt(1).performClick(); // the 10-coin pack
        idle();
        // A click alone never credits: with no purchase result delivered, the dialog reports a
        // failure and the balance is unchanged.
        assertEquals("购买失败", dialogMessage());
        assertEquals(before, coins().getOwnCoin());
        // Result code 1 with product id "2" is the paid result for the 10-coin pack; the balance
        // becomes before + 10.
        home.onPurchaseResult(1, "2");
        idle();
        assertEquals("购买成功", dialogMessage());
        assertEquals(before + 10, coins().getOwnCoin());
        // The new total must appear both in the still-open store header and on the mine tab
        // itself.
        assertEquals("" + (before + 10), ((TextView) latestPopup().getContentView().findViewById(R.id.le_shop_coin_count_tv)).getText());
        assertEquals("" + (before + 10), ((TextView) home.findViewById(R.id.le_coin_my_count_tv)).getText());
        // Closing both leaves later latestPopup and dialogMessage calls reading only the newcomer
        // offer's popup and dialog.
        ShadowDialog.getLatestDialog().dismiss();
        latestPopup().dismiss();

        home.findViewById(R.id.le_newcomer_iv).performClick();
        idle();
        View pack1 = latestPopup().getContentView().findViewById(R.id.coin_ice_item_1_rl);
        pack1.performClick();
        idle();
        assertEquals("购买失败", dialogMessage());
        assertFalse(coins().getIsBuyIceItem1());
        // Product "6" adds 100 coins, so the total is before + 10 + 100 = before + 110, and the
        // one-time flag is set.
        home.onPurchaseResult(1, "6");
        idle();
        assertEquals(before + 110, coins().getOwnCoin());
        assertTrue(coins().getIsBuyIceItem1());
        ShadowDialog.getLatestDialog().dismiss();
        // A second click on the bought pack is refused with a toast and no purchase dialog.
        pack1.performClick();
        idle();
        assertEquals("已经购买过啦", ShadowToast.getTextOfLatestToast());
        assertNull(dialogMessage());

        ThemeActivity.start(home, "http://cdn.static-host.example/paintbynumber/theme/garden/garden.json");
        host.settle();
        ThemeActivity theme = (ThemeActivity) host.top();
        View buyBar = theme.findViewById(R.id.rl_theme_buy);
        // The theme loads asynchronously, so the buy bar only appears once the JSON has been
        // fetched and parsed.
        waitFor(() -> buyBar.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, buyBar.getVisibility());
        theme.findViewById(R.id.btn_theme_buy).performClick();
        idle();
        assertEquals("购买失败", dialogMessage());
        // No theme bought yet is stored as the empty string, not as an empty JSON array.
        assertEquals("", AppPreferences.getPurchasedTheme(theme));
        theme.onPurchaseResult(1, "1001");
        idle();
        assertEquals("购买成功", dialogMessage());
        // Theme ids are kept as a JSON array of strings; the bar hides after purchase and the coin
        // balance stays at before + 110.
        assertEquals("[\"1001\"]", AppPreferences.getPurchasedTheme(theme));
        assertEquals(View.GONE, buyBar.getVisibility());
        assertEquals(before + 110, coins().getOwnCoin());
    }

    @Test
    public void rewardedVideoFromTheStoreRow() throws Exception {
        AppHost host = AppHost.startHome();
        TemplateActivity home = mineTab(host);
        RecyclerView store = openStore(home);
        TextView remaining = store.getChildAt(0).findViewById(R.id.le_shop_item_content_bottom_tv);
        int before = coins().getOwnCoin();
        // The counter text shows the remaining and the daily total of rewarded videos.
        assertEquals("剩余次数: 3/3", remaining.getText());
        store.getChildAt(0).performClick();
        idle();
        // No ad has been loaded, so the click only shows the not-ready toast and grants nothing.
        assertEquals(home.getString(R.string.ad_no_ready), ShadowToast.getTextOfLatestToast());
        assertEquals(before, coins().getOwnCoin());

        RewardVideoAdManager.setAdAvailable(true);
        SdkLoginHelper.loadRewardAd(home);
        idle();
        store.getChildAt(0).performClick();
        idle();
        assertEquals("购买成功", dialogMessage());
        int bonus = coins().getOwnCoin() - before;
        // The reward is random, so only its bounds are checked: 5 to 8 coins inclusive.
        assertTrue("bonus " + bonus, bonus >= 5 && bonus <= 8);
        // Each watched video uses one of the three daily views, stored in the coin record and
        // shown in the row text.
        assertEquals(2, coins().getRewardRemainCount());
        assertEquals("剩余次数: 2/3", remaining.getText());
        assertEquals("" + (before + bonus), ((TextView) latestPopup().getContentView().findViewById(R.id.le_shop_coin_count_tv)).getText());
        assertEquals("" + (before + bonus), ((TextView) home.findViewById(R.id.le_coin_my_count_tv)).getText());
    }

    @Test
    public void logInAndOut() throws Exception {
        AppHost host = AppHost.startHome();
        TemplateActivity home = mineTab(host);
        TextView name = home.findViewById(R.id.my_login_name_tv);
        home.findViewById(R.id.my_login_ll).performClick();
        idle();
        host.settle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // With no account available, sign-in fails and the name keeps its click-to-log-in prompt.
        assertEquals(home.getString(R.string.string_98_click_login), name.getText());

        HmsCoreStandIn.setSignedInAccount(new SignInHuaweiId("Ann", "http://cdn.coloring.example/paintbynumber/lihe1.png", "token-1"));
        ImageView head = home.findViewById(R.id.my_login_head_img);
        // The placeholder is kept to detect the avatar load by identity, since the image arrives
        // asynchronously from the given URL.
        Drawable placeholder = head.getDrawable();
        home.findViewById(R.id.my_login_ll).performClick();
        idle();
        host.settle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", name.getText());
        waitFor(() -> head.getDrawable() != placeholder);
        assertNotSame(placeholder, head.getDrawable());

        // Kept: a new start of the app shows the same account.
        AppHost.stopCdn();
        // Stopping the server and starting again shows the sign-in survives a restart.
        host = AppHost.startHome();
        home = mineTab(host);
        assertEquals("Ann", ((TextView) home.findViewById(R.id.my_login_name_tv)).getText());

        home.findViewById(R.id.id_setting).performClick();
        idle();
        View logout = latestPopup().getContentView().findViewById(R.id.id_log_out_layout);
        // The logout row is visible only while an account is signed in; signing out hides it and
        // clears the account.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        idle();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertEquals(home.getString(R.string.string_98_click_login), ((TextView) home.findViewById(R.id.my_login_name_tv)).getText());
        assertEquals(View.GONE, logout.getVisibility());
        assertNull(HmsCoreStandIn.getSignedInAccount());
    }

    @Test
    public void settings() throws Exception {
        AppHost host = AppHost.startHome();
        TemplateActivity home = mineTab(host);
        home.findViewById(R.id.id_setting).performClick();
        idle();
        PopupWindow settings = latestPopup();
        View popup = settings.getContentView();
        assertEquals("V1.0.2", ((TextView) popup.findViewById(R.id.setting_versionName)).getText());
        // Not signed in, so the logout row stays hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.id_log_out_layout).getVisibility());
        popup.findViewById(R.id.id_copyright_layout).performClick();
        assertEquals("http://cdn.example/app/privacy_policy.html", shadowOf(home).getNextStartedActivity().getDataString());
        popup.findViewById(R.id.id_feedback_layout).performClick();
        // The mail intent is wrapped in the started intent under EXTRA_INTENT, so the recipient
        // list is read from the inner one.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The start asked for consent and stored "closed" as given; a refusal recorded by the SDK is stored too.
        assertTrue(AppPreferences.isAppVersion(home));
        // With consent recorded as denied, the upgrade row flips the stored value to false; a
        // second click shows the string_24 toast.
        WindAds.sharedAds().setUserGDPRConsentStatus(WindConsentStatus.DENIED);
        popup.findViewById(R.id.id_upgrade_app_layout).performClick();
        idle();
        assertFalse(AppPreferences.isAppVersion(home));
        popup.findViewById(R.id.id_upgrade_app_layout).performClick();
        idle();
        assertEquals(home.getString(R.string.string_24), ShadowToast.getTextOfLatestToast());
        // The consent status lives in the SDK singleton, so it is set back to unknown for later
        // tests.
        WindAds.sharedAds().setUserGDPRConsentStatus(WindConsentStatus.UNKNOW);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only closes the settings popup without a dialog; the second opens the
        // quit dialog.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        assertFalse(settings.isShowing());
        assertNull(dialogMessage());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        assertEquals(home.getString(R.string.quit_msg), dialogMessage());
    }

    @Test
    public void rateUsAndSurvey() throws Exception {
        AppHost host = AppHost.startHome();
        TemplateActivity home = mineTab(host);
        home.onWindowFocusChanged(true);
        idle();
        // Without finished pictures or the enabled flag, focus shows no prompt.
        assertFalse(latestPopup() != null && latestPopup().isShowing());

        // Ten pictures finished, the first of them turned the rate-us prompt on.
        home.userProperty.setPic_finished(10);
        AppPreferences.setShowRateUsWindow(home, true);
        home.onWindowFocusChanged(true);
        idle();
        PopupWindow rate = latestPopup();
        assertTrue(rate.isShowing());
        rate.getContentView().findViewById(R.id.rate_us_tv).performClick();
        idle();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());
        // Rating opens the store page for this package, closes the prompt and clears its flag so
        // it won't show again.
        assertFalse(AppPreferences.isShowRateUsWindow(home));

        // Leaving the editor with ten pictures finished brings the survey up on the home screen.
        host.launch(new Intent(home, PathActivity.class).putExtra("svg_path", "cup"));
        host.top().findViewById(R.id.id_back).performClick();
        host.settle();
        EditorJobsTest.backHome(host, home);
        home.onWindowFocusChanged(true);
        idle();
        PopupWindow survey = latestPopup();
        assertTrue(survey instanceof VersionFeedbackPopup && survey.isShowing());
        survey.getContentView().findViewById(R.id.dislike_tv).performClick();
        // Choosing dislike reveals the sub-window before confirming.
        assertEquals(View.VISIBLE, survey.getContentView().findViewById(R.id.survey_sub_window).getVisibility());
        survey.getContentView().findViewById(R.id.version_feedback_confirm_btn).performClick();
        assertFalse(survey.isShowing());
        assertEquals("谢谢您的支持", ShadowToast.getTextOfLatestToast());
        // Confirming closes the survey, thanks the user and records -1 as the feedback status.
        assertEquals(-1, home.userProperty.getVersionFeedBackStatus());
    }

    @Test
    public void onlyPaidAndSignedResultsCreditTheirPack() throws Exception {
        AppHost host = AppHost.startHome();
        TemplateActivity home = mineTab(host);
        RecyclerView store = openStore(home);
        int before = coins().getOwnCoin();
        store.getChildAt(3).performClick(); // 100 coins and 50 more as a gift
        idle();
        // Result code 3 is a cancellation: the cancel message shows and the balance is unchanged.
        home.onPurchaseResult(3, "4");
        idle();
        assertEquals("取消购买", dialogMessage());
        assertEquals(before, coins().getOwnCoin());

        // Credits follow the product id in each result, not the row clicked: "4" adds 150, giving
        // before + 150.
        home.onPurchaseResult(1, "4");
        assertEquals(before + 150, coins().getOwnCoin());
        // Product "5" adds 700, so the total is before + 150 + 700 = before + 850.
        home.onPurchaseResult(1, "5"); // a pack other than the chosen one, e.g. a restored purchase
        assertEquals(before + 850, coins().getOwnCoin());
        // A theme id credits no coins but is appended to the purchased-theme list.
        home.onPurchaseResult(1, "1002"); // no coin pack: a theme order, kept and worth no coins
        assertEquals(before + 850, coins().getOwnCoin());
        assertTrue(AppPreferences.getPurchasedTheme(home).contains("\"1002\""));
    }

    @Test
    public void threeRewardedVideosADay() throws Exception {
        RewardVideoAdManager.setAdAvailable(true);
        AppHost host = AppHost.startHome();
        TemplateActivity home = mineTab(host);
        SdkLoginHelper.loadRewardAd(home);
        RecyclerView store = openStore(home);
        // Stops early if fewer than three views remain, so the loop also works when the count was
        // already partly used.
        for (int i = 0; i < 3 && coins().getRewardRemainCount() > 0; i++) {
            store.getChildAt(0).performClick();
            idle();
            ShadowDialog.getLatestDialog().dismiss();
        }
        // With no views left, the price label changes and a further click grants nothing.
        assertEquals("明天再来", ((TextView) store.getChildAt(0).findViewById(R.id.le_shop_item_price_iv)).getText());
        int before = coins().getOwnCoin();
        store.getChildAt(0).performClick();
        idle();
        assertEquals(before, coins().getOwnCoin());
        assertEquals(0, coins().getRewardRemainCount());

        // Moving the stored open date into the past makes the next start treat the day as new and
        // refill the count to 3.
        home.userProperty.setOpen_date("2000-01-01");
        GreenDaoUtils.updateUserPropertyBean();
        AppHost.stopCdn();
        home = mineTab(AppHost.startHome());
        store = openStore(home);
        assertEquals("剩余次数: 3/3", ((TextView) store.getChildAt(0).findViewById(R.id.le_shop_item_content_bottom_tv)).getText());
    }
}

/*
 * Shows the user's own-works screen: a tab pager over three child work lists, a login header with
 * name and avatar, a coin counter and a full-screen settings popup. The root view, pager and child
 * fragments are built once in initViews and reused on later onCreateView calls. Taps on the
 * header, coin row and popup buttons go through onClick or small handler methods. Login outcomes
 * arrive through the LoginListener callbacks, which update the header and the stored app info
 * bean. The host, cast in onAttach, must be a TemplateActivity; it supplies the store and support
 * popups and can call handleBackPressed to let this screen consume the back key first.
 */
package com.obtetro.coloringbynumber.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.digital.paint.R;
import com.example.multplatformssdk.SdkLoginHelper;
import com.example.multplatformssdk.callback.LoginListener;
import com.example.multplatformssdk.model.LoginResult;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.consent.ConsentHelper;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.fragment.userwork.FinishedWorkFragment;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends Fragment implements View.OnClickListener, LoginListener {
    /**
     * Cached inflated layout, kept across onCreateView calls so views, listeners and the pager are
     * set up only once per fragment instance.
     */
    private View rootView;

    /**
     * Set in onAttach; several handlers check it for null before showing popups or tracking
     * events.
     */
    private TemplateActivity activity;

    private View upgradeAppView;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private FinishedWorkFragment finishedFragment;
    private UnfinishedWorkFragment dialogFragment;
    private UserWorkFragment purchasedFragment;
    private LinearLayout coinLayout;
    private TextView coinCountText;
    private LinearLayout loginLayout;
    private TextView loginNameText;

    private ImageView loginHeadImage;
    private LinearLayout logoutLayout;
    /**
     * settingView and settingPopup are created on the first showSettingPopup call and reused after
     * that; logoutLayout is looked up again from settingView on every show.
     */
    private View settingView = null;
    private PopupWindow settingPopup = null;

    /**
     * fragments and tabTitles are parallel lists: the pager adapter reads both with the same
     * position, so they must keep the same length and order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private List<String> tabTitles = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // rootView is null only before the first inflate, so initViews runs once; running it again
        // would append duplicate pages and titles to the two lists.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.my_fragment, viewGroup, false);
            initViews();
        } else {
            // A View can have only one parent. A cached view that is still attached is removed from
            // its old parent first, so it can be returned and attached again.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the fragment is attached to any other activity type.
        activity = (TemplateActivity) context;
    }

    @SuppressLint("CutPasteId")
    private void initViews() {
        tabLayout = rootView.findViewById(R.id.uw_tabs);
        viewPager = rootView.findViewById(R.id.uw_view_pager);
        coinLayout = rootView.findViewById(R.id.le_my_coin_rl);
        coinCountText = rootView.findViewById(R.id.le_coin_my_count_tv);
        loginLayout = rootView.findViewById(R.id.my_login_ll);
        loginNameText = rootView.findViewById(R.id.my_login_name_tv);
        loginHeadImage = rootView.findViewById(R.id.my_login_head_img);
        coinLayout.setOnClickListener(this::onClick);
        loginLayout.setOnClickListener(this::onClick);
        // With only three pages, a limit of 4 keeps every page instantiated instead of destroying
        // pages that are swiped away.
        viewPager.setOffscreenPageLimit(4);
        View view = rootView.findViewById(R.id.id_setting);
        view.setOnClickListener(v -> onSettingClick(v));
        upgradeAppView = rootView.findViewById(R.id.fragment_upgrade_app_view);
        finishedFragment = FinishedWorkFragment.newInstance();
        dialogFragment = UnfinishedWorkFragment.newInstance();
        purchasedFragment = UserWorkFragment.newInstance();
        // Page order is 0 purchased list, 1 finished list, 2 UserWorkFragment2; selectDefaultTab
        // depends on indexes 0 and 1.
        fragments.add(purchasedFragment);
        fragments.add(finishedFragment);
        fragments.add(UserWorkFragment2.newInstance());
        tabTitles.add("已购买");
        tabTitles.add(getString(R.string.string_finish));
        tabTitles.add(getString(R.string.string_98_free));
        // getItem hands back the instances built above rather than new ones, and with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the selected page reaches the resumed state.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });
        // Creates one tab per adapter page, labelled from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Registers this fragment with the SDK so onLoginSuccess, onLoginFailed and
        // onLogoutSuccess reach it.
        SdkLoginHelper.setLoginListener(this);
        refreshLoginInfo();
    }

    private void onSettingClick(View v) {
        showSettingPopup();
    }

    /**
     * Runs only while logged in; the name and avatar are applied only when the stored values are
     * non-empty, so otherwise the layout's defaults stay.
     */
    private void refreshLoginInfo() {
        if (AppPreferences.isLogin()) {
            PainByNumberInfoBean queryAppInfoBean = GreenDaoUtils.queryAppInfoBean();
            if (queryAppInfoBean.getUserName() != null && !queryAppInfoBean.getUserName().isEmpty()) {
                loginNameText.setText(queryAppInfoBean.getUserName());
            }
            if (queryAppInfoBean.getHeaderIcon() != null && !queryAppInfoBean.getHeaderIcon().isEmpty()) {
                Glide.with(activity).load(queryAppInfoBean.getHeaderIcon()).into(loginHeadImage);
            }
        }
    }

    /**
     * Queries the first page of user works with offset 0 and limit maxWorks; an empty result
     * selects tab 1 (finished), anything else tab 0. The null checks cover calls made before the
     * pager has been built.
     */
    public void selectDefaultTab() {
        if (GreenDaoUtils.queryUserWork(0, GridLayoutConfig.maxWorks, 0).isEmpty()) {
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }
        } else {
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    private void showSettingPopup() {
        if (activity != null) {
            EventUtils.trackEvent(activity, "check_setting");
        }
        if (settingView == null) {
            // Inflated without a parent, so the popup window, not the layout's root params, sets
            // its size.
            settingView = LayoutInflater.from(getActivity()).inflate(R.layout.setting, null);
        }
        if (settingPopup == null) {
            settingPopup = new PopupWindow(settingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Clipping off lets the popup window extend beyond the screen bounds.
            settingPopup.setClippingEnabled(false);
            settingPopup.setAnimationStyle(R.style.anim_setting_pop);
        }
        hideView(settingView.findViewById(R.id.update_hint_view));
        LinearLayout privacyLayout = settingView.findViewById(R.id.id_copyright_layout);
        LinearLayout feedbackLayout = settingView.findViewById(R.id.id_feedback_layout);
        logoutLayout = settingView.findViewById(R.id.id_log_out_layout);
        TextView settingVersionName = settingView.findViewById(R.id.setting_versionName);
        settingVersionName.setText("V" + AppUtils.getVersionName(activity));
        // Recomputed on every show because the login state can change between shows.
        if (AppPreferences.isLogin()) {
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            logoutLayout.setVisibility(View.GONE);
        }
        // Listeners are set again on each show; each call replaces the previous listener, so none
        // pile up.
        privacyLayout.setOnClickListener(v -> onPrivacyClick(v));
        feedbackLayout.setOnClickListener(v -> onFeedbackClick(v));
        logoutLayout.setOnClickListener(v -> onLogoutClick(v));
        settingView.findViewById(R.id.id_setting_x).setOnClickListener(this);
        settingView.findViewById(R.id.id_upgrade_app_layout).setOnClickListener(this);
        settingView.findViewById(R.id.id_restore_layout).setOnClickListener(this);
        if (activity != null) {
            settingPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    private void onPrivacyClick(View v) {
        // The catch keeps a failing startActivity, such as when no app can handle the view intent,
        // from crashing the screen.
        try {
            Uri uri = Uri.parse("http://cdn.example/app/privacy_policy.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onFeedbackClick(View v) {
        // In landscape the host's support popup is shown; otherwise an email is composed with
        // getEmailContent as its body.
        if (GridLayoutConfig.isLandscape) {
            contactSupport();
        } else {
            ShareUtils.sendEmail(getActivity(), getString(R.string.supportemail_subject), getEmailContent(), getString(R.string.supportemail_address), null);
        }
    }

    private void onLogoutClick(View v) {
        if (AppPreferences.isLogin()) {
            EventUtils.trackEvent(activity, "tap_logout");
            SdkLoginHelper.logout(activity);
        } else {
            // Logout tapped while not logged in only hides the stale row and skips the SDK call.
            logoutLayout.setVisibility(View.GONE);
        }
    }

    private void contactSupport() {
        if (activity != null) {
            activity.showWechatPopup();
        }
    }

    private void hideView(final View view) {
        if (activity == null || view == null) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Handles ids from both the fragment's own views and settingView, since several popup
        // buttons register this fragment as their listener.
        switch (v.getId()) {
            case R.id.id_setting_x:
                settingPopup.dismiss();
                break;
            case R.id.id_upgrade_app_layout:
                if (activity != null) {
                    if (AppPreferences.isAppVersion(activity)) {
                        ConsentHelper.requestConsent(activity);
                    } else {
                        AppUtils.showToast(R.string.string_24);
                    }
                }
                break;
            case R.id.le_my_coin_rl:
                if (activity != null) {
                    EventUtils.trackEvent(activity, "mycoin_more_tap");
                    activity.showStorePopup();
                }
                break;
            case R.id.my_login_ll:
                // Login starts only when not yet logged in and the network is available; the
                // return leaves onClick at once, skipping the break.
                if (!AppPreferences.isLogin()) {
                    EventUtils.trackEvent(activity, "tap_login");
                    if (!AppUtils.isNetworkAvailable(activity)) {
                        AppUtils.showToast("请先检查网络！");
                        return;
                    }
                    SdkLoginHelper.login((Activity) activity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Safe to call before the views exist thanks to the null check; "%s" prints the coin value
     * through its string form.
     */
    public void updateCoinCount() {
        if (coinCountText != null) {
            coinCountText.setText(String.format("%s", GreenDaoUtils.queryCoinBean().getOwnCoin()));
        }
    }

    private String getEmailContent() {
        // Fills the email_content placeholders with the installed version name, the OS release and
        // the device model.
        return getString(R.string.email_content, AppUtils.getVersionName(activity), android.os.Build.VERSION.RELEASE, android.os.Build.MODEL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hides the upgrade view and reloads the coin count from the database.
        hideView(upgradeAppView);
        updateCoinCount();
    }

    /**
     * Returns true when back was consumed. Checks in order: the unfinished-work fragment's own
     * back handling, whether the finished fragment's popup is showing (consumed without dismissing
     * here), then the settings popup, which is dismissed; false leaves back to the host.
     */
    public boolean handleBackPressed() {
        if (dialogFragment != null && dialogFragment.handleBackPress()) {
            return true;
        }
        if (finishedFragment != null && finishedFragment.isPopupShowing()) {
            return true;
        }
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onLoginSuccess(Object o) {
        EventUtils.trackEvent(activity, "login_success");
        AppUtils.showToast("登录成功");
        // Assumes the SDK passes a LoginResult as the payload.
        LoginResult loginResult = (LoginResult) o;
        EventUtils.setUserProperties(activity, "account_id", loginResult.getAccountId());
        EventUtils.setUserProperties(activity, "account_name", loginResult.getAccountName());
        PainByNumberInfoBean queryAppInfoBean = GreenDaoUtils.queryAppInfoBean();
        // An empty account name falls back to a fixed display name, both on screen and in the
        // stored bean.
        loginNameText.setText(loginResult.getAccountName().isEmpty() ? "Paint.ly" : loginResult.getAccountName());
        // The avatar is loaded and stored only when its URL is non-empty and contains "http";
        // otherwise the stored icon becomes empty, which refreshLoginInfo treats as no avatar.
        if (loginResult.getAvatarUrl() != null && !loginResult.getAvatarUrl().isEmpty() && loginResult.getAvatarUrl().contains("http")) {
            Glide.with(activity).load(loginResult.getAvatarUrl()).into(loginHeadImage);
            queryAppInfoBean.setHeaderIcon(loginResult.getAvatarUrl());
        } else {
            queryAppInfoBean.setHeaderIcon("");
        }
        AppPreferences.setLogin(true);
        queryAppInfoBean.setUserName(loginResult.getAccountName().isEmpty() ? "Paint.ly" : loginResult.getAccountName());
        // Called after the header icon and user name have been set on the queried bean.
        GreenDaoUtils.updateAppInfoBean();
    }

    @Override
    public void onLoginFailed(String errorMsg) {
        AppUtils.showToast("登录失败");
    }

    @Override
    public void onLogoutSuccess() {
        EventUtils.trackEvent(activity, "logout_success");
        AppPreferences.setLogin(false);
        AppUtils.showToast("已退出登录");
        // Resets the header to the click-to-login text and the default head drawable; logoutLayout
        // is still null if the settings popup was never opened.
        loginNameText.setText(R.string.string_98_click_login);
        if (logoutLayout != null) {
            logoutLayout.setVisibility(View.GONE);
        }
        loginHeadImage.setImageResource(R.drawable.de_header);
    }
}

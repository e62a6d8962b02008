/*
 * Base screen for the app: onCreate forces full-screen flags, loads the user-property and coin
 * records from the database, then calls the subclass hooks initViews, initData and initListeners
 * in that order. onResume and onPause drive analytics, the session and usage timers and database
 * saves. The coin shop, first-purchase and feedback popups are built on first show and reused, and
 * their item clicks hand a purchase to CoinPurchaser or a PurchaseListener. A finished payment
 * returns through completePurchase, which credits coinBean, refreshes the open popups and
 * persists. coinBean and selectedPurchase are the shared state linking the popups to
 * completePurchase, and onDestroy dismisses the popups and clears the main-thread handler.
 */
package com.obtetro.coloringbynumber.activity;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.digital.paint.R;
import com.example.multplatformssdk.SdkLoginHelper;
import com.example.multplatformssdk.callback.SdkListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.adapter.AdapterLeShop;
import com.obtetro.coloringbynumber.callbacks.PurchaseListener;
import com.obtetro.coloringbynumber.database.CoinBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.pay.CoinPurchaser;
import com.obtetro.coloringbynumber.pay.LePurchaseBean;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.Logger;
import com.obtetro.coloringbynumber.tools.SessionTimer;
import com.obtetro.coloringbynumber.tools.UsageTimer;
import com.obtetro.coloringbynumber.view.VersionFeedbackPopup;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for the popup buttons wired below, so a subclass that overrides
 * onClick must call super or those buttons stop responding.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * SimpleDateFormat keeps mutable parsing state and is not thread-safe, so this shared instance
     * should be used from the main thread only.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Cleared in onStop when no foreground process of this package is found; nothing in this class
     * sets it back to true.
     */
    public boolean appVisible = true;


    /**
     * Created once by showMessageDialog and reused for every message; nulled in onDestroy so a
     * finished activity does not keep it.
     */
    protected AlertDialog messageDialog;

    protected PopupWindow shopPopup;
    private AdapterLeShop shopAdapter;
    private TextView shopCoinText;
    /**
     * Loaded in onCreate and possibly null; most helpers check for null, but showShopPopup and its
     * reward-click path read it directly, so they require a loaded record.
     */
    protected CoinBean coinBean;
    public UserPropertyBean userProperty;
    private PopupWindow wechatPopup;
    private VersionFeedbackPopup feedbackDialog;
    /**
     * Set by the shop and first-purchase clicks just before CoinPurchaser.purchase;
     * completePurchase compares its product code with the code reported back to decide how to
     * credit.
     */
    protected LePurchaseBean selectedPurchase;
    private PopupWindow breakIcePopup;
    private TextView iceItem1PriceText;
    private TextView iceItem2PriceText;
    private WindowManager windowManager;
    private boolean feedbackShowing;  // 标记悬浮窗是否正在显示
    // 用于管理悬浮窗（FrameLayout容器）
    private FrameLayout floatingContainer;
    /**
     * Bound to the main looper, so the floating-view removal in handleMessage always runs on the
     * UI thread whichever thread posts the message.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 173:
                case 179:
                case 180:
                case 182:
                    hideFloatingView();
                    break;
                case 181:
                    EventUtils.trackEvent(BaseActivity.this, "splash_impression");
                    AppUtils.trackAdjustEvent("yfjs20");
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both bars are hidden from the start; onWindowFocusChanged reapplies the same flags
        // later.
        setImmersiveMode(false, false);

        // The records are loaded before the init hooks so subclasses can read userProperty and
        // coinBean inside initViews and initData.
        userProperty = GreenDaoUtils.queryUserPropertyBean();

        coinBean = GreenDaoUtils.queryCoinBean();
        initViews();
        initData();
        initListeners();
    }



    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        SessionTimer.resume();
        UsageTimer.running = true;
        // Refreshing here shows balance changes made while another screen was in front, for popups
        // that were already built.
        refreshCoinView();
        SdkLoginHelper.onActivityResumed();
    }

    /**
     * 强制隐藏悬浮窗
     */
    private void hideFloatingView() {
        // The flag is cleared before the attach check, so the state resets even when the container
        // was never added.
        feedbackShowing = false;

        // WindowManager throws IllegalArgumentException when asked to remove a view that is not
        // attached, so the attach check must come first.
        if (floatingContainer != null && ViewCompat.isAttachedToWindow(floatingContainer)) {
            floatingContainer.removeAllViews();
            if (windowManager != null) {
                windowManager.removeViewImmediate(floatingContainer); // 强制移除，避免延迟
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // All three records are written on every pause, so in-memory changes to userProperty and
        // coinBean survive the process being killed while in the background.
        GreenDaoUtils.updateAppInfoBean();
        GreenDaoUtils.updateUserPropertyBean();
        GreenDaoUtils.updateCoinBean();
        SessionTimer.stop(this);
        UsageTimer.running = false;
        SdkLoginHelper.onActivityPaused();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop also runs when moving to another screen of this app, so visibility is cleared
        // only when the whole process has left the foreground.
        if (!isAppInForeground()) {
            appVisible = false;
        }
    }

    /**
     * 程序是否在前台运行
     */
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        // May return null; on recent Android versions it lists only the caller's own processes,
        // which is all this check needs.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Matching on the exact package name counts only the main process; a secondary process
            // named with a suffix is ignored.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch through this method, including openWechat below, also saves the
        // user-property record.
        super.startActivity(intent);

        GreenDaoUtils.updateUserPropertyBean();
    }

    public abstract void initViews();

    public abstract void initData();

    protected abstract void initListeners();

    /**
     * With (false, false) on API 19+ the result is the three layout flags plus both immersive
     * flags, FULLSCREEN and HIDE_NAVIGATION; passing true for a bar simply leaves out its hide
     * flag.
     */
    public void setImmersiveMode(boolean isShowStatusBar, boolean isShowNavigationBar) {
        int flags;

        // The IMMERSIVE flags exist only from KitKat; older devices get the layout flags alone, so
        // their hidden bars come back on the first touch.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }

        if (!isShowStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (!isShowNavigationBar) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(flags);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied whenever focus returns so the bars are hidden again after dialogs, popups
            // or other apps have shown them.
            setImmersiveMode(false, false);
            if (GridLayoutConfig.debugEnabled) {
                // The flag is consumed before showing so the survey appears once and not on every
                // later focus gain; the feedback status is set to -1 on the record first.
                GridLayoutConfig.debugEnabled = false;
                if (userProperty != null) {
                    userProperty.setVersionFeedBackStatus(-1);
                }
                if (feedbackDialog == null) {
                    feedbackDialog = new VersionFeedbackPopup(this);
                }

                feedbackDialog.showSurvey(getWindow().getDecorView());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Each popup is dismissed before the activity goes so none stays attached to a destroyed
        // window.
        if (wechatPopup != null) {
            wechatPopup.dismiss();
        }

        if (shopPopup != null) {
            shopPopup.dismiss();
        }

        if (breakIcePopup != null) {
            breakIcePopup.dismiss();
        }

        if (feedbackDialog != null) {
            feedbackDialog.dismiss();
        }

        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        // Drops pending messages so handleMessage cannot run against a destroyed activity.
        removeHandlers(messageHandler);
        super.onDestroy();
    }

    /**
     * 把所有message都删除
     */
    public void removeHandlers(Handler... handler) {
        int index = 0;
        while (index < handler.length) {
            if (handler[index] != null) {
                handler[index].removeCallbacksAndMessages(null);
                handler[index] = null;
            }
            index++;
        }
    }

    /**
     * Credits a finished payment. If the code matches selectedPurchase, its coins plus gift coins
     * are credited, e.g. 100 + 20 gives 120; otherwise the code is looked up in the shop list, and
     * an unknown code is stored as a theme order with no coins.
     */
    protected void completePurchase(boolean isReward, String productCode) {

        String purchaseContent = "";
        int count = 0;
        int type = 0;

        // Comparing through string concatenation lets the numeric product code of the bean match
        // the string code reported back.
        if (selectedPurchase != null && productCode.equals("" + selectedPurchase.getProductCode())) {
            purchaseContent = selectedPurchase.getPurchaseContent();
            count = selectedPurchase.getCoinCount() + selectedPurchase.getGiftCount();
            type = selectedPurchase.getType();
            // A code of "-1" is appended to the comma-separated list kept in preferences: an empty
            // list becomes "-1", and "5" becomes "5,-1".
            if (productCode.equals("-1")) {
                String productId = AppPreferences.getPayUnconsumableProductId();
                if (!productId.isEmpty()) {
                    productId += "," + selectedPurchase.getProductCode();
                } else {
                    productId += selectedPurchase.getProductCode();
                }

                AppPreferences.setPayUnconsumableProductId(productId);
            }
        } else {
            // Fallback lookup: the shop options plus the same two first-purchase bundles that
            // showBreakIcePopup creates, so a purchase finished after selectedPurchase changed can
            // still be matched.
            List<LePurchaseBean> allList = new ArrayList<>(CoinPurchaser.getCoinOptions(this));
            LePurchaseBean coin100 = new LePurchaseBean(100, 1, 3, "100画币", 0, 6);
            LePurchaseBean coin500 = new LePurchaseBean(500, 5, 4, "500画币", 0, 7);
            allList.add(coin100);
            allList.add(coin500);
            String productId = AppPreferences.getPayUnconsumableProductId();
            for (LePurchaseBean lePurchaseBean : allList) {
                if (productCode.equals("" + lePurchaseBean.getProductCode())) {
                    // With nothing stored, the first bean with a matching code supplies count,
                    // content and type.
                    if (productId.isEmpty()) {
                        count = lePurchaseBean.getCoinCount() + lePurchaseBean.getGiftCount();
                        purchaseContent = lePurchaseBean.getPurchaseContent();
                        type = lePurchaseBean.getType();
                        break;
                    } else if(!productId.contains(productCode)){
                        count = lePurchaseBean.getCoinCount() + lePurchaseBean.getGiftCount();
                        purchaseContent = lePurchaseBean.getPurchaseContent();
                        type = lePurchaseBean.getType();
                        break;
                    } else {
                        // A code already in the stored list is removed from it and the method
                        // returns with count -1, so nothing is credited or shown; the remaining
                        // entries are concatenated without separators.
                        StringBuffer stringBuffer = new StringBuffer();
                        String[] spl = productId.split(",");
                        for (int i = 0; i < spl.length; i++) {
                            String s = spl[i];
                            if(!s.equals(productCode)){
                                stringBuffer.append(s);
                            }
                        }
                        AppPreferences.setPayUnconsumableProductId(stringBuffer.toString());
                        count = -1;
                        break;
                    }
                }
            }

            // A count still at 0 means no bean matched, or the matched one holds no coins, and the
            // code is kept in the purchased-theme list instead.
            if (count == 0) {
                Logger.log("AB", "主题的订单");
                // 主题的订单
                // 保存订单
                saveOrder(productCode);
                return;
            } else if (count == -1) {
                return;
            }
            // The fallback path never grants the reward bonus, whatever the caller passed.
            isReward = false;
        }
        // 购买成功(非主题包订单)
        showMessageDialog("购买成功");

        // Nothing is credited when coinBean is null, or when count is 0 outside a reward (the
        // store's reward row has no coins of its own, only the random bonus below).
        if (coinBean != null && (count != 0 || isReward)) {
            // The base count goes on first; for a reward it is usually 0, so only the random bonus
            // below adds coins.
            coinBean.setOwnCoin(coinBean.getOwnCoin() + count);
            if (isReward) {
                EventUtils.trackEvent(this, "store_reward_show");
                int bonus = CoinPurchaser.randomCount();
                count += bonus;
                coinBean.setOwnCoin(coinBean.getOwnCoin() + bonus);
                // Each reward uses up one of the remaining reward claims that the shop adapter
                // displays.
                coinBean.setRewardRemainCount(coinBean.getRewardRemainCount() - 1);
            } else {
                // 购买了商品
                EventUtils.trackEvent(this, "store_item_purchasedone", "item_coin", purchaseContent);
            }
            refreshCoinView();

            // 我的画币
            AppPreferences.setMyCoinTotal(AppPreferences.getMyCoinTotal() + count);
            EventUtils.trackEvent(this, "mycoin_total", "coin_count", AppPreferences.getMyCoinTotal());
            EventUtils.trackEvent(this, "mycoin_now", "coin_count", coinBean.getOwnCoin() + count);

            // Type 3 and type 4 mark the first and second first-purchase bundles as bought, and
            // refreshIceItemState then greys their prices if that popup has been built.
            if (type == 3) {
                coinBean.setIsBuyIceItem1(true);
                EventUtils.trackEvent(this, "first_purchase_success", "item_coin", purchaseContent);
                refreshIceItemState();
            } else if (type == 4) {
                coinBean.setIsBuyIceItem2(true);
                refreshIceItemState();
            }
            // Saved straight away rather than waiting for onPause, so the credit survives a crash.
            GreenDaoUtils.updateCoinBean();
        }
    }

    /**
     * 保存订单
     */
    public void saveOrder(String productCode) {
        // Appends to a JSON array of codes kept in preferences; a repeated code is added again, so
        // the list may hold duplicates.
        if (productCode == null || productCode.isEmpty()) {
            return;
        }
        Gson gson = new Gson();
        List<String> mProductCodeList = null;
        String stringValue = AppPreferences.getPurchasedTheme(AppUtils.getApplication());
        if (stringValue == null || stringValue.isEmpty()) {
            // 不存在
            mProductCodeList = new ArrayList<>();
            mProductCodeList.add(productCode);
        } else {
            // Gson rebuilds a List<String> from the stored JSON, e.g. ["a"] plus "b" is written
            // back as ["a","b"].
            List<String> mList = new Gson().fromJson(stringValue, new TypeToken<List<String>>() {
            }.getType());
            mList.add(productCode);
            mProductCodeList = mList;
        }
        String result = gson.toJson(mProductCodeList);
        AppPreferences.setPurchasedTheme(AppUtils.getApplication(), result);
    }

    /**
     * 刷新画币币数
     */
    protected void refreshCoinView() {
        // Does nothing to views that have not been built yet, so it is safe to call before the
        // shop popup first opens.
        if (coinBean != null) {
            if (shopAdapter != null) {
                shopAdapter.setRemainingTimes(coinBean.getRewardRemainCount());
            }
            if (shopCoinText != null) {
                shopCoinText.setText(String.format("%s", "" + coinBean.getOwnCoin()));
            }
        }
    }

    /**
     * The popup, its adapter and its click lambda are built on the first call only, so the
     * volleyRequest and storeListener passed then stay in use and later arguments are ignored.
     */
    protected void showShopPopup(View rootView, boolean showReward, SdkListener volleyRequest, PurchaseListener storeListener) {
        if (shopPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_le_store, null);
            shopCoinText = contentView.findViewById(R.id.le_shop_coin_count_tv);
            contentView.findViewById(R.id.le_shop_back).setOnClickListener(this);
            List<LePurchaseBean> purchaseOptions = CoinPurchaser.getCoinOptions(this);
            RecyclerView shopRecycler = contentView.findViewById(R.id.le_shop_list_view);
            shopAdapter = new AdapterLeShop(this, coinBean.getRewardRemainCount(), purchaseOptions);
            shopRecycler.setAdapter(shopAdapter);
            shopRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            shopAdapter.setOnItemClickListener((adapter, view, position) -> {
                LePurchaseBean purchaseBean = purchaseOptions.get(position);
                if (purchaseBean != null) {
                    selectedPurchase = purchaseBean;
                    // Type 0 rows are paid items sent to CoinPurchaser; any other type is a reward
                    // row handed to the caller's listener, which is expected to end in
                    // completePurchase with isReward true.
                    if (purchaseBean.getType() == 0) {
                        EventUtils.trackEvent(BaseActivity.this, "store_item_tap", "item_coin", selectedPurchase.getPurchaseContent());
                        CoinPurchaser.purchase(BaseActivity.this, selectedPurchase, volleyRequest);
                    } else {
                        //check reward click limit times
                        if (coinBean.getRewardRemainCount() == 0) {
                            return;
                        }
                        EventUtils.trackEvent(BaseActivity.this, "store_reward_tap");
                        storeListener.onPurchased(selectedPurchase);
                    }
                }
            });
            shopPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            shopPopup.setClippingEnabled(false);
            shopPopup.setAnimationStyle(R.style.anim_popupWindow);
        }
        // Set on every show because the balance may have changed since the popup was built.
        shopCoinText.setText(String.format("%s", "" + coinBean.getOwnCoin()));
        // 显示商城图标
        EventUtils.trackEvent(this, "store_show");
        shopPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    protected void dismissShopPopup() {
        if (shopPopup != null) {
            shopPopup.dismiss();
        }
    }

    protected void showMessageDialog(String message) {
        if (messageDialog == null) {
            // The positive button's lambda goes through dismissMessageDialog, which works on the
            // field rather than the passed dialog.
            messageDialog = new AlertDialog.Builder(this).setPositiveButton(getString(R.string.string_7), (DialogInterface dialog, int which) -> {
                dismissMessageDialog(dialog, which);
            }).create();
        }
        messageDialog.setMessage(message);
        // Showing a dialog on a finishing activity can fail with a window-token error, so the
        // message is only set in that case.
        if (!isFinishing()) {
            messageDialog.show();
        }
    }

    private void dismissMessageDialog(DialogInterface dialog, int which) {
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    /**
     * Both views must be non-null, but only the Lottie view is paused and hidden; tipIv is left as
     * it is.
     */
    protected void hideAnimationView(ImageView tipIv, LottieAnimationView giftAnimView) {
        if (giftAnimView != null && tipIv != null) {
            giftAnimView.pauseAnimation();
            giftAnimView.setVisibility(View.GONE);
        }
    }


    /**
     * Built once; later calls only show the cached popup over the decor view.
     */
    public void showWechatPopup() {
        if (wechatPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_feedback_wechat, null);
            wechatPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.findViewById(R.id.feedback_wechat).setOnClickListener(this);
            contentView.findViewById(R.id.fb_left_container).setOnClickListener(this);
            wechatPopup.setClippingEnabled(false);
            wechatPopup.setAnimationStyle(R.style.anim_popupWindow);

            // One builder is cleared and reused for three texts; setText receives a copy of the
            // builder's text and spans, so clearing it afterwards does not blank the views.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            SpannableString officialAccount = new SpannableString(getString(R.string.wechat_office_account));
            SpannableString bracketMsg = new SpannableString("(example_account)");
            // The same SpannableString, with its red span, is appended into all three texts.
            officialAccount.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4C4C")), 0, officialAccount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bracketMsg.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4C4C")), 0, bracketMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView fb2TV = contentView.findViewById(R.id.textView2);
            spannableStringBuilder.append(getString(R.string.wechat_feed_back_string_2));
            spannableStringBuilder.append(officialAccount);
            fb2TV.setText(spannableStringBuilder);

            TextView fb6TV = contentView.findViewById(R.id.textView6);
            spannableStringBuilder.clear();
            spannableStringBuilder.append(getString(R.string.wechat_feed_back_string_6));
            spannableStringBuilder.append(officialAccount);
            spannableStringBuilder.append(bracketMsg);
            fb6TV.setText(spannableStringBuilder);

            TextView fb7TV = contentView.findViewById(R.id.textView7);
            spannableStringBuilder.clear();
            spannableStringBuilder.append(getString(R.string.wechat_feed_back_string_7));
            spannableStringBuilder.append(officialAccount);
            fb7TV.setText(spannableStringBuilder);
        }

        wechatPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private void openWechat() {
        try {
            // When the target app is missing, a toast is shown and nothing is copied.
            if (AppUtils.isPackageInstalled(this, "com.tencent.mm")) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The account name is put on the clipboard first so the user can paste it once the
                // other app opens.
                clipboardManager.setText("ExampleAccount");

                Intent intent = new Intent();
                ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK starts the other app in its own task rather than stacking it on this
                // activity's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(componentName);
                startActivity(intent);
            } else {
                AppUtils.showToast(R.string.string_34);
            }
        } catch (Exception e) {
            Logger.log("XYZ==wechat", e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes one popup per press, checking first-purchase, then feedback account,
            // then survey; the shop popup is not handled here.
            case KeyEvent.KEYCODE_BACK:
                if (breakIcePopup != null && breakIcePopup.isShowing()) {
                    breakIcePopup.dismiss();
                    return true;
                }
                if (wechatPopup != null && wechatPopup.isShowing()) {
                    wechatPopup.dismiss();
                    return true;
                }
                if (feedbackDialog != null && feedbackDialog.isShowing()) {
                    feedbackDialog.dismiss();
                    return true;
                }
                break;
        }
        // False tells the system the key was not handled here.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_wechat:
                // 公众号
                openWechat();
                break;
            case R.id.fb_left_container:
                // 意见反馈
                if (wechatPopup != null) {
                    wechatPopup.dismiss();
                }
                break;
            case R.id.purchase_help_tv:
                // 微信公众号帮助
                showWechatPopup();
                break;
            case R.id.le_shop_back:
                EventUtils.trackEvent(this, "store_close");
                dismissShopPopup();
                break;
            case R.id.le_break_ice_close:
                EventUtils.trackEvent(this, "first_purchase_close");
                if (breakIcePopup != null && breakIcePopup.isShowing()) {
                    breakIcePopup.dismiss();
                }
                break;
        }
    }


    /**
     * Built on the first call; the two item lambdas capture that call's volleyRequest, so later
     * calls reuse it.
     */
    protected void showBreakIcePopup(View rootView, SdkListener volleyRequest) {
        if (breakIcePopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_le_break_ice, null);
            breakIcePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            breakIcePopup.setAnimationStyle(R.style.anim_popupWindow);
            breakIcePopup.setClippingEnabled(false);

            iceItem1PriceText = contentView.findViewById(R.id.coin_ice_item_1_price_tv);
            iceItem2PriceText = contentView.findViewById(R.id.coin_ice_item_2_price_tv);
            contentView.findViewById(R.id.le_break_ice_close).setOnClickListener(this);
            contentView.findViewById(R.id.coin_ice_item_1_rl).setOnClickListener(v -> {
                // 是否购买过此项
                if (isIceItem1Bought()) {
                    Toast.makeText(this, "已经购买过啦", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Replacing selectedPurchase here is what lets completePurchase match the returned
                // code on its first path.
                selectedPurchase = new LePurchaseBean(100, 1, 3, "100画币", 0, 6);
                EventUtils.trackEvent(this, "first_purchase_tap", "item_coin", selectedPurchase.getPurchaseContent());
                CoinPurchaser.purchase(this, selectedPurchase, volleyRequest);
            });
            contentView.findViewById(R.id.coin_ice_item_2_rl).setOnClickListener(view -> {
                if (isIceItem2Bought()) {
                    Toast.makeText(this, "已经购买过啦", Toast.LENGTH_SHORT).show();
                    return;
                }
                selectedPurchase = new LePurchaseBean(500, 5, 4, "500画币", 0, 7);
                EventUtils.trackEvent(this, "first_purchase_tap", "item_coin", selectedPurchase.getPurchaseContent());
                CoinPurchaser.purchase(this, selectedPurchase, volleyRequest);
            });
        }

        // Run before each show so bundles bought since the last show appear greyed.
        refreshIceItemState();
        EventUtils.trackEvent(this, "first_purchase_show");
        breakIcePopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);

    }

    protected void refreshIceItemState() {
        if (coinBean != null) {
            if (iceItem1PriceText != null && isIceItem1Bought()) {
                // SRC mode replaces the background's colour with solid grey; nothing here removes
                // the filter, so the grey state is permanent for this popup.
                iceItem1PriceText.getBackground().setColorFilter(Color.parseColor("#E6E6E6"), PorterDuff.Mode.SRC);
            }
            if (iceItem2PriceText != null && isIceItem2Bought()) {
                iceItem2PriceText.getBackground().setColorFilter(Color.parseColor("#E6E6E6"), PorterDuff.Mode.SRC);
            }
        }
    }

    /**
     * Reports not bought while coinBean is null, so the first-purchase offer stays available until
     * the record loads.
     */
    protected boolean isIceItem1Bought() {
        if (coinBean != null) {
            return coinBean.getIsBuyIceItem1();
        } else {
            return false;
        }
    }

    protected boolean isIceItem2Bought() {
        if (coinBean != null) {
            return coinBean.getIsBuyIceItem2();
        } else {
            return false;
        }
    }

    /**
     * Hides the entry view once both bundles are bought; otherwise it is made visible and gets the
     * listener, so calling again after a purchase updates it.
     */
    protected void setOptionalClickListener(View.OnClickListener clickListener, View optionalView) {
        if (isIceItem1Bought() && isIceItem2Bought()) {
            optionalView.setVisibility(View.GONE);
        } else {
            optionalView.setVisibility(View.VISIBLE);
            optionalView.setOnClickListener(clickListener);
        }
    }
}

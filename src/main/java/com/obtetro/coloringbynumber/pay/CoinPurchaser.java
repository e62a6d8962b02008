/*
 * Keeps a catalogue of coin packs and starts payment for one of them through the SDK helper.
 * getCoinOptions builds the static list on its first call and returns that same list on every
 * later call; its context argument is not read. purchase checks the network, then turns a chosen
 * pack into a PayOrder and passes it, with the caller's listener, to SdkLoginHelper.pay.
 */
package com.obtetro.coloringbynumber.pay;

import android.app.Activity;
import android.content.Context;

import com.example.multplatformssdk.SdkLoginHelper;
import com.example.multplatformssdk.bean.PayOrder;
import com.example.multplatformssdk.callback.SdkListener;
import com.obtetro.coloringbynumber.tools.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 功 能：画币购买
 */
public class CoinPurchaser {

    private static List<LePurchaseBean> coinOptions;

    public static List<LePurchaseBean> getCoinOptions(Context context) {
        // The list is filled only while it is null, so callers share one list, and any change one
        // of them makes is seen by all later callers.
        if (coinOptions == null) {
            coinOptions = new ArrayList<>();
            // This first entry has zero coins, price 0 and type 1, while each later pack has type
            // 0 and a price of one tenth its coin count, for example 100 coins for 10 with 50 gift
            // coins.
            LePurchaseBean bean0 = new LePurchaseBean();
            bean0.setCoinCount(0);
            bean0.setPrice(0);
            bean0.setType(1);
            bean0.setPurchaseContent("");
            bean0.setGiftCount(0);
            bean0.setProductCode(1);
            coinOptions.add(bean0);
            LePurchaseBean bean = new LePurchaseBean();
            bean.setCoinCount(10);
            bean.setPrice(1);
            bean.setType(0);
            bean.setPurchaseContent("10画币");
            bean.setGiftCount(0);
            bean.setProductCode(2);
            coinOptions.add(bean);

            LePurchaseBean b1 = new LePurchaseBean();
            b1.setCoinCount(50);
            b1.setPrice(5);
            b1.setType(0);
            b1.setPurchaseContent("50画币");
            b1.setGiftCount(0);
            b1.setProductCode(3);
            coinOptions.add(b1);

            LePurchaseBean b2 = new LePurchaseBean();
            b2.setCoinCount(100);
            b2.setPrice(10);
            b2.setType(0);
            b2.setPurchaseContent("100画币");
            b2.setGiftCount(50);
            b2.setProductCode(4);
            coinOptions.add(b2);

            LePurchaseBean b3 = new LePurchaseBean();
            b3.setCoinCount(500);
            b3.setPrice(50);
            b3.setType(0);
            b3.setPurchaseContent("500画币");
            b3.setGiftCount(200);
            b3.setProductCode(5);
            coinOptions.add(b3);
        }

        return coinOptions;
    }

    /**
     * 随机产生一个数
     */
    public static int randomCount() {
        // nextInt(4) gives 0 to 3, so the result is 5 to 8 inclusive; a draw of 2 returns 7.
        return new Random().nextInt(4) + 5;
    }


    public static void purchase(Activity activity, LePurchaseBean bean, SdkListener listener) {
        // With no network, a toast is shown and the method returns without calling the listener.
        if (!AppUtils.isNetworkAvailable(activity)) {
            AppUtils.showToast("请先检查网络！");
            return;
        }
        // A null activity also returns silently without notifying the listener.
        if (activity != null) {
            // Only price, type, content text and product code go into the order; the coin and gift
            // counts are not sent.
            PayOrder order = new PayOrder(bean.getPrice(), bean.getType(), bean.getPurchaseContent(),bean.getProductCode());
            SdkLoginHelper.pay(activity, order, listener);
        }
    }


}

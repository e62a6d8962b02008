/*
 * Runs the theme screen: it loads the theme's items, records purchased themes, and shares a theme
 * image. loadThemeData passes a callback to ThemeModel, which drives the view's loading, error and
 * content states. Purchased theme ids are kept in AppPreferences as one JSON array of strings, and
 * Gson rewrites the whole array on each add. Sharing reuses a local JPEG whose name is derived
 * from the image URL, or first downloads it with RxJava. The view is reached through WeakViewRef,
 * and each asynchronous callback checks isViewAttached before touching it.
 */
package com.obtetro.coloringbynumber.activity.themeActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.base.LoadCallback;
import com.obtetro.coloringbynumber.base.WeakViewRef;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.download.Api;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.ShareUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class ThemePresenter extends WeakViewRef<ThemeContract.ThemeView> {

    /**
     * Performs the actual fetch for loadThemeData; the presenter only reacts to its success or
     * failure callback.
     */
    private ThemeModel model = new ThemeModel();

    ThemePresenter() {
    }

    /**
     * The loading state is shown before the fetch starts. On success, both loading and error are
     * cleared before the list is passed on, so a retry after a failure removes the old error view.
     * On failure, loading is hidden and the error is shown.
     */
    public void loadThemeData(String themeId){
        if (isViewAttached()) {
            getView().showLoading();
        }
        model.fetchThemeData(themeId, new LoadCallback<List<ThemeMultipleItem>>() {

            @Override
            public void onSuccess(List<ThemeMultipleItem> data) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().hideError();

                    ((ThemeContract.ThemeView) getView()).showThemes(data);
                }
            }

            @Override
            public void onFailure() {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showError();
                }
            }
        });
    }


    /**
     * Returns false for a null or empty id, or when nothing is stored yet. Otherwise it scans the
     * stored array for an exact match; for example, a stored ["a","b"] with themeId "b" returns
     * true.
     */
    public boolean isThemePurchased(String themeId){
        boolean result = false;
        if (themeId == null || themeId.isEmpty()){
            return result;
        }

        String purchasedTheme = AppPreferences.getPurchasedTheme(AppUtils.getApplication());
        if (purchasedTheme == null || purchasedTheme.isEmpty()){
            return result;
        }
        Gson gson = new Gson();
        // Parsing assumes the stored string is a JSON array of strings, which is the form
        // addPurchasedTheme writes.
        List<String> myList = gson.fromJson(purchasedTheme, new TypeToken<List<String>>(){}.getType());
        for (int i = 0; i < myList.size(); i++) {
            if (themeId.equals(myList.get(i))){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Appends the id without checking whether it is already stored, so a duplicate simply repeats
     * in the array; isThemePurchased stops at the first match either way. After the array is
     * saved, the attached view is notified.
     */
    public void addPurchasedTheme(String themeId) {

        if (themeId == null || themeId.isEmpty()){
            return;
        }

        Gson gson = new Gson();
        List<String> myList = null;

        String purchasedTheme = AppPreferences.getPurchasedTheme(AppUtils.getApplication());
        if (purchasedTheme == null || purchasedTheme.isEmpty()){
            myList = new ArrayList<>();
            myList.add(themeId);
        }else{
            //转为集合
            myList = gson.fromJson(purchasedTheme, new TypeToken<List<String>>(){}.getType());
            myList.add(themeId);
        }
        String s = gson.toJson(myList);
        AppPreferences.setPurchasedTheme(AppUtils.getApplication(), s);

        if (isViewAttached()) {
            getView().openWechat();
        }
    }

    public void shareThemeImage(Context context, String pic, String themeName) {

        if (pic == null || pic.isEmpty()){
            return;
        }

        EventUtils.trackEvent(context, "theme_share", "theme_name", themeName);

        // The same URL always maps to the same file, so an image downloaded once is shared from
        // disk on later calls.
        File targetFile = getThemeImageFile(pic);
        if (targetFile.exists()) {
            ShareUtils.shareWechatMomentFile(context, "", targetFile.getPath(), "");
        } else {
            final String mineUrl = pic;
            getView().showLoading();
            // The download and saveThemeImage both run on the io scheduler, and the saved path is
            // delivered on the main thread. onNext shares that path, while onError only hides the
            // loading state, so a failed download shares nothing.
            Api.getApiService()
                    .downloadPicFromNet(mineUrl)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(responseBody -> saveThemeImage(mineUrl, responseBody))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            if (isViewAttached()) {
                                getView().hideLoading();
                                ShareUtils.shareWechatMomentFile(context, "", s, "");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (isViewAttached()) {
                                getView().hideLoading();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (isViewAttached()) {
                                getView().hideLoading();
                            }
                        }
                    });
        }
    }

    /**
     * Decodes the response bytes into a Bitmap, writes it through ShareUtils.saveJpeg under a name
     * taken from AppUtils.md5 of the URL, and returns the path built the same way as
     * getThemeImageFile.
     */
    private static String saveThemeImage(String mineUrl, ResponseBody responseBody) throws Exception {
        byte[] bytes = responseBody.bytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);


        String fileName = AppUtils.md5(mineUrl);
        ShareUtils.saveJpeg(bitmap, fileName);

        if (bitmap != null) {
            // Recycling happens only after saveJpeg, because a recycled bitmap can no longer be
            // drawn or compressed.
            bitmap.recycle();
        }
        File dir = new File(Environment.getExternalStorageDirectory() + "/Paint By Number/");
        File targetFile = new File(dir, fileName + ".jpg");


        return targetFile.getPath();
    }

    public File getThemeImageFile(String themeImage) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/Paint By Number/");
        return new File(dir, AppUtils.md5(themeImage) + ".jpg");
    }

    public void updateImgInfo(ImgInfo imgInfo) {
        GreenDaoUtils.updateTemplate(imgInfo);
    }
}

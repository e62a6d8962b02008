/*
 * Declares the callbacks ThemePresenter uses to drive ThemeActivity: showing the loaded theme
 * rows, the loading and error states, and openWechat.
 */
package com.obtetro.coloringbynumber.activity.themeActivity;

import com.obtetro.coloringbynumber.base.MvpView;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;

import java.util.List;

public interface ThemeContract {

    interface ThemeView extends MvpView {
        void showThemes(List<ThemeMultipleItem> themes);

        void openWechat();

        void showLoading();

        void hideLoading();

        void showError();

        void hideError();
    }
}

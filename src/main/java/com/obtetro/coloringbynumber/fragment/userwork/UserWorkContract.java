/*
 * Declares the callbacks UserWorkPresenter uses to update the finished-works screen: dismissing
 * the popup, removing an item, refreshing the host and opening a work.
 */
package com.obtetro.coloringbynumber.fragment.userwork;

import com.obtetro.coloringbynumber.base.MvpView;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.view.CompleteUserWorkPopup;

public interface UserWorkContract {

    interface View2 extends MvpView {

        void removeItem(int position);

        void openWork(UserWork userWork);

        void backToTemplate();

        void dismissPopup();

        CompleteUserWorkPopup getPopup();

    }

}

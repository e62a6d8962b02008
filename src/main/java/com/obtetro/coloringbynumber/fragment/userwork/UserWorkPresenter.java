/*
 * Clears a user work for delete or restart. Each method deletes the work's database row and saved
 * paint file, resets the matching template's progress and flags, and updates the view only while
 * one is attached. Restart also hides the popup's restart layer first and ends by opening the work
 * again.
 */
package com.obtetro.coloringbynumber.fragment.userwork;

import com.obtetro.coloringbynumber.base.WeakViewRef;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.tools.AppUtils;

import java.io.File;

public class UserWorkPresenter extends WeakViewRef<UserWorkContract.View2> {



    public void deleteWork(UserWork userWork, int position) {

        // The database row goes first, then the file at filesDir/<svgFileName>paint.
        GreenDaoUtils.deleteUserWork(userWork);
        File svgParentPath = new File(AppUtils.getApplication().getFilesDir().getAbsolutePath() + "/" + userWork.getSvgFileName() + "paint");
        svgParentPath.delete();

        ImgInfo imgInfo = GreenDaoUtils.queryTemplateByName(userWork.getSvgFileName());
        if (imgInfo != null) {
            //重置模板的涂色状态
            imgInfo.isSubscriptionUsed = 0;
            imgInfo.setPaintProgress(0);
            imgInfo.setIsPainted(0);
            GreenDaoUtils.updateTemplate(imgInfo );
        }

        // View calls run in order: dismiss, remove the row at position, refresh the host; all are
        // skipped when no view is attached.
        if (isViewAttached()) {
            getView().dismissPopup();
            getView().removeItem(position);
            getView().backToTemplate();
        }
    }


    public void restartWork(UserWork selectedWork,int position) {

        // The restart layer is hidden before any cleanup, so it closes even when later steps stop
        // early.
        if (isViewAttached() && getView().getPopup() != null) {
            getView().getPopup().hideRestartLayer();
        }

        GreenDaoUtils.deleteUserWork(selectedWork);
        // With no application the method stops after deleting the row, leaving the file and the
        // template unchanged.
        if(AppUtils.getApplication() == null){
            return;
        }
        File svgParentPath = new File(AppUtils.getApplication().getFilesDir().getAbsolutePath() + "/" + selectedWork.getSvgFileName() + "paint");
        svgParentPath.delete();

        ImgInfo imgInfo = GreenDaoUtils.queryTemplateByName(selectedWork.getSvgFileName());
        if (imgInfo != null) {
            //重置模板的涂色状态
            imgInfo.isSubscriptionUsed = 0;
            imgInfo.setPaintProgress(0);
            imgInfo.setIsPainted(0);
            GreenDaoUtils.updateTemplate(imgInfo);
        }

        if (isViewAttached()) {
            getView().dismissPopup();
            getView().removeItem(position);
            getView().backToTemplate();
            // The editor opens last, after the list and the host have been refreshed.
            getView().openWork(selectedWork);
        }

    }
}

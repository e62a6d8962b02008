/*
 * Lists the user's free-color works in a paged grid and lets each be continued, restarted or
 * deleted. Data comes from GreenDaoUtils.queryUserWorkFreeColor in pages of
 * GridLayoutConfig.maxWorks: loadData and EventBus messages with code 1004 reload the first page,
 * and the adapter's load-more callback appends the next one. Tapping an item records it in
 * selectedWork and clickPosition, then opens a CompleteUserWorkPopup for finished works or a
 * reusable PopupWindow with restart and delete overlays for the rest. Actions in either popup lead
 * to openWork, which picks the editing activity, or to deleteWork, which removes the saved image,
 * the database row and the list item.
 */
package com.obtetro.coloringbynumber.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.activity.FreeColorActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.TexturePathActivity;
import com.obtetro.coloringbynumber.activity.TopicActivity;
import com.obtetro.coloringbynumber.adapter.AdapterUserWork;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.view.CompleteUserWorkPopup;
import com.obtetro.coloringbynumber.view.GridSpacingItemDecoration;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserWorkFragment2 extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, CompleteUserWorkPopup.CompleteUserWorkListener {
    private RecyclerView recyclerView;
    private AdapterUserWork adapter;

    private View popupView;
    private PopupWindow popupWindow;
    private TemplateActivity activity;
    /**
     * Side length in px of the square preview card, computed once when popupView is first
     * inflated.
     */
    private int popupWidth;
    private ImgInfoProgressView progressView;
    private RelativeLayout restartLayout;
    private RelativeLayout deleteLayout;
    private ImageView imageView;
    /**
     * selectedWork and clickPosition hold the last tapped item; every popup action works on them,
     * so onItemClick must set them before a popup shows.
     */
    private UserWork selectedWork;
    private int clickPosition;

    /**
     * Finished-work popup, created lazily with this fragment as its listener and reused for later
     * taps.
     */
    private CompleteUserWorkPopup dialog;

    static UserWorkFragment2 newInstance() {
        return new UserWorkFragment2();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_work;
    }

    @Override
    protected void initViews() {
        // The guard keeps a repeat initViews call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.user_work_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, GridLayoutConfig.spanCount));
        recyclerView.setHasFixedSize(true);
        // Decoration and empty view are set up only when the adapter is first created; later calls
        // reattach the existing adapter together with its loaded data.
        if (adapter == null) {
            adapter = new AdapterUserWork(new ArrayList<>());
            recyclerView.addItemDecoration(
                    new GridSpacingItemDecoration(
                            GridLayoutConfig.spanCount,
                            AppUtils.dpToPx(context, 12.0F), false));
            View view = LayoutInflater.from(context).inflate(R.layout.empty_uesr_work, recyclerView, false);
            ((TextView) view.findViewById(R.id.tv_empty)).setText("目前还没有正在进行中的作品");
            adapter.setEmptyView(view);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnLoadMoreListener(this, recyclerView);
        // When the first page does not fill the screen, load-more is turned off, so a short list
        // does not call onLoadMoreRequested.
        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {
        if (adapter != null) {
            // Replaces the list with the first page: offset 0, at most maxWorks items.
            adapter.setNewData(new ArrayList<>(GreenDaoUtils.queryUserWorkFreeColor(0, GridLayoutConfig.maxWorks)));
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (adapter == null) {
            return;
        }
        // The offset is the count already shown, so if maxWorks were 20 and 20 items are loaded,
        // the next query starts at 20. An empty page ends load-more, and loadMoreEnd(true) hides
        // its footer.
        List<UserWork> data = GreenDaoUtils.queryUserWorkFreeColor(adapter.getData().size(), GridLayoutConfig.maxWorks);
        List<UserWork> dataCollage = new ArrayList<>(data);
        if (dataCollage.size() > 0) {
            adapter.addData(dataCollage);
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is not a TemplateActivity.
        activity = (TemplateActivity) context;
    }

    private void showFinishDialog() {
        if (dialog == null) {
            dialog = new CompleteUserWorkPopup(context);
            dialog.setListener(this);
        }
        // Needs an attached activity for the decor view; the popup receives the currently selected
        // work.
        dialog.show(activity.getWindow().getDecorView(), selectedWork);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserWork userWork = (UserWork) adapter.getItem(position);
        if (userWork == null || context == null) {
            return;
        }
        selectedWork = userWork;
        clickPosition = position;

        // An isFinished value of 1 marks a finished work; any other value opens the
        // incomplete-work popup.
        if (userWork.getIsFinished() == 1) {
            showFinishDialog();
        } else {
            showIncompletePopup();
        }
    }

    private void showIncompletePopup() {
        if (selectedWork == null || context == null) {
            return;
        }
        // The tap is tracked before the activity check, so it is recorded even when no popup can
        // be shown.
        EventUtils.trackEvent(context, "tap_user_pic",
                EventUtils.buildWorkProperties(selectedWork, false));
        if (activity == null) {
            return;
        }
        if (popupView == null) {
            // Large screens use screen width minus 464 px; others use width minus 92 dp. For
            // example, if dpToPx gives 276 for 92 dp, a 1080 px screen yields an 804 px card.
            if (AppUtils.isLargeScreen(activity)) {
                popupWidth = AppUtils.getScreenWidth(activity) - 464;
                popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_incomplete_user_work, null);
            } else {
                popupWidth = AppUtils.getScreenWidth(activity) - AppUtils.dpToPx(activity, 92.0F);
                popupView = View.inflate(activity, R.layout.popupwindow_incomplete_user_work, null);
            }
        }
        if (popupWindow == null) {
            // Child views are looked up and listeners bound only when the window is first created;
            // the card is made square at popupWidth.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setClippingEnabled(false);
            popupWindow.setAnimationStyle(R.style.anim_popupWindow);
            restartLayout = popupView.findViewById(R.id.rl_restart);
            deleteLayout = popupView.findViewById(R.id.rl_delete);
            progressView = popupView.findViewById(R.id.paint_progress_iv);
            imageView = popupView.findViewById(R.id.id_img);
            CardView cardView = popupView.findViewById(R.id.id_card);
            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            layoutParams.width = popupWidth;
            layoutParams.height = popupWidth;
            popupView.findViewById(R.id.delete_ok).setOnClickListener(this::onDeleteConfirm);
            popupView.findViewById(R.id.delete_cancel).setOnClickListener(this::onDeleteCancel);
            popupView.findViewById(R.id.id_pop_dismiss).setOnClickListener(this::onPopupDismiss);
            popupView.findViewById(R.id.tv_continue).setOnClickListener(this::onContinue);
            popupView.findViewById(R.id.tv_uw_restart).setOnClickListener(this::onRestartClick);
            popupView.findViewById(R.id.rl_restart).setOnClickListener(UserWorkFragment2::ignoreClick);
            popupView.findViewById(R.id.tv_uw_restart_cancel).setOnClickListener(this::onRestartCancel);
            popupView.findViewById(R.id.tv_uw_restart_ok).setOnClickListener(this::onRestartConfirm);
            popupView.findViewById(R.id.tv_uw_delete).setOnClickListener(this::onDeleteClick);
        }
        // Each show starts with the restart and delete overlays closed and the progress view hidden.
        restartLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        progressView.setPaintProgress(selectedWork.getPaintProgress());
        progressView.setVisibility(View.GONE);
        // Saved painting path is the files dir, "/", the svg file name and "paint"; deleteWork
        // builds the same path.
        File pngSaved = new File(activity.getFilesDir().getAbsolutePath() + "/" + selectedWork.getSvgFileName() + "paint");
        // If the file is missing, the reused imageView is cleared.
        if (pngSaved.exists()) {
            // The signature key makes Glide skip its cached image once the work's signature
            // changes, as it does after a restart.
            GlideUtils.getGlide(activity).load(pngSaved).signature(new ObjectKey(selectedWork.getSignature())).into(imageView);
        } else {
            GlideUtils.getGlide(activity).clear(imageView);
            imageView.setImageDrawable(null);
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void onDeleteConfirm(View v) {
        deleteLayout.setVisibility(View.GONE);
        // Passes the incomplete-work window so deleteWork dismisses that one.
        deleteWork(popupWindow);
    }

    private void onDeleteCancel(View v) {
        deleteLayout.setVisibility(View.GONE);
    }

    private void onPopupDismiss(View v) {
        popupWindow.dismiss();
    }

    private void onContinue(View v) {
        popupWindow.dismiss();
        openWork(selectedWork);
    }

    private void onRestartClick(View v) {
        restartLayout.setVisibility(View.VISIBLE);
    }

    private void onRestartCancel(View v) {
        restartLayout.setVisibility(View.GONE);
    }

    /**
     * Resets the stored work (empty path JSON, unfinished, new time-based signature) and its
     * template, named by the svg file name up to the first underscore, so "abc_free" gives "abc".
     * openWork runs before updateUserWork writes the reset row.
     */
    private void onRestartConfirm(View v) {
        restartLayout.setVisibility(View.GONE);
        UserWork userWork = null;
        if (activity != null) {
            userWork = GreenDaoUtils.queryUserWorkByName(selectedWork.getSvgFileName());
            userWork.setPaintPathJson("");
            userWork.setIsFinished(0);
            userWork.setSignature("" + System.currentTimeMillis());
            String imgInfoName = selectedWork.getSvgFileName().split("_")[0];
            ImgInfo imgInfo = GreenDaoUtils.queryTemplateByName(imgInfoName);
            if (imgInfo != null) {
                imgInfo.isSubscriptionUsed = 0;
                imgInfo.setPaintProgress(0);
                imgInfo.setIsPainted(0);
                GreenDaoUtils.updateTemplate(imgInfo);
            }
            popupWindow.dismiss();
        }
        openWork(selectedWork);
        if (userWork != null) {
            GreenDaoUtils.updateUserWork(userWork);
        }
    }

    private void onDeleteClick(View v) {
        deleteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Takes whichever popup is open, the incomplete-work window or the finished-work dialog, and
     * dismisses it. Deletes the saved image file and the database row, resets the template's
     * progress fields, removes the list item at clickPosition and asks the host to refresh its
     * fragments; nothing happens without an attached activity.
     */
    private void deleteWork(PopupWindow popupWindow) {
        if (activity != null) {
            File pngSaved = new File(activity.getFilesDir().getAbsolutePath() + "/" + selectedWork.getSvgFileName() + "paint");
            pngSaved.delete();
            GreenDaoUtils.deleteUserWork(selectedWork);
            String imgInfoName = selectedWork.getSvgFileName().split("_")[0];
            ImgInfo imgInfo = GreenDaoUtils.queryTemplateByName(imgInfoName);
            if (imgInfo != null) {
                imgInfo.isSubscriptionUsed = 0;
                imgInfo.setPaintProgress(0);
                imgInfo.setIsPainted(0);
                GreenDaoUtils.updateTemplate(imgInfo);
            }
            popupWindow.dismiss();
            removeItem(clickPosition);
            activity.refreshFragments();
        }
    }

    private void removeItem(int position) {
        if (adapter == null) {
            return;
        }
        adapter.remove(position);
    }

    private void openWork(UserWork userWork) {
        // Routing order: the fixed topic category id goes to TopicActivity; a type name equal to
        // R.string.type_11 or the category "Texture", ignoring case, goes to TexturePathActivity;
        // everything else goes to FreeColorActivity.
        if ("20190610BusinessTopic".equals(userWork.getCategoryId())) {
            TopicActivity.start2(activity, userWork.getSvgFileName(), false);
            return;
        }
        if (AppUtils.getString2(R.string.type_11).equalsIgnoreCase(userWork.getTypeName())
                || "Texture".equalsIgnoreCase(userWork.getCategoryName())) {
            TexturePathActivity.startWithReward(activity, userWork.getSvgFileName(), false);
        } else {
            // A name containing "_free" is cut at its first underscore, so "abc_free" is passed as
            // "abc"; other names pass unchanged.
            if (userWork.getSvgFileName().contains("_free")) {
                startFreeColorActivity(activity, userWork.getSvgFileName().split("_")[0], userWork.getIsFinished() == 1, false);
            } else {
                startFreeColorActivity(activity, userWork.getSvgFileName(), userWork.getIsFinished() == 1, false);
            }
        }
    }

    /**
     * withFreeFinish reflects whether the work is finished; the reward flag is false from every
     * caller here, and the theme and number flags are always false.
     */
    private void startFreeColorActivity(Context context, String svgFileName, boolean withFreeFinish, boolean withReward) {
        Intent intent = new Intent(context, FreeColorActivity.class);
        intent.putExtra("svg_path", svgFileName);
        intent.putExtra("enter_with_reward", withReward);
        intent.putExtra("enter_with_free_finish", withFreeFinish);
        intent.putExtra("type_theme", false);
        intent.putExtra("is_from_number", false);
        context.startActivity(intent);
    }

    // Swallows clicks on the restart overlay.
    private static void ignoreClick(View v) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        if (event.getCode() == 1004) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDeleteConfirmed() {
        deleteWork(dialog);
    }

    @Override
    public void onShareRequested() {
        if (dialog != null) {
            dialog.dismiss();
        }
        openWork(selectedWork);
    }

    @Override
    public void onRestartConfirmed() {
        if (dialog != null) {
            dialog.dismiss();
        }

        UserWork userWork = null;
        if (activity != null) {
            userWork = GreenDaoUtils.queryUserWorkByName(selectedWork.getSvgFileName());
            userWork.setPaintPathJson("");
            userWork.setIsFinished(0);
            userWork.setSignature("" + System.currentTimeMillis());
            String imgInfoName = selectedWork.getSvgFileName().split("_")[0];
            ImgInfo imgInfo = GreenDaoUtils.queryTemplateByName(imgInfoName);
            if (imgInfo != null) {
                imgInfo.isSubscriptionUsed = 0;
                imgInfo.setPaintProgress(0);
                imgInfo.setIsPainted(0);
                GreenDaoUtils.updateTemplate(imgInfo);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            removeItem(clickPosition);
            openWork(selectedWork);
        }
        if (userWork != null) {
            GreenDaoUtils.updateUserWork(userWork);
        }
    }

    @Override
    public void onSaveRequested() {
        if (dialog == null) {
            return;
        }
        if (checkStoragePermission()) {
            dialog.saveWork();
        }
    }

    /**
     * Below API 23 storage permission comes with install, so the result is true. From 23 on,
     * returns true if write access is granted; otherwise requests write and read access with
     * request code 333, whose result goes to the activity, and returns false.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            String[] divideQuestionPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            if (getActivity() != null) {
                ActivityCompat.requestPermissions(getActivity(), divideQuestionPermissions, 333);
            }
        } else {
            return true;
        }
        return false;
    }
}

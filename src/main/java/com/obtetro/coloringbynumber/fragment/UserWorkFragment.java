/*
 * Lists the user's purchased works from the local database in pages, and on a tap shows a popup
 * with a preview and the paint progress, offering continue, restart or delete. The popup view and
 * window are created on the first tap and reused afterwards. selectedWork and selectedPosition
 * record which work the popup buttons act on, so onWorkClicked must run before any popup handler.
 * Delete and restart remove the saved paint file and the UserWork row, reset the template record,
 * drop the grid item and ask TemplateActivity to refresh its fragments; restart then reopens the
 * painting screen. An EventBus subscription reloads the first page on events with code 1000; it is
 * registered in initViews and unregistered in onDestroy.
 */
package com.obtetro.coloringbynumber.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.activity.PathActivity;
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
import com.obtetro.coloringbynumber.view.GridSpacingItemDecoration;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserWorkFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;
    private AdapterUserWork adapter;
    private TemplateActivity activity;
    private ImgInfoProgressView progressView;
    /**
     * The side, in pixels, of the square preview card; it is computed only when the popup view is
     * first inflated.
     */
    private int popupSize;
    private ImageView imageView;
    private RelativeLayout deleteLayout;
    private RelativeLayout restartLayout;
    /**
     * Set on every tap and read by the delete, restart and continue handlers.
     */
    private UserWork selectedWork;
    /**
     * The adapter index of selectedWork, which removeItem later uses.
     */
    private int selectedPosition;

    private View popupView;
    private PopupWindow popupWindow;

    static UserWorkFragment newInstance() {
        return new UserWorkFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_work;
    }

    @Override
    protected void initViews() {
        // EventBus throws if the same subscriber is registered twice, so a repeated initViews on
        // this instance skips registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        recyclerView = rootView.findViewById(R.id.user_work_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, GridLayoutConfig.spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter, the 12dp spacing decoration and the empty view are created once; adding
        // them again would stack extra decorations.
        if (adapter == null) {
            adapter = new AdapterUserWork(new ArrayList<>());
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(GridLayoutConfig.spanCount, AppUtils.dpToPx(context, 12.0F), false));
            View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_uesr_work, recyclerView,false);
            ((TextView)emptyView.findViewById(R.id.tv_empty)).setText("目前还没有已购买的作品");
            adapter.setEmptyView(emptyView);
        }
        // The click and load-more listeners are rebound on every initViews, because the
        // RecyclerView may be new while the adapter is reused.
        adapter.setOnItemClickListener((adapter, view, position) -> onWorkClicked(adapter,view,position));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Keeps load-more from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a TemplateActivity; any other host makes this cast fail.
        activity = (TemplateActivity) context;
    }

    @Override
    protected void loadData() {
        // Replaces the whole list with the first page at offset 0. The same path runs for the
        // EventBus reload.
        if (adapter != null)
            adapter.setNewData(new ArrayList<UserWork>(GreenDaoUtils.queryLePurchasePic(0, GridLayoutConfig.maxWorks)));
    }

    @Override
    public void onLoadMoreRequested() {
        if (adapter == null) return;
        // The offset equals the number of works already loaded, so each request continues where
        // the last page ended.
        ArrayList<UserWork> data = new ArrayList<>(GreenDaoUtils.queryLePurchasePic(adapter.getData().size(), GridLayoutConfig.maxWorks));
        if (data.size() > 0) {
            adapter.addData(data);
            adapter.loadMoreComplete();
        } else {
            // An empty page ends paging; the true argument hides the end-of-list footer instead of
            // showing it.
            adapter.loadMoreEnd(true);
        }
    }

    private void onWorkClicked(BaseQuickAdapter adapter, View view, int position) {
        UserWork work = (UserWork) adapter.getItem(position);
        // The tap is logged even when the host activity is missing; the popup is only shown when
        // it is present.
        if (work == null || context == null) return;

        EventUtils.trackEvent(context, "tap_user_pic", EventUtils.buildWorkProperties(work,false));
        selectedWork = work;
        selectedPosition = position;
        if (activity == null) return;

        // On large screens the card is the screen width minus 464 px; otherwise it is the width
        // minus 92dp, e.g. 1080 px at density 3 gives 1080 − 276 = 804 px.
        if (popupView == null) {
            if (AppUtils.isLargeScreen(activity)) {
                popupSize = AppUtils.getScreenWidth(activity) - 464;
                popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_incomplete_user_work, null);
            } else {
                popupSize = AppUtils.getScreenWidth(activity) - AppUtils.dpToPx(activity, 92.0F);
                popupView = View.inflate(activity, R.layout.popupwindow_incomplete_user_work, null);
            }

        }
            // The window, its child views and all button listeners are set up once; later taps
            // only refresh the progress and image below.
            if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setClippingEnabled(false);
            popupWindow.setAnimationStyle(R.style.anim_popupWindow);

            restartLayout = popupView.findViewById(R.id.rl_restart);
            deleteLayout = popupView.findViewById(R.id.rl_delete);

            progressView = popupView.findViewById(R.id.paint_progress_iv);
            imageView = popupView.findViewById(R.id.id_img);


            CardView cardView = popupView.findViewById(R.id.id_card);
            ViewGroup.LayoutParams cardViewParams = cardView.getLayoutParams();
            cardViewParams.width = popupSize;
            // The height copies the width, keeping the preview square.
            cardViewParams.height = cardViewParams.width;
            popupView.findViewById(R.id.delete_ok).setOnClickListener(v -> onDeleteConfirm(v));
            popupView.findViewById(R.id.delete_cancel).setOnClickListener(v -> onDeleteCancel(v));
            popupView.findViewById(R.id.id_pop_dismiss).setOnClickListener(v -> onPopupDismiss(v));

            popupView.findViewById(R.id.tv_continue).setOnClickListener(v -> onContinueClicked(v));
            popupView.findViewById(R.id.tv_uw_restart).setOnClickListener(v -> showRestartConfirm(v));
            popupView.findViewById(R.id.rl_restart).setOnClickListener(UserWorkFragment::onRestartClicked);
            popupView.findViewById(R.id.tv_uw_restart_cancel).setOnClickListener(v -> hideRestartConfirm(v));
            popupView.findViewById(R.id.tv_uw_restart_ok).setOnClickListener(v -> onRestartConfirm(v));
            popupView.findViewById(R.id.tv_uw_delete).setOnClickListener(v -> showDeleteConfirm(v));
        }
        // Refreshed on every tap so the reused popup shows the selected work.
        progressView.setPaintProgress(work.getPaintProgress());
        // The saved painting lives at filesDir + "/" + svgFileName + "paint"; for "abc" that is
        // ".../files/abcpaint".
        File fileLocal = new File(activity.getFilesDir().getAbsolutePath() + "/" + work.getSvgFileName() + "paint");

        // The work's signature is the Glide cache key, so a changed signature forces a fresh load
        // instead of a stale cached image.
        if (fileLocal.exists()) {
            GlideUtils.getGlideRequestsForActivity(activity).load(fileLocal)
                    .signature(new ObjectKey(work.getSignature())).into(imageView);
        } else {
            // Clears the image so the preview of a previous work is not left showing.
            imageView.setImageDrawable(null);
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Removes the saved file and the UserWork row, then resets the matching template to unpainted
     * with zero progress and isSubscriptionUsed 0, so other lists show it as fresh.
     */
    private void onDeleteConfirm(View v) {
        deleteLayout.setVisibility(View.GONE);
        if (activity != null) {
            File fileLocal = new File(activity.getFilesDir().getAbsolutePath() + "/" + selectedWork.getSvgFileName() + "paint");
            fileLocal.delete();
            GreenDaoUtils.deleteUserWork(selectedWork);
            ImgInfo imgInfo = GreenDaoUtils.queryTemplateByName(selectedWork.getSvgFileName());
            if (imgInfo != null) {
                imgInfo.isSubscriptionUsed = 0;
                imgInfo.setPaintProgress(0.0F);
                imgInfo.setIsPainted(0);
                GreenDaoUtils.updateTemplate(imgInfo);
            }
            popupWindow.dismiss();

            // The item is removed by the stored index, which must still match the adapter position
            // recorded at the tap.
            removeItem(selectedPosition);
            activity.refreshFragments();
        }
    }
    private void onDeleteCancel(View v) {
        deleteLayout.setVisibility(View.GONE);
    }

    private void onPopupDismiss(View v) {
        popupWindow.dismiss();
    }

    private void onContinueClicked(View v) {
        popupWindow.dismiss();
        startWork(selectedWork);
    }

    private void showRestartConfirm(View v) {
        restartLayout.setVisibility(View.VISIBLE);
    }

    private void hideRestartConfirm(View v) {
        restartLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the same data as onDeleteConfirm, then reopens the same work from scratch through
     * startWork.
     */
    private void onRestartConfirm(View v) {
        restartLayout.setVisibility(View.GONE);
        if (activity != null) {
            File fileLocal = new File(activity.getFilesDir().getAbsolutePath() + "/" + selectedWork.getSvgFileName() + "paint");
            fileLocal.delete();
            GreenDaoUtils.deleteUserWork(selectedWork);
            ImgInfo imgInfo = GreenDaoUtils.queryTemplateByName(selectedWork.getSvgFileName());
            if (imgInfo != null) {
                imgInfo.isSubscriptionUsed = 0;
                imgInfo.setPaintProgress(0.0F);
                imgInfo.setIsPainted(0);
                GreenDaoUtils.updateTemplate(imgInfo);
            }
            popupWindow.dismiss();
        }
        removeItem(selectedPosition);
        startWork(selectedWork);
        activity.refreshFragments();
    }

    private static void onRestartClicked(View v) {
    }

    private void showDeleteConfirm(View v) {
        deleteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Skipped when no adapter exists.
     */
    private void removeItem(int position) {
        if (adapter != null) adapter.remove(position);
    }

    /**
     * Picks the screen: the "20190610BusinessTopic" category opens TopicActivity; a type name
     * equal to the type_11 string or a "Texture" category opens the texture screen; anything else
     * opens PathActivity with the "svg_path" extra.
     */
    private void startWork(UserWork work) {
        if("20190610BusinessTopic".equals(work.getCategoryId())){
            TopicActivity.start2(activity, work.getSvgFileName(), false);
        }else if (AppUtils.getString2(R.string.type_11).equalsIgnoreCase(work.getTypeName())
                || "Texture".equalsIgnoreCase(work.getCategoryName())) {
            TexturePathActivity.startWithReward(activity, work.getSvgFileName(), false);
        } else {
            Intent intent = new Intent(activity, PathActivity.class);
            intent.putExtra("svg_path", work.getSvgFileName());
            startActivity(intent);
        }
    }

    /**
     * Delivered on the main thread, so loadData may touch the adapter directly; events with other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            if (event.getCode() == 1000) {
                loadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so the subscriber is dropped once the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

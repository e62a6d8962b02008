/*
 * Lists the user's in-progress works in a paged grid and shows one reusable popup where a work can
 * be continued, restarted or deleted. The list fills from GreenDaoUtils.queryUserWork with third
 * argument 0. loadData reloads it, and so does an EventBus message with code 1000.
 * onLoadMoreRequested appends further pages. A click stores the chosen work and position in fields
 * that the popup's listeners read at tap time, because those listeners are bound only once. Delete
 * and restart remove the saved paint file and database row, reset the template's painting state,
 * drop the list item and ask the host activity to refresh its fragments.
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnfinishedWorkFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Host activity, set in onAttach; used for screen size, file paths, launching editors and
     * refreshFragments.
     */
    private TemplateActivity activity;
    private RecyclerView recyclerView;
    private AdapterUserWork adapter;
    /**
     * Side length in px of the square preview card, computed once when the popup view is first
     * inflated.
     */
    private int popupWidth;
    private ImgInfoProgressView progressView;
    private RelativeLayout deleteLayout;
    private ImageView previewImage;
    /**
     * Work chosen by the latest click; the popup listeners read this field when tapped instead of
     * capturing the work, since they are bound only once.
     */
    private UserWork selectedWork;
    /**
     * Adapter position of selectedWork, used to remove the item after delete or restart; it
     * matches the list only while the list is unchanged since the click.
     */
    private int selectedPosition;
    private RelativeLayout restartLayout;

    // 缓存的预览popup，首次点击时创建后复用
    private View popupView;
    private PopupWindow popupWindow;

    static UnfinishedWorkFragment newInstance() {
        return new UnfinishedWorkFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_work;
    }

    @Override
    protected void initViews() {
        // initViews can run again for a rebuilt view, and EventBus throws on a second register of
        // the same subscriber, so registration happens only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = rootView.findViewById(R.id.user_work_rv);
        //布局与数据 绑定起来
        recyclerView.setLayoutManager(new GridLayoutManager(context, GridLayoutConfig.spanCount));
        recyclerView.setHasFixedSize(true);
        // The adapter and its empty view are built only on the first call, so later calls keep the
        // items already loaded.
        if (adapter == null) {
            adapter = new AdapterUserWork(new ArrayList<>());
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(GridLayoutConfig.spanCount, AppUtils.dpToPx(context, 12.0F), false));
            View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_uesr_work, recyclerView, false);
            ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("目前还没有正在进行中的作品");
            adapter.setEmptyView(emptyView);
        }
        recyclerView.setAdapter(adapter);
        // Set on every call; the lambda's adapter parameter shadows the field and is passed
        // straight to showWorkPopup.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            showWorkPopup(adapter, view, position);
        });
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Turns load-more off when the first page does not fill the screen, so a short list does
        // not start paging right away.
        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count comes from a fresh query limited to GridLayoutConfig.maxWorks items, so it
        // never exceeds that limit.
        if (activity != null) {
            EventUtils.trackEvent(activity,
                    "check_artwork_type",
                    "type", "未完成",
                    "count", GreenDaoUtils.queryUserWork(0, GridLayoutConfig.maxWorks, 0).size());
        }
    }

    /**
     * 刷新进行中作品列表
     */
    @Override
    protected void loadData() {
        if (adapter != null) {
            // Replaces all items with the first page; the copy gives the adapter its own mutable
            // list for later addData and remove calls.
            adapter.setNewData(new ArrayList<>(GreenDaoUtils.queryUserWork(0, GridLayoutConfig.maxWorks, 0)));
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (adapter == null) return;
        // The number of items already shown is the first argument, so each request continues after
        // the last loaded work.
        List<UserWork> works = GreenDaoUtils.queryUserWork(adapter.getData().size(), GridLayoutConfig.maxWorks, 0);
        List<UserWork> list = new ArrayList<>(works);
        // A non-empty page is appended and paging stays on; an empty page ends paging, and true
        // hides the end footer.
        if (list.size() > 0) {
            adapter.addData(list);
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a TemplateActivity; any other host throws ClassCastException here.
        activity = (TemplateActivity) context;
    }

    /**
     * 显示进行中作品的操作弹窗
     */
    private void showWorkPopup(BaseQuickAdapter adapter, View view, int position) {
        UserWork userWork = (UserWork) adapter.getItem(position);
        // A null item or a detached fragment ends the click before anything is tracked.
        if (userWork == null || context == null) {
            return;
        }
        EventUtils.trackEvent(context, "tap_user_pic", EventUtils.buildWorkProperties(userWork, false));
        // Stored before the activity check, so the shared fields hold this click even when no
        // popup follows.
        this.selectedWork = userWork;
        this.selectedPosition = position;
        if (activity == null) {
            return;
        }
        // 首次创建popup view
        if (popupView == null) {
            // On a large screen 1600 px wide the card is 1600 - 464 = 1136 px; otherwise 92 dp is
            // subtracted, so at 3x density a 1080 px screen gives 1080 - 276 = 804 px.
            if (AppUtils.isLargeScreen(activity)) {
                popupWidth = AppUtils.getScreenWidth((Context) activity) - 464;
                popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_incomplete_user_work, null);
            } else {
                popupWidth = AppUtils.getScreenWidth((Context) activity) - AppUtils.dpToPx(activity, 92.0F);
                popupView = View.inflate(activity, R.layout.popupwindow_incomplete_user_work, null);
            }
        }
        // 首次创建PopupWindow
        if (popupWindow == null) {
            // Full-screen window with clipping off, so it may extend past the screen edges.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setClippingEnabled(false);
            popupWindow.setAnimationStyle(R.style.anim_popupWindow);

            // 缓存子View引用
            restartLayout = popupView.findViewById(R.id.rl_restart);
            deleteLayout = popupView.findViewById(R.id.rl_delete);
            progressView = popupView.findViewById(R.id.paint_progress_iv);
            previewImage = popupView.findViewById(R.id.id_img);

            // 设置卡片大小（只需一次）
            CardView cardView = popupView.findViewById(R.id.id_card);
            // Square card: width and height both take popupWidth. This happens only once because
            // popupWidth is fixed after the first inflation.
            cardView.getLayoutParams().width = cardView.getLayoutParams().height = popupWidth;

            // 绑定点击事件（只需一次，用成员变量selectedWork动态读取）
            popupView.findViewById(R.id.delete_ok).setOnClickListener(v -> {
                deleteLayout.setVisibility(View.GONE);
                if (activity != null) {
                    // The saved painting lives at filesDir/<svgFileName>paint, the same path the
                    // preview below loads from.
                    File svgParentPath = new File(activity.getFilesDir().getAbsolutePath() + "/" + selectedWork.getSvgFileName() + "paint");
                    svgParentPath.delete();
                    GreenDaoUtils.deleteUserWork(selectedWork);
                    ImgInfo imgInfo = GreenDaoUtils.queryTemplateByName(selectedWork.getSvgFileName());
                    if (imgInfo != null) {
                        // Puts the template back to an unpainted state with zero progress.
                        imgInfo.isSubscriptionUsed = 0;
                        imgInfo.setPaintProgress(0);
                        imgInfo.setIsPainted(0);
                        GreenDaoUtils.updateTemplate(imgInfo);
                    }
                    popupWindow.dismiss();
                    removeItem(selectedPosition);
                    activity.refreshFragments();
                }
            });
            popupView.findViewById(R.id.delete_cancel).setOnClickListener(v -> {
                deleteLayout.setVisibility(View.GONE);
            });
            popupView.findViewById(R.id.id_pop_dismiss).setOnClickListener(v -> {
                popupWindow.dismiss();
            });
            popupView.findViewById(R.id.tv_continue).setOnClickListener(v -> {
                popupWindow.dismiss();
                openWork(selectedWork);
            });
            // Opens the restart confirmation layer over the popup; handleBackPress closes it
            // before the popup itself.
            popupView.findViewById(R.id.tv_uw_restart).setOnClickListener(v -> {
                restartLayout.setVisibility(View.VISIBLE);
            });
            // 空点击事件，阻止点击穿透
            popupView.findViewById(R.id.rl_restart).setOnClickListener(v -> {
                // 消费事件,不允许穿透
            });
            popupView.findViewById(R.id.tv_uw_restart_cancel).setOnClickListener(v -> {
                restartLayout.setVisibility(View.GONE);
            });
            // Restart runs the same cleanup as delete, then removes the item and opens the same
            // template in its editor before refreshing the host.
            popupView.findViewById(R.id.tv_uw_restart_ok).setOnClickListener(v -> {
                restartLayout.setVisibility(View.GONE);
                if (activity != null) {
                    File svgParentPath = new File(activity.getFilesDir().getAbsolutePath() + "/" + selectedWork.getSvgFileName() + "paint");
                    svgParentPath.delete();
                    GreenDaoUtils.deleteUserWork(selectedWork);
                    ImgInfo imgInfo = GreenDaoUtils.queryTemplateByName(selectedWork.getSvgFileName());
                    if (imgInfo != null) {
                        imgInfo.isSubscriptionUsed = 0;
                        imgInfo.setPaintProgress(0);
                        imgInfo.setIsPainted(0);
                        GreenDaoUtils.updateTemplate(imgInfo);
                    }
                    popupWindow.dismiss();
                }
                removeItem(selectedPosition);
                openWork(selectedWork);
                activity.refreshFragments();
            });
            // Shows the delete confirmation layer; delete_ok and delete_cancel hide it again.
            popupView.findViewById(R.id.tv_uw_delete).setOnClickListener(v -> {
                deleteLayout.setVisibility(View.VISIBLE);
            });
        }

        // 每次点击只需更新变化的部分
        progressView.setPaintProgress(userWork.getPaintProgress());
        // The preview loads only when the saved file exists; otherwise the reused ImageView is
        // cleared so it does not show a previous work.
        File imgFile = new File(activity.getFilesDir().getAbsolutePath() + "/" + userWork.getSvgFileName() + "paint");
        if (imgFile.exists()) {
            // The work's signature is part of Glide's cache key, so a new signature forces a
            // reload instead of reusing a cached bitmap of the same file.
            GlideUtils.getGlide(activity).load(imgFile).signature(new ObjectKey(userWork.getSignature())).into(previewImage);
        } else {
            GlideUtils.getGlide(activity).clear(previewImage);
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 拦截返回键（删除确认/PopupWindow）
     * @return true=已处理，false=未处理，需要父级继续处理
     */
    public boolean handleBackPress() {
        // Checks the innermost layer first: delete confirmation, then restart confirmation, then
        // the popup, closing one per press.
        if (deleteLayout != null && deleteLayout.getVisibility() == View.VISIBLE) {
            deleteLayout.setVisibility(View.GONE);
            return true;
        }
        if (restartLayout != null && restartLayout.getVisibility() == View.VISIBLE) {
            restartLayout.setVisibility(View.GONE);
            return true;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    // 从列表中移除指定位置的作品
    private void removeItem(int position) {
        if (adapter != null) {
            // position must still match the adapter; remove shifts every later item up by one.
            adapter.remove(position);
        }
    }

    /**
     * Chooses the editor. Category id "20190610BusinessTopic" opens TopicActivity. A type name
     * matching R.string.type_11 or a category "Texture", both compared ignoring case, opens
     * TexturePathActivity. Anything else opens PathActivity with the file name as "svg_path".
     */
    private void openWork(UserWork userWork) {
        if ("20190610BusinessTopic".equals(userWork.getCategoryId())) {
            TopicActivity.start2(activity, userWork.getSvgFileName(), false);
        } else if (AppUtils.getString2(R.string.type_11).equalsIgnoreCase(userWork.getTypeName()) ||
                "Texture".equalsIgnoreCase(userWork.getCategoryName())) {
            TexturePathActivity.startWithReward(this.activity, userWork.getSvgFileName(), false);
        } else {
            Intent intent = new Intent(activity, PathActivity.class);
            intent.putExtra("svg_path", userWork.getSvgFileName());
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        switch (messageEvent.getCode()) {
            // Code 1000 reloads the first page; other codes are ignored.
            case 1000:
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initViews; because it waits until onDestroy, reloads still
        // happen while the fragment's view is gone.
        EventBus.getDefault().unregister(this);
    }

}

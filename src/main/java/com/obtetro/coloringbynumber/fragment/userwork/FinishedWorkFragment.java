/*
 * Lists the user's finished works, queried with third argument 1, in a paged grid, and opens a
 * CompleteUserWorkPopup for the clicked work. The popup reports delete, restart, share and save
 * choices through the listener methods. Delete and restart go to UserWorkPresenter, which cleans
 * up storage and the database and then calls back through the View2 methods. onItemClick sets
 * selectedWork and selectedPosition on each click, and every callback reads them. An EventBus
 * message with code 1000 reloads the list.
 */
package com.obtetro.coloringbynumber.fragment.userwork;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.TexturePathActivity;
import com.obtetro.coloringbynumber.adapter.AdapterUserWork;
import com.obtetro.coloringbynumber.base.BaseMvpFragment;
import com.obtetro.coloringbynumber.base.MvpPresenter;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.view.CompleteUserWorkPopup;
import com.obtetro.coloringbynumber.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishedWorkFragment extends BaseMvpFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, UserWorkContract.View2, CompleteUserWorkPopup.CompleteUserWorkListener {

  private TemplateActivity activity;
  private AdapterUserWork adapter;
  private CompleteUserWorkPopup popup;
  /**
   * Set by onItemClick before the popup shows; every popup callback acts on this work and
   * selectedPosition.
   */
  private UserWork selectedWork;
  private int selectedPosition;

  @Override
  protected MvpPresenter createPresenter() {
    // Delegates to newPresenter; onDeleteConfirmed and onRestartConfirmed cast the result to
    // UserWorkPresenter.
    return newPresenter();
  }

  public static FinishedWorkFragment newInstance() {
    return new FinishedWorkFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_user_work;
  }

  @Override
  protected void initViews() {
    // Guarded because EventBus throws on a second registration when the view is rebuilt.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    RecyclerView recyclerView = rootView.findViewById(R.id.user_work_rv);
    //布局与数据 绑定起来
    recyclerView.setLayoutManager(new GridLayoutManager(context, GridLayoutConfig.spanCount));
    recyclerView.setHasFixedSize(true);
    recyclerView.addItemDecoration(new GridSpacingItemDecoration(GridLayoutConfig.spanCount, AppUtils.dpToPx(context, 12.0F), false));
    // Created once per fragment instance, so the empty view is not added again
    // when the view is rebuilt.
    if (adapter == null) {
      List<UserWork> userWorkArrayList = new ArrayList<>();
      adapter = new AdapterUserWork(userWorkArrayList);
      View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_uesr_work, recyclerView, false);
      ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("目前还没有已完成的作品");
      adapter.setEmptyView(emptyView);
    }
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(this);
    adapter.setOnLoadMoreListener(this, recyclerView);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (activity != null) {
      // The count is capped at GridLayoutConfig.maxWorks by the query limit.
      EventUtils.trackEvent(activity,
              "check_artwork_type",
              "type", "已完成",
              "count", GreenDaoUtils.queryUserWork(0, GridLayoutConfig.maxWorks, 1).size());
    }
  }

  /**
   * 加载已完成作品列表
   */
  @Override
  protected void initData() {
    // Needs the adapter, so initViews must run before initData; the copy gives the adapter its own
    // mutable list.
    List<UserWork> list = new ArrayList<>(GreenDaoUtils.queryUserWork(0, GridLayoutConfig.maxWorks, 1));
    adapter.setNewData(list);
  }

  @Override
  public void onLoadMoreRequested() {
    if (adapter == null) return;
    // The number of items already shown is the starting argument; an empty page ends paging and
    // hides the end footer.
    List<UserWork> works = GreenDaoUtils.queryUserWork(adapter.getData().size(), GridLayoutConfig.maxWorks, 1);
    List<UserWork> list = new ArrayList<>(works);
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
    // The host must be a TemplateActivity, or the cast throws.
    activity = (TemplateActivity) context;
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    UserWork userWork = (UserWork) adapter.getItem(position);
    if (userWork == null) {
      return;
    }
    // The click context is recorded before the tap event is tracked.
    EventUtils.setClickContext(userWork, EventUtils.ClickPosition.USER_WORK);
    EventUtils.trackEvent(context, "tap_user_pic", EventUtils.buildWorkProperties(userWork, true));
    selectedPosition = position;
    selectedWork = userWork;
    //弹窗
    showPopup();
  }

  private void showPopup() {
    // The popup is created lazily once and reused; later clicks only pass it the new work.
    if (popup == null) {
      popup = new CompleteUserWorkPopup(context);
      popup.setListener(this);
    }
    popup.show(activity.getWindow().getDecorView(), selectedWork);
  }

  @Override
  public void onDeleteConfirmed() {
    // Without a presenter the delete choice does nothing and the popup stays open, since the
    // presenter is what dismisses it.
    if (presenter != null) {
      ((UserWorkPresenter) presenter).deleteWork(selectedWork, selectedPosition);
    }
  }

  @Override
  public void onShareRequested() {
    // Dismisses the popup, then opens the work in its editor through openWork.
    dismissPopup();
    openWork(selectedWork);
  }

  @Override
  public void onRestartConfirmed() {
    if (presenter != null) {
      ((UserWorkPresenter) presenter).restartWork(selectedWork, selectedPosition);
    }
  }

  @Override
  public void onSaveRequested() {
    // Saves only when storage permission is already held; otherwise the permission is requested
    // and this call returns without saving.
    if (popup != null && checkStoragePermission()) {
      popup.saveWork();
    }
  }

  private boolean checkStoragePermission() {
    //检查权限
    if (Build.VERSION.SDK_INT >= 23) {
      int writePermission = ContextCompat.checkSelfPermission(context,
              Manifest.permission.WRITE_EXTERNAL_STORAGE);
      if (writePermission != PackageManager.PERMISSION_GRANTED) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (getActivity() != null) {
          // Request code 333 identifies the result in the activity's permission callback; write
          // and read access are requested together.
          ActivityCompat.requestPermissions(getActivity(),
                  permissions, 333);
        }
        return false;
      }
      //已拥有存储权限
      return true;
    }
    return true;
  }

  @Override
  public void dismissPopup() {
    if (popup != null) {
      popup.dismiss();
    }
  }

  @Override
  public void removeItem(int position) {
    if (adapter != null) {
      adapter.remove(position);
    }
  }

  @Override
  public CompleteUserWorkPopup getPopup() {
    return popup;
  }

  @Override
  public void openWork(UserWork userWork) {
    // There is no topic branch here; both the type name and the category match ignore case.
    if (AppUtils.getString2(R.string.type_11).equalsIgnoreCase(userWork.getTypeName())
            || "Texture".equalsIgnoreCase(userWork.getCategoryName())) {
      TexturePathActivity.startWithReward(activity, userWork.getSvgFileName(), false);
    } else {
      Intent intent = new Intent(activity, PathActivity.class);
      intent.putExtra("svg_path", userWork.getSvgFileName());
      startActivity(intent);
    }
  }

  @Override
  public void backToTemplate() {
    ((TemplateActivity) context).refreshFragments();
  }

  /**
   * Forwards the back press to the popup's handleBackPress and returns its result; returns false
   * when no popup has been created yet.
   */
  public boolean isPopupShowing() {
    if (popup == null) {
      return false;
    }
    return popup.handleBackPress();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent messageEvent) {
    if (messageEvent == null) {
      return;
    }
    switch (messageEvent.getCode()) {
      // Code 1000 reloads the first page of finished works.
      case 1000:
        initData();
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register in initViews; the fragment stays subscribed until it is destroyed.
    EventBus.getDefault().unregister(this);
  }

  /**
   * Factory that createPresenter uses; a subclass can override it to supply another presenter.
   */
  protected UserWorkPresenter newPresenter() {
    return new UserWorkPresenter();
  }
}

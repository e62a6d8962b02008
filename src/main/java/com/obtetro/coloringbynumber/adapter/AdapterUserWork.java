/*
 * Shows the user's saved works in square cells, each with a finish mark or a paint-progress
 * indicator and the painted image loaded from the files directory. convert delegates to bindWork.
 * When RecyclerView recycles a holder, onViewRecycled calls recycleImage, which runs the base
 * recycling and then clears the Glide request on the image view, cancelling any pending load into
 * that reused cell.
 */
package com.obtetro.coloringbynumber.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;

import java.util.List;

public class AdapterUserWork extends BaseQuickAdapter<UserWork,BaseViewHolder> {


    public AdapterUserWork(List<UserWork> data) {

        super(R.layout.adapter_user_work,data);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {

        recycleImage(holder);
    }

    protected void bindWork(BaseViewHolder helper, UserWork item) {

        // Either argument being null leaves the cell unchanged.
        if (item == null || helper == null) {
            return;
        }

        helper.getView(R.id.user_work_ll).getLayoutParams().height = helper.getView(R.id.user_work_ll).getLayoutParams().width = GridLayoutConfig.templateWidth;

        // Free-colour works never show the progress indicator, only the finish mark when
        // isFinished is 1.
        if (item.getIsFreeColor()) {
            helper.setGone(R.id.paint_progress_iv, false);
            if (item.getIsFinished() == 1) {
                helper.setVisible(R.id.uw_finish_mark_iv, true);
            } else {
                helper.setGone(R.id.uw_finish_mark_iv,false);
            }

        } else {
            // 完成状态
            if (item.getIsFinished() == 1) {
                helper.setVisible(R.id.uw_finish_mark_iv, true)
                        .setGone(R.id.paint_progress_iv, false);

            } else {
                helper.setGone(R.id.uw_finish_mark_iv,false);

                // 进度状态
                if (item.getPaintProgress() > 0) {
                    helper.setVisible(R.id.paint_progress_iv, true);
                    ((ImgInfoProgressView) helper.getView(R.id.paint_progress_iv)).setPaintProgress(item.getPaintProgress());
                } else {
                    helper.setGone(R.id.paint_progress_iv, false);
                }
            }
        }

        // The image path is the SVG file name plus "paint" in the files directory. The signature
        // changes Glide's cache key, so a re-saved work is loaded again rather than taken from the
        // cache.
        GlideUtils.getGlideRequests(mContext)
                .load(mContext.getFilesDir().getAbsolutePath() + "/" + item.getSvgFileName() + "paint")
                .signature(new ObjectKey(item.getSignature()))
                .into((ImageView) helper.getView(R.id.user_work_iv));
    }

    @Override
    protected void convert(BaseViewHolder helper, UserWork item) {

        bindWork(helper, item);
    }

    public void recycleImage(BaseViewHolder helper) {

        super.onViewRecycled(helper);

        // Any exception thrown while clearing is swallowed, so recycling carries on even if the
        // request cannot be cleared.
        try {
            GlideUtils.getGlideRequests(mContext).clear((View) helper.getView(R.id.user_work_iv));
        } catch (Exception e) {
            // 清除图片请求失败时忽略
        }

    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return super.createBaseViewHolder(view);
    }
}

/*
 * Shows a grid of daily template thumbnails as square cells sized to
 * GridLayoutConfig.templateWidth, each with a finished mark, a progress view or neither, plus an
 * optional new badge. For each bound ImgInfo it picks one image source: the user's saved paint
 * file, a remote thumbnail for offline entries, or a local PNG. loadImage fetches that source with
 * Glide and keeps a placeholder visible until the image arrives. Taps on a cell pass the ImgInfo
 * to the HolidayTemplateListener.
 */
package com.obtetro.coloringbynumber.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.callbacks.HolidayTemplateListener;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;
import com.obtetro.coloringbynumber.view.ScaleRelativeLayout;

import java.io.File;
import java.util.List;

public class DailyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ImgInfo> infos;

    private HolidayTemplateListener listener;

    public DailyAdapter(Context context, List<ImgInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    public void setOnTemplateClickListener(HolidayTemplateListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_daily, parent, false);
        return new DailyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImgInfo imgInfo = infos.get(position);
        // A null entry returns before any view is touched, so the holder keeps what it showed when
        // it was last bound.
        if (imgInfo == null) {
            return;
        }
        ((DailyViewHolder) holder).itemLayout.setOnClickListener(v -> DailyAdapter.this.notifyTemplateClick(imgInfo, v));
        ((DailyViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
        // An isPainted value of 2 shows the finished mark in place of progress. Otherwise progress
        // appears only when it is greater than 0.
        if (imgInfo.getIsPainted() == 2) {
            ((DailyViewHolder) holder).finishMarkView.setVisibility(View.VISIBLE);
            ((DailyViewHolder) holder).progressView.setVisibility(View.GONE);
        } else {
            ((DailyViewHolder) holder).finishMarkView.setVisibility(View.GONE);
            if (imgInfo.getPaintProgress() > 0) {
                ((DailyViewHolder) holder).progressView.setVisibility(View.VISIBLE);
                ((DailyViewHolder) holder).progressView.setPaintProgress(imgInfo.getPaintProgress());
            } else {
                ((DailyViewHolder) holder).progressView.setVisibility(View.GONE);
            }
        }

        if (imgInfo.getIsNew() == 1) {
            ((DailyViewHolder) holder).newMarkView.setVisibility(View.VISIBLE);
        } else {
            ((DailyViewHolder) holder).newMarkView.setVisibility(View.GONE);
        }

        // check if has paint
        String templatePath = context.getFilesDir().getAbsolutePath();
        // A file named <name>paint in the files directory holds the user's saved work and takes
        // precedence over both other sources.
        File paintFile = new File(templatePath + "/" + imgInfo.getName() + "paint");
        if (paintFile.exists()) { // 有 paint 文件
            loadImage(imgInfo, paintFile.getAbsolutePath(), ((DailyViewHolder) holder).userWorkView, ((DailyViewHolder) holder).placeHolderView);
        } else {
            // With no paint file, entries whose isOffline is 1 load their thumbnail URL, but only
            // when it is non-empty; an empty URL starts no request. Every other entry loads
            // <name>.png from the files directory.
            if (imgInfo.getIsOffline() == 1) {
                if (!TextUtils.isEmpty(imgInfo.getThumbnailUrl())) {
                    loadImage(imgInfo, imgInfo.getThumbnailUrl(), ((DailyViewHolder) holder).userWorkView, ((DailyViewHolder) holder).placeHolderView);
                }
            } else {
                String svgPath = context.getFilesDir().getAbsolutePath() + "/" + imgInfo.getName() + ".png";
                loadImage(imgInfo, svgPath, ((DailyViewHolder) holder).userWorkView, ((DailyViewHolder) holder).placeHolderView);
            }
        }
    }

    private void notifyTemplateClick(ImgInfo imgInfo, View view) {
        if (listener != null) {
            listener.onHolidayTemplateClick(imgInfo);
        }
    }

    /**
     * The ObjectKey built from the entry's signature becomes part of Glide's cache key, so a
     * changed signature forces a fresh load of the same path. The placeholder is shown before each
     * request and hidden only on success. Both callbacks return false, so Glide keeps its default
     * handling: on success it still sets the image on the target, and on failure the placeholder
     * stays visible.
     */
    private void loadImage(ImgInfo i, String url, ImageView imageView, ImageView placeHolderView) {
        placeHolderView.setVisibility(View.VISIBLE);
        GlideUtils.getGlideRequests(context)
                .load(url)
                .signature(new ObjectKey(i.getSignature()))
                .addListener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return hidePlaceHolder((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    // Reached only through onResourceReady, which casts the loaded resource to
                    // Drawable before calling it.
                    public boolean hidePlaceHolder(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        placeHolderView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return infos == null ? 0 : infos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type equals the position (0 for 0), so every row has its own view type and
        // RecyclerView reuses a holder only for the same position.
        if (position == 0) {
            return 0;
        } else {
            return position;
        }
    }


    class DailyViewHolder extends RecyclerView.ViewHolder {
        private ImageView placeHolderView;
        private ImageView finishMarkView, userWorkView;
        private TextView newMarkView;
        private ImgInfoProgressView progressView;
        private ScaleRelativeLayout itemLayout;

        public DailyViewHolder(View itemView) {
            super(itemView);
            placeHolderView = itemView.findViewById(R.id.place_holder_iv);
            finishMarkView = itemView.findViewById(R.id.thumbnail_finish_mark_iv);
            newMarkView = itemView.findViewById(R.id.id_is_new);
            userWorkView = itemView.findViewById(R.id.user_work_iv);
            progressView = itemView.findViewById(R.id.paint_progress_iv);
            itemLayout = itemView.findViewById(R.id.item_daily_rl);
            // Writes both height and width on the existing layout params, so the cell becomes a
            // square templateWidth pixels on a side.
            itemLayout.getLayoutParams().height = itemLayout.getLayoutParams().width = GridLayoutConfig.templateWidth;
        }
    }
}

/*
 * Shows a fixed-size banner that cycles through a list of palmistry templates, loading each
 * thumbnail with Glide as either a GIF or a plain drawable depending on the URL suffix. Each
 * successful load records a view event and, while auto-change is on, posts a delayed message 174
 * to the main-thread handler. That message advances currentIndex and loads the next image, so the
 * rotation is paced by load completions rather than by a fixed timer, and a failed load schedules
 * nothing. A tap records a tap event and opens one of two preference-stored URLs, chosen by the
 * current template's type. release() cancels any pending switch.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.jsonBean.PalmistryBean;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.Logger;

import java.util.List;

/**
 * 自动切换图片的ImageView
 */
public class AutoChangeSourceImageView extends AppCompatImageView {
    // 是否自动切换
    private boolean autoChangeEnabled = true;
    // 类型为1时的点击Url
    private String firstUrl;
    // 其他类型的点击Url
    private String secondUrl;
    /**
     * Position in templates of the image being shown; it is wrapped back to 0 inside
     * loadCurrentImage once it reaches the list size.
     */
    private int currentIndex;
    /**
     * Seconds between switches, multiplied by 1000 when posting the delayed message; a value of 5
     * gives a 5000 ms delay.
     */
    private long intervalSeconds;
    private List<PalmistryBean.TemplateBean> templates;
    /**
     * Fixed pixel size from 320 x 50 dp, used both as the measured size and as the Glide decode
     * size.
     */
    private int width,height;
    /**
     * Bound to the main looper so the index change and the following Glide load both run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 切换到下一张
            if (msg.what == 174) {
                // The increment can make currentIndex equal the list size; loadCurrentImage,
                // called right after, resets it to 0.
                currentIndex++;
                loadCurrentImage();
            }
        }
    };

    public AutoChangeSourceImageView(Context context) {
        this(context, null);
    }

    public AutoChangeSourceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoChangeSourceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.FIT_XY);

        // The URLs are read once here, so later preference changes are not seen by an existing
        // instance.
        firstUrl = AppPreferences.getPalmistryFaceClickUrl(context);
        secondUrl = AppPreferences.getPalmistryHandClickUrl(context);
        currentIndex = 0;
        intervalSeconds = AppPreferences.getPalmistryPicChangeTime(context);

        // At a density of 2.0 this gives 640 x 100 px.
        width = AppUtils.dpToPx(context, 320f);
        height = AppUtils.dpToPx(context, 50f);
    }

    /**
     * 打开手相
     */
    private void openUrl(int type) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Type 1 opens firstUrl; every other type value opens secondUrl.
            if (type == 1) {
                intent.setData(Uri.parse(firstUrl));
            } else {
                intent.setData(Uri.parse(secondUrl));
            }
            getContext().startActivity(intent);
        } catch (Exception e) {
            // Any exception from building or starting the intent, such as no app able to handle
            // the URL, is only logged, so a tap never crashes the view.
            Logger.log("CJY==palmistry", e.getMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN must also return true, otherwise the view would not receive the matching
        // ACTION_UP that triggers the click.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The guard means taps before templates are loaded, or with an empty list, are
            // consumed but do nothing.
            if (templates != null && currentIndex < templates.size()) {
                EventUtils.trackEvent(getContext(), "palmistry_tap", new Object[]{"url", getEventUrl()});
                openUrl(templates.get(currentIndex).getType());
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private String getEventUrl() {
        // Events report only the last path segment of the thumbnail URL, so ".../banners/hand.gif"
        // is logged as "hand.gif".
        return Uri.parse(templates.get(currentIndex).getThumbnail_url()).getLastPathSegment();
    }


    private void loadCurrentImage() {
        if (templates == null || templates.size() <= 0) {
            return;
        }
        // Equality is enough because the index only ever grows by one per switch.
        if (currentIndex == templates.size()) {
            currentIndex = 0;
        }
        // The suffix check is case-sensitive, so a URL ending in "GIF" goes through the plain
        // drawable path.
        if (templates.get(currentIndex).getThumbnail_url().endsWith("gif")) {
            GlideUtils.getGlideRequests(getContext()).asGif().load(templates.get(currentIndex).getThumbnail_url())
                    .override(width, height).listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide, and since nothing is
                    // posted here the rotation halts on this image.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // The cast holds because the request was built with asGif().
                    return onGifResourceReady((GifDrawable) resource, model, target, dataSource, isFirstResource);
                }

                public boolean onGifResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    EventUtils.trackEvent(getContext(), "palmistry_view", new Object[]{"url", getEventUrl()});
                    if (autoChangeEnabled) {
                        handler.sendEmptyMessageDelayed(174, intervalSeconds * 1000);
                    }
                    // Returning false lets Glide put the resource into this view itself.
                    return false;
                }
            }).into(this);
        } else {
            // Any URL not ending in "gif" is loaded as a static drawable with the same size, event
            // and scheduling logic.
            GlideUtils.getGlideRequests(getContext()).asDrawable().load(templates.get(currentIndex).getThumbnail_url())
                    .override(width, height).listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return onDrawableResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                }

                public boolean onDrawableResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    EventUtils.trackEvent(getContext(), "palmistry_view", new Object[]{"url", getEventUrl()});
                    if (autoChangeEnabled) {
                        handler.sendEmptyMessageDelayed(174, intervalSeconds * 1000);
                    }
                    return false;
                }
            }).into(this);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the view is always 320 x 50 dp.
        setMeasuredDimension(width, height);
    }

    public void release() {
        // Passing null removes every pending message, including a scheduled switch.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}

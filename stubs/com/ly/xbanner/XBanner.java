// Stand-in for the XBanner library (com.ly.xbanner, not served by any registry here): a banner carousel.
// A ViewPager shows one page per model, each inflated from the item layout given to setBannerData and
// filled by the loadImage callback; page taps go to the item click callback; with more than one page it
// advances by itself every setAutoPalyTime ms (wrapping to the first page) while attached and not touched.
package com.ly.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends RelativeLayout {
    /** Fills the page view of one model. */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> models = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private int autoPlayTime = 5000;
    private boolean autoPlay;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    private final Runnable autoPlayStep = new Runnable() {
        @Override
        public void run() {
            if (models.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % models.size(), true);
            handler.postDelayed(this, autoPlayTime);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListener != null) onPageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) onPageChangeListener.onPageScrollStateChanged(state);
            }
        });
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Interval of the automatic page change, in ms. */
    public void setAutoPalyTime(int millis) {
        this.autoPlayTime = millis;
    }

    /** One page per model, each inflated from itemLayoutResId; automatic play starts with the data. */
    public void setBannerData(int itemLayoutResId, List<?> data) {
        models.clear();
        if (data != null) models.addAll(data);
        pages.clear();
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            final View page = LayoutInflater.from(getContext()).inflate(itemLayoutResId, pager, false);
            page.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(this, models.get(position), page, position);
            });
            pages.add(page);
            if (bannerAdapter != null) bannerAdapter.loadBanner(this, models.get(i), page, i);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startAutoPlay();
    }

    /** Sets the callback that fills each page, and fills the pages already made. */
    public void loadImage(XBannerAdapter adapter) {
        this.bannerAdapter = adapter;
        if (adapter == null) return;
        for (int i = 0; i < pages.size(); i++) adapter.loadBanner(this, models.get(i), pages.get(i), i);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void startAutoPlay() {
        autoPlay = true;
        handler.removeCallbacks(autoPlayStep);
        if (models.size() > 1 && isAttachedToWindow()) handler.postDelayed(autoPlayStep, autoPlayTime);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(autoPlayStep);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A finger on the banner holds the automatic play until it is lifted.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(autoPlayStep);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && autoPlay) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlayStep);
        super.onDetachedFromWindow();
    }
}

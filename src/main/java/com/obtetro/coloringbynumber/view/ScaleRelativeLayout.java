/*
 * Turns a quick tap (under 300 ms from down to up) into a press pulse: the layout shrinks, springs
 * back, and only then performs its click. Timed messages on a main-looper handler carry out the
 * later steps, and the pressing flag blocks new pulses until the click message has run.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ScaleRelativeLayout extends RelativeLayout {

    private long pressDownTime;
    private boolean pressing;

    public ScaleRelativeLayout(Context context) {
        this(context, null);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With duration 150, the layout shrinks over 0–150 ms, message 155 scales it back over 150–300
     * ms, and message 154 clicks at 300 ms; calls made while pressing is true are ignored.
     */
    private void pulse(long duration) {
        if (pressing) {
            return;
        }
        pressing = true;
        animate().scaleX(0.9f).scaleY(0.9f).setDuration(duration).start();
        Message message = Message.obtain();
        message.what = 155;
        message.obj = duration;
        handler.sendMessageDelayed(message, duration);
        handler.sendEmptyMessageDelayed(154, duration * 2);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The click and the reset of pressing happen only in case 154.
            switch (msg.what) {
                case 154:
                    clearAnimation();
                    performClick();
                    pressing = false;
                    break;
                case 155:
                    long time = (long) msg.obj;
                    animate().scaleX(1).scaleY(1).setDuration(time).start();
                    break;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so the view keeps getting the gesture through to
        // ACTION_UP; taps longer than 300 ms do nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (System.currentTimeMillis() - pressDownTime <= 300) {
                    pulse(150);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearAnimation();
                break;
        }
        return true;
    }
}

/*
 * Footer view that inflates load_more_view into itself and keeps references to its progress bar
 * and tip text. Callers either change those children through the getters or set the tip with
 * setText.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.digital.paint.R;

public class LoadMoreView extends FrameLayout {

    private ProgressBar progressBar;
    private TextView textView;

    public LoadMoreView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        // attachToRoot true adds the inflated children directly to this frame, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.load_more_view, this, true);
        progressBar = findViewById(R.id.pb_load_more_progress);
        textView = findViewById(R.id.tv_load_more_tip);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(String text) {
        // textView is null when the layout lacks that id, and then setText does nothing.
        if(textView != null){
                // String.valueOf turns a null argument into the text "null" instead of clearing
                // the view.
                textView.setText(String.valueOf(text));
        }
    }

}

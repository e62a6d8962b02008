/*
 * Full-screen survey popup. showSurvey logs an event and shows the popup, and a single onClick
 * handles every button. Like and submit dismiss with a thank-you toast and a tracked event, and
 * cancel only dismisses. Dislike swaps the main panel for a second panel with a text field, whose
 * content is sent with the submit event.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.tools.EventUtils;

public class VersionFeedbackPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private LinearLayout mainWindow;
    private LinearLayout subWindow;
    private EditText feedbackEditText;

    public VersionFeedbackPopup(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_version_feedback, null);
        setContentView(contentView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setClippingEnabled(false);

        View cancelBtn = contentView.findViewById(R.id.version_feedback_cancel_btn);
        cancelBtn.setOnClickListener(this);

        View confirmBtn = contentView.findViewById(R.id.version_feedback_confirm_btn);
        confirmBtn.setOnClickListener(this);

        View likeBtn = contentView.findViewById(R.id.like_tv);
        likeBtn.setOnClickListener(this);

        View dislikeBtn = contentView.findViewById(R.id.dislike_tv);
        dislikeBtn.setOnClickListener(this);

        feedbackEditText = (EditText) contentView.findViewById(R.id.version_feedback_et);
        feedbackEditText.setOnClickListener(this);

        mainWindow = contentView.findViewById(R.id.survey_main_window);
        subWindow = contentView.findViewById(R.id.survey_sub_window);

        // Each new popup starts on the main panel; the sub panel appears only after a dislike.
        mainWindow.setVisibility(View.VISIBLE);
        subWindow.setVisibility(View.GONE);

        // Focusable so the EditText can receive key input from the soft keyboard.
        setFocusable(true);
        setAnimationStyle(R.style.anim_popupWindow);
    }

    public void showSurvey(View parent) {
        EventUtils.trackEvent(context, "survey_show");
        // NO_GRAVITY at 0,0 with MATCH_PARENT size places the popup over the whole parent window.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the field forces the soft keyboard open.
            case R.id.version_feedback_et: {
                showKeyboard(feedbackEditText);
                break;
            }
            case R.id.version_feedback_cancel_btn: {
                dismiss();
                break;
            }
            case R.id.version_feedback_confirm_btn: {
                dismiss();
                // Null text becomes an empty string, so the submit event always carries a content
                // value.
                String contentStr = feedbackEditText.getText() == null ? "" : feedbackEditText.getText().toString();
                EventUtils.trackEvent(context, "survey_submit", "content", TextUtils.isEmpty(contentStr) ? "" : contentStr);
                Toast.makeText(context, "谢谢您的支持", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.like_tv: {
                dismiss();
                EventUtils.trackEvent(context, "survey_like");
                Toast.makeText(context, "谢谢您的支持", Toast.LENGTH_SHORT).show();
                break;
            }
            // Dislike does not dismiss, so the user stays in the popup to write feedback or
            // cancel.
            case R.id.dislike_tv: {
                EventUtils.trackEvent(context, "survey_dislike");
                mainWindow.setVisibility(View.GONE);
                subWindow.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    public void showKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to show even without a focus-driven request.
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }
}

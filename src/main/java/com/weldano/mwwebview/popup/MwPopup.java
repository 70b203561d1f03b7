/*
 * Shows a non-cancelable alert built from a custom layout, with an optional title, message and up
 * to two buttons. Every constructor inflates the layout and installs it as the dialog's view, so
 * the overridden setTitle, setMessage and setButton can fill it in before the dialog is shown.
 * Builder collects the texts and listeners and applies only those that were set. It then shows the
 * dialog and sizes its window to the screen width minus a side margin.
 */
package com.weldano.mwwebview.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.mwwebview.R;

public class MwPopup extends AlertDialog {

    /**
     * This is the inflated popup layout. Every setter looks up its views here, so init must run in
     * each constructor before any setter can be called.
     */
    private View view;

    protected MwPopup(Context context) {
        super(context);
        init();
    }

    protected MwPopup(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected MwPopup(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    void init() {
        view = getLayoutInflater().inflate(R.layout.mw_popup, null);
        setView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is applied at creation, so it overrides any cancelable flag set earlier, and back
        // presses or outside taps cannot close the dialog.
        setCancelable(false);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setMessage(CharSequence message) {
        TextView content = (TextView) view.findViewById(R.id.txt_content_popup);

        // compareTo against an empty string is nonzero only for non-empty text, so both null and
        // empty hide the view instead of leaving a blank line.
        if (message != null && "".compareTo(message.toString()) != 0) {
            content.setVisibility(View.VISIBLE);
            content.setText(message);
        } else {
            content.setVisibility(View.GONE);
        }
    }

    @Override
    public void setButton(final int whichButton, CharSequence text, final DialogInterface.OnClickListener listener) {

        // Positive maps to the right button and negative to the left one, and any other value,
        // such as BUTTON_NEUTRAL, is ignored.
        switch (whichButton) {
            case BUTTON_POSITIVE:
                Button button_Right = (Button) view.findViewById(R.id.btn_right_popup);
                if (text != null && "".compareTo(text.toString()) != 0) {
                    button_Right.setVisibility(View.VISIBLE);
                    button_Right.setText(text);
                    button_Right.setOnClickListener(v -> {
                        // A supplied listener replaces the default, so the dialog stays open
                        // unless the listener dismisses it. With no listener, a tap simply
                        // dismisses the dialog.
                        if (listener != null) {
                            listener.onClick(MwPopup.this, whichButton);
                        } else {
                            dismiss();
                        }
                    });
                } else {
                    button_Right.setVisibility(View.GONE);
                }
                break;
            case BUTTON_NEGATIVE:
                Button button_Left = (Button) view.findViewById(R.id.btn_left_popup);
                if (text != null && "".compareTo(text.toString()) != 0) {
                    button_Left.setVisibility(View.VISIBLE);
                    button_Left.setText(text);
                    button_Left.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onClick(MwPopup.this, whichButton);
                        } else {
                            dismiss();
                        }
                    });
                } else {
                    button_Left.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void setTitle(CharSequence title) {

        TextView txt_Title = (TextView) view.findViewById(R.id.txt_title_popup);

        // Uses the same rule as setMessage, so a null or empty title hides the title view.
        if (title != null && "".compareTo(title.toString()) != 0) {
            txt_Title.setVisibility(View.VISIBLE);
            txt_Title.setText(title);
        } else {
            txt_Title.setVisibility(View.GONE);
        }
    }

    public static class Builder {

        /**
         * Fields left unset stay null, and show() then skips the matching setter, so those views
         * keep whatever state the layout gives them.
         */
        CharSequence txtTitle;
        CharSequence txtContent;
        CharSequence txtLeftBtn;
        CharSequence txtRightBtn;
        DialogInterface.OnClickListener leftBtnListener;
        DialogInterface.OnClickListener rightBtnListener;
        Context context;

        public Builder(Context context) {
            super();
            this.context = context;
        }

        public int ConvertDPtoPX(Context context, int dp) {
            // Multiplies dp by the screen density and rounds to the nearest pixel. For example, 20
            // dp at density 2.625 gives 52.5, which rounds to 53.
            return Math.round(((float) dp) * context.getResources().getDisplayMetrics().density);
        }

        public Builder setTitle(CharSequence title) {
            this.txtTitle = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.txtContent = content;
            return this;
        }

        public Builder setLeftBtn(CharSequence txtLeftBtn, final DialogInterface.OnClickListener listener) {
            this.txtLeftBtn = txtLeftBtn;
            this.leftBtnListener = listener;
            return this;
        }

        public Builder setRightBtn(CharSequence txtRightBtn, final DialogInterface.OnClickListener listener) {
            this.txtRightBtn = txtRightBtn;
            this.rightBtnListener = listener;
            return this;
        }

        public MwPopup show() {

            // The protected constructor can be reached here because Builder is nested inside
            // MwPopup.
            MwPopup popup = new MwPopup(context, R.style.Theme_AppCompat_Light_Dialog);
            if (txtTitle != null) {
                popup.setTitle(txtTitle);
            }

            if (txtContent != null) {
                popup.setMessage(txtContent);
            }

            if (txtLeftBtn != null) {
                popup.setButton(BUTTON_NEGATIVE, txtLeftBtn, leftBtnListener);
            }

            if (txtRightBtn != null) {
                popup.setButton(BUTTON_POSITIVE, txtRightBtn, rightBtnListener);
            }
            int side_margin = 20;
            // For example, on a screen 1080 px wide at density 3.0, 20 dp is 60 px per side, so
            // the window is 1080 − 120 = 960 px wide.
            int popupWidth = context.getResources().getDisplayMetrics().widthPixels - (2 * ConvertDPtoPX(context, side_margin));

            popup.show();
            // The window is sized only after show(), once the dialog's window has been created.
            popup.getWindow().setLayout(popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            popup.getWindow().setGravity(Gravity.CENTER_VERTICAL);

            return popup;
        }
    }
}

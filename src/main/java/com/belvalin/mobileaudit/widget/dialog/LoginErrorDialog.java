/*
 * Shows a login error message with a single button. The constructor stores the message,
 * onCreateView inflates the layout at 0.85 width scale and binds the two views, and setUiBeforShow
 * writes the message into its view. The button only dismisses the dialog; no callback is attached.
 */
package com.belvalin.mobileaudit.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.mobileaudit.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class LoginErrorDialog extends BaseDialog<LoginErrorDialog> {

    /**
     * Read in setUiBeforShow(), so a later change is not displayed until setUiBeforShow() runs
     * again.
     */
    public String errorMessage;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tv_error_msg)
    TextView tv_error_msg;

    public LoginErrorDialog(Context context, String errorMessage) {
        super(context);
        this.errorMessage = errorMessage;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = View.inflate(mContext, R.layout.layout_login_error_dialog, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Unlike the other dialogs, there is no blank check here, so a null or empty message
        // replaces the layout's text with empty text.
        tv_error_msg.setText(errorMessage);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}

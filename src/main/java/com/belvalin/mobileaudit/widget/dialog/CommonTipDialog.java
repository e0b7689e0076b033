/*
 * Shows a confirm/cancel prompt on top of the flyco BaseDialog. onCreateView inflates the layout
 * at 0.85 width scale and binds the view fields. The setters only store values in fields.
 * setUiBeforShow then pushes the icon flag, text and colors into the bound views and attaches
 * click handlers to the two buttons. Each button dismisses the dialog and then reports to the
 * optional DialogCallback. The title view is bound, but nothing in this class writes to it.
 */
package com.belvalin.mobileaudit.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.util.StringUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Confirm/cancel tip dialog. Set text, colors and listener before setUiBeforShow() runs, because
 * setUiBeforShow() is what copies them into the views.
 */
public class CommonTipDialog extends BaseDialog<CommonTipDialog> {
    /**
     * Null or blank button texts leave whatever text the layout already holds, because
     * setUiBeforShow only writes non-blank values.
     */
    private String confirmText,cancelText;
    /**
     * setUiBeforShow applies both colors unconditionally, so these defaults always replace the
     * layout's own text colors unless a setter changes them first.
     */
    private int confirmColor = Color.parseColor("#0394F9");
    private int cancelColor = Color.parseColor("#0394F9");
    private DialogCallback listener;
    private String content;
    private boolean dismissOnClick = false;
    /**
     * False by default, so the icon is GONE unless setShowIcon(true) is called before the dialog
     * is shown.
     */
    private boolean showIcon = false;

    @BindView(R.id.iv_icon)
    public ImageView iv_icon;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.tv_content)
    public TextView tv_content;

    @BindView(R.id.tv_confirm)
    public TextView tv_confirm;

    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;

    public CommonTipDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = View.inflate(mContext, R.layout.layout_common_tip_dialog,null);
        // Binding must happen here, before setUiBeforShow() touches the fields, or they are still
        // null.
        ButterKnife.bind(this,view);
        return view;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    public void setUiBeforShow() {
        // Visibility is set in both branches, so a second setUiBeforShow after setShowIcon(false)
        // hides an icon that an earlier run had shown.
        if(showIcon){
            iv_icon.setVisibility(View.VISIBLE);
        }else{
            iv_icon.setVisibility(View.GONE);
        }

        // A null or blank content keeps the layout's placeholder text rather than clearing it.
        if (StringUtils.isNotBlank(content)) {
            tv_content.setText(content);
        }
        if (StringUtils.isNotBlank(confirmText)) {
            tv_confirm.setText(confirmText);
        }
        tv_confirm.setTextColor(confirmColor);
        if (StringUtils.isNotBlank(cancelText)) {
            tv_cancel.setText(cancelText);
        }
        tv_cancel.setTextColor(cancelColor);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so onConfirm sees a dialog
                // that is already closing. With no listener set, the button simply closes the
                // dialog.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
    }

    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }


    /**
     * The listener is read inside the click handlers, not in setUiBeforShow, so replacing it after
     * the dialog is shown still takes effect on the next click.
     */
    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }
}

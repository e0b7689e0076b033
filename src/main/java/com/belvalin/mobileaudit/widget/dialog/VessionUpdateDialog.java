/*
 * Shows a message dialog at 0.8 width scale with an action button and an optional close icon. The
 * constructor stores the message and the hide flag. setUiBeforShow applies them to the bound views
 * and routes both clicks to the DialogCallback. Only the close icon dismisses the dialog. The
 * action button leaves it open.
 */
package com.belvalin.mobileaudit.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.util.StringUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class VessionUpdateDialog extends BaseDialog<VessionUpdateDialog> {

  @BindView(R.id.tv_update_msg)
  TextView tv_update_msg;
  @BindView(R.id.btn_vession_update)
  Button btn_vession_update;
  @BindView(R.id.iv_update_cancel)
  ImageView iv_update_cancel;

  private String message;
  /**
   * When true, the close icon is GONE, which leaves the action button as the only control this
   * class wires up.
   */
  private boolean hideCancel;
  private DialogCallback listener;

  public VessionUpdateDialog(Context context, String msg, boolean hideCancel) {
    super(context);
    this.message = msg;
    this.hideCancel = hideCancel;
  }


  @Override
  public View onCreateView() {
    widthScale(0.8f);
    View view = View.inflate(mContext, R.layout.layout_vession_update_tip, null);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void setUiBeforShow() {
    // A null or blank message keeps the layout's default text.
    if (StringUtils.isNotBlank(message)) {
      tv_update_msg.setText(message);
    }
    if (hideCancel) {
      iv_update_cancel.setVisibility(View.GONE);
    } else {
      iv_update_cancel.setVisibility(View.VISIBLE);
    }

    btn_vession_update.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // No dismiss() here, so the dialog stays visible after onConfirm; the caller must close it
        // if that is wanted.
        if (listener != null) {
          listener.onConfirm();
        }
      }
    });
    iv_update_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
        if (listener != null) {
          listener.onCancel();
        }
      }
    });
  }

  /**
   * The listener is read at click time, so setting it after show() still works.
   */
  public void setListener(DialogCallback listener) {
    this.listener = listener;
  }
}

/*
 * Reports which of a dialog's two outcomes the user chose: cancel or confirm.
 */
package com.belvalin.mobileaudit.widget.dialog;

public interface DialogCallback {
    void onCancel();
    void onConfirm();
}

/*
 * Builds a CommonTipDialog for the given activity, copies onto it only the arguments that were
 * supplied, attaches the callback and shows it, all in one call.
 */
package com.belvalin.mobileaudit.util;

import android.app.Activity;

import com.belvalin.mobileaudit.widget.dialog.CommonTipDialog;
import com.belvalin.mobileaudit.widget.dialog.DialogCallback;

public class DialogUtils {

    public static void showTipDialog(Activity mContext, String content, String confirmText,
                                     String cancelText, int confirmColorId, int cancelColorId,
                                     DialogCallback dialogCallback) {
        CommonTipDialog dialog = new CommonTipDialog(mContext);
        // Blank or null texts are skipped so the dialog keeps its own default wording.
        if (StringUtils.isNotBlank(content)) {
            dialog.setContent(content);
        }
        if (StringUtils.isNotBlank(confirmText)) {
            dialog.setConfirmText(confirmText);
        }
        if (StringUtils.isNotBlank(cancelText)) {
            dialog.setCancelText(cancelText);
        }
        // A color id of 0 means "keep the default", since Android never assigns 0 as a resource
        // id.
        if (confirmColorId != 0) {
            dialog.setConfirmColor(confirmColorId);
        }
        if (cancelColorId != 0) {
            dialog.setCancelColor(cancelColorId);
        }
        dialog.setListener(dialogCallback);
        dialog.show();
    }
}

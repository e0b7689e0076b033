// Stand-in for Android-PickerView 4.x (not served by any registry): shows a picker in a dialog with OK and
// Cancel; OK hands the choice and the view given to show(View) to the picker's listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;

    protected BasePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
    }

    protected abstract View createContentView();

    protected abstract void confirm(View v);

    public void show() {
        show(null);
    }

    /**
     * Unlike the library's picker, which by default is laid into the activity's decor view, this
     * stub always shows it in an AlertDialog.
     */
    public void show(final View v) {
        AlertDialog dialog = new AlertDialog.Builder(mPickerOptions.context)
                .setView(createContentView())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm(v);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(mPickerOptions.cancelable);
        dialog.show();
    }
}

// Stand-in for Android-PickerView 4.x (not served by any registry): the confirmed positions in each column,
// and the view given to show(View) (null after show()).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

// Stand-in for Android-PickerView 4.x (not served by any registry): a date picker opened on the given date (the
// app asks for year, month and day only).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private DatePicker datePicker;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    @Override
    protected View createContentView() {
        Calendar date = mPickerOptions.date;
        datePicker = new DatePicker(mPickerOptions.context);
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        return datePicker;
    }

    @Override
    protected void confirm(View v) {
        Calendar date = (Calendar) mPickerOptions.date.clone();
        date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        mPickerOptions.date = date;
        mPickerOptions.timeSelectListener.onTimeSelect(date.getTime(), v);
    }
}

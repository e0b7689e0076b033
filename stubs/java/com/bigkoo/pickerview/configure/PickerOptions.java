// Stand-in for Android-PickerView 4.x (not served by any registry): what a builder hands to the picker it builds.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public String label1 = "";
    public String label2 = "";
    public int option1;
    public int option2;
    public Calendar date = Calendar.getInstance();
    public boolean cancelable = true;
}

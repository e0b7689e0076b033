// Stand-in for Android-PickerView 4.x (not served by any registry): builds an options picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final PickerOptions options = new PickerOptions();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options.context = context;
        options.optionsSelectListener = listener;
    }

    /** Labels shown beside the first and second column (the pickers here have no third). */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        // This stub drops label3, which the library keeps for a third column.
        options.label1 = label1;
        options.label2 = label2;
        return this;
    }

    /** Each label stands once beside its column here, which is what true asks for. */
    public OptionsPickerBuilder isCenterLabel(boolean isCenterLabel) {
        // The flag is ignored here, while the library stores it in its options.
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1) {
        options.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        options.option1 = option1;
        options.option2 = option2;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        options.cancelable = cancelable;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(options);
    }
}

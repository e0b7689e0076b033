// Stand-in for Android-PickerView 4.x (not served by any registry): one or two wheels of options, the second
// listing the options that belong to the first's choice; items show getPickerViewText() (IPickerViewData)
// or their text.
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    @Override
    protected View createContentView() {
        LinearLayout layout = new LinearLayout(mPickerOptions.context);
        layout.setGravity(Gravity.CENTER);
        wheel1 = new NumberPicker(mPickerOptions.context);
        setItems(wheel1, options1Items, mPickerOptions.option1);
        addWheel(layout, wheel1, mPickerOptions.label1);
        wheel2 = null;
        if (options2Items != null) {
            wheel2 = new NumberPicker(mPickerOptions.context);
            setItems(wheel2, options2Items.get(wheel1.getValue()), mPickerOptions.option2);
            addWheel(layout, wheel2, mPickerOptions.label2);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setItems(wheel2, options2Items.get(newVal), 0);
                }
            });
        }
        return layout;
    }

    @Override
    protected void confirm(View v) {
        mPickerOptions.option1 = wheel1.getValue();
        mPickerOptions.option2 = wheel2 == null ? 0 : wheel2.getValue();
        // The third position is always 0 in this stub, which has no third wheel, while the
        // library's picker can show and report a third column.
        mPickerOptions.optionsSelectListener.onOptionsSelect(mPickerOptions.option1, mPickerOptions.option2, 0, v);
    }

    private void addWheel(LinearLayout layout, NumberPicker wheel, String label) {
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        layout.addView(wheel);
        if (label != null && !label.isEmpty()) {
            TextView labelView = new TextView(mPickerOptions.context);
            labelView.setText(label);
            layout.addView(labelView);
        }
    }

    private void setItems(NumberPicker wheel, List<T> items, int selected) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(selected, texts.length - 1));
    }
}

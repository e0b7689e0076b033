/*
 * Wraps one text option for a picker; getPickerViewText hands that text to the picker for display.
 */
package com.belvalin.mobileaudit.model;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 下拉条件选择框实体
 */

public class ConditionSelectEntity implements IPickerViewData {

    private String condition;

    public ConditionSelectEntity() {
    }

    public ConditionSelectEntity(String condition) {
        this.condition = condition;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    @Override
    public String getPickerViewText() {
        // A condition left null by the no-argument constructor is returned as null text.
        return condition;
    }
}

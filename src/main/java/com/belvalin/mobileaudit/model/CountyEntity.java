/*
 * County record read from a bundled JSON asset for a picker widget, which shows the county name as
 * each row's text.
 */
package com.belvalin.mobileaudit.model;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 区县（assets/county.json）
 */
public class CountyEntity implements IPickerViewData {

    // 区县编码
    private String code;
    // 区县名称
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}

/*
 * Wraps one list row for a multi-type adapter. getItemType returns the type fixed at construction,
 * which picks the row's layout. A row may also carry a unit name and a DataBillEntity.
 */
package com.belvalin.mobileaudit.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 单据电子化多item实体类
 */

public class DataBillMultiItemEntity implements MultiItemEntity {

    /**
     * The three row types are 1, 2 and 3; an adapter has to register a layout for each type it
     * uses.
     */
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_CONTENT = 3;

    private int itemType;
    private String unitName;
    public DataBillEntity dataBillEntity;

    /**
     * itemType has no setter, so a row keeps its type for life.
     */
    public DataBillMultiItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public DataBillEntity getDataBillEntity() {
        return dataBillEntity;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setDataBillEntity(DataBillEntity dataBillEntity) {
        this.dataBillEntity = dataBillEntity;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}

/*
 * Maps one row of the ORMLite table tb_data_bill, holding a goods name and number keyed by taskId.
 * serialNum has no @DatabaseField, so it lives only in memory and is never written to the table.
 */
package com.belvalin.mobileaudit.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 单据电子化数据实体类
 */
@DatabaseTable(tableName = "tb_data_bill")
public class DataBillEntity implements Serializable {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = "taskId")
    public String taskId;
    @DatabaseField(columnName = "goodsName")
    public String goodsName;
    @DatabaseField(columnName = "goodsNumber")
    public String goodsNumber;
    /**
     * Not a column, so every object loaded from the database has 0 here.
     */
    public int serialNum;

    /**
     * ORMLite builds rows from query results through this constructor, so it must stay.
     */
    public DataBillEntity() {
    }

    /**
     * Leaves id at 0 and taskId null; the row belongs to no task until setTaskId is called.
     */
    public DataBillEntity(int serialNum, String goodsName, String goodsNumber) {
        this.serialNum = serialNum;
        this.goodsName = goodsName;
        this.goodsNumber = goodsNumber;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public int getId() {
        return id;
    }

    public int getSerialNum() {
        return serialNum;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}

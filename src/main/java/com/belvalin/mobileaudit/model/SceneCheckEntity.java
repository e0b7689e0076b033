/*
 * Describes one goods line of an on-site check, stored as a row of tb_scene_bill through ORMLite
 * and read from JSON by Gson. The stockNum and checkNum quantities are kept as text, so any
 * comparison between them needs parsing by the caller.
 */
package com.belvalin.mobileaudit.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/*************************************************************
 * 说 明：现场稽核表
 ************************************************************/
@DatabaseTable(tableName = "tb_scene_bill")
public class SceneCheckEntity implements Serializable {
    /**
     * ORMLite uses this no-argument constructor when it builds objects from rows.
     */
    public SceneCheckEntity() {
    }

    /**
     * id is left for the database, and taskId is not set here; unless setTaskId is called before
     * saving, the taskId column of the row stays null.
     */
    public SceneCheckEntity(int index, String goodsName, String stockNum, String checkNum, String remark) {
        this.index = index;
        this.goodsName = goodsName;
        this.stockNum = stockNum;
        this.checkNum = checkNum;
        this.remark = remark;
    }

    @DatabaseField(generatedId = true)
    public int id;
    public int index;
    /**
     * Gson uses the key aac003 for goodsName, while the table column keeps the name goodsName.
     */
    @SerializedName(value = "aac003")
    @DatabaseField(columnName = "goodsName")
    public String goodsName;
    @DatabaseField(columnName = "stockNum")
    public String stockNum;
    @DatabaseField(columnName = "checkNum")
    public String checkNum;
    @DatabaseField(columnName = "remark")
    public String remark;
    @DatabaseField(columnName = "taskId")
    public String taskId;

    public String getCheckNum() {
        return checkNum;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getRemark() {
        return remark;
    }

    public String getStockNum() {
        return stockNum;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setCheckNum(String checkNum) {
        this.checkNum = checkNum;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}

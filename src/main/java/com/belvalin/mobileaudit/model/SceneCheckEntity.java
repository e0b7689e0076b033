package com.belvalin.mobileaudit.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.d.a_2;
import com.j256.ormlite.field.d;

import java.io.Serializable;

/*************************************************************
 * 说 明：现场稽核表
 ************************************************************/
@a_2(a = "tb_scene_bill")
public class SceneCheckEntity implements Serializable {
    /**
     * Keep this empty constructor, because declaring the other one removes Java's implicit
     * no-argument constructor.
     */
    public SceneCheckEntity() {
    }

    /**
     * id and taskId are not set here. taskId stays null and id stays 0 until set.
     */
    public SceneCheckEntity(int index, String goodsName, String stockNum, String checkNum, String remark) {
        this.index = index;
        this.goodsName = goodsName;
        this.stockNum = stockNum;
        this.checkNum = checkNum;
        this.remark = remark;
    }

    @d(g = true)
    public int id;
    public int index;
    /**
     * Gson maps goodsName to the JSON key "aac003". The other fields use their own names.
     */
    @SerializedName(value = "aac003")
    @d(a = "goodsName")
    public String goodsName;
    /**
     * Both counts are Strings. Comparing stockNum with checkNum needs parsing, and empty or
     * non-numeric text must be handled.
     */
    @d(a = "stockNum")
    public String stockNum;
    @d(a = "checkNum")
    public String checkNum;
    @d(a = "remark")
    public String remark;
    @d(a = "taskId")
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

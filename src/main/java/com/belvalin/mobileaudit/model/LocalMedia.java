/*
 * Describes one media file, stored as a row of tb_evidence through ORMLite and mapped from JSON by
 * Gson. Only fields marked @DatabaseField become columns, so id, num, auditFileType and isSelect
 * live only in memory and are lost when a row is read back from the table.
 */
package com.belvalin.mobileaudit.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/*************************************************************
 * 说 明：本地资料表
 ************************************************************/
@DatabaseTable(tableName = "tb_evidence")
public class LocalMedia implements Serializable {
    public String id;
    // 资料创建时间
    @DatabaseField(columnName = "createTime")
    public String createTime;
    // 原图的路径
    @DatabaseField(columnName = "path")
    @SerializedName(value = "fileUrl")
    public String path;
    // 文件名称
    @DatabaseField(columnName = "fileName")
    public String fileName;
    // 影像类型字典码
    @DatabaseField(columnName = "pictureType")
    public String pictureType;
    // 文件大小
    @DatabaseField(columnName = "size")
    public int size;
    // 资料时长
    @DatabaseField(columnName = "duration")
    public long duration;
    // 用于标记选择的顺序
    public int num;
    // 文件所属任务Id
    @DatabaseField(columnName = "taskId")
    public String taskId;
    //上传文件类型
    public String auditFileType;
    // 本地资料ID
    @DatabaseField(generatedId = true)
    public int generatedId;
    //文件类型
    @DatabaseField(columnName = "mimeType")
    public int mimeType;

    // 用于标记是否被选中
    public boolean isSelect;


    public String getAuditFileType() {
        return auditFileType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public int getGeneratedId() {
        return generatedId;
    }

    public String getId() {
        return id;
    }

    public int getMimeType() {
        return mimeType;
    }

    /**
     * num records the order in which the item was picked; because it is not stored, every item
     * reloaded from the table reads 0 and the picking order has to be set again.
     */
    public int getNum() {
        return num;
    }

    /**
     * Gson reads and writes path under the JSON key fileUrl, while the table column keeps the name
     * path.
     */
    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public int getSize() {
        return size;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAuditFileType(String auditFileType) {
        this.auditFileType = auditFileType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setGeneratedId(int generatedId) {
        this.generatedId = generatedId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    /**
     * isSelect is not stored either, so rows loaded from the table start with it false.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}

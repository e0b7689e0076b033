/*
 * Holds one audit task read by Gson, with extra fields for local state. Server keys map through
 * @SerializedName. The evidence lists, isSelect, taskStatus, idCard and userId have no annotation,
 * so Gson fills them only from keys of the same name. Java serialization of a task also serializes
 * both evidence lists, so their element types must be Serializable too.
 */
package com.belvalin.mobileaudit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 获取审核任务返回实体
 */

public class AuditTaskEntity implements Serializable {
    @SerializedName("rwwcrq")
    public String completeDate;
    @SerializedName("apa047")
    public String date;
    @SerializedName("wgms")
    public String description;
    /**
     * Null when the JSON has no "evidence" key. getEvidence returns this list itself, so changes
     * made through it affect this task.
     */
    public List<LocalMedia> evidence;
    public List<DocumentEntity> evidencePrint;
    /**
     * Left at 0 when absent from the JSON.
     */
    public int id;
    public String idCard;
    /**
     * Gson reads the key "isSelect" from the field; the accessor pair is isSelect() and
     * setSelect(), not named after the field.
     */
    public boolean isSelect;
    @SerializedName("aaa027")
    public String area;
    @SerializedName("aaz318")
    public String auditCaseId;
    @SerializedName("ape008")
    public String auditObject;
    @SerializedName("apa709")
    public String auditType;
    @SerializedName("aaz077")
    public String taskId;
    /**
     * Left at 0 when absent. No values are defined in this class.
     */
    public int taskStatus;
    @SerializedName("bke041")
    public String taskType;
    public String userId;

    public String getArea() {
        return area;
    }

    public String getAuditCaseId() {
        return auditCaseId;
    }

    public String getAuditObject() {
        return auditObject;
    }

    public String getAuditType() {
        return auditType;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public List<LocalMedia> getEvidence() {
        return evidence;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<DocumentEntity> getEvidencePrint() {
        return evidencePrint;
    }

    public int getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAuditCaseId(String auditCaseId) {
        this.auditCaseId = auditCaseId;
    }

    public void setAuditObject(String auditObject) {
        this.auditObject = auditObject;
    }

    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEvidence(List<LocalMedia> evidence) {
        this.evidence = evidence;
    }

    public void setEvidencePrint(List<DocumentEntity> evidencePrint) {
        this.evidencePrint = evidencePrint;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

/*
 * Stores one patrol record as a row of tb_patrol_record through ORMLite, with every descriptive
 * value, dates and times included, held as text. Objects come from the empty constructor, which
 * ORMLite uses when reading rows, or from the full constructor when the app builds a record. The
 * database fills id on insert, and the taskId column has the same name as in LocalMedia and
 * SceneCheckEntity.
 */
package com.belvalin.mobileaudit.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/*************************************************************
 * 说 明：巡查记录表
 ************************************************************/
@DatabaseTable(tableName = "tb_patrol_record")
public class PatrolRecordEntity implements Serializable {
    /**
     * ORMLite needs this no-argument constructor: it creates the object first and then sets each
     * column field, so removing it breaks reads from tb_patrol_record.
     */
    public PatrolRecordEntity() {
    }

    /**
     * Takes thirteen String values in a fixed order, from unitName to taskId, and copies each into
     * the field of the same name. Because every parameter is a String, swapped arguments still
     * compile, so callers must follow this order exactly. id stays 0 for the database to assign.
     */
    public PatrolRecordEntity(String unitName, String address, String chargePerson, String cellphone, String joinPerson, String department, String patrolDate, String patrolTime, String patrolPerson, String escortPerson, String detailAddress, String result, String taskId) {
        this.unitName = unitName;
        this.address = address;
        this.chargePerson = chargePerson;
        this.cellphone = cellphone;
        this.joinPerson = joinPerson;
        this.department = department;
        this.patrolDate = patrolDate;
        this.patrolTime = patrolTime;
        this.patrolPerson = patrolPerson;
        this.escortPerson = escortPerson;
        this.detailAddress = detailAddress;
        this.result = result;
        this.taskId = taskId;
    }

    /**
     * With generatedId, ORMLite assigns this value on insert and writes it back into the object,
     * so it reads 0 until then; updating or deleting by id needs that assigned value.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = "unitName")
    public String unitName;
    @DatabaseField(columnName = "address")
    public String address;
    @DatabaseField(columnName = "chargePerson")
    public String chargePerson;
    @DatabaseField(columnName = "cellphone")
    public String cellphone;
    @DatabaseField(columnName = "joinPerson")
    public String joinPerson;
    @DatabaseField(columnName = "department")
    public String department;
    /**
     * patrolDate and patrolTime are separate text columns, so nothing here parses them, and
     * sorting rows by them compares strings in whatever format they were saved.
     */
    @DatabaseField(columnName = "patrolDate")
    public String patrolDate;
    @DatabaseField(columnName = "patrolTime")
    public String patrolTime;
    @DatabaseField(columnName = "patrolPerson")
    public String patrolPerson;
    @DatabaseField(columnName = "escortPerson")
    public String escortPerson;
    @DatabaseField(columnName = "detailAddress")
    public String detailAddress;
    @DatabaseField(columnName = "result")
    public String result;
    @DatabaseField(columnName = "taskId")
    public String taskId;


    public String getAddress() {
        return address;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getChargePerson() {
        return chargePerson;
    }

    public String getDepartment() {
        return department;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getEscortPerson() {
        return escortPerson;
    }

    public int getId() {
        return id;
    }

    public String getJoinPerson() {
        return joinPerson;
    }

    public String getPatrolDate() {
        return patrolDate;
    }

    public String getPatrolPerson() {
        return patrolPerson;
    }

    public String getPatrolTime() {
        return patrolTime;
    }

    public String getResult() {
        return result;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setChargePerson(String chargePerson) {
        this.chargePerson = chargePerson;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setEscortPerson(String escortPerson) {
        this.escortPerson = escortPerson;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJoinPerson(String joinPerson) {
        this.joinPerson = joinPerson;
    }

    public void setPatrolDate(String patrolDate) {
        this.patrolDate = patrolDate;
    }

    public void setPatrolPerson(String patrolPerson) {
        this.patrolPerson = patrolPerson;
    }

    public void setPatrolTime(String patrolTime) {
        this.patrolTime = patrolTime;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}

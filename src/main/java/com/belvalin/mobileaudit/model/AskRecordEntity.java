/*
 * Maps one row of the ORMLite table tb_ask_record. Each column name equals its field name, and
 * every column except the generated id holds text. Fields are public, so code can use either
 * direct access or the getters and setters, which add no logic. The class is Serializable, so a
 * whole record can be passed between components.
 */
package com.belvalin.mobileaudit.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * "相谈记录"实体
 */

@DatabaseTable(tableName = "tb_ask_record")
public class AskRecordEntity implements Serializable {

    /**
     * ORMLite assigns this on insert. It stays 0, the int default, on an object that has not been
     * saved.
     */
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * Text key shared in name with DataBillEntity's taskId column. Queries filter both tables by
     * the same string.
     */
    @DatabaseField(columnName = "taskId")
    public String taskId;
    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "sex")
    public String sex;
    /**
     * Stored as text, so no numeric range or format is checked here; "30" and "thirty" are both
     * accepted.
     */
    @DatabaseField(columnName = "age")
    public String age;
    @DatabaseField(columnName = "idcard")
    public String idcard;
    @DatabaseField(columnName = "phone")
    public String phone;
    @DatabaseField(columnName = "personCategory")
    public String personCategory;
    @DatabaseField(columnName = "homeAddress")
    public String homeAddress;
    @DatabaseField(columnName = "workUnit")
    public String workUnit;
    /**
     * Date and time are kept as two separate strings. No format is enforced, so ordering by these
     * columns is text ordering.
     */
    @DatabaseField(columnName = "askDate")
    public String askDate;
    @DatabaseField(columnName = "askTime")
    public String askTime;
    @DatabaseField(columnName = "askAddress")
    public String askAddress;
    @DatabaseField(columnName = "askPerson")
    public String askPerson;
    @DatabaseField(columnName = "recordPerson")
    public String recordPerson;
    /**
     * Free text with no length limit set in the annotation.
     */
    @DatabaseField(columnName = "recordDetail")
    public String recordDetail;
    @DatabaseField(columnName = "result")
    public String result;

    public String getAge() {
        return age;
    }

    public String getAskAddress() {
        return askAddress;
    }

    public String getAskDate() {
        return askDate;
    }

    public String getAskPerson() {
        return askPerson;
    }

    public String getAskTime() {
        return askTime;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    /**
     * Returns 0 until ORMLite has created the row.
     */
    public int getId() {
        return id;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getName() {
        return name;
    }

    public String getPersonCategory() {
        return personCategory;
    }

    public String getPhone() {
        return phone;
    }

    public String getRecordDetail() {
        return recordDetail;
    }

    public String getRecordPerson() {
        return recordPerson;
    }

    public String getResult() {
        return result;
    }

    public String getSex() {
        return sex;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAskAddress(String askAddress) {
        this.askAddress = askAddress;
    }

    public void setAskDate(String askDate) {
        this.askDate = askDate;
    }

    public void setAskPerson(String askPerson) {
        this.askPerson = askPerson;
    }

    public void setAskTime(String askTime) {
        this.askTime = askTime;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    /**
     * ORMLite updates and deletes find the row by this id, so changing it before an update targets
     * a different row.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonCategory(String personCategory) {
        this.personCategory = personCategory;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecordDetail(String recordDetail) {
        this.recordDetail = recordDetail;
    }

    public void setRecordPerson(String recordPerson) {
        this.recordPerson = recordPerson;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }
}

package com.belvalin.mobileaudit.model;

import com.j256.ormlite.d.a_2;
import com.j256.ormlite.field.d;

import java.io.Serializable;

/**
 * "相谈记录"实体
 */

@a_2(a = "tb_ask_record")
public class AskRecordEntity implements Serializable {

    @d(g = true)
    public int id;
    @d(a = "taskId")
    public String taskId;
    @d(a = "name")
    public String name;
    @d(a = "sex")
    public String sex;
    @d(a = "age")
    public String age;
    @d(a = "idcard")
    public String idcard;
    @d(a = "phone")
    public String phone;
    @d(a = "personCategory")
    public String personCategory;
    @d(a = "homeAddress")
    public String homeAddress;
    @d(a = "workUnit")
    public String workUnit;
    @d(a = "askDate")
    public String askDate;
    @d(a = "askTime")
    public String askTime;
    @d(a = "askAddress")
    public String askAddress;
    @d(a = "askPerson")
    public String askPerson;
    @d(a = "recordPerson")
    public String recordPerson;
    @d(a = "recordDetail")
    public String recordDetail;
    @d(a = "result")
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
     * id is an int, so it reads 0 until a value is assigned.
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

/*
 * Holds one record from the audit data response, built by Gson. @SerializedName binds each server
 * key to a field, and the two fields without it are read from keys spelled exactly like the field
 * names. Every value, including the amounts and dates, stays a string. The getters and setters
 * only read and write the fields.
 */
package com.belvalin.mobileaudit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取审核数据接口返回的数据实体
 */

public class AuditDataEntity implements Serializable {

    /**
     * With no annotation, the JSON key is the field name itself, spelling included, so renaming
     * either of these two fields stops them being filled.
     */
    public String external_prescrip_hosptial;
    public String external_prescrip_doctor;
    /**
     * The JSON key is fixed by the annotation, so the Java name can change freely; editing the
     * annotation string changes which key is read.
     */
    @SerializedName("ake010")
    public String commonName;
    @SerializedName("akb021")
    public String agencyName;
    @SerializedName("akc226")
    public String number;

    @SerializedName("aac004")
    public String sex;

    @SerializedName("aac006")
    public String age;

    @SerializedName("aac003n")
    public String doctorName;

    @SerializedName("aac003")
    public String name;

    @SerializedName("ake002")
    public String detail;

    /**
     * Amounts arrive as strings and must be parsed before any arithmetic. A missing key leaves the
     * field null.
     */
    @SerializedName("akc225")
    public String money;

    /**
     * Like money, this is null when the server omits the key.
     */
    @SerializedName("akc264")
    public String totalCost;

    /**
     * Kept in whatever format the server sends; nothing here parses or checks it.
     */
    @SerializedName("akc194")
    public String visitDate;

    @SerializedName("aka130")
    public String visitType;

    /**
     * A string rather than a boolean, so the check must compare text.
     */
    @SerializedName("aka064")
    public String isExternalPrescrip;


    public String getAge() {
        return age;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getCommonName() {
        return commonName;
    }

    public String getDetail() {
        return detail;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getExternal_prescrip_doctor() {
        return external_prescrip_doctor;
    }

    public String getExternal_prescrip_hosptial() {
        return external_prescrip_hosptial;
    }

    public String getIsExternalPrescrip() {
        return isExternalPrescrip;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSex() {
        return sex;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setExternal_prescrip_doctor(String external_prescrip_doctor) {
        this.external_prescrip_doctor = external_prescrip_doctor;
    }

    public void setExternal_prescrip_hosptial(String external_prescrip_hosptial) {
        this.external_prescrip_hosptial = external_prescrip_hosptial;
    }

    public void setIsExternalPrescrip(String isExternalPrescrip) {
        this.isExternalPrescrip = isExternalPrescrip;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }
}

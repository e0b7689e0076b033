/*
 * Maps user JSON to three strings through Gson keys: userid to userId, aaa027 to code, and nodeId
 * to organizeId.
 */
package com.belvalin.mobileaudit.model;

import com.google.gson.annotations.SerializedName;

/*************************************************************
 * 说 明：用户信息
 *************************************************************/

public class UserInfo {
    // 用户id
    @SerializedName(value = "userid")
    public String userId;
    // 用户统筹区
    @SerializedName(value = "aaa027")
    public String code;

    public String getCode() {
        return code;
    }

    /**
     * organizeId is declared at the end of the class; field order does not affect Gson, which
     * matches it through the nodeId key.
     */
    public String getOrganizeId() {
        return organizeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOrganizeId(String organizeId) {
        this.organizeId = organizeId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    // 用户经办机构
    @SerializedName(value = "nodeId")
    public String organizeId;
}

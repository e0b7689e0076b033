/*
 * Holds one audit object read by Gson, with three string fields. agencyCode is read from the key
 * akb020, while id and name come from keys of the same name.
 */
package com.belvalin.mobileaudit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 审核对象实体
 */

public class AuditObjectEntity implements Serializable {
    /**
     * Package-private, so classes in this model package can also reach the field directly.
     */
    @SerializedName("akb020")
    String agencyCode;
    String id;
    String name;

    public String getAgencyCode() {
        return agencyCode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}

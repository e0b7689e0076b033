/*
 * Pairs a list of AuditObjectEntity items with an int total, the payload queryAuditTargets returns
 * inside BaseResponse; the accessors only read or replace the public fields.
 */
package com.belvalin.mobileaudit.model.data;

import com.belvalin.mobileaudit.model.AuditObjectEntity;

import java.util.List;

public class AuditObjectData {
    public List<AuditObjectEntity> data;
    public int total;

    public List<AuditObjectEntity> getData() {
        return data;
    }

    public void setData(List<AuditObjectEntity> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

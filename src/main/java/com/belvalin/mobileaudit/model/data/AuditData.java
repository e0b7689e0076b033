/*
 * Holds a list of AuditDataEntity items alongside an int total; both fields are public, so Gson
 * and callers can use them directly or through the accessors.
 */
package com.belvalin.mobileaudit.model.data;

import com.belvalin.mobileaudit.model.AuditDataEntity;

import java.util.List;

public class AuditData {
    public List<AuditDataEntity> data;
    public int total;

    public List<AuditDataEntity> getData() {
        return data;
    }

    public void setData(List<AuditDataEntity> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

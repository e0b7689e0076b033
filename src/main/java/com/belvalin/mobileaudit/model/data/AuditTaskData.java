/*
 * Pairs a list of AuditTaskEntity items with an int total, the payload of queryAuditTasks and
 * queryDailyAudit; an unset total stays 0 and an unset list stays null.
 */
package com.belvalin.mobileaudit.model.data;

import com.belvalin.mobileaudit.model.AuditTaskEntity;

import java.util.List;

public class AuditTaskData {
    public List<AuditTaskEntity> data;
    public int total;

    public List<AuditTaskEntity> getData() {
        return data;
    }

    public void setData(List<AuditTaskEntity> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

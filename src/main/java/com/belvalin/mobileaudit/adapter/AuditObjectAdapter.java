/*
 * Lists audit objects, showing each entity's name next to an audit type and an area. The type and
 * area are given once to the constructor and are the same for every row.
 */
package com.belvalin.mobileaudit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.AuditObjectEntity;
import com.belvalin.mobileaudit.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 稽核对象列表
 */
public class AuditObjectAdapter extends BaseQuickAdapter<AuditObjectEntity, BaseViewHolder>{
    private String auditType;
    private String area;

    public AuditObjectAdapter(int layoutResId, List<AuditObjectEntity> data,String auditType,String area) {
        super(layoutResId, data);
        this.auditType=auditType;
        this.area=area;
    }

    @Override
    protected void convert(BaseViewHolder helper, AuditObjectEntity item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, AuditObjectEntity entity) {
        // The date column is today's date at bind time, formatted by DateUtils, not a value from
        // the entity, so rebinding on a later day changes it.
        helper.setText(R.id.tv_agency_name,entity.getName())
        .setText(R.id.tv_date, DateUtils.formatDate(new Date()))
        .setText(R.id.tv_audit_type,auditType)
        .setText(R.id.tv_area, area);
    }
}

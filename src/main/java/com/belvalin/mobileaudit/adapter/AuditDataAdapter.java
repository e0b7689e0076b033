/*
 * Lists audit data records as rows of name, visit date, agency name and an amount prefixed with ￥.
 * The mode passed to the constructor decides which amount is shown: mode 1 uses totalCost, and any
 * other value uses money.
 */
package com.belvalin.mobileaudit.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.AuditDataEntity;

import java.util.List;

/**
 * 稽核数据列表
 */
public class AuditDataAdapter extends BaseQuickAdapter<AuditDataEntity, BaseViewHolder>{
    private Context context;
    private int mode;
    public AuditDataAdapter(Context context,int layoutResId, List<AuditDataEntity> data,int mode) {
        super(layoutResId, data);
        this.context=context;
        this.mode=mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, AuditDataEntity item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, AuditDataEntity entity) {
        helper.setText(R.id.tv_insured_name,entity.getName())
        .setText(R.id.tv_visit_date,entity.getVisitDate())
        .setText(R.id.tv_agency_name,entity.getAgencyName())
        .setText(R.id.tv_totalCost,entity.getTotalCost());
        // Worked example: with mode 1 and totalCost "120", the row reads ￥120. In any other mode
        // the money value replaces the plain totalCost set just above.
        if(mode==1){
            helper.setText(R.id.tv_totalCost,"￥"+entity.getTotalCost());
        }else {
            helper.setText(R.id.tv_totalCost,"￥"+entity.getMoney());
        }

    }
}

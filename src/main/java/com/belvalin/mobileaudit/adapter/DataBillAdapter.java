/*
 * Shows data bill entries as numbered rows of goods name and goods number.
 */
package com.belvalin.mobileaudit.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.DataBillEntity;

import java.util.List;

public class DataBillAdapter extends BaseQuickAdapter<DataBillEntity, BaseViewHolder> {

    private Context context;

    public DataBillAdapter(Context context, int layoutResId, List<DataBillEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBillEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, DataBillEntity item) {
        // The serial number is the adapter position plus one, so the first row reads 1. It comes
        // from the position rather than the entity, so after an insert or removal only rebound
        // rows show the new numbering.
        helper.setText(R.id.tv_goods_name, item.getGoodsName())
                .setText(R.id.tv_goods_num, item.getGoodsNumber())
                .setText(R.id.tv_serial_num, (helper.getAdapterPosition() + 1) + "");
    }
}

/*
 * Shows scene check records as numbered rows of goods name, stock count, checked count and remark.
 */
package com.belvalin.mobileaudit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.SceneCheckEntity;

import java.util.List;

public class SceneCheckBillAdapter extends BaseQuickAdapter<SceneCheckEntity, BaseViewHolder> {

    /**
     * The data list is a raw List, so its elements are not type-checked here. Each must be a
     * SceneCheckEntity, or the cast fails when convert receives it.
     */
    public SceneCheckBillAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneCheckEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, SceneCheckEntity item) {
        // The row number is the adapter position plus one. The counts become text by
        // concatenation, so a stock count of 0 shows as "0".
        helper.setText(R.id.tv_index, (helper.getAdapterPosition() + 1) + "")
                .setText(R.id.tv_goods_name, item.getGoodsName())
                .setText(R.id.tv_stocknum, item.getStockNum() + "")
                .setText(R.id.checkNum, item.getCheckNum() + "")
                .setText(R.id.tv_remark, item.getRemark());


    }
}

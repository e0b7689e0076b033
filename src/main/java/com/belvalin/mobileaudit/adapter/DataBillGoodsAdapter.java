/*
 * Lists the goods of a bill, each row showing one name field chosen by the mode passed at
 * construction.
 */
package com.belvalin.mobileaudit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.data.BillGoodsData;

import java.util.List;

public class DataBillGoodsAdapter extends BaseQuickAdapter<BillGoodsData.Goods, BaseViewHolder> {

    /**
     * 0 shows the item name, otherwise the trade name id
     */
    private int nameMode;

    public DataBillGoodsAdapter(int layoutResId, List<BillGoodsData.Goods> data, int nameMode) {
        super(layoutResId, data);
        this.nameMode = nameMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, BillGoodsData.Goods item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, BillGoodsData.Goods item) {
        // A nameMode of 0 shows getItemName(), and any other value, such as 1 or -1, shows
        // getTradeNameId(). No setter changes the mode, so a whole list shows one kind of name.
        helper.setText(R.id.tv_goods_name, nameMode==0?item.getItemName():item.getTradeNameId());
    }

}

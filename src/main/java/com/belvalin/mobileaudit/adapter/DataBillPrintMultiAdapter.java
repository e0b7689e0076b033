package com.belvalin.mobileaudit.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.DataBillEntity;
import com.belvalin.mobileaudit.model.DataBillMultiItemEntity;

import java.util.List;

public class DataBillPrintMultiAdapter extends BaseMultiItemQuickAdapter<DataBillMultiItemEntity, BaseViewHolder> {

    private Context context;

    public DataBillPrintMultiAdapter(Context context, List<DataBillMultiItemEntity> data) {
        super(data);
        this.context = context;

        // 1: head, 2: title, 3: content
        addItemType(1, R.layout.item_scene_check_head_print);
        addItemType(2, R.layout.item_data_bill_print_title);
        addItemType(3, R.layout.item_data_bill_print);

    }

    @Override
    protected void convert(BaseViewHolder helper, DataBillMultiItemEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, DataBillMultiItemEntity item) {

        // The layout comes from each item's type, which must be 1, 2 or 3 to match the types
        // registered in the constructor.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_checkName, "被巡查单位名称：" + item.getUnitName());
                break;
            case 2:
                // The title row has only fixed layout text and nothing to bind.
                break;
            case 3:
                DataBillEntity dataBillEntity = item.getDataBillEntity();
                // A content row without an entity keeps whatever text its recycled view last held.
                if (dataBillEntity != null) {
                    helper.setText(R.id.tv_goods_name, dataBillEntity.getGoodsName())
                            .setText(R.id.tv_good_num, dataBillEntity.getGoodsNumber())
                            .setText(R.id.tv_index, (dataBillEntity.getSerialNum() + 1) + "");
                }
                break;
        }

    }
}

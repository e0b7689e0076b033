/*
 * Lays out a printable data bill as one mixed list: a heading row naming the inspected unit, a
 * column-title row, and goods content rows. The constructor maps each item type to its own layout.
 * The list library then picks the layout for each item and calls bindItem, which switches on the
 * same types to fill only the views that layout holds.
 */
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

        // The heading layout is the same one the scene check print adapter registers, so both
        // printouts share the heading row's look.
        addItemType(DataBillMultiItemEntity.TYPE_HEAD, R.layout.item_scene_check_head_print);
        addItemType(DataBillMultiItemEntity.TYPE_TITLE, R.layout.item_data_bill_print_title);
        addItemType(DataBillMultiItemEntity.TYPE_CONTENT, R.layout.item_data_bill_print);

    }

    @Override
    protected void convert(BaseViewHolder helper, DataBillMultiItemEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, DataBillMultiItemEntity item) {

        // The layout comes from each item's type, which must be one of the types registered in the
        // constructor.
        switch (helper.getItemViewType()) {
            case DataBillMultiItemEntity.TYPE_HEAD:
                // Only the unit name varies; the caption before it is fixed text.
                helper.setText(R.id.tv_checkName, "被巡查单位名称：" + item.getUnitName());
                break;
            case DataBillMultiItemEntity.TYPE_TITLE:
                // Title rows show the static column headings from their layout, so nothing is
                // bound.
                break;
            case DataBillMultiItemEntity.TYPE_CONTENT:
                DataBillEntity dataBillEntity = item.getDataBillEntity();
                // Content items that carry no bill entity are left unbound.
                if (dataBillEntity != null) {
                    helper.setText(R.id.tv_goods_name, dataBillEntity.getGoodsName())
                            .setText(R.id.tv_good_num, dataBillEntity.getGoodsNumber())
                            .setText(R.id.tv_index, (dataBillEntity.getSerialNum() + 1) + "");
                }
                break;
        }

    }
}

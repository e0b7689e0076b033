package com.belvalin.mobileaudit.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.SceneCheckEntity;
import com.belvalin.mobileaudit.model.SceneCheckMultiItemEntity;

import java.util.List;

public class SceneCheckPrintMultiAdapter extends BaseMultiItemQuickAdapter<SceneCheckMultiItemEntity, BaseViewHolder> {

    private Context context;

    public SceneCheckPrintMultiAdapter(Context context, List<SceneCheckMultiItemEntity> data) {
        super(data);
        this.context = context;

        // 1: head, 2: title, 3: content
        addItemType(1, R.layout.item_scene_check_head_print);
        addItemType(2, R.layout.item_scene_check_print_title);
        addItemType(3, R.layout.item_scene_check_print);

    }

    @Override
    protected void convert(BaseViewHolder helper, SceneCheckMultiItemEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, SceneCheckMultiItemEntity item) {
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
                SceneCheckEntity sceneCheckEntity = item.getSceneCheckEntity();
                // A content row without an entity keeps whatever text its recycled view last held.
                if (sceneCheckEntity != null) {
                    helper.setText(R.id.tv_goods_name, sceneCheckEntity.getGoodsName())
                            .setText(R.id.tv_stocknum, sceneCheckEntity.getStockNum() + "")
                            .setText(R.id.checkNum, sceneCheckEntity.getCheckNum() + "")
                            .setText(R.id.tv_remark, sceneCheckEntity.getRemark())
                            .setText(R.id.tv_index, (sceneCheckEntity.getIndex() + 1) + "");
                }
                break;
        }
    }
}

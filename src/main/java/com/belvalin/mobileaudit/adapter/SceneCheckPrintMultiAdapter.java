/*
 * Builds a printable scene check sheet as one mixed list: a heading row with the inspected unit, a
 * column-title row, and numbered content rows. The constructor maps each item type to a layout.
 * bindItem switches on the row's view type and fills only the views that layout has. The heading
 * layout is shared with the data bill print adapter.
 */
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

        addItemType(SceneCheckMultiItemEntity.TYPE_HEAD, R.layout.item_scene_check_head_print);
        addItemType(SceneCheckMultiItemEntity.TYPE_TITLE, R.layout.item_scene_check_print_title);
        addItemType(SceneCheckMultiItemEntity.TYPE_CONTENT, R.layout.item_scene_check_print);

    }

    @Override
    protected void convert(BaseViewHolder helper, SceneCheckMultiItemEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, SceneCheckMultiItemEntity item) {
        // The layout comes from each item's type, which must be one of the types registered in the
        // constructor.
        switch (helper.getItemViewType()) {
            case SceneCheckMultiItemEntity.TYPE_HEAD:
                // Only the unit name varies; the caption before it is fixed text.
                helper.setText(R.id.tv_checkName, "被巡查单位名称：" + item.getUnitName());
                break;
            case SceneCheckMultiItemEntity.TYPE_TITLE:
                // Title rows show the static column headings from their layout, so nothing is
                // bound.
                break;
            case SceneCheckMultiItemEntity.TYPE_CONTENT:
                SceneCheckEntity sceneCheckEntity = item.getSceneCheckEntity();
                // Content items that carry no scene check entity are left unbound.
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

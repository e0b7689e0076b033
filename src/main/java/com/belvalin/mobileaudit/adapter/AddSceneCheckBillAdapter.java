/*
 * Binds each SceneCheckEntity to a row with four editable fields (goods name, stock count, checked
 * count and remark) and writes each edit back into that entity, so the adapter's list carries the
 * current form values. convert hands each row to bindItem, which repeats the same steps for every
 * field. It removes the watcher stored in the recycled EditText's tag, sets the text from the
 * entity, then adds a new SceneCheckTextWatcher bound to this entity and field id and stores it in
 * the tag. Taps on the select icon go to the adapter's child-click listener.
 */
package com.belvalin.mobileaudit.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.SceneCheckEntity;
import com.belvalin.mobileaudit.util.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 新增现场检查单 adapter
 */
public class AddSceneCheckBillAdapter extends BaseQuickAdapter<SceneCheckEntity, BaseViewHolder> {
    private Context context;
    private int selectedPosition = -1;
    public HashMap<Integer, String> selectedValues = new HashMap<Integer, String>();

    public AddSceneCheckBillAdapter(Context context, int layoutResId, List<SceneCheckEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneCheckEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, SceneCheckEntity entity) {
        // The label counts from 1, so position 0 shows 盘点商品1名称.
        holder.setText(R.id.tv_goods_title, "盘点商品" + (holder.getAdapterPosition() + 1) + "名称");
        holder.addOnClickListener(R.id.iv_select_goods);

        EditText et_scene_goods_name = holder.getView(R.id.et_scene_goods_name);
        // Removing the previous watcher before setText keeps setText from writing this row's text
        // into the entity that the recycled view was bound to earlier.
        if (et_scene_goods_name.getTag() instanceof SceneCheckTextWatcher) {
            et_scene_goods_name.removeTextChangedListener((SceneCheckTextWatcher) et_scene_goods_name.getTag());
        }
        et_scene_goods_name.setText(entity.getGoodsName());
        // Moves the cursor to the end of a non-blank name; a name StringUtils reports as blank
        // leaves the cursor where setText put it.
        if (StringUtils.isNotBlank(entity.getGoodsName())) {
            et_scene_goods_name.setSelection(entity.getGoodsName().length());
        }
        SceneCheckTextWatcher watcher = new SceneCheckTextWatcher(entity, R.id.et_scene_goods_name);
        et_scene_goods_name.addTextChangedListener(watcher);
        // The tag holds the watcher so the next bind of this view can find and detach it.
        et_scene_goods_name.setTag(watcher);

        EditText et_stock_num = holder.getView(R.id.et_stock_num);
        // Stock count follows the same detach, fill and attach order as the name.
        if (et_stock_num.getTag() instanceof SceneCheckTextWatcher) {
            et_stock_num.removeTextChangedListener((SceneCheckTextWatcher) et_stock_num.getTag());
        }
        et_stock_num.setText(entity.getStockNum());
        SceneCheckTextWatcher watcher1 = new SceneCheckTextWatcher(entity, R.id.et_stock_num);
        et_stock_num.addTextChangedListener(watcher1);
        et_stock_num.setTag(watcher1);

        EditText et_check_num = holder.getView(R.id.et_check_num);
        // Checked count follows the same detach, fill and attach order.
        if (et_check_num.getTag() instanceof SceneCheckTextWatcher) {
            et_check_num.removeTextChangedListener((SceneCheckTextWatcher) et_check_num.getTag());
        }
        et_check_num.setText(entity.getCheckNum());
        SceneCheckTextWatcher watcher2 = new SceneCheckTextWatcher(entity, R.id.et_check_num);
        et_check_num.addTextChangedListener(watcher2);
        et_check_num.setTag(watcher2);

        EditText et_remark_content = holder.getView(R.id.et_remark_content);
        // Remark follows the same detach, fill and attach order.
        if (et_remark_content.getTag() instanceof SceneCheckTextWatcher) {
            et_remark_content.removeTextChangedListener((SceneCheckTextWatcher) et_remark_content.getTag());
        }
        et_remark_content.setText(entity.getRemark());
        SceneCheckTextWatcher watcher3 = new SceneCheckTextWatcher(entity, R.id.et_remark_content);
        et_remark_content.addTextChangedListener(watcher3);
        et_remark_content.setTag(watcher3);
    }

    /**
     * Each instance is tied to one entity and one field id, fixed at bind time; when the row is
     * rebound, a new instance replaces it.
     */
    public class SceneCheckTextWatcher implements TextWatcher {
        public SceneCheckEntity entity;
        public int viewId;

        public SceneCheckTextWatcher(SceneCheckEntity entity, int viewId) {
            this.entity = entity;
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The field id picks the setter; the four cases match the four ids used in bindItem,
            // and any other id leaves the entity unchanged.
            switch (viewId) {
                case R.id.et_scene_goods_name:
                    entity.setGoodsName(editable.toString());
                    break;
                case R.id.et_stock_num:
                    entity.setStockNum(editable.toString());
                    break;
                case R.id.et_check_num:
                    entity.setCheckNum(editable.toString());
                    break;
                case R.id.et_remark_content:
                    entity.setRemark(editable.toString());
                    break;
            }
        }
    }
}

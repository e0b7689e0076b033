/*
 * Binds each DataBillEntity in the goods list to a row with a name field and a quantity field, and
 * writes every edit straight back into that same entity, so the data list itself always holds the
 * form's current values. convert hands each row to bindGoodsItem. For each field, bindGoodsItem
 * detaches the watcher left on a recycled EditText, loads the entity's text, then attaches a fresh
 * DataBillTextWatcher and keeps it in the view's tag. Taps on the select icon are forwarded
 * through the adapter's child-click listener.
 */
package com.belvalin.mobileaudit.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.DataBillEntity;
import com.belvalin.mobileaudit.util.StringUtils;

import java.util.List;

/**
 * 新增数据保全单（清单，列出每个物品）
 */
public class AddDataPreserveBillAdapter extends BaseQuickAdapter<DataBillEntity, BaseViewHolder>{
    private Context context;
    private int selectedPosition=-1;

    public AddDataPreserveBillAdapter(Context context,int layoutResId, List<DataBillEntity> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBillEntity item) {
        bindGoodsItem(helper,item);
    }

    protected void bindGoodsItem(BaseViewHolder holder, DataBillEntity entity) {
        // Row labels are numbered from 1, so adapter position 0 reads 物品1名称 and 物品1数量.
        holder.setText(R.id.tv_goods_title,"物品"+ (holder.getAdapterPosition()+1)+"名称")
                .setText(R.id.tv_goods_num_title,"物品"+ (holder.getAdapterPosition()+1)+"数量");
        holder.addOnClickListener(R.id.iv_select_goods);

        EditText et_goods_name=holder.getView(R.id.et_goods_name);
        // The old watcher must come off before setText; otherwise setText would fire it and copy
        // this entity's name into the entity the recycled row showed before.
        if(et_goods_name.getTag() instanceof DataBillTextWatcher){
           et_goods_name.removeTextChangedListener((DataBillTextWatcher)et_goods_name.getTag());
        }

        et_goods_name.setText(entity.getGoodsName());
        // Puts the cursor after the loaded name, and is skipped when StringUtils reports the name
        // blank.
        if(StringUtils.isNotBlank(entity.getGoodsName())){
            et_goods_name.setSelection(entity.getGoodsName().length());
        }
        DataBillTextWatcher watcher=  new DataBillTextWatcher(entity,R.id.et_goods_name);
        et_goods_name.addTextChangedListener(watcher);
        // The tag is the only handle the next bind has on this watcher, so it must be set every
        // time a watcher is added.
        et_goods_name.setTag(watcher);


        EditText et_goods_num=holder.getView(R.id.et_goods_num);
        // Same detach-then-fill order as the name field, for the same reason.
        if(et_goods_num.getTag() instanceof DataBillTextWatcher){
            et_goods_num.removeTextChangedListener((DataBillTextWatcher)et_goods_num.getTag());
        }
        et_goods_num.setText(entity.getGoodsNumber());
        DataBillTextWatcher watcher2=  new DataBillTextWatcher(entity,R.id.et_goods_num);
        et_goods_num.addTextChangedListener(watcher2);
        et_goods_num.setTag(watcher2);


    }

    /**
     * Copies the text of one field into the entity captured at bind time, and viewId selects which
     * setter runs.
     */
    public class DataBillTextWatcher implements TextWatcher{
        public DataBillEntity entity;
        public int viewId;
        public DataBillTextWatcher(DataBillEntity entity,int viewId){
            this.entity=entity;
            this.viewId=viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
                // Only afterTextChanged does work, so the entity receives the whole new text once
                // per edit; an id matching neither case changes nothing.
                switch (viewId){
                    case R.id.et_goods_name:
                        entity.setGoodsName(editable.toString());
                        break;
                    case R.id.et_goods_num:
                        entity.setGoodsNumber(editable.toString());
                        break;
                }
        }
    }

}

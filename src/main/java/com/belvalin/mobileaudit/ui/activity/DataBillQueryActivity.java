/*
 * Lists the goods on a task's bill and returns the one the user taps to the calling screen.
 * initData reads the task id and type from the intent, builds the list on the shared goodsList and
 * loads the summary from the server. A tap puts the item name into the result intent under
 * goodsName, sets RESULT_OK and finishes the activity.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.adapter.DataBillGoodsAdapter;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.data.BillGoodsData;
import com.belvalin.mobileaudit.model.data.BillGoodsData.Bill;
import com.belvalin.mobileaudit.model.data.BillGoodsData.Goods;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.net.observer.BaseResultObserver;
import com.belvalin.mobileaudit.util.LogUtils;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.widget.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DataBillQueryActivity extends BaseActivity {

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    private AuditTaskEntity taskEntity;
    private String taskId;
    private String taskType;
    private DataBillGoodsAdapter adapter;
    /**
     * Shared with the adapter, which is built on this list and later given it again through
     * setNewData; onSuccess refills it in place.
     */
    private List<Goods> goodsList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_bill_query;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        taskEntity = (AuditTaskEntity) intent.getSerializableExtra("taskEntity");
        // Without the taskEntity extra, taskId and taskType stay null and are sent to the server
        // as null.
        if( taskEntity != null ){
            taskId = taskEntity.getTaskId();
            taskType = taskEntity.getTaskType();
        }

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                context, LinearLayoutManager.VERTICAL, 1,getResources().getColor(R.color.evidence_driver)));
        adapter = new DataBillGoodsAdapter(R.layout.item_scene_bill_goods,goodsList ,0);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Goods data = (Goods) adapter.getItem(position);
                String itemName = data.getItemName();

                Intent intent = new Intent();
                intent.putExtra("goodsName",itemName);
                // RESULT_OK tells the caller that goodsName holds a choice; backClick in
                // BaseActivity returns RESULT_CANCELED instead.
                setResult(Activity.RESULT_OK,intent);
                finish();

            }
        });
        mRecyclerView.setAdapter(adapter);

        LogUtils.log("taskId:" + taskId);
        loadBillGoods();

    }

    /**
     * Bound to the activity's lifetime. On failure, the error message carried by the
     * ResponeThrowable is shown as a toast.
     */
    private void loadBillGoods() {
        RetrofitClient.createApi()
                .queryBillGoodsSummary(taskId,taskType)
                .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                .subscribe(new BaseResultObserver<BillGoodsData>(this,true) {
                    @Override
                    public void onSuccess(BillGoodsData data) {
                        // Cleared before the checks, so each response replaces the previous goods
                        // instead of adding to them.
                        goodsList.clear();
                        // Only the first bill of the response is shown, so with two bills in data
                        // the second bill's items are ignored. A null or empty data list, a null
                        // first bill, or a first bill with no item list ends with the "no data"
                        // toast.
                        if(data.getData() != null && !data.getData().isEmpty() && data.getData().get(0) != null){
                            Bill bill = data.getData().get(0);
                            List<Goods> list = bill.getItemList();
                            if(list != null){
                                goodsList.addAll(list);
                                adapter.setNewData(goodsList);
                            }else{
                                ToastUtil.show(context,"暂无数据");
                            }
                        }else{
                            ToastUtil.show(context,"暂无数据");
                        }
                    }

                    @Override
                    public void onFailure(ResponeThrowable e) {
                        ToastUtil.show(context, e.getErrorMsg());
                    }
                });
    }
}

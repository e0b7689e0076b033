/*
 * Lists the goods on one audit task's bill, filtered by a name keyword typed into the search box.
 * Tapping a row returns that goods' trade name id to the caller as the "goodsName" result. Every
 * keyword change restarts at page 0, and every load-more request fetches the next page through
 * loadGoods. pageIndex, totalPages and goodsNameKeyword are shared by the text watcher, the
 * load-more listener and the request callback: the callback ignores replies that no longer match
 * the current page and keyword, and load-more reads the totalPages set by the last accepted reply.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.adapter.DataBillGoodsAdapter;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.data.BillGoodsData;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.net.observer.BaseResultObserver;
import com.belvalin.mobileaudit.util.FormWatcher;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.util.ViewBitmapUtils;
import com.belvalin.mobileaudit.widget.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SceneBillQueryActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, FormWatcher.SearchTextListener{

    @BindView(R.id.et_scene_goods_name_search)
    EditText et_goodsName_search;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    private DataBillGoodsAdapter goodsAdapter;
    private List<BillGoodsData.Goods> goodsList = new ArrayList<>();

    private String goodsNameKeyword;
    /**
     * Zero-based index of the page last requested; it is advanced before a load-more request and
     * stepped back if that request fails.
     */
    private int pageIndex = 0;
    /**
     * Stays 0 until the first accepted reply, so a load-more before then ends at once, because 0 +
     * 1 >= 0.
     */
    private int totalPages;
    private int pageSize = 20;
    private int totalCount;
    /**
     * Passed to the request observer and true only until the first reply, success or failure,
     * arrives.
     */
    private boolean firstLoad = true;

    //现场稽查记录信息
    private AuditTaskEntity taskEntity;
    private String taskId;
    private String taskType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_bill_query;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without a task entity, taskId and taskType stay null and are still sent with every
        // request.
        taskEntity = (AuditTaskEntity) getIntent().getSerializableExtra("taskEntity");
        if (taskEntity != null) {
            taskId = taskEntity.getTaskId();
            taskType = taskEntity.getTaskType();
        }
        // Text changes in the search box arrive in this activity's SearchTextListener methods
        // below.
        FormWatcher.with(this).watch(et_goodsName_search);
        ImmersionBar.with(this).statusBarColor(R.color.scene_query_color)
                .statusBarDarkFont(true, 0.2f).init();
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.evidence_driver)));
        goodsAdapter = new DataBillGoodsAdapter(R.layout.item_scene_bill_goods, goodsList, 1);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BillGoodsData.Goods goods = (BillGoodsData.Goods) adapter.getItem(position);
                // The caller receives the trade name id under the key "goodsName", and this screen
                // closes.
                String goodsName = goods.getTradeNameId();
                Intent i = new Intent();
                i.putExtra("goodsName", goodsName);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        goodsAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(goodsAdapter);
        // The first request asks for page 0 with a null keyword, that is, without a name filter.
        loadGoods(pageIndex, pageSize, goodsNameKeyword);
    }

    //查询单据货品信息
    private void loadGoods(int page, final int size, String keyword) {
        // Page and size are sent as strings. The page index and keyword of this request are
        // captured, so the reply can be checked against the current values.
        RetrofitClient.createApi().queryBillGoods(taskId, taskType, keyword, page + "", size + "")
                .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                .subscribe(new BaseResultObserver<BillGoodsData>(SceneBillQueryActivity.this, firstLoad) {
                    @Override
                    public void onSuccess(BillGoodsData data) {
                        firstLoad = false;
                        // An answer to an earlier keyword or page, overtaken by a later request, is
                        // dropped.
                        if (page != pageIndex || !TextUtils.equals(keyword, goodsNameKeyword)) {
                            return;
                        }
                        // Cleared on every accepted reply and refilled with only that reply's
                        // page. The list shown is the adapter's own data, set or extended below.
                        goodsList.clear();
                        // Only the first entry of the reply's data is read, and only when it
                        // exists and is not null.
                        if (data.getData() != null && !data.getData().isEmpty() && data.getData().get(0) != null) {
                            BillGoodsData.Trade trade = data.getData().get(0).getTradeList();
                            if (trade != null) {
                                totalCount = trade.getTotal();
                                // totalPages comes from the reported total and the page size, and
                                // it limits how far onLoadMoreRequested may go.
                                totalPages = ViewBitmapUtils.countPages(totalCount, size);
                                List<BillGoodsData.Goods> list = trade.getData();
                                goodsList.addAll(list);
                                // Page 0 replaces what is shown, and load-more is turned off if
                                // the first page does not fill the screen; later pages are
                                // appended and the loading footer is closed.
                                if (pageIndex == 0) {
                                    goodsAdapter.setNewData(list);
                                    goodsAdapter.disableLoadMoreIfNotFullPage();
                                } else {
                                    goodsAdapter.addData(list);
                                    goodsAdapter.loadMoreComplete();
                                }
                            } else {
                                //暂无数据
                                // A first page without goods empties the list; a later one ends
                                // load-more and keeps the pages shown.
                                if (pageIndex == 0) {
                                    goodsAdapter.setNewData(new ArrayList<BillGoodsData.Goods>());
                                } else {
                                    goodsAdapter.loadMoreEnd();
                                }
                                ToastUtil.show(context, "暂无数据");
                            }
                        } else {
                            // A reply with no data entries is handled the same way as one without
                            // a trade list.
                            if (pageIndex == 0) {
                                goodsAdapter.setNewData(new ArrayList<BillGoodsData.Goods>());
                            } else {
                                goodsAdapter.loadMoreEnd();
                            }
                            ToastUtil.show(context, "暂无数据");
                        }
                    }
                    @Override
                    public void onFailure(ResponeThrowable throwable) {
                        firstLoad = false;
                        ToastUtil.show(context, throwable.getErrorMsg());
                        // A failed later page steps pageIndex back, so the next load-more asks for
                        // the same page again. For example, a failure on page 2 leaves pageIndex
                        // at 1, and the retry requests page 2. A failed page 0 only shows the
                        // message.
                        if (pageIndex > 0) {
                            pageIndex--;
                            goodsAdapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status bar setup made in initData.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onLoadMoreRequested() {
        // With totalPages 3, pages 0, 1 and 2 load; at pageIndex 2 the check 3 >= 3 ends load-more
        // without a request.
        if (pageIndex + 1 >= totalPages) {
            goodsAdapter.loadMoreEnd();
        } else {
            pageIndex++;
            loadGoods(pageIndex, pageSize, goodsNameKeyword);
        }
    }

    @Override
    public void beforeTextChanged(TextView view, CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(TextView view, CharSequence charSequence, int i, int i1, int i2) {
        // Each change restarts at page 0 and sends a request at once. Replies to earlier
        // keystrokes are then rejected by the check in onSuccess. Clearing the box gives the
        // keyword "", which is sent instead of the initial null.
        pageIndex = 0;
        goodsNameKeyword = charSequence.toString();
        loadGoods(pageIndex, pageSize, goodsNameKeyword);
    }

    @Override
    public void afterTextChanged(TextView view, Editable editable) {

    }

    @OnClick(R.id.iv_left_back)
    public void btnClick(View view) {
        // Going back closes the screen without setting a result.
        finish();
    }
}

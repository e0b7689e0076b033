/*
 * Lists video evidence in a RecyclerView and lets the user play, select or delete entries. The
 * type argument picks the data source in loadData: 0 reads locally recorded videos from the
 * database, 1 takes the list held by the host EvidenceCollectedDetailActivity, and 2 queries the
 * server. Event-bus messages add new local videos or switch the adapter's delete mode. Item clicks
 * open VideoPlayingActivity, toggle selection or call deleteMedia. mDataList backs the rows, so
 * removals from it are followed by notifyItemRemoved.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.data.LocalMediaDao;
import com.belvalin.mobileaudit.adapter.VideoEvidenceAdapter;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.util.FileUtils;
import com.belvalin.mobileaudit.model.BaseResponse;
import com.belvalin.mobileaudit.model.EventMessage;
import com.belvalin.mobileaudit.model.EvidenceData;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.net.observer.BaseResponseObserver;
import com.belvalin.mobileaudit.net.observer.BaseResultObserver;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.ui.activity.EvidenceCollectedDetailActivity;
import com.belvalin.mobileaudit.ui.activity.VideoPlayingActivity;
import com.belvalin.mobileaudit.widget.decoration.DividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class VideoEvidenceFragment extends BaseFragment {

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    private VideoEvidenceAdapter mAdapter;
    private LocalMediaDao mLocalMediaDao;
    /**
     * Replaced outright in loadData for type 0 and refilled in place by loadVideos; deleteMedia
     * removes from whichever list it currently holds.
     */
    private List<LocalMedia> mDataList = new ArrayList<>();
    private String taskId;
    private String auditCaseId;
    private int type;
    /**
     * Set to the list size for type 1 and changed on each check-box toggle.
     */
    private int selectCount = 0;

    public static VideoEvidenceFragment newInstance(String taskId, String auditCaseId,int type) {
        VideoEvidenceFragment fragment = new VideoEvidenceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putString("auditCaseId", auditCaseId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_evidence;
    }

    /**
     * Returning true makes BaseFragment register this fragment while its view exists, so
     * handleEvent receives messages.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Each branch applies to one type only, so for type 1 every event is ignored. Code 2 carries a
     * LocalMedia appended to the rows, while codes 5 and 7 carry a boolean that switches delete
     * mode and redraws every row.
     */
    @Override
    protected void handleEvent(EventMessage event) {
        int code = event.getCode();
        if (type == 0 && code == 2) {
            LocalMedia localMedia = (LocalMedia) event.getData();
            mAdapter.addData(localMedia);
        }
        if (type == 0 && code == 5) {
            boolean deletable = (boolean) event.getData();
            mAdapter.setDeletable(deletable);
            mAdapter.notifyDataSetChanged();
        }
        if (type == 2 && code == 7) {
            boolean deletable = (boolean) event.getData();
            mAdapter.setDeletable(deletable);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            taskId = getArguments().getString("taskId");
            auditCaseId = getArguments().getString("auditCaseId");
            type = getArguments().getInt("type", 0);
        }
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context,
                LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line_color)));
        //init adapter
        mAdapter = new VideoEvidenceAdapter(context, R.layout.item_video_evidence, mDataList, type);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LocalMedia localMedia = (LocalMedia) adapter.getItem(position);
                if (view.getId() == R.id.img_pre) {
                    String videoPath;
                    // Local videos play from their file path. For other types the stored path is
                    // appended to the server base URL, taken from the audit.server.url system
                    // property or a built-in default when unset.
                    if (type == 0) {
                        videoPath = localMedia.getPath();
                    } else{
                        videoPath = System.getProperty("audit.server.url", "http://files.example:8080") + localMedia.getPath();
                    }

                    Intent intent = new Intent(context, VideoPlayingActivity.class);
                    intent.putExtra("video_path", videoPath);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }

                if (view.getId() == R.id.iv_delete) {
                    deleteMedia(position, localMedia);
                }

                // Flips the item's select flag, adjusts selectCount, and redraws all rows rather
                // than just this one.
                if (view.getId() == R.id.check_box) {
                    if (!localMedia.isSelect()) {
                        localMedia.setSelect(true);
                        selectCount--;
                    } else {
                        selectCount++;
                        localMedia.setSelect(false);
                    }

                    adapter.notifyDataSetChanged();

                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        //init db
        mLocalMediaDao = new LocalMediaDao(context);
        loadData();
    }


    /**
     * position is the adapter position of the clicked row, and localMedia is its item. For type 0
     * the row disappears at once, and the database row and file are deleted afterwards; the single
     * emitted value is ignored. For type 2 the row is removed only after the server reports
     * success, and a failure shows the server's error message. Type 1 has no delete path.
     */
    private void deleteMedia(final int position, final LocalMedia localMedia) {
        if (type == 0) {
            mDataList.remove(localMedia);
            mAdapter.notifyItemRemoved(position);
            Observable.create((ObservableEmitter<Integer> e) -> {
                mLocalMediaDao.delete(localMedia);
                FileUtils.deleteFile(localMedia.getPath());
                e.onNext(1);
            }).compose(RxLifecycleTransformers.<Integer>bindUntilDestroy(context))
                    .subscribe((Integer integer) -> {
                        //do nothing
                    });
        } else if (type == 2) {
            RetrofitClient.createApi().deleteEvidenceFile(localMedia.getId())
                    .compose(RxLifecycleTransformers.<BaseResponse>bindUntilDestroy(context))
                    .subscribe(new BaseResponseObserver(getActivity(), "\u6b63\u5728\u5220\u9664...") {
                        @Override
                        public void onFailure(ResponeThrowable responeThrowable) {
                            ToastUtil.show(context, responeThrowable.getErrorMsg());
                        }

                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            mDataList.remove(localMedia);
                            mAdapter.notifyItemRemoved(position);
                            ToastUtil.show(context, "\u5220\u9664\u6210\u529f");
                        }
                    });
        }
    }

    /**
     * Requests evidence files for the task and case, filtered by auditType. A non-empty result
     * replaces mDataList's contents and goes to the adapter; a null or empty one leaves the rows
     * unchanged and shows a toast.
     */
    private void loadVideos(String auditTaskId, String auditType, String auditCaseId) {
        RetrofitClient.createApi().queryEvidenceFiles(auditTaskId, auditCaseId, auditType)
                .compose(RxLifecycleTransformers.<BaseResponse<List<LocalMedia>>>bindUntilDestroy(context))
                .subscribe(new BaseResultObserver<List<LocalMedia>>(getActivity(), true) {
                    @Override
                    public void onFailure(ResponeThrowable responeThrowable) {
                        ToastUtil.show(context, responeThrowable.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(List<LocalMedia> localMedias) {
                        if (localMedias != null && localMedias.size() > 0) {
                            mDataList.clear();
                            mDataList.addAll(localMedias);
                            mAdapter.setNewData(mDataList);
                        } else {
                            ToastUtil.show(context, "\u6682\u65e0\u6570\u636e");
                        }
                    }
                });

    }

    private void loadData() {
        if (type == 0) {
            Observable.create((ObservableEmitter<List<LocalMedia>> e) -> {
                mDataList.clear();
                // The DAO result replaces mDataList, and the same list object is emitted and
                // passed to setNewData.
                mDataList = mLocalMediaDao.queryByMimeTypeAndTaskId(2, taskId);
                e.onNext(mDataList);
            }).compose(RxLifecycleTransformers.<List<LocalMedia>>bindUntilDestroy(context))
                    .subscribe((List<LocalMedia> list) -> {
                        mAdapter.setNewData(list);
                    }, (Throwable throwable) -> {
                        throwable.printStackTrace();
                    });
        } else if (type == 1) {
            // Nothing loads unless the host is an EvidenceCollectedDetailActivity with
            // evidenceData set; selectCount then starts at the number of videos.
            if (activity != null && activity instanceof EvidenceCollectedDetailActivity) {
                EvidenceData evidenceEntity = ((EvidenceCollectedDetailActivity) activity).evidenceData;
                if (evidenceEntity != null) {
                    selectCount = evidenceEntity.getVideoList().size();
                    mAdapter.setNewData(evidenceEntity.getVideoList());
                }
            }
        } else if (type == 2) {
            // The type string sent to the server is fixed here for this fragment.
            loadVideos(taskId, "1", auditCaseId);
        }
    }
}

/*
 * Shows photo evidence for one task in a three-column grid; the type argument picks the source:
 * local database rows, the photo list of the host EvidenceCollectedDetailActivity, or files
 * fetched from the server. initView reads the arguments, builds the grid and adapter, then
 * loadData fills mediaList for that type. Tapping a photo builds preview entities from mediaList
 * and opens the full-screen preview at that index. The delete icon calls deleteMedia, and check
 * boxes toggle selection. Event-bus messages add local photos or switch the adapter's deletable
 * state.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.previewlibrary.GPreviewBuilder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.adapter.PhotoEvidenceAdapter;
import com.belvalin.mobileaudit.data.LocalMediaDao;
import com.belvalin.mobileaudit.model.BaseResponse;
import com.belvalin.mobileaudit.model.EventMessage;
import com.belvalin.mobileaudit.model.EvidenceData;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.model.PhotoEntity;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.net.observer.BaseResponseObserver;
import com.belvalin.mobileaudit.net.observer.BaseResultObserver;
import com.belvalin.mobileaudit.ui.activity.EvidenceCollectedDetailActivity;
import com.belvalin.mobileaudit.util.FileUtils;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.widget.decoration.GridSpacingItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * type = 0： 本地保存的照片证据
 * type = 1： 取自 EvidenceCollectedDetailActivity 的照片证据
 * type = 2： 服务器上已收集的照片证据
 */
public class PhotoEvidenceFragment extends BaseFragment {

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    /**
     * Reassigned by loadData for types 0 and 1, so each use reads the field afresh.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Rebuilt from mediaList on every photo tap; its indices match mediaList one to one.
     */
    private List<PhotoEntity> previewEntities = new ArrayList<>();
    private PhotoEvidenceAdapter photoAdapter;
    private int mediaType;
    private String taskId;
    private String auditCaseId;
    private LocalMediaDao mediaRepository;
    /**
     * Set to the size of the host activity's photo list for type 1, and moved down or up as check
     * boxes are ticked or unticked.
     */
    private int photoCount = 0;
    /**
     * Passed to the adapter at construction; it is false when the argument is missing.
     */
    boolean displayDeleteIcon; // 是否显示删除按钮

    /**
     * type is 0, 1 or 2, with the meanings in the class comment.
     */
    public static PhotoEvidenceFragment newInstance(String taskId, String auditCaseId, boolean displayDeleteIcon, int type) {
        PhotoEvidenceFragment fragment = new PhotoEvidenceFragment();
        // The arguments are read back in initView, where a missing type falls back to 0.
        Bundle args = new Bundle();
        args.putString("taskId", taskId);
        args.putString("auditCaseId", auditCaseId);
        args.putInt("type", type);
        args.putBoolean("displayDeleteIcon", displayDeleteIcon);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo_evidence;
    }

    @Override
    protected void handleEvent(EventMessage msg) {
        // Each event code applies to one type only. Code 1 appends a LocalMedia for type 0, code 5
        // sets the deletable flag for type 0 and code 7 sets it for type 2, both with a boolean
        // payload. Any other pairing is ignored.
        int code = msg.getCode();

        //添加实时保存在本地的照片
        if (mediaType == 0 && code == 1) {
            LocalMedia media = (LocalMedia) msg.getData();
            photoAdapter.addData(media);
        }
        //本地多选照片删除
        if (mediaType == 0 && code == 5) {
            boolean checked = (boolean) msg.getData();
            photoAdapter.setDeletable(checked);
            photoAdapter.notifyDataSetChanged();
        }
        // 服务器照片单选删除
        if (mediaType == 2 && code == 7) {
            boolean checked = (boolean) msg.getData();
            photoAdapter.setDeletable(checked);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void initView() {
        // Without arguments the fields keep their defaults: null ids, type 0 and no delete icon.
        if (null != getArguments()) {
            taskId = getArguments().getString("taskId");
            auditCaseId = getArguments().getString("auditCaseId");
            mediaType = getArguments().getInt("type", 0);
            displayDeleteIcon = getArguments().getBoolean("displayDeleteIcon", false);
        }

        mRecyclerView.setHasFixedSize(true);
        // Three columns; the same count goes to the spacing decoration so the gaps line up with
        // the columns.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        GridSpacingItemDecoration gridItemDecoration = new
                GridSpacingItemDecoration(3, (int) context.getResources().getDimension(R.dimen.qb_px_15), true);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(gridItemDecoration);

        photoAdapter = new PhotoEvidenceAdapter(context, displayDeleteIcon, R.layout.item_photo_evidence, mediaList, mediaType);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entities are rebuilt on each tap so they follow additions and deletions, and
                // bounds are measured from the thumbnails now on screen. Position indexes both
                // lists alike.
                buildPreviewEntities(mediaList);
                updatePreviewBounds(layoutManager.findFirstVisibleItemPosition());
                GPreviewBuilder.from(getActivity())
                        .setData(previewEntities)
                        .setCurrentIndex(position)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });

        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final LocalMedia media = (LocalMedia) adapter.getItem(position);
                // The delete icon and the check box are separate children of the item, so a click
                // matches only one branch.
                if (view.getId() == R.id.iv_delete) {
                    deleteMedia(position, media);
                }

                if (view.getId() == R.id.check_box) {
                    // Ticking decrements photoCount and unticking increments it; the whole grid is
                    // then redrawn.
                    if (!media.isSelect()) {
                        media.setSelect(true);
                        photoCount--;
                    } else {
                        photoCount++;
                        media.setSelect(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        mRecyclerView.setAdapter(photoAdapter);

        mediaRepository = new LocalMediaDao(context);
        loadData();
    }

    /**
     * Copies each thumbnail's on-screen rectangle into the matching preview entity, from the first
     * visible position onward. The child index is the position minus the first visible one: with
     * first visible 6, position 8 is child 2. Positions past the last attached child get an empty
     * Rect, and entities before the first visible position get no bounds.
     */
    private void updatePreviewBounds(int firstVisibleItemPosition) {
        for (int i = firstVisibleItemPosition; i < mediaList.size(); i++) {
            View itemView = mRecyclerView.getChildAt(i - firstVisibleItemPosition);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = itemView.findViewById(R.id.img_photo);
                thumbView.getGlobalVisibleRect(bounds);
            }
            previewEntities.get(i).setBounds(bounds);
        }
    }

    /**
     * 删除照片
     */
    private void deleteMedia(final int position, final LocalMedia media) {
        // Type 0 removes the photo from the grid at once, then deletes its database row and file
        // inside an Observable that the empty subscriber starts. Type 2 removes it only after the
        // server confirms. Type 1 does nothing.
        if (mediaType == 0) {
            mediaList.remove(media);
            photoAdapter.notifyItemRemoved(position);
            Observable.create((ObservableEmitter<Integer> emitter) -> {
                mediaRepository.delete(media);
                FileUtils.deleteFile(media.getPath());
                emitter.onNext(1);
            }).compose(RxLifecycleTransformers.bindUntilDestroy(context)).subscribe(result -> {
            });
        } else if (mediaType == 2) {
            RetrofitClient.createApi().deleteEvidenceFile(media.getId())
                    .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                    .subscribe(new BaseResponseObserver(getActivity(), "正在删除...") {
                        @Override
                        public void onFailure(ResponeThrowable throwable) {
                            ToastUtil.show(context, throwable.getErrorMsg());
                        }

                        @Override
                        public void onSuccess(BaseResponse response) {
                            // 重新刷新列表数据
                            mediaList.remove(media);
                            photoAdapter.notifyItemRemoved(position);

                            ToastUtil.show(context, "删除成功");

                        }
                    });
        }
    }

    /**
     * 获取已收集的证据（服务器）
     * @param taskId 任务id
     * @param fileType 文件类型 3 图片
     * @param auditCaseId 当前任务的auditCaseId
     */
    private void loadMediaList(String taskId,String fileType, String auditCaseId) {
        // A null or empty result leaves the grid unchanged and only shows a toast. A non-empty
        // result replaces the contents of mediaList and hands that list to the adapter.
        RetrofitClient.createApi().queryEvidenceFiles(taskId, auditCaseId,fileType)
                .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                .subscribe(new BaseResultObserver<List<LocalMedia>>(getActivity(), true) {
                    @Override
                    public void onFailure(ResponeThrowable error) {
                        ToastUtil.show(context, error.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(List<LocalMedia> medias) {
                        if (null != medias && medias.size() > 0) {
                            mediaList.clear();
                            mediaList.addAll(medias);
                            photoAdapter.setNewData(mediaList);
                        } else {
                            //暂无数据
                            ToastUtil.show(context, "暂无数据");
                        }
                    }
                });
    }

    /**
     * Turns the list into preview entities in the same order, so entity i always describes item i.
     */
    private void buildPreviewEntities(List<LocalMedia> list) {
        previewEntities.clear();
        for (int i = 0; i < list.size(); i++) {
            LocalMedia media = list.get(i);
            // Server photos (type 2) carry a server-relative path, as the grid's thumbnails do.
            PhotoEntity entity = new PhotoEntity(mediaType == 2 ? System.getProperty("audit.server.url", "http://evidence-server.example:8080") + media.getPath() : media.getPath());
            previewEntities.add(entity);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Each type has its own source; a type other than 0, 1 or 2 loads nothing.
        if (mediaType == 0) {
            Observable.create((ObservableEmitter<List<LocalMedia>> emitter) -> {
                mediaList.clear();
                // The field is replaced by the task's photos with mime type 1, and the subscriber
                // hands that same list to the adapter; errors are only printed.
                mediaList = mediaRepository.queryByMimeTypeAndTaskId(1, taskId);
                emitter.onNext(mediaList);
            }).compose(RxLifecycleTransformers.bindUntilDestroy(context)).subscribe(medias -> {
                photoAdapter.setNewData(medias);
            }, throwable -> throwable.printStackTrace());
        } else if (mediaType == 1) {
            // Type 1 fills the grid only when the host is EvidenceCollectedDetailActivity with
            // non-null evidenceData; otherwise the grid stays empty.
            if(activity != null && activity instanceof EvidenceCollectedDetailActivity){
                EvidenceData evidenceData =((EvidenceCollectedDetailActivity) activity).evidenceData;
                if(null != evidenceData){
                    photoCount = evidenceData.getPhotoList().size();
                    mediaList = evidenceData.getPhotoList();
                    photoAdapter.setNewData(evidenceData.getPhotoList());
                }
            }
        } else if (mediaType == 2) {
            loadMediaList(taskId, "3", auditCaseId);
        }
    }



}

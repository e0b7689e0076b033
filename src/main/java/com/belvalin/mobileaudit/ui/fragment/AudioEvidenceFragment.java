/*
 * Shows a vertical list of audio evidence items and lets the user play or delete them. The type
 * argument picks where the list comes from: 0 reads local records through LocalMediaDao, 1 takes
 * the audio list from a hosting EvidenceCollectedDetailActivity, and 2 queries the server.
 * newInstance packs the arguments and initView unpacks them, builds the adapter around mediaList
 * and then calls loadData. Event-bus messages append newly recorded items and switch the delete
 * icon at runtime. A row tap opens AudioPlayerDialogFragment, and a delete tap goes through
 * deleteMedia, which removes the item locally or through the server depending on type.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.data.LocalMediaDao;
import com.belvalin.mobileaudit.adapter.AudioEvidenceAdapter;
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
import com.belvalin.mobileaudit.widget.decoration.LineDividerDecoration;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class AudioEvidenceFragment extends BaseFragment {
    /**
     * Built in initView; deleteMedia, loadData and handleEvent all dereference it without a null
     * check, so none of them may run before initView has built it.
     */
    private AudioEvidenceAdapter adapter;


    /**
     * Set to the host activity's audio list size for type 1, then moved by one on each check-box
     * tap.
     */
    private int selectedCount = 0;

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    /**
     * The list the adapter is constructed with; deleteMedia and loadMediaList edit it in place
     * before notifying the adapter, and the type 0 load replaces it with the list returned by the
     * DAO.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private LocalMediaDao localMediaStore;

    /**
     * Starts from the displayDeleteIcon argument; events with code 5 (type 0) or 7 (type 2)
     * overwrite it.
     */
    boolean deleteIconVisible;
    /**
     * Source selector read from arguments, default 0: 0 is the local store, 1 the host activity's
     * data, 2 the server; any other value loads nothing and ignores delete taps.
     */
    private int type;
    private String taskId;
    private String auditCaseId;

    /**
     * The four values go under fixed keys that initView reads back; if a key is missing, initView
     * falls back to type 0, a hidden delete icon and null ids.
     */
    public static AudioEvidenceFragment newInstance(String taskId, String auditCaseId, boolean displayDeleteIcon, int type) {

        AudioEvidenceFragment fragment = new AudioEvidenceFragment();
        Bundle args = new Bundle();
        args.putString("taskId", taskId);
        args.putString("auditCaseId", auditCaseId);
        args.putInt("type", type);
        args.putBoolean("displayDeleteIcon", displayDeleteIcon);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For type 0 the item leaves the list and its row is animated away first, then the DAO record
     * and the file at its path are deleted inside an Observable. For type 2 the list changes only
     * after the server confirms. Other types ignore the call. position must be the adapter
     * position of localMedia, as passed by the child-click listener.
     */
    private void deleteMedia(int position, LocalMedia localMedia) {
        if (type == 0) {
            mediaList.remove(localMedia);
            adapter.notifyItemRemoved(position);

            // The delete work is wrapped in an Observable so the compose step can tie it to the
            // fragment's lifecycle; the empty subscriber exists only to start it.
            Observable.create(emitter -> {
                localMediaStore.delete(localMedia);
                FileUtils.deleteFile(localMedia.getPath());
                emitter.onNext(1);
            }).compose(RxLifecycleTransformers.bindUntilDestroy(context))
                    .subscribe(integer -> {
                    });

        } else if (type == 2) {
            // Deletes by the record's server id; on failure the list is left as it was and the
            // error message is toasted.
            RetrofitClient.createApi().deleteEvidenceFile(localMedia.getId())
                    .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                    .subscribe(new BaseResponseObserver(getActivity(), "正在删除...") {
                        @Override
                        public void onFailure(ResponeThrowable throwable) {
                            ToastUtil.show(AudioEvidenceFragment.this.context, throwable.getErrorMsg());
                        }

                        @Override
                        public void onSuccess(BaseResponse response) {
                            // Removal happens only here, after success, so a failed request leaves
                            // the row in place.
                            mediaList.remove(localMedia);
                            adapter.notifyItemRemoved(position);
                            ToastUtil.show(AudioEvidenceFragment.this.context, "删除成功");
                        }
                    });
        }

    }

    /**
     * Asks the server for the files of this task and audit case with the given type text. A
     * non-empty result replaces the contents of mediaList and is handed to the adapter; a null or
     * empty result keeps the current rows and only shows the no-data toast.
     */
    private void loadMediaList(String taskId, String type, String auditCaseId) {
        RetrofitClient.createApi().queryEvidenceFiles(taskId, auditCaseId, type)
                .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                .subscribe(new BaseResultObserver<List<LocalMedia>>(getActivity(), true) {
                    @Override
                    public void onFailure(ResponeThrowable throwable) {
                        ToastUtil.show(AudioEvidenceFragment.this.context, throwable.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(List<LocalMedia> list) {
                        if (list != null && list.size() > 0) {
                            mediaList.clear();
                            mediaList.addAll(list);
                            adapter.setNewData(mediaList);
                        } else {
                            ToastUtil.show(AudioEvidenceFragment.this.context, "暂无数据");
                        }
                    }
                });
    }

    private void loadData() {
        if (type == 0) {
            //本地存储
            Observable.<List<LocalMedia>>create(emitter -> {
                // The field is replaced by the DAO's list for mime type 3 and this task; the same
                // list is emitted, so setNewData leaves the adapter and mediaList on one object.
                mediaList.clear();
                mediaList = localMediaStore.queryByMimeTypeAndTaskId(3, taskId);
                emitter.onNext(mediaList);
            })
                    .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                    .subscribe(
                            list -> adapter.setNewData(list),
                            throwable -> throwable.printStackTrace()
                    );
        } else if (type == 1) {
            // Only an EvidenceCollectedDetailActivity host supplies data; any other host, or a
            // null evidenceData, leaves the list as built, which is empty.
            if (activity != null && activity instanceof EvidenceCollectedDetailActivity) {
                EvidenceData evidenceData = ((EvidenceCollectedDetailActivity) activity).evidenceData;
                if (evidenceData != null) {
                    // The counter starts at the full list size, e.g. a host list of 4 clips gives
                    // 4.
                    selectedCount = evidenceData.getAudioList().size();
                    adapter.setNewData(evidenceData.getAudioList());
                }
            }
        } else if (type == 2) {
            // The server takes the type as text, fixed to "2" here.
            loadMediaList(taskId, "2", auditCaseId);
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_audio_evidence;
    }

    /**
     * Codes are filtered by type: 3 appends a new LocalMedia to the local list, and 5 and 7 carry
     * a Boolean that switches the delete icon for types 0 and 2; every other pairing is ignored.
     * The casts assume the sender put the matching data type in the message, and otherwise they
     * throw ClassCastException.
     */
    @Override
    protected void handleEvent(EventMessage message) {
        int code = message.getCode();
        if (type == 0 && code == 3) {
            LocalMedia data = (LocalMedia) message.getData();
            this.adapter.addData(data);
        }
        if (type == 0 && code == 5) {
            deleteIconVisible = (Boolean) message.getData();
            this.adapter.setDeletable(deleteIconVisible);
            // A full rebind lets every visible row pick up the new delete-icon state.
            this.adapter.notifyDataSetChanged();
        }
        if (type == 2 && code == 7) {
            deleteIconVisible = (Boolean) message.getData();
            this.adapter.setDeletable(deleteIconVisible);
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Order matters: the arguments are read before the adapter is built because deleteIconVisible
     * and type go into its constructor, and the DAO is created before loadData because type 0
     * queries it.
     */
    @Override
    public void initView() {

        // Without arguments the fields keep their defaults: type 0, hidden delete icon and null
        // ids.
        if (getArguments() != null) {
            this.taskId = getArguments().getString("taskId");
            this.auditCaseId = getArguments().getString("auditCaseId");
            this.type = getArguments().getInt("type", 0);
            this.deleteIconVisible = getArguments().getBoolean("displayDeleteIcon", false);
        }


        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        // Draws a divider with width argument 1 in line_color between the vertical rows.
        mRecyclerView.addItemDecoration(new LineDividerDecoration(context, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line_color)));

        adapter = new AudioEvidenceAdapter(getActivity(), deleteIconVisible, R.layout.item_audio_evidence, mediaList, type);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                LocalMedia item = (LocalMedia) adapter.getItem(i);
                // Local items play straight from their file path. Items of any non-zero type get
                // the server base address prefixed to their relative path; that address comes from
                // the audit.server.url system property or a built-in default.
                String audioPath = type == 0 ? item.getPath() : System.getProperty("audit.server.url", "http://audit-server.example:8080") + item.getPath();
                // newInstance is called on a throwaway instance, and the dialog it returns is the
                // one shown.
                new AudioPlayerDialogFragment().newInstance(audioPath, item.getFileName())
                        .show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog_playback");
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                LocalMedia item = (LocalMedia) adapter.getItem(i);
                // The adapter position is passed on so deleteMedia can animate the removal of the
                // right row.
                if (view.getId() == R.id.iv_delete) {
                    deleteMedia(i, item);
                }
                // A check-box tap flips the item's select flag, shifts selectedCount by one and
                // redraws all rows so the boxes match.
                if (view.getId() == R.id.check_box) {
                    if (!item.isSelect()) {
                        item.setSelect(true);
                        selectedCount--;
                    } else {
                        selectedCount++;
                        item.setSelect(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        // Created after the adapter but before loadData, which needs it for type 0; deleteMedia
        // also uses it for local removals.
        localMediaStore = new LocalMediaDao(context);
        loadData();
    }

}

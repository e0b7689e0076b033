/*
 * Serves as the home screen after login: it checks for an app update when created, routes the menu
 * buttons to the task screens, handles logout, and exits on a double back press. checkVersion asks
 * the server whether an update exists and, for status 1 or 2, opens showUpdateDialog, whose
 * confirm button starts downloadApk. downloadApk asks for storage permissions and downloads the
 * package with FileDownloader while downloadNotifier shows progress; on completion it calls
 * cancelDownload before installing. The downloadId, updateDialog and errorDialog fields are shared
 * between these steps, so later callbacks can act on the dialog or task started earlier.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.liulishuo.filedownloader.FileDownloader;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.VersionEntity;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.net.observer.BaseResultObserver;
import com.belvalin.mobileaudit.util.ActivityNavigator;
import com.belvalin.mobileaudit.util.AppManager;
import com.belvalin.mobileaudit.util.DensityUtils;
import com.belvalin.mobileaudit.util.DialogUtils;
import com.belvalin.mobileaudit.util.FileUtils;
import com.belvalin.mobileaudit.util.StringUtils;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.widget.dialog.CustomDialog;
import com.belvalin.mobileaudit.widget.dialog.DialogCallback;
import com.belvalin.mobileaudit.widget.dialog.VessionUpdateDialog;
import com.belvalin.mobileaudit.widget.progress.DownloadNotification;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.net.SocketException;
import java.net.UnknownHostException;

public class MainActivity extends BaseActivity {
    /**
     * Network-error retry dialog, kept in a field so its own button handlers can cancel it.
     */
    private Dialog errorDialog;
    /**
     * Current update prompt; the download error path dismisses it before showing the retry dialog.
     */
    private VessionUpdateDialog updateDialog;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means there has
     * been none yet.
     */
    private long lastBackPressTime;
    /**
     * Id of the started download task; 0 means no task, and cancelDownload then does nothing.
     */
    private int downloadId=0;
    /**
     * Shared by the download listener, which adds progress notifications, and by cancelDownload,
     * which clears them.
     */
    private final FileDownloadNotificationHelper<DownloadNotification> downloadNotifier = new FileDownloadNotificationHelper<>();

    /**
     * apk更新
     */
    private void downloadApk(String url){
        // The permission request emits a single grant result covering both storage permissions.
        // Only a grant together with a non-blank url starts a download; every other outcome ends
        // in a toast.
        new RxPermissions(MainActivity.this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        if (StringUtils.isNotBlank(url)) {
                            ToastUtil.show(context, "正在下载，您可以在任务栏查看下载进度");

            String fileName = FileUtils.getFileName(url);

            // The file name comes from the url and the file goes under a fixed download folder, so
            // repeated downloads of the same url target the same path.
            String fileSavePath = FileUtils.getFilePath(context, fileName,"/mobileaudit/downloadfile");

                    // Forced re-download ignores any earlier file at that path, and the task
                    // retries itself up to 3 times before error is called.
                    downloadId= FileDownloader.getImpl()
                            .create(url)
                            .setPath(fileSavePath)
                            .setForceReDownload(true)
                            .setAutoRetryTimes(3)
                            .setListener(new FileDownloadNotificationListener(downloadNotifier) {
                                @Override
                                protected BaseNotificationItem create(BaseDownloadTask task) {
                                    // Each task gets its own notification item keyed by its id and
                                    // titled with the app name.
                                    return new DownloadNotification(task.getId(), DensityUtils.getAppName(context), "下载中,请稍等");
                                }
                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    super.completed(task);
                                    // A completed task without a target path shows a toast instead
                                    // of trying to install.
                                    if(StringUtils.isNotBlank(task.getTargetFilePath())) {
                                        // Progress notifications are cleared first, then the
                                        // installer is launched and all activities are finished.
                                        cancelDownload();
                                        DensityUtils.installApk(context,new File(task.getTargetFilePath()));
                                        AppManager.getInstance().finishAllActivities();
                                    }else {
                                        ToastUtil.show(context,"安装失败，未找到安装文件,请重新下载");
                                    }
                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {
                                    super.warn(task);
                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    super.error(task, e);
                                    // Connection failures (SocketException, UnknownHostException)
                                    // offer a retry dialog, lack of space gets a toast, and any
                                    // other error opens a fixed download page in the browser.
                                    if (e instanceof SocketException || e instanceof UnknownHostException){


                                        // The update prompt is closed before the retry dialog
                                        // appears. For a forced update it is still open at this
                                        // point, because confirm leaves it up.
                                        if (updateDialog!=null&&updateDialog.isShowing()){
                                            updateDialog.dismiss();
                                        }
                                        CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
                                        errorDialog = builder.setView(R.layout.layout_download_error_dialog)
                                                .setTheme(R.style.myDialogTheme).setCancelable(false)
                                                .setCancelOnTouchOutside(false)
                                                .setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        errorDialog.cancel();
                                                    }
                                                })
                                                .setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        errorDialog.cancel();
                                                        // Retrying runs the whole flow again with the same
                                                        // url, including the permission request.
                                                        downloadApk(url);
                                                    }
                                                })
                                                .create();

                                        errorDialog.show();
                                    } else if (e instanceof FileDownloadOutOfSpaceException){
                                        ToastUtil.show(context,"手机存储空间不足，请先清理后在下载");

                                    } else {
                                        ToastUtil.show(context,"自动下载发生异常，即将为您跳转至浏览器中后请手动下载");
                                        final Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        Uri content_url = Uri.parse("https://www.pgyer.com/mobileaudit");
                                        intent.setData(content_url);
                                        startActivity(intent);

                                    }
                                }
                            }).start();
                        }else {
                            ToastUtil.show(context, "文件下载地址为空");
                        }

                    } else {
                        ToastUtil.show(context, "下载失败，请先确认已开启文件存储权限");
                    }
                }, error ->{
                    // Errors from the permission request itself end here with a generic failure
                    // toast.
                    error.printStackTrace();
                    ToastUtil.show(context,"下载失败");
                });
    }

    /**
     * Sends the installed version code and name to the server. An update status of "1" shows an
     * optional prompt and "2" shows a forced one. Any other status, a null body or a failed
     * request shows nothing.
     */
    private void checkVersion(String versionCode, String versionName) {
        RetrofitClient.createApi().checkVersion(versionCode,versionName,"0")
                .compose(RxLifecycleTransformers.bindToLifecycle(this))
                .subscribe(new BaseResultObserver<VersionEntity>(MainActivity.this) {

                    @Override
                    public void onSuccess(VersionEntity versionEntity) {
                        if (versionEntity!=null){
                            final String desrc = versionEntity.getUpdateLog();
                            final String url = versionEntity.getDownloadUrl();

                            if ("1".equals(versionEntity.getUpdateStatus())) {
                                showUpdateDialog(desrc,url,false);
                            }else if ("2".equals(versionEntity.getUpdateStatus())) {
                                showUpdateDialog(desrc,url,true);

                            }
                        }
                    }

                    @Override
                    public void onFailure(ResponeThrowable responeThrowable) {

                    }
                });
    }

    /**
     *
     * @param isForcedUpdate：是否强制更新.
     */
    private void showUpdateDialog(String content, String url,boolean isForcedUpdate) {

                // The prompt can't be closed by back or by an outside touch, so it closes only
                // through its own buttons.
                updateDialog=new VessionUpdateDialog(MainActivity.this,content,isForcedUpdate);
                updateDialog.setListener(new DialogCallback() {
                    @Override
                    public void onCancel() {

                    }
                    @Override
                    public void onConfirm() {
                        // A forced prompt stays on screen during the download, while an optional
                        // one is closed first; both start downloadApk.
                        if (!isForcedUpdate){
                            updateDialog.dismiss();
                        }
                            downloadApk(url);


                    }
                });
                updateDialog.setCanceledOnTouchOutside(false);
                updateDialog.setCancelable(false);
                updateDialog.show();



    }

    private void showLogoutDialog(){
        DialogUtils.showTipDialog(this, "确定退出登录吗？", "确认退出", "",
                getResources().getColor(R.color.task_delete_default), 0,new DialogCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // Undoes what LoginActivity stores on a direct login: the login flag goes
                        // false and the four cached values are overwritten with empty strings
                        // rather than removed.
                        preferences.put("islogin", false);
                        preferences.putEncryptedString("cache_userId", "");
                        preferences.putEncryptedString("cache_username", "");
                        preferences.putEncryptedString("cache_code", "");
                        preferences.putEncryptedString("cache_organizeid", "");

                        // LoginActivity is started before the other activities are finished.
                        ActivityNavigator.start(MainActivity.this,LoginActivity.class);
                        AppManager.getInstance().finishAllActivities();
                    }
                });

    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The version check runs once each time this activity is created.
        checkVersion(DensityUtils.getVersionCode(context)+"", DensityUtils.getVersionName(context));
    }

    @OnClick({R.id.btn_create_task,R.id.btn_scene_audit,R.id.btn_material_upload,R.id.btn_task_complete,R.id.btn_hostory_record,R.id.tv_exit})
    public void btnClick(View v){
        switch (v.getId()){
            case R.id.btn_create_task://创建任务
                ActivityNavigator.start(MainActivity.this,AuditTaskCreateActivity.class);
                break;
            case R.id.btn_scene_audit://现场审核
                ActivityNavigator.start(MainActivity.this, SceneAuditActivity.class);
                break;
            case R.id.btn_material_upload://资料上传
                // Material upload reuses the task list screen, passing taskStatus 3 as an extra.
                Intent intent = new Intent(context, AuditTaskListActivity.class);
                intent.putExtra("taskStatus",3);
                startActivity(intent);
                break;
            case R.id.btn_task_complete:
                ActivityNavigator.start(MainActivity.this, TaskCompleteActivity.class);
                break;
            case R.id.btn_hostory_record://历史记录
                ActivityNavigator.start(MainActivity.this,HistoryTaskActivity.class);
                break;
            case R.id.tv_exit://退出
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isLockRequired() {
        return true;
    }

    /**
     * Pauses the task, drops this helper's notification items, and cancels every notification this
     * app has posted, not only the download one.
     */
    public void cancelDownload() {
        if(downloadId!=0){
            FileDownloader.getImpl().pause(downloadId);
            downloadNotifier.clear();
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancelAll();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: after a hint at 10000 ms, a press at 11500 ms is within 2000 ms and
            // finishes all activities, while a press at 12500 ms shows the hint again. The first
            // press always shows the hint, because lastBackPressTime starts at 0.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtil.show(context, "再按一次退出程序");
            } else {
                AppManager.getInstance().finishAllActivities();
            }
            // Back is consumed in both cases, so the default finish never runs for this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

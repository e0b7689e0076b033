/*
 * Sets up process-wide services once at startup. onCreate stores the static instance and then runs
 * the setup steps in a fixed order. On Android P and later it uses reflection to mark the
 * hidden-API warning as already shown. It installs LeakCanary, configures LogUtils, registers a
 * crash listener, sets up FileDownloader and registers the image preview loader. The video cache
 * proxy is not built in onCreate; the first getProxy call creates it and later calls reuse it.
 */
package com.belvalin.mobileaudit.global;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.squareup.leakcanary.LeakCanary;
import com.danikula.videocache.HttpProxyCacheServer;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.previewlibrary.ZoomMediaLoader;
import com.belvalin.mobileaudit.util.AppManager;
import com.belvalin.mobileaudit.util.CrashUtils;
import com.belvalin.mobileaudit.util.LogUtils;
import com.belvalin.mobileaudit.widget.ImagePreviewLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * App Level 的配置
 */
public class MyApplication extends Application {

    /**
     * Assigned at the start of onCreate's own work, so it is null until the application object has
     * been created.
     */
    public static MyApplication instance;

    private HttpProxyCacheServer proxyCache;

    /**
     * Casts the application context, so the manifest must declare MyApplication as the application
     * class or the cast throws ClassCastException.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        if (app.proxyCache != null) {
            return app.proxyCache;
        }
        // Assigns the new server to the field and returns it in one step, so later calls take the
        // early return above.
        return app.proxyCache = app.newProxy();
    }

    /**
     * Android P 及以上通过反射把 ActivityThread 的 mHiddenApiWarningShown 置为 true，屏蔽隐藏 API 警告提示
     * 注意:利用反射是不安全的访问非公有API方式，可能在Android一个版本里可以反射成功，另一个版本可能会失败。
     */
    private void hideHiddenApiWarning() {
        // Below P nothing is touched and the method returns at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            try {
                Class<?> forName = Class.forName("android.app.ActivityThread");
                Method method = forName.getDeclaredMethod("currentActivityThread");
                method.setAccessible(true);
                Object activityThread = method.invoke(null);
                Field mHiddenApiWarningShown = forName.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                // Sets the flag on the live ActivityThread object returned by
                // currentActivityThread. Any reflection failure is only printed, and startup goes
                // on.
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initPlugin() {
        // LeakCanary's analyzer runs in its own process, which also creates this Application, so
        // install is skipped there.
        boolean loaded = LeakCanary.isInAnalyzerProcess(this);
        if (!loaded)
            LeakCanary.install(this);
    }

    /**
     * 初始化日志配置，并输出当前配置
     */
    public void initLogger() {
        //关于 Logger 设置相关配置，这里建议尽可能的在 Splash 或 Application 里完成初始化
        LogUtils.log(LogUtils.getConfig()
                .setLogSwitch(true)
                .setConsoleSwitch(false)
                .setGlobalTag("tag")
                .setLogHeadSwitch(true)
                .setLog2FileSwitch(false)
                .setDir("")
                .setFilePrefix("")
                .setBorderSwitch(true)
                .setSingleTagSwitch(true)
                .setConsoleFilter(2)
                .setFileFilter(2)
                .setStackDeep(1)
                .setStackOffset(0)
                .setSaveDays(3)
                .addFormatter(new LogUtils.IFormatter<ArrayList>() {
                    @Override
                    public String format(ArrayList arrayList) {
                        // Lists logged through LogUtils get wrapped in this text, e.g. [a, b]
                        // becomes "LogUtils Formatter ArrayList { [a, b] }".
                        return "LogUtils Formatter ArrayList { " + arrayList.toString() + " }";
                    }
                })
                .toString());
    }

    @SuppressLint("MissingPermission")
    private void initCrashHandler() {
        CrashUtils.init(new CrashUtils.OnCrashListener() {
            @Override
            public void onCrash(String ex, Throwable throwable) {
                //其他错误处理代码，不建议十分复杂的逻辑，
                LogUtils.error(ex);
                //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
                AppManager.getInstance().finishAllActivities();
                // Activities are finished before the process is killed, so no activity is left to
                // restore the crashed state.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    private void initDownloader() {
        FileDownloader.setup(this);
        // Turns on the downloader library's own log output; it applies after setup as well.
        FileDownloadLog.NEED_LOG = true;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // initLogger runs before initCrashHandler, so LogUtils is already configured by the time a
        // crash reaches the listener.
        hideHiddenApiWarning();
        initPlugin();
        initLogger();
        initCrashHandler();
        initDownloader();
        ZoomMediaLoader.getInstance().init(new ImagePreviewLoader());
    }
}

/*
 * Installs a global uncaught-exception handler that first hands a text report to the listener and
 * then forwards to the handler that was installed before. Each call to init wraps whatever handler
 * is present at that moment, so repeated calls chain their listeners.
 */
package com.belvalin.mobileaudit.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 崩溃处理：接管未捕获异常，拼出崩溃信息交给 OnCrashListener
 */
public class CrashUtils {

    public static void init(final OnCrashListener listener) {
        // Captured before it is replaced, so that the new handler can forward to it.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                listener.onCrash(buildCrashInfo(thread, e), e);
                // 监听里没有结束进程时，交回系统原来的处理
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, e);
                }
            }
        });
    }

    private static String buildCrashInfo(Thread thread, Throwable e) {
        StringWriter stack = new StringWriter();
        e.printStackTrace(new PrintWriter(stack));
        // The report contains the local time, the thread name and the full stack trace, including
        // any causes.
        return "崩溃时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                + "\n线程：" + thread.getName()
                + "\n" + stack;
    }

    public interface OnCrashListener {
        void onCrash(String crashInfo, Throwable e);
    }
}

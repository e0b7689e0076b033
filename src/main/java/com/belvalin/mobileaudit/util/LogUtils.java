package com.belvalin.mobileaudit.util;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 日志工具：按 {@link Config} 的开关经 android.util.Log 输出到控制台。
 * 写文件的设置（log2File、dir、filePrefix、fileFilter、saveDays）只记录在配置里，本类不写文件。
 */
public final class LogUtils {

    private static final String TOP_BORDER = "┌────────────────────────────────────────────────────────";
    private static final String LEFT_BORDER = "│ ";
    private static final String BOTTOM_BORDER = "└────────────────────────────────────────────────────────";

    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void debug(Object content) {
        log(Log.DEBUG, content);
    }

    public static void error(String content) {
        log(Log.ERROR, content);
    }

    private static void log(int priority, Object content) {
        if (!CONFIG.logSwitch || !CONFIG.consoleSwitch || priority < CONFIG.consoleFilter) {
            return;
        }
        String body = CONFIG.format(content);
        if (CONFIG.logHeadSwitch) {
            body = head() + "\n" + body;
        }
        String[] lines = body.split("\n");
        if (CONFIG.borderSwitch) {
            StringBuilder sb = new StringBuilder(TOP_BORDER);
            for (String line : lines) {
                sb.append('\n').append(LEFT_BORDER).append(line);
            }
            lines = sb.append('\n').append(BOTTOM_BORDER).toString().split("\n");
        }
        if (CONFIG.singleTagSwitch) {
            Log.println(priority, CONFIG.globalTag, join(lines));
        } else {
            for (String line : lines) {
                Log.println(priority, CONFIG.globalTag, line);
            }
        }
    }

    /**
     * 调用位置：跳过 LogUtils 自身的栈帧，再跳过 stackOffset 帧，取 stackDeep 帧
     */
    private static String head() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        int first = 0;
        while (first < stack.length && stack[first].getClassName().equals(LogUtils.class.getName())) {
            first++;
        }
        first += CONFIG.stackOffset;
        StringBuilder sb = new StringBuilder(Thread.currentThread().getName());
        for (int i = first; i < first + CONFIG.stackDeep && i < stack.length; i++) {
            sb.append("\n    at ").append(stack[i].toString());
        }
        return sb.toString();
    }

    private static String join(String[] lines) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) sb.append('\n');
            sb.append(lines[i]);
        }
        return sb.toString();
    }

    /**
     * 日志配置，每个 setter 返回自身以便链式调用
     */
    public static final class Config {
        private boolean logSwitch = true;
        private boolean consoleSwitch = true;
        private String globalTag = "LogUtils";
        private boolean logHeadSwitch = true;
        private boolean log2FileSwitch = false;
        private String dir = "";
        private String filePrefix = "util";
        private boolean borderSwitch = true;
        private boolean singleTagSwitch = true;
        private int consoleFilter = Log.VERBOSE;
        private int fileFilter = Log.VERBOSE;
        private int stackDeep = 1;
        private int stackOffset = 0;
        private int saveDays = -1;
        private final Map<Class<?>, IFormatter> formatters = new LinkedHashMap<>();

        private Config() {
        }

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Config setConsoleSwitch(boolean consoleSwitch) {
            this.consoleSwitch = consoleSwitch;
            return this;
        }

        public Config setGlobalTag(String globalTag) {
            this.globalTag = globalTag;
            return this;
        }

        public Config setLogHeadSwitch(boolean logHeadSwitch) {
            this.logHeadSwitch = logHeadSwitch;
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            this.log2FileSwitch = log2FileSwitch;
            return this;
        }

        public Config setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public Config setFilePrefix(String filePrefix) {
            this.filePrefix = filePrefix;
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            this.borderSwitch = borderSwitch;
            return this;
        }

        public Config setSingleTagSwitch(boolean singleTagSwitch) {
            this.singleTagSwitch = singleTagSwitch;
            return this;
        }

        /**
         * 低于该级别（android.util.Log 的 VERBOSE=2 … ERROR=6）的日志不输出到控制台
         */
        public Config setConsoleFilter(int consoleFilter) {
            this.consoleFilter = consoleFilter;
            return this;
        }

        public Config setFileFilter(int fileFilter) {
            this.fileFilter = fileFilter;
            return this;
        }

        public Config setStackDeep(int stackDeep) {
            this.stackDeep = stackDeep;
            return this;
        }

        public Config setStackOffset(int stackOffset) {
            this.stackOffset = stackOffset;
            return this;
        }

        public Config setSaveDays(int saveDays) {
            this.saveDays = saveDays;
            return this;
        }

        /**
         * 按格式化器的类型参数登记，输出该类型的对象时用它转成文字。须以匿名类给出，才能读到类型参数
         */
        public <T> Config addFormatter(IFormatter<T> formatter) {
            Type type = ((ParameterizedType) formatter.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            }
            formatters.put((Class<?>) type, formatter);
            return this;
        }

        @SuppressWarnings("unchecked")
        private String format(Object content) {
            if (content != null) {
                for (Map.Entry<Class<?>, IFormatter> entry : formatters.entrySet()) {
                    if (entry.getKey().isInstance(content)) {
                        return entry.getValue().format(content);
                    }
                }
            }
            return String.valueOf(content);
        }

        @Override
        public String toString() {
            return "logSwitch: " + logSwitch
                    + "\nconsoleSwitch: " + consoleSwitch
                    + "\nglobalTag: " + globalTag
                    + "\nlogHeadSwitch: " + logHeadSwitch
                    + "\nlog2FileSwitch: " + log2FileSwitch
                    + "\ndir: " + dir
                    + "\nfilePrefix: " + filePrefix
                    + "\nborderSwitch: " + borderSwitch
                    + "\nsingleTagSwitch: " + singleTagSwitch
                    + "\nconsoleFilter: " + consoleFilter
                    + "\nfileFilter: " + fileFilter
                    + "\nstackDeep: " + stackDeep
                    + "\nstackOffset: " + stackOffset
                    + "\nsaveDays: " + saveDays
                    + "\nformatters: " + formatters.keySet();
        }
    }

    public interface IFormatter<T> {
        String format(T t);
    }
}

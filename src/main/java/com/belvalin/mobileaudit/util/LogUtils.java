/*
 * Static logger that sends content to logcat through one shared Config, which both holds the
 * switches and turns objects into text. log and error both go through print, which checks the
 * master switch, the console switch and the minimum level before formatting, so nothing is
 * formatted while output is suppressed. Formatting uses the first registered formatter whose type
 * accepts the object and otherwise falls back to String.valueOf. Config is a single instance
 * reached through getConfig, and its setters change it in place for all later calls.
 */
package com.belvalin.mobileaudit.util;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 日志工具：按 {@link Config} 的开关经 android.util.Log 输出到控制台。
 * 其余设置（日志头、边框、写文件等）只记录在配置里，由 toString 输出。
 */
public final class LogUtils {

    /**
     * Created eagerly with defaults that let every level print until the logger is configured.
     */
    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void log(Object content) {
        print(Log.DEBUG, content);
    }

    public static void error(String content) {
        print(Log.ERROR, content);
    }

    private static void print(int priority, Object content) {
        // With the filter set to Log.ERROR, log calls are dropped and only error calls reach
        // logcat.
        if (CONFIG.logSwitch && CONFIG.consoleSwitch && priority >= CONFIG.consoleFilter) {
            Log.println(priority, CONFIG.globalTag, CONFIG.format(content));
        }
    }

    /**
     * 日志配置，每个 setter 返回自身以便链式调用
     */
    public static final class Config {
        private boolean logSwitch = true;
        private boolean consoleSwitch = true;
        private String globalTag = "LogUtils";
        private int consoleFilter = Log.VERBOSE;
        private boolean logHeadSwitch;
        private boolean log2FileSwitch;
        private String dir;
        private String filePrefix;
        private boolean borderSwitch;
        private boolean singleTagSwitch;
        private int fileFilter;
        private int stackDeep;
        private int stackOffset;
        private int saveDays;
        /**
         * LinkedHashMap keeps registration order, which decides which formatter wins when content
         * matches several types; registering a type again replaces its formatter but keeps its
         * original position.
         */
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
            // Reads the type argument of the first interface that the formatter's class
            // implements; for new IFormatter<List<String>>(){} that is List<String>, which is then
            // reduced to List. A lambda yields a plain Class here, so the cast fails.
            Type type = ((ParameterizedType) formatter.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            }
            // A type variable or wildcard argument makes this cast throw, so the formatter has to
            // name a concrete type.
            formatters.put((Class<?>) type, formatter);
            return this;
        }

        @SuppressWarnings("unchecked")
        private String format(Object content) {
            // Null content skips the lookup and prints as the text null.
            if (content != null) {
                for (Map.Entry<Class<?>, IFormatter> entry : formatters.entrySet()) {
                    // isInstance also matches subclasses, so a formatter for Object registered
                    // first would handle everything.
                    if (entry.getKey().isInstance(content)) {
                        return entry.getValue().format(content);
                    }
                }
            }
            return String.valueOf(content);
        }

        @Override
        public String toString() {
            // Lists every stored setting, including the ones print never reads, and only the keys
            // of the formatters.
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

    /**
     * format only receives objects that already passed the class check for its registered type.
     */
    public interface IFormatter<T> {
        String format(T t);
    }
}

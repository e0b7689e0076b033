/*
 * Fluent helper that attaches one TextWatcher per view, all forwarding to the same listener.
 * with(listener) creates the helper, and each watch call returns the same instance so that several
 * fields can be chained. Each anonymous watcher captures its own view, which is what lets a shared
 * listener tell the fields apart.
 */
package com.belvalin.mobileaudit.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 输入框监听：把每个被监听输入框的文本变化连同该输入框一起转给 SearchTextListener，
 * 调用方据 v.getId() 区分是哪个输入框
 */
public class FormWatcher {

    private final SearchTextListener listener;

    private FormWatcher(SearchTextListener listener) {
        this.listener = listener;
    }

    public static FormWatcher with(SearchTextListener listener) {
        return new FormWatcher(listener);
    }

    public FormWatcher watch(final TextView view) {
        // A new watcher is added on every call, so watching the same view twice delivers each
        // change twice.
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                listener.beforeTextChanged(view, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onTextChanged(view, s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.afterTextChanged(view, s);
            }
        });
        return this;
    }

    public interface SearchTextListener {
        void beforeTextChanged(TextView v, CharSequence s, int start, int count, int after);

        void onTextChanged(TextView v, CharSequence s, int start, int before, int count);

        void afterTextChanged(TextView v, Editable editable);
    }
}

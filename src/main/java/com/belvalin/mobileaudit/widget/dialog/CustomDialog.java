/*
 * Builds a Dialog whose content view, size and cancel behavior are collected first in a Builder.
 * The private constructors copy the builder's fields, and onCreate applies them when the dialog is
 * first created. onCreate sets the content view and cancel flags, then centers the window and
 * sizes it. A width or height of 0 means the default is used.
 */
package com.belvalin.mobileaudit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belvalin.mobileaudit.util.ScreenUtils;

public class CustomDialog extends Dialog {
    private Context context;
    private View contentView;
    private boolean cancelable;
    private boolean cancelOnTouchOutside;
    private int width;
    private int height;

    /**
     * create() uses this constructor when the builder's theme is still -1, leaving the theme
     * choice to Dialog.
     */
    private CustomDialog(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.cancelOnTouchOutside = builder.cancelOnTouchOutside;
        this.cancelable = builder.cancelable;
        this.contentView = builder.view;
    }

    private CustomDialog(Builder builder, int theme) {
        super(builder.context, theme);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.cancelOnTouchOutside = builder.cancelOnTouchOutside;
        this.cancelable = builder.cancelable;
        this.contentView = builder.view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置Contentview
        setContentView(contentView);
        //点击外部是否消失
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        setCancelable(cancelable);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Zero serves as "unset", so an explicit width of 0 cannot be requested. For example, if
        // ScreenUtils reports 1080, the default width is (int) (1080 * 0.8) = 864.
        if (width != 0) {
            //代码设置的dialog宽度
            lp.width = width;
        } else {
            //默认dialog宽度
            lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8); // 宽度为屏幕的80%
        }
        if (height != 0) {
            //代码设置的dialog高度
            lp.height = height;
        } else {
            //默认dialog高度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The gravity and size edits on lp only reach the window once they are written back here.
        dialogWindow.setAttributes(lp);

    }

    public final static class Builder {
        private Context context;
        private View view;
        /**
         * Both flags default to false, so unless their setters are called the back key and outside
         * touches do not cancel the dialog.
         */
        private boolean cancelable;
        private boolean cancelOnTouchOutside;
        private int height;
        private int width;
        /**
         * -1 marks "no theme"; any other value, including 0, is passed to the themed Dialog
         * constructor.
         */
        private int theme = -1;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call inflates a new view, with a null parent. Any listeners added earlier through
         * setOnClickListener stay on the old view that this one replaces.
         */
        public Builder setView(int id) {
            view = LayoutInflater.from(context).inflate(id, null);
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /**
         * setView must come first: while view is null, or if the id is not in the layout, this
         * line throws NullPointerException.
         */
        public Builder setOnClickListener(int id, View.OnClickListener listener) {
            view.findViewById(id).setOnClickListener(listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Only builds the dialog; the caller still has to call show(). The view, size and flags
         * are read later, in onCreate.
         */
        public CustomDialog create() {
            return theme != -1 ? new CustomDialog(this, theme) : new CustomDialog(this);
        }
    }
}

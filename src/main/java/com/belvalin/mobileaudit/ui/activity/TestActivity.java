/*
 * Reads the text of a MultipleUnderlineTextView and logs its length. Once the view is laid out, it
 * logs the line count and the text after the ninth line, then limits the view to nine lines.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.os.Bundle;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.util.LogUtils;
import com.belvalin.mobileaudit.widget.MultipleUnderlineTextView;

public class TestActivity extends BaseActivity {

    @BindView(R.id.tv_result)
    MultipleUnderlineTextView tv_result;

    private String content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        content = tv_result.getText().toString();
        LogUtils.log("length:" + content.length());

        // Line count and Layout exist only after layout, so the work waits for the first pre-draw
        // callback, and the listener removes itself so it runs once.
        ViewTreeObserver vto=tv_result.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int lineCount = tv_result.getLineCount();
                LogUtils.log("行数："+lineCount);
                ViewTreeObserver vo= tv_result.getViewTreeObserver();
                vo.removeOnPreDrawListener(this);
                if (lineCount > 9) {
                    tv_result.getLayout();
                    //找出下一行开始的位置，(从零开始算)
                    int lineEndIndex = tv_result.getLayout().getLineEnd(8);
                    LogUtils.log("lineEndIndex:"+lineEndIndex);
                    String txt = tv_result.getText().subSequence(lineEndIndex, tv_result.length()) + "";
                    LogUtils.log("txt:"+txt);
                }
                tv_result.setLines(9);
                // Returning false cancels this frame's draw, so the view is drawn again after
                // setLines(9) applies.
                return false;
            }
        });
    }
}

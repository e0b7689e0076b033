/*
 * Shows the fixed activity_print_help layout; initData adds no behaviour.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.os.Bundle;

import com.belvalin.mobileaudit.R;

public class PrintHelpActivity extends BaseActivity{

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_help;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

}

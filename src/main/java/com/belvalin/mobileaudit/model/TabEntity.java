/*
 * Adapts a plain title string to the tab layout's CustomTabEntity interface, which reads it back
 * through getTabTitle.
 */
package com.belvalin.mobileaudit.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 标签页标题，不带图标
 */
public class TabEntity implements CustomTabEntity {

    private String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}

/*
 * Wraps a list of UserInfo; the list field is public and is also returned by getData.
 */
package com.belvalin.mobileaudit.model.data;

import com.belvalin.mobileaudit.model.UserInfo;

import java.util.List;

/**
 * 登录返回的用户信息
 */
public class UserData {
    public List<UserInfo> data;

    public List<UserInfo> getData() {
        return data;
    }
}

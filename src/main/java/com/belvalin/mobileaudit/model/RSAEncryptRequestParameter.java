/*
 * Holds the login name and password, which have setters but no getters here; turning them into the
 * request body is left to the EncryptedJson superclass.
 */
package com.belvalin.mobileaudit.model;

import com.belvalin.mobileaudit.net.EncryptedJson;

/**
 * 登录参数，toString 得到 RSA 加密后的 json
 */
public class RSAEncryptRequestParameter extends EncryptedJson {

    private String userName;
    private String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

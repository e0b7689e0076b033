/*
 * Holds a single string, data, with a plain getter and setter.
 */
package com.belvalin.mobileaudit.model;

public class AccountBaseResult {

    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

/*
 * Immutable pair of an event code and an untyped payload posted through EventBus; receivers switch
 * on the code and cast data to the type that code implies.
 */
package com.belvalin.mobileaudit.model;

/**
 * EventBus 消息：code 区分事件，data 为携带的数据
 * 1 照片新增、2 视频新增、3 录音新增、4 录音完成（LocalMedia）；5 证据编辑模式（boolean）；
 * 6 待办删除模式（int 0/1）；7 完成（Boolean）；8 关闭视频播放页
 */
public class EventMessage {

    private int code;
    private Object data;

    public EventMessage(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}

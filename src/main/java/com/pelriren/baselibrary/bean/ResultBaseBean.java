/*
 * Holds a parsed server reply: a numeric status, a message and a raw JSON data element. getData
 * hands the data back as JSON text for a second parse into a concrete type.
 */
package com.pelriren.baselibrary.bean;

import com.google.gson.JsonElement;

/**
 * 服务器返回数据的统一格式：status、message、data
 */
public class ResultBaseBean implements BaseBean {
    private int status;
    private String message;
    private JsonElement data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return data 的 Json 字符串，没有 data 时返回 null
     */
    public String getData() {
        // A missing field and an explicit JSON null both return null, never the text "null".
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.toString();
    }
}

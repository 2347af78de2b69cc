/*
 * Gives each bean a JSON form of itself through GsonUtil.
 */
package com.pelriren.baselibrary.bean;

import com.pelriren.baselibrary.utils.GsonUtil;

public abstract class DataBean implements BaseBean {
    public String getJsonString(){
        return GsonUtil.toJson(this);
    }
}

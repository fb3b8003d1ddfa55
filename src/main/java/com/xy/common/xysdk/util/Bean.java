/*
 * Setters only; until they are called, ret is 0 and msg and data are null.
 */
package com.xy.common.xysdk.util;

/**
 * The parsed reply of an XYHttpUtils request: "ret", "msg" and "data".
 */
public class Bean {
    private int ret;
    private String msg;
    /**
     * Untyped, so it can hold any parsed value: an object, an array or a plain value.
     */
    private Object data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

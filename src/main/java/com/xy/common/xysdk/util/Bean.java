package com.xy.common.xysdk.util;

/**
 * The parsed reply of an XYHttpUtils request: "ret", "msg" and "data".
 */
public class Bean {
    private int ret;
    private String msg;
    private Object data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

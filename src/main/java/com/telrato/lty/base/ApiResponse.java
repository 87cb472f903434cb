/*
 * Generic wrapper that Gson fills from every list reply; isSuccess checks only for code 0.
 */
package com.telrato.lty.base;

/**
 * 接口返回的数据：{"code":0,"msg":"","data":...}，code 为 0 时成功
 */
public class ApiResponse<T> {
    public int    code;
    public String msg;
    public T      data;

    public boolean isSuccess() {

        return code == 0;
    }
}

package com.branotro.command.module.http.response;

/**
 * 服务器返回的统一结构 {code, msg, data}，code为0表示成功
 */
public class BaseDataResponse<T> {
    public int code;
    public String msg;
    /**
     * Parsed as the T read from the OnHttpCallback subclass's type argument.
     */
    public T data;
}

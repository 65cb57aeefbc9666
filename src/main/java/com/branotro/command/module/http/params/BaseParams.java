package com.branotro.command.module.http.params;

import java.io.Serializable;

/**
 * 请求参数基类，由Gson序列化为JSON请求体
 */
public class BaseParams implements Serializable {
}

package com.selvizo.ys.net.exception;

/**
 * @documentation 请求错误类型
 */
public enum ServiceErrorCode {
    //请求为空
    REQUEST_NULL_ERROR,
    //网络连接失败
    NETWORK_ERROR,
    //连接超时
    CONNECT_TIMEOUT,
    //未知错误
    ERROR_UNKNOWN
}

/*
 * IOException carrying a ServiceErrorCode; its message is either the code's name or the wrapped
 * cause's message.
 */
package com.selvizo.ys.net.exception;

import com.selvizo.ys.net.http.AppHttpException;

import java.io.IOException;

/**
 * @documentation 请求失败
 */
public class ServiceException extends IOException {

    private ServiceErrorCode errorCode;

    public ServiceException(ServiceErrorCode errorCode) {
        super(errorCode.name());
        this.errorCode = errorCode;
    }

    public ServiceException(Throwable cause, ServiceErrorCode errorCode) {
        super(cause.getMessage(), cause);
        this.errorCode = errorCode;
    }

    /**
     * No error code is set here, so getErrorCode returns null for wrapped API errors.
     */
    public ServiceException(AppHttpException cause) {
        super(cause.getMessage(), cause);
    }

    public ServiceErrorCode getErrorCode() {
        return errorCode;
    }
}

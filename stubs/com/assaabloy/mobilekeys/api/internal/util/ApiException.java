// Stand-in for the lock SDK's ApiException: an internal failure with its code and cause.
package com.assaabloy.mobilekeys.api.internal.util;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;

public class ApiException extends Exception {

    public ApiException(InternalErrorCode errorCode, Throwable cause) {
        super(errorCode.name(), cause);
    }
}

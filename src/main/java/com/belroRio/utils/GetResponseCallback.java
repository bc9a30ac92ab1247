package com.belroRio.utils;

public interface GetResponseCallback {
    /**
     * Takes an untyped result; exportfile passes the Exportmodel body, which can be null, or the
     * failure's Throwable, and CheckValidations.convertUrlToBase64 the picture's data URI.
     */
    void onResponse(Object result);
}

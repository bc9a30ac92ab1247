package com.belroRio.utils;

public interface GetResponseCallback {
    /**
     * Takes an untyped result; exportfile passes the Exportmodel body, which can be null, or the
     * failure's Throwable.
     */
    void onResponse(Object result);
}

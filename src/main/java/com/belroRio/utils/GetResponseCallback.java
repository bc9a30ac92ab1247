package com.belroRio.utils;

public interface GetResponseCallback {
    /**
     * Takes an untyped result; exportfile passes an Exportmodel body, which can be null.
     */
    void onResponse(Object jsonObject);
}

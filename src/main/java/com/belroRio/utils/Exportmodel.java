package com.belroRio.utils;

/**
 * The generate_Doc reply, read by Gson: {"status": true} when the document was made.
 */
public class Exportmodel {
    boolean status;

    public boolean getStatus() {
        return status;
    }
}

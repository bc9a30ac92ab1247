package com.belroRio.interfaces;

public interface Updaterecords {
    /**
     * Argument order matters: the request type ("delete", "complete" or "copy"), id, status flag,
     * docid, then signal.
     */
    public void update_saved_details(String type, String id, boolean status, String docid,String signal);

}

package com.belroRio.interfaces;

public interface Edit_component {

    /**
     * All four values are strings, passed in the order id, name, image, docID.
     */
    public void editcomp(String compid,String compname,String compImage, String docID );
}

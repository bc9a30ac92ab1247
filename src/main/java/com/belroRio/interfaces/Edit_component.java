package com.belroRio.interfaces;

public interface Edit_component {

    /**
     * All four values are strings, passed in the order id, name, docID, catunit.
     */
    public void editcomp(String comp_id,String comp_name,String doc_id, String catunit );
}

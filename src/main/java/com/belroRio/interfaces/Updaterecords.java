package com.belroRio.interfaces;

public interface Updaterecords {
    /**
     * Argument order matters: id, name, status flag, currentmili, then docid.
     */
    public void update_saved_details(String comp_id, String comp_name, boolean sel_coponent_status, String currentmili,String docid);

}

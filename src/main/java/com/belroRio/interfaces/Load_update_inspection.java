package com.belroRio.interfaces;

public interface Load_update_inspection {

    /**
     * The implementer receives the inspection id, the action tag the list was opened for, and the
     * inspection name, in that order.
     */
    public void update_inspection(String id,String targetinsp,String insp_name);
}

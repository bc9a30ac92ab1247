package com.belroRio.interfaces;

public interface Load_update_inspection {

    /**
     * The implementer receives inspection name, address and requester, in that order.
     */
    public void update_inspection(String inspname,String address,String requester);
}

/*
 * Mutable holder for an item name, a boolean status and an observation id, each with a getter and
 * setter.
 */
package com.belroRio.utils;

public class All_observations {
    String itemname,observationId;
    boolean itemstatus;


    /**
     * Arguments run name, status, id; the two strings sit at either end and share a type, so
     * swapping them still compiles.
     */
    public All_observations(String itemname, boolean itemstatus, String observationId) {
        this.itemname = itemname;
        this.itemstatus = itemstatus;
        this.observationId = observationId;

    }


    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public boolean isItemstatus() {
        return itemstatus;
    }

    public void setItemstatus(boolean itemstatus) {
        this.itemstatus = itemstatus;
    }

    public String getObservationId() {
        return observationId;
    }

    public void setObservationId(String observationId) {
        this.observationId = observationId;
    }
}

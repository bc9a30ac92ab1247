/*
 * Same shape as All_observations: a mutable item name, boolean status and observation id with
 * getters and setters.
 */
package com.belroRio.utils;

public class Saved_observations {
    String itemname,observationId;
    boolean itemstatus;


    /**
     * The order is name, status, id; the two strings share a type, so swapping them compiles
     * without warning.
     */
    public Saved_observations(String itemname, boolean itemstatus, String observationId) {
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

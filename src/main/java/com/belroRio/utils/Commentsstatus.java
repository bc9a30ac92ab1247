package com.belroRio.utils;

/**
 * An inspection comment's document id and whether it is checked.
 */
public class Commentsstatus {
    String id;
    boolean status;

    public Commentsstatus(String id, boolean status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public boolean getstatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}

/*
 * Mutable record of a component id, a name of any type, a currentmili string and a status flag.
 */
package com.belroRio.utils;

public class Dummycompponets_unitmodel {
    String sel_comp_Id,currentmili;
    /**
     * Held as Object, so callers must cast or call toString to read it as text.
     */
    Object sel_comp_Name;
    /**
     * The constructor does not set this flag, so it stays false until setSel_coponent_status is
     * called.
     */
    boolean sel_coponent_status;

    /**
     * Unlike Saved_Components, this constructor takes currentmili where that one takes the status
     * flag.
     */
    public Dummycompponets_unitmodel(String sel_comp_Id, Object sel_comp_Name, String currentmili) {

        this.sel_comp_Id = sel_comp_Id;
        this.sel_comp_Name = sel_comp_Name;

        this.currentmili = currentmili;
    }

    public String getSel_comp_Id() {
        return sel_comp_Id;
    }

    public void setSel_comp_Id(String sel_comp_Id) {
        this.sel_comp_Id = sel_comp_Id;
    }

    public Object getSel_comp_Name() {
        return sel_comp_Name;
    }

    public void setSel_comp_Name(Object sel_comp_Name) {
        this.sel_comp_Name = sel_comp_Name;
    }

    public boolean getSel_coponent_status() {
        return sel_coponent_status;
    }

    public void setSel_coponent_status(boolean sel_coponent_status) {
        this.sel_coponent_status = sel_coponent_status;
    }


    public String getCurrentmili() {
        return currentmili;
    }

    public void setCurrentmili(String currentmili) {
        this.currentmili = currentmili;
    }
}

/*
 * Mutable record of one component's saved state: name, id, document id, signal and catunit
 * strings, plus an insp_comp flag.
 */
package com.belroRio.utils;

public class Saved_detailsstatus {
    String comp_name,comp_id,doc_id,comp_signal,catunit;
    boolean insp_comp;

    /**
     * The boolean comes first, then five strings in the order name, id, doc_id, signal, catunit;
     * since the strings share a type, a swap among them still compiles and silently stores values
     * under the wrong getters.
     */
    public Saved_detailsstatus(boolean insp_comp,String comp_name, String comp_id, String doc_id,String comp_signal,String catunit) {
        this.comp_name = comp_name;
        this.comp_id = comp_id;
        this.doc_id = doc_id;
        this.insp_comp = insp_comp;
        this.comp_signal = comp_signal;
        this.catunit = catunit;

    }

    public String getComp_name() {
        return comp_name;
    }

    public void setComp_name(String comp_name) {
        this.comp_name = comp_name;
    }

    public String getComp_id() {
        return comp_id;
    }

    public void setComp_id(String comp_id) {
        this.comp_id = comp_id;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }


    /**
     * A plain field read; nothing here ties the flag to the signal value.
     */
    public boolean isInsp_comp() {
        return insp_comp;
    }

    public void setInsp_comp(boolean insp_comp) {
        this.insp_comp = insp_comp;
    }

    public String getComp_signal() {
        return comp_signal;
    }

    public void setComp_signal(String comp_signal) {
        this.comp_signal = comp_signal;
    }

    public String getCatunit() {
        return catunit;
    }

    public void setCatunit(String catunit) {
        this.catunit = catunit;
    }
}

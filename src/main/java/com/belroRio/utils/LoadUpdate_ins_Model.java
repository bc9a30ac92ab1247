/*
 * Mutable pair of an inspection id and an inspection name, both strings.
 */
package com.belroRio.utils;

public class LoadUpdate_ins_Model {
    String id,insp_name;

    /**
     * The id comes first, and neither value is checked for null or empty.
     */
    public LoadUpdate_ins_Model(String id, String insp_name) {
        this.id = id;
        this.insp_name = insp_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInsp_name() {
        return insp_name;
    }

    public void setInsp_name(String insp_name) {
        this.insp_name = insp_name;
    }
}

/*
 * Mutable holder of three strings, cat_name, cat_unit and ins_unitdocid, set together by the
 * constructor and then read or replaced one at a time.
 */
package com.belroRio.utils;

public class Categoriesmodel {

    String cat_name,cat_unit,ins_unitdocid;

    /**
     * All three parameters are strings, so the compiler does not check the order name, unit,
     * docid.
     */
    public Categoriesmodel(String cat_name, String cat_unit, String ins_unitdocid) {
        this.cat_name = cat_name;
        this.cat_unit = cat_unit;
        this.ins_unitdocid = ins_unitdocid;
    }






    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_unit() {
        return cat_unit;
    }

    public void setCat_unit(String cat_unit) {
        this.cat_unit = cat_unit;
    }




    public String getIns_unitdocid() {
        return ins_unitdocid;
    }

    public void setIns_unitdocid(String ins_unitdocid) {
        this.ins_unitdocid = ins_unitdocid;
    }


}

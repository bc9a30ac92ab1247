/*
 * Mutable holder for a category's name and id, plus a saved count and a total count that are both
 * kept as strings.
 */
package com.belroRio.utils;

public class Ins_Categories {
    /**
     * The counts are text, so numeric use needs parsing: Integer.parseInt("3") gives 3, and a
     * non-numeric value throws NumberFormatException.
     */
    String cat_name,cat_id,saved_details_count,total_details_count;

    /**
     * The saved count comes before the total count; both are strings, so a swap compiles.
     */
    public Ins_Categories(String cat_name, String cat_id, String saved_details_count, String total_details_count) {
        this.cat_name = cat_name;
        this.cat_id = cat_id;
        this.saved_details_count = saved_details_count;
        this.total_details_count = total_details_count;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    /**
     * Returns the string as stored; nothing here checks it against the total count.
     */
    public String getSaved_details_count() {
        return saved_details_count;
    }

    public void setSaved_details_count(String saved_details_count) {
        this.saved_details_count = saved_details_count;
    }

    public String getTotal_details_count() {
        return total_details_count;
    }

    public void setTotal_details_count(String total_details_count) {
        this.total_details_count = total_details_count;
    }
}

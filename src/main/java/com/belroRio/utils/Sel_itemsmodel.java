package com.belroRio.utils;

/**
 * A dropdown row of a component: the chosen item and the row's title.
 */
public class Sel_itemsmodel {
    String item, title;

    public Sel_itemsmodel(String item, String title) {
        this.item = item;
        this.title = title;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getTitle() {
        return title;
    }
}

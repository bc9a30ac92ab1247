package com.belroRio.utils;

/**
 * One entry of a PreferMultiSpinner: its name and whether it is selected.
 */
public class KeyPairBoolData {
    String name;
    boolean selected;

    public KeyPairBoolData(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

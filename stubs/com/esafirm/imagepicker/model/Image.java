// Stand-in for the esafirm image picker's Image model (com.esafirm.imagepicker), which Maven Central
// does not serve: one picked picture, by its file path.
package com.esafirm.imagepicker.model;

public class Image {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

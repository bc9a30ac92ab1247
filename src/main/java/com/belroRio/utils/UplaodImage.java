package com.belroRio.utils;

/**
 * A picture slot of a component: type is MyConstants.bitmap for a local file Uri string, or
 * MyConstants.firebase_url for a stored gs:// reference.
 */
public class UplaodImage {
    String type, image;

    public UplaodImage(String type, String image) {
        this.type = type;
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

/*
 * Declares one no-argument callback, updatefrag, that implementing classes must provide.
 */
package com.belroRio;

public interface Updatefragment {
    public void updatefrag();
}

/*
 * One-method callback with no arguments or result, invoked as hide_dialoge().
 */
package com.belroRio.interfaces;

public interface Hidedialoge {
    public void hide_dialoge();
}

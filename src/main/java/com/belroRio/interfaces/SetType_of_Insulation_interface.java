/*
 * Callback that passes a name string and an int position to typelist.
 */
package com.belroRio.interfaces;

public interface SetType_of_Insulation_interface {
    public void typelist(String name,int pos);
}

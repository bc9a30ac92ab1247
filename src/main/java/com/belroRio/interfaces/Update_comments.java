/*
 * Callback that delivers an ArrayList of comment strings through sel_comments.
 */
package com.belroRio.interfaces;

import java.util.ArrayList;

public interface Update_comments {
    void sel_comments(ArrayList<String> comments);
}

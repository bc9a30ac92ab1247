/*
 * Shows the activity_component_comments_detail layout as a plain screen; it reads no extras and
 * keeps no state.
 */
package com.belroRio.componentsdetails;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belroRio.R;

public class Component_CommentsDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_component_comments_detail);
    }
}

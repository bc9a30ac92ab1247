/*
 * Wraps one Android Dialog that shows the progress layout; the constructor builds it once, and
 * showDialog and hideDialog show and dismiss that same instance.
 */
package com.belroRio.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;

import com.belroRio.R;

public class Loading {
    Dialog dialog;
    Context context;
    public Loading(Context context)
    {
        this.context=context;
        //Build the loading dialog
        dialog = new Dialog(this.context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches can't close it, so each showDialog needs a matching
        // hideDialog.
        dialog.setCancelable(false);
    }

    public void showDialog()
    {
        // Any exception from show or dismiss is swallowed, so a failure here is silent.
        try{
            dialog.show();
        }catch (Exception e){}
    }

    public void hideDialog()
    {
        try{
            dialog.dismiss();
        }catch (Exception e){}

    }
}

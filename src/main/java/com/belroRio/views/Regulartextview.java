/*
 * Text view that, whichever of its three constructors runs, loads a regular-weight font from the
 * app's assets and applies it.
 */
package com.belroRio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class Regulartextview extends AppCompatTextView {
    public Regulartextview(Context context) {
        super(context);
        // A new Typeface is read from assets on every construction; setting it after super means
        // it replaces any typeface from XML attributes.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"Montserrat_Regular.ttf");
        setTypeface(tf);
    }

    public Regulartextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"Montserrat_Regular.ttf");
        setTypeface(tf);
    }

    public Regulartextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"Montserrat_Regular.ttf");
        setTypeface(tf);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}

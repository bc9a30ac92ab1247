/*
 * Text view whose three constructors each apply a bold font, fetched through FontCache by asset
 * name, once the base view is built.
 */
package com.belroRio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextBold extends AppCompatTextView {


    public TextBold(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public TextBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public TextBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    /**
     * Runs after the superclass constructor in every path, so this font overrides any typeface
     * given by layout attributes or style.
     */
    private void applyCustomFont(Context context) {
        Typeface customFont = FontCache.getTypeface("Montserrat_Bold.ttf", context);
        setTypeface(customFont);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}

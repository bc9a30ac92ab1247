/*
 * Shows text in the Montserrat_Medium.ttf asset font, which each of the three constructors sets.
 */
package com.belroRio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Like TextBold, with the medium font.
 */
public class TextMedium extends AppCompatTextView {


    public TextMedium(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public TextMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public TextMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        // Taken from FontCache, so the asset is read once and later instances share one Typeface.
        Typeface customFont = FontCache.getTypeface("Montserrat_Medium.ttf", context);
        // Runs after super, so it replaces any typeface that the XML attributes or style applied.
        setTypeface(customFont);
    }
}

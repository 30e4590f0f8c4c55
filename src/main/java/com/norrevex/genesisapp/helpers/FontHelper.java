/*
 * Applies one of four Montserrat font files to a TextView. The public overload reads the first
 * attribute of the styleable set as an integer (0 when absent) and maps it to a file name. It then
 * hands that name to the package-private overload, which loads the typeface through FontCache and
 * sets it only when one comes back.
 */
package com.norrevex.genesisapp.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norrevex.genesisapp.R;

public class FontHelper {

    public static void setCustomFont(TextView textView, Context context, AttributeSet attr){
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.GenesisCustomFontTextView);
        String fontName = getFontName(typedArray.getInt(0,0));

        setCustomFont(textView, fontName, context);
        typedArray.recycle();
    }

    static void setCustomFont(TextView textView, String fontName, Context context){
        if(!KitUtils.isNullOrEmpty(fontName)){
            Typeface typeface = FontCache.get(fontName, context);
            if(typeface != null){
                textView.setTypeface(typeface);
            }
        }
    }

    private static String getFontName(int fontCode){
        switch (fontCode){
            case 0:
                return "Montserrat-Regular.ttf";
            case 1:
                return "Montserrat-Light.ttf";
            case 2:
                return "Montserrat-Medium.ttf";

        }
        // Any code other than 0, 1 or 2 falls through to SemiBold.
        return "Montserrat-SemiBold.ttf";
    }

}

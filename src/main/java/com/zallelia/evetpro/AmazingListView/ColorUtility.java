/*
 * Tints drawables to one solid color by setting a color matrix filter on them. The color comes
 * either from a string resource holding a color such as "#RRGGBB" or from a packed int.
 */
package com.zallelia.evetpro.AmazingListView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

public class ColorUtility {

    Context context;
    public ColorUtility(Context context){

        this.context = context;
    }

    public Drawable getColoredIcon(int DrawableId, int colorId){
        Drawable d = context.getResources().getDrawable(DrawableId);
        return getColoredIcon(d, colorId);
    }

    public Drawable getColoredIcon(Drawable d, int colorId){
        changeColor(d, colorId);
        return d;
    }


    /**
     * Each RGB output takes a fixed offset from the matrix's last column, while alpha copies the
     * source alpha, so every visible pixel becomes the one color. For "#FF8000", red is 0xFF0000 /
     * 0xFFFF = 255, green is 0x8000 / 0xFF = 128 and blue is 0.
     */
    public void changeColor(Drawable d, int colorId){

        int colorValue = Color.parseColor(context.getResources().getString(colorId));
        int redValue = (colorValue & 0xff0000) / 0xffff;
        int greenValue = (colorValue & 0x00ff00) / 0xff;
        int blueValue = (colorValue & 0x0000ff);

        float[] matrix = { 0, 0, 0, 0, redValue
                , 0, 0, 0, 0, greenValue
                , 0, 0, 0, 0, blueValue
                , 0, 0, 0, 1, 0 };

        ColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
        d.setColorFilter(colorFilter);

    }


    /**
     * Builds the same filter as changeColor, but from an int that already holds the color; the
     * masks drop its alpha byte.
     */
    public void changeColorWithCode(Drawable d, int colorCode){
        int redValue = (colorCode & 0xff0000) / 0xffff;
        int greenValue = (colorCode & 0x00ff00) / 0xff;
        int blueValue = (colorCode & 0x0000ff);

        float[] matrix = { 0, 0, 0, 0, redValue
                , 0, 0, 0, 0, greenValue
                , 0, 0, 0, 0, blueValue
                , 0, 0, 0, 1, 0 };
        ColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
        d.setColorFilter(colorFilter);
    }

}

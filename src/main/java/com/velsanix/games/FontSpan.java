/*
 * Applies one cached typeface to a span of text, both when it is drawn and when it is measured.
 * The constructor looks the typeface up in a process-wide cache of up to 12 entries keyed by the
 * given name. On a miss it loads the bold font asset and stores it under that name. Both update
 * methods then set that typeface on the paint and turn on subpixel positioning.
 */
package com.velsanix.games;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class FontSpan extends MetricAffectingSpan {
    private static LruCache<String, Typeface> fontCache = new LruCache<String, Typeface>(12);
    private Typeface typeface;

    public FontSpan(Context context, String typefaceName) {
        typeface = fontCache.get(typefaceName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(Powerfullbattleship.getAppContext().getAssets(), "font/Raleway-Bold.ttf");
            fontCache.put(typefaceName, typeface);
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setTypeface(typeface);
        textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setTypeface(typeface);
        textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}

/*
 * Loads typefaces from assets once per name and keeps them in a static map for the process
 * lifetime. Lookup and insert share one lock, so concurrent first requests create a single
 * typeface. "ORATORSTD" loads fonts/ORATORSTD.OTF and any other name loads fonts/<name>.ttf.
 */
package ru.belritor.visamegafon.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {

    private static final Hashtable fontCache = new Hashtable();

    public static Typeface getFont(Context context, String name) {
        synchronized(fontCache) {
            if (!fontCache.containsKey(name)) {
            	
            	Typeface tf;
            	if (!"ORATORSTD".equals(name)) 
            		tf = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s.ttf", name));
            	else
            		tf = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s.OTF", name));
              
                fontCache.put(name, tf);
            }
            return (Typeface) fontCache.get(name);
        }
    }
}

/*
 * Keeps one Typeface per font name in a static map for the life of the process, creating it from
 * fonts/<name>.ttf in the assets on the first get for that name.
 */
package com.draritia.suitmeup;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces made from assets/fonts/&lt;name&gt;.ttf, each made once and then kept.
 */
public class Typefaces {
	private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

	public static Typeface get(Context context, String name) {
		Typeface typeface = cache.get(name);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
			cache.put(name, typeface);
		}
		return typeface;
	}
}

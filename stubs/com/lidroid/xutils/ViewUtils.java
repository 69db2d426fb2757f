package com.lidroid.xutils;

import android.app.Activity;

/**
 * Stand-in for the view-injection library, which is not served: this app annotates no field or
 * method for injection, so there is nothing to inject.
 */
public class ViewUtils {

	public static void inject(Activity activity) {
	}
}

package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the update service's agent, which is not served: there is no update server here,
 * so a forced check finds no newer version and does nothing.
 */
public class UmengUpdateAgent {

	public static void forceUpdate(Context context) {
	}
}

// Stand-in for Umeng's update check: it finds no update.
package com.umeng.analytics;

import android.content.Context;

public class checkUpdate {
	public static void init(Context context) {
	}
}

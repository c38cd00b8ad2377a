// Stand-in for Baidu's banner ad: a plain yellow bar showing its ad place id.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, String adPlaceId) {
		super(context);
		setText(adPlaceId);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.YELLOW);
	}

	/**
	 * Ignored here; Baidu's SDK keeps this app id.
	 */
	public static void setAppSid(Context context, String appSid) {
	}

	public static void setAppSec(Context context, String appSec) {
	}
}

// Stand-in for Baidu's interstitial ad: loading makes it ready at once, showing opens a plain
// dialog with its ad place id, and dismissing that dialog ends the ad.
package com.baidu.mobads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
	private final String adPlaceId;
	private InterstitialAdListener listener;
	private boolean ready;

	public InterstitialAd(Context context, String adPlaceId) {
		this.adPlaceId = adPlaceId;
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public boolean isAdReady() {
		return ready;
	}

	/**
	 * Never calls onAdFailed, unlike Baidu's SDK, where a load can fail.
	 */
	public void loadAd() {
		ready = true;
		listener.onAdReady();
	}

	public void showAd(Activity activity) {
		ready = false;
		new AlertDialog.Builder(activity).setMessage(adPlaceId)
				.setOnDismissListener(dialog -> listener.onAdDismissed()).show();
		listener.onAdPresent();
	}
}

// Stand-in for ShareSDK's share panel: a plain dialog with the title, the text and the image
// path, whose share button calls the listener. Links, comment and site are not shown.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

public class OnekeyShare {
	private String title;
	private String text;
	private String imagePath;
	private PlatformListFakeActivity.OnShareButtonClickListener listener;

	/**
	 * Does nothing here; in ShareSDK it makes authorization skip single sign-on.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
		this.listener = listener;
	}

	public void show(Context context) {
		new Handler(context.getMainLooper()).post(() -> new AlertDialog.Builder(context).setTitle(title)
				.setMessage(text + "\n" + imagePath)
				.setPositiveButton("分享", (dialog, which) -> listener.onClick(
						((AlertDialog) dialog).getButton(which), new ArrayList<Object>()))
				.show());
	}
}

/*
 * Runs off the main thread: it opens R.string.settings_url, parses the code from the first line
 * and the id from the second line when there is one, then hands both to the constructor's handler
 * as one Message.
 */
package com.ixrevel.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

// asks the settings server for the ad switch: first line the code (0 ads on, 1 ads off,
// 2 new ad id and ads on, 3 new ad id), second line the ad id for 2 and 3
public class getMsgThread extends Thread {
	private Context context;
	private Handler handler;
	public getMsgThread(Context context,Handler handler)
	{
		this.context=context;
		this.handler=handler;
	}
	@Override
	public void run() {
		try {
			BufferedReader in=new BufferedReader(new InputStreamReader(
					new URL(context.getString(R.string.settings_url)).openStream(), "UTF-8"));
			Message msg=new Message();
			// If the first line is missing, readLine gives null and trim throws; that, a
			// non-numeric code or any network failure ends in the catch below, which logs, and no
			// message is sent.
			msg.what=Integer.parseInt(in.readLine().trim());
			if(msg.what==2||msg.what==3)
			{
				msg.obj=in.readLine().trim();
			}
			in.close();
			// The handler's own looper runs the receiving code, not this thread.
			handler.sendMessage(msg);
		} catch (Exception e) {
			Log.e("getMsgThread", "settings not read", e);
		}
	}
}

/*
 * Keeps one ad id string under the key adId in a private preferences file named by the caller;
 * commit writes it synchronously.
 */
package com.ixrevel.bean;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
	private SharedPreferences sp;
	public SharePreferenceUtil(Context context,String name)
	{
		sp=context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	public String getAdId(String def)
	{
		return sp.getString("adId", def);
	}
	public void setAdId(String id)
	{
		sp.edit().putString("adId", id).commit();
	}
}

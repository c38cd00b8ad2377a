/*
 * Bridges static calls to the running hellot activity. The coin, banner and interstitial methods
 * pack their argument into a Message whose what code (0 coin dialog, 1 hide banner, 2 show banner,
 * 3 interstitial) hellot's myHandler dispatches. The shared static context and handler both start
 * null and are assigned in hellot.onCreate, so every method that touches them needs that to have
 * run first. The native methods report payment and share completion and switch music on or off.
 * The other helpers read device data, open the store page or build a share dialog.
 */
package com.ixrevel.bean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import java.io.File;
import java.util.List;

public class TestJni {
	public static native void paySuccess();
	public static native void shareSuccess();
	public static native void MusicOn();
	public static native void MusicOff();
	/**
	 * Null until hellot.onCreate assigns it, so the message-posting methods throw if they are
	 * called earlier.
	 */
	public static Handler handler=null;
	public static hellot context;
	/**
	 * Posts code 0 with the coin count in arg1, and hellot then shows a dialog with that amount;
	 * the empty string is returned at once, before the dialog appears.
	 */
	public static String haveGetCoin(int coin)//已领取
	{
		Message msg=new Message();
		msg.what=0;
		msg.arg1=coin;
		TestJni.handler.sendMessage(msg);

		
		return "";
	}
	public static String hideAd(int id)
	{
		Message msg=new Message();
		msg.what=1;
		msg.arg1=id;
		TestJni.handler.sendMessage(msg);
		return "";
	}
	/**
	 * Builds a share dialog on the activity, with the app name as title and site, a fixed text and
	 * link, and the path from getGameScreenPicPath as the image; an empty path is passed through
	 * unchanged.
	 */
	private static String showShare(int id)
	{
		String gsp=getGameScreenPicPath();
		
		 OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize(); 

		// title标题
		 oks.setTitle(context.getString(R.string.app_name));
		// titleUrl是标题的网络链接
		 oks.setTitleUrl("http://openbox.mobilem.360.cn/qcms/view/t/detail?t=2&sid=2942539&from=singlemessage&isappinstalled=0");
		 
		// text是分享文本
		 oks.setText("很给力的应用\"成语达人\",一起来玩吧！下载地址: http://openbox.mobilem.360.cn/qcms/view/t/detail?t=2&sid=2942539&from=singlemessage&isappinstalled=0");
		// imagePath是图片的本地路径
		 oks.setImagePath(gsp);
		// url是分享链接
		 oks.setUrl("http://openbox.mobilem.360.cn/qcms/view/t/detail?t=2&sid=2942539&from=singlemessage&isappinstalled=0");
		// comment是我对这条分享的评论
		 oks.setComment("太好玩啦，强烈推荐!");
		// site是分享此内容的网站名称
		 oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		 oks.setSiteUrl("http://openbox.mobilem.360.cn/qcms/view/t/detail?t=2&sid=2942539&from=singlemessage&isappinstalled=0");
		// Native shareSuccess fires when the share button is clicked, not after a share is
		// confirmed.
		oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {
			
			@Override
			public void onClick(View arg0, List<Object> arg1) {
				TestJni.shareSuccess();
				
			}
		});
		 
		// 启动分享GUI

		 oks.show(context);
		return "success";
	}
	/**
	 * With code 3, hellot shows a ready interstitial or starts loading one.
	 */
	public static String showInter(int id)
	{
		Message msg=new Message();
		msg.what=3;
		msg.arg1=id;
		TestJni.handler.sendMessage(msg);
		return "";
	}
	/**
	 * Returns the first file in the app's internal files directory whose name contains 1.png. It
	 * returns an empty string when external storage isn't mounted or no such file exists; the
	 * external root is created if absent, but the path built under it is never returned.
	 */
	private static String getGameScreenPicPath()
	{
		   boolean sdCardExist = Environment.getExternalStorageState().equals(  
	                Environment.MEDIA_MOUNTED);   
        String sdDir = null;  
        String  path="";
        if (sdCardExist)   
        {                               
            sdDir =  Environment.getExternalStorageDirectory().toString(); 
            path=sdDir;
            File f=new File(path);
            if(!f.exists())
            {
            	f.mkdirs();
            }
            path=sdDir+"/1.png";
            File[] fi=context.getFilesDir().listFiles();
            for(int i=0;i<fi.length;i++)
            {
            	if(fi[i].getName().contains("1.png"))
            	{
            		
            	return fi[i].getAbsolutePath();
            	
            	}
            }
        }  else return "";
        return "";

	}
	public static String showAd(int id)
	{
		Message msg=new Message();
		msg.what=2;
		msg.arg1=id;
		TestJni.handler.sendMessage(msg);
		return "";
	}
	public static void doSdkLogin(boolean isCustomLogin)
	{
	}
    /**
     * Ignores c and always returns the same constant.
     */
    public static String func2(char c) {
        return " Df";
    }

    /**
     * Opens the app's store page through a market: URI with request code 100, and
     * hellot.onActivityResult calls native paySuccess for that code when the activity returns; the
     * returned text only echoes n.
     */
    public static String func3(int n) {
        String value = "get int value:" + n;
        String url="market://details?id="+context.getPackageName();
		Uri uri=Uri.parse(url);
		Intent intent=new Intent(Intent.ACTION_VIEW, uri);
		context.startActivityForResult(intent, 100);
        return value;
    }
    /**
     * Returns the telephony device id and ignores i; it needs context to be set.
     */
    public static String getUUID(int i)
    {
    	 TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	 return tm.getDeviceId();
    }
    /**
     * Joins manufacturer and model with no separator.
     */
    public static String getMobileC(int i)
    {
    	return Build.MANUFACTURER + Build.MODEL;
    }
    /**
     * Always returns the same constant and ignores number.
     */
    public static String postScore(int number)
    {
    	return "sucess";
    }

}

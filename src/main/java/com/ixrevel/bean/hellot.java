/*
 * Cocos2d-x activity that hosts the native game, loads its library and wires TestJni to itself in
 * onCreate. Game requests therefore arrive as messages on myHandler and become a dialog or banner
 * and interstitial actions. A getMsgThread started with settingsHandler can turn ads off or store
 * a new ad-id string through SharePreferenceUtil. initSDK parses ad ids lazily on the first show
 * request, so an id stored after that is not used by this instance. The lifecycle callbacks pause
 * and resume native music and analytics.
 */
package com.ixrevel.bean;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.checkUpdate;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class hellot extends Cocos2dxActivity
 {
	/**
	 * Looks up the label the package manager gives this app; it serves as the title of the coin
	 * dialog.
	 */
	public String getApplicationName() {
	    PackageManager packageManager = null;
	    ApplicationInfo applicationInfo = null;
	    try {
	        packageManager = getApplicationContext().getPackageManager();
	        applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
	    } catch (PackageManager.NameNotFoundException e) {
	        applicationInfo = null;
	    }
	    return (String) packageManager.getApplicationLabel(applicationInfo);
	}
	static {
        // Runs in the static initializer, so the library is loaded before this activity can call
        // any TestJni native method.
        System.loadLibrary("cocos2dcpp");
    }
	public Context context;
	private AdView adView=null;
	private boolean first=true;
	/**
	 * Cleared by settings message 1 and set again by 0 or 2; while it is false, both show methods
	 * return at once.
	 */
	private boolean showAd=true;
	private InterstitialAd interAd=null;
	private boolean musicOff=false;
	/**
	 * Guards initSDK so the ids are parsed and the app sid is registered only once per instance.
	 */
	private boolean initad=false;
	private String bannerId;
	private String interId;
	private String appSid;
	private SharePreferenceUtil util;
	/**
	 * Created as a field on the main thread, so messages posted through TestJni from any thread
	 * run here on the main thread, where views may be changed.
	 */
	Handler myHandler=new Handler()
	{
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg)
		{
			switch(msg.what)
			{
			// arg1 carries the coin amount from haveGetCoin.
			case 0:
				
				new AlertDialog.Builder(hellot.this.context).setTitle(hellot.this.getApplicationName())
				.setMessage("已领取黄金"+msg.arg1+"两").setPositiveButton("确定", null).show();
				break;
			case 1:
				hellot.this.hideAdView();
				break;
			case 2:
				hellot.this.showAdView();
				break;
			case 3:
				hellot.this.showInterView();
				break;
			}
			super.handleMessage(msg);
		}
	};
	Handler settingsHandler=new Handler()
	{
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg)
		{
			switch(msg.what)
			{
			case 1:
				hellot.this.showAd=false;
				break;
			case 2:
				hellot.this.util.setAdId((String)msg.obj);
				break;
			case 3:
				hellot.this.util.setAdId((String)msg.obj);
				break;
			}
			// Runs after the switch, so code 2 both stores the id and re-enables ads, while code 3
			// stores the id and leaves showAd unchanged.
			if(msg.what==0||msg.what==2)
			{
				hellot.this.showAd=true;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context=this;
		// Must come before any TestJni call that posts a message or uses context, since both
		// statics start null.
		TestJni.context=this;
		TestJni.handler=this.myHandler;
		util=new SharePreferenceUtil(this,"setting");
		
		// Started after util exists, because settingsHandler writes through it.
		new getMsgThread(this,settingsHandler).start();
		ShareSDK.initSDK(this);
		checkUpdate.init(this);
	}
	private void initSDK()
	{
		if(!initad)
		{
			initad=true;
			// stored id format: "<prefix ending in swapped app sid>&<banner id>&<interstitial id>"
			String id=util.getAdId("ca-app-pub-00000000000000000000SID_APP_&BANNER_AD_ID&INTER_AD_ID");
			// Worked example: for "xxABCDEFGH&b1&i1", st is 10 and st2 is 13, giving bannerId "b1"
			// and interId "i1". id becomes "xxABCDEFGH", and its last eight chars "ABCDEFGH" are
			// rotated by four into appSid "EFGHABCD". The prefix must be at least eight chars long
			// or substring throws.
			int st=id.indexOf("&");
			int st2=id.indexOf("&",st+1);
			if(st>=0&&st2>=0)
			{
				this.bannerId=id.substring(st+1, st2);
				this.interId=id.substring(st2+1);
				id=id.substring(0, st);
				String idt=id.substring(id.length()-8);
				String id1=idt.substring(4);
				String id2=idt.substring(0,4);
				this.appSid=id1+id2;
			}else
			{
				this.bannerId="BANNER_AD_ID";
				this.interId="INTER_AD_ID";
				this.appSid="APP_SID_";
			}
			// The same value is passed as both app sid and secret.
			AdView.setAppSid(this, appSid);
			AdView.setAppSec(this, appSid);
		}
	}
	public void hideAdView()
	{
		if(adView!=null)
		{
				adView.setVisibility(View.INVISIBLE);
		}
	}
	public void showAdView()
	{
		if(!showAd)return;
		initSDK();
		FrameLayout.LayoutParams layoutParams = null;
		// The banner is created hidden, added once at the bottom of the content view and reused;
		// later calls only make it visible again.
		if (adView == null) {
			layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.BOTTOM;
			adView = new AdView(this,bannerId);
			adView.setVisibility(View.INVISIBLE);
			addContentView(adView, layoutParams);
		}
		adView.setVisibility(View.VISIBLE);
		adView.requestLayout();
	}
	public void showInterView()
	{	Log.e("showInt","inter");
		if(!showAd)return;
		initSDK();
		// An interstitial id of "0" disables interstitials without affecting the banner.
		if(interId.equals("0")) return;
		if(this.interAd==null)
		{
			interAd=new InterstitialAd(this,this.interId);
			interAd.setListener(new InterstitialAdListener() {
				
				public void onAdReady() {
					Log.i("InterstitialAd", "onAdReady");
				}
				
				public void onAdPresent() {
					Log.i("InterstitialAd", "onAdPresent");
					
				}
				
				
				public void onAdFailed(String arg0) {
					Log.i("InterstitialAd", "onAdFailed");
					
				}
				
				// Loads the next interstitial as soon as one is closed, so the following request
				// can show it at once.
				public void onAdDismissed() {
					Log.i("InterstitialAd", "onAdDismissed");
					interAd.loadAd();
				}
				
				public void onAdClick(InterstitialAd arg0) {
					Log.i("InterstitialAd", "onAdClick");
					
				}
			});
		}
		// A request made while no ad is ready only starts loading, and the ad appears on a later
		// request, not when loading finishes.
		if(interAd.isAdReady())
		{
			interAd.showAd(this);
		}else
		{
			interAd.loadAd();
		}
		
	}

    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// hellot should create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	
    	return glSurfaceView;
    }
    
    public void onResume() {
    	super.onResume();
    	// Resumes music only if onPause stopped it, which musicOff tracks.
    	if(musicOff)
    	{
    		TestJni.MusicOn();
    		musicOff=false;
    	}
    	MobclickAgent.onResume(this);
    }

    public void onPause() {
    	super.onPause();
    	TestJni.MusicOff();
    	musicOff=true;
    	MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    protected void onActivityResult(int requestCode, int resultCode,  
            Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
    	
		// 100 is the request code func3 uses for the store page, so returning from it, with any
		// result code, calls native paySuccess.
		if(requestCode==100)
		{
			TestJni.paySuccess();
		}
		
    
    }  

}

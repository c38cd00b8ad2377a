/*
 * Runs hellot under Robolectric and acts as the native game, calling TestJni's static methods and
 * checking the dialogs, views, preferences and started activities that follow. start() answers the
 * settings request with a local HttpServer on the port and path of R.string.settings_url. It then
 * waits for getMsgThread to end and idles the main looper, so the settings Message is handled
 * before any assertion. The shadow records the callbacks hellot makes into the game, and
 * clearCalls empties that static list before every test.
 */
package com.ixrevel.bean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** hellot started under Robolectric; each test plays the native game's part through TestJni. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = hellotTest.ShadowTestJni.class)
public class hellotTest {
	/** The native game's side of TestJni's natives: records each callback. */
	@Implements(TestJni.class)
	public static class ShadowTestJni {
		/**
		 * Kept in call order, so comparing with List.of checks both which callbacks came and their
		 * order.
		 */
		static final List<String> calls = new ArrayList<>();
		@Implementation protected static void paySuccess() { calls.add("paySuccess"); }
		@Implementation protected static void shareSuccess() { calls.add("shareSuccess"); }
		@Implementation protected static void MusicOn() { calls.add("MusicOn"); }
		@Implementation protected static void MusicOff() { calls.add("MusicOff"); }
	}

	/**
	 * Set by start() so tests can pause and resume the same activity afterwards.
	 */
	private ActivityController<hellot> controller;

	@Before
	public void clearCalls() {
		ShadowTestJni.calls.clear();
	}

	/** Starts hellot with the settings server answering {@code answer}, or unreachable for null. */
	private hellot start(String answer) throws Exception {
		URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.settings_url));
		// create() leaves the server unbound; for a null answer it is never bound or started, so
		// nothing in this test answers the thread's request.
		HttpServer server = HttpServer.create();
		if (answer != null) {
			// The port and path come from the same resource the thread reads; backlog 0 takes the
			// system default.
			server.bind(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
			server.createContext(url.getPath(), exchange -> {
				// A length of 0 means a chunked body of any length, ended when the exchange
				// closes.
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(answer.getBytes("UTF-8"));
				exchange.close();
			});
			server.start();
		}
		// setup() runs create, start, postCreate, resume and visible, so a getMsgThread started in
		// those steps is alive for the loop below.
		controller = Robolectric.buildActivity(hellot.class).setup();
		// getAllStackTraces lists only live threads; joining each getMsgThread for up to 5 s gets
		// its Message queued before the server stops and the looper idles.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof getMsgThread) thread.join(5000);
		}
		if (answer != null) server.stop(0);
		// Runs the work queued on the main looper, including the settings Message.
		idle();
		return controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Index 0 is the game view; index 1 is the next view hellot adds, or null when none was added.
	 */
	private static View child(Activity activity, int index) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index);
	}

	@Test
	public void startShowsGameViewAndStoresServedAdId() throws Exception {
		// The path is relative to the working directory; the file's second line is the id expected
		// in the setting preferences.
		String answer = Files.readString(Path.of("stubs/settings_server_answer.txt"));
		hellot activity = start(answer);
		assertTrue(child(activity, 0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(child(activity, 0).isShown());
		assertSame(activity, TestJni.context);
		// getMsgThread trims that line, so equality needs the file's second line to have no
		// surrounding blanks such as \r.
		assertEquals(answer.split("\n")[1], new SharePreferenceUtil(activity, "setting").getAdId(null));
	}

	@Test
	public void coinRewardShowsDialog() throws Exception {
		hellot activity = start(null);
		TestJni.haveGetCoin(5);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle());
		assertEquals("已领取黄金5两", shadowOf(dialog).getMessage());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	public void bannerShowsServedIdAtBottomAndHides() throws Exception {
		// Of the &-separated parts of this code-3 id, the banner shows the second, 2401001.
		hellot activity = start("3\nca-app-pub-0056781234&2401001&2401002");
		TestJni.showAd(1);
		idle();
		AdView ad = (AdView) child(activity, 1);
		assertEquals("2401001", ad.getText().toString());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
		assertEquals(View.VISIBLE, ad.getVisibility());
		activity.settingsHandler.sendEmptyMessage(1); // the server switches ads off after the banner shows
		TestJni.hideAd(1);
		idle();
		// INVISIBLE rather than removed, so the banner stays child 1.
		assertEquals(View.INVISIBLE, ad.getVisibility());
	}

	@Test
	public void interstitialLoadsShowsAndReloadsAfterDismiss() throws Exception {
		start(null);
		// The first call only loads, so no dialog appears yet; the second call shows the ad.
		TestJni.showInter(1);
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		TestJni.showInter(1);
		idle();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("INTER_AD_ID", shadowOf(first).getMessage());
		// After the dismiss, the next call must bring up a new dialog, not the old one.
		first.dismiss();
		TestJni.showInter(1);
		idle();
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void shareShowsPanelWithScreenshotAndReportsSuccess() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		hellot activity = start(null);
		File picture = new File(activity.getFilesDir(), "1.png");
		assertTrue(picture.createNewFile());
		// showShare is not public, so reflection calls it; the null receiver works because it is
		// static.
		var showShare = TestJni.class.getDeclaredMethod("showShare", int.class);
		showShare.setAccessible(true);
		assertEquals("success", showShare.invoke(null, 1));
		idle();
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.app_name), shadowOf(panel).getTitle());
		String message = shadowOf(panel).getMessage().toString();
		assertTrue(message.startsWith("很给力的应用\"成语达人\""));
		assertTrue(message.endsWith("\n" + picture.getAbsolutePath()));
		panel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The panel's share button calls hellot's listener, which must report exactly one
		// shareSuccess.
		assertEquals(List.of("shareSuccess"), ShadowTestJni.calls);
	}

	@Test
	public void rateOpensMarketAndReportsPayOnReturn() throws Exception {
		hellot activity = start(null);
		assertEquals("get int value:7", TestJni.func3(7));
		var started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);
		assertEquals("market://details?id=com.ixrevel.bean", started.intent.getDataString());
		// Replays the result for request code 100, as if the user came back from the market.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals(List.of("paySuccess"), ShadowTestJni.calls);
	}

	@Test
	public void musicStopsOnPauseAndStartsOnceOnResume() throws Exception {
		start(null);
		// The resume inside setup must not call MusicOn; only a resume after a pause does, once.
		assertTrue(ShadowTestJni.calls.isEmpty());
		controller.pause();
		assertEquals(List.of("MusicOff"), ShadowTestJni.calls);
		controller.resume();
		assertEquals(List.of("MusicOff", "MusicOn"), ShadowTestJni.calls);
	}

	@Test
	public void deviceInfoComesFromThePhone() throws Exception {
		hellot activity = start(null);
		// These values are set after start, so getUUID and getMobileC must read them at call time;
		// getMobileC joins manufacturer and model with nothing between them.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		ShadowBuild.setManufacturer("Xiaomi");
		ShadowBuild.setModel("MI 4");
		assertEquals("356938035643809", TestJni.getUUID(0));
		assertEquals("XiaomiMI 4", TestJni.getMobileC(0));
	}

	@Test
	public void adsOffFromServerShowNoBannerNorInterstitial() throws Exception {
		// Code 1 means no banner is added as child 1, and two showInter calls, enough to load and
		// show, open no dialog.
		hellot activity = start("1");
		TestJni.showAd(1);
		TestJni.showInter(1);
		TestJni.showInter(1);
		idle();
		assertNull(child(activity, 1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void interstitialIdZeroShowsNone() throws Exception {
		// An interstitial part of 0 means no ad is shown, even after two calls.
		start("3\nca-app-pub-0056781234&2401001&0");
		TestJni.showInter(1);
		TestJni.showInter(1);
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unreachableServerKeepsAdsOnAndStoredId() throws Exception {
		String stored = "ca-app-pub-0011112222&3301001&3301002";
		// Stored before start: with no server answer, hellot must keep this id, and the banner
		// shows its second part.
		new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "setting").setAdId(stored);
		hellot activity = start(null);
		assertEquals(stored, new SharePreferenceUtil(activity, "setting").getAdId(null));
		TestJni.showAd(1);
		idle();
		assertEquals(View.VISIBLE, child(activity, 1).getVisibility());
		assertEquals("3301001", ((AdView) child(activity, 1)).getText().toString());
	}

	@Test
	public void unmountedStorageGivesNoScreenshotPath() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		hellot activity = start(null);
		assertTrue(new File(activity.getFilesDir(), "1.png").createNewFile());
		var path = TestJni.class.getDeclaredMethod("getGameScreenPicPath");
		path.setAccessible(true);
		// The path is empty when storage is removed, even though 1.png exists.
		assertEquals("", path.invoke(null));
	}
}

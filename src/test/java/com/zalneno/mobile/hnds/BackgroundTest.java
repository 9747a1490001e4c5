/*
 * Robolectric tests of the background services and of state that outlives a screen. They cover the
 * NoticeService poll and its notifications, the DataWipeService order and its failure path, the
 * first-start guide, and restoring a login after the process dies. Each test starts with the local
 * TaxServer and a logged-out session. The started helper drains Robolectric's queue of started
 * services until it finds the given class. It supplies the intent to build a service with and also
 * asserts that a start happened.
 */
package com.zalneno.mobile.hnds;

import static com.zalneno.mobile.hnds.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.zalneno.mobile.common.analysis.utils.CommonUtil;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.hnds.activity.HomeMessageNoticeActivity;
import com.zalneno.mobile.hnds.activity.MainActivity;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.guide.GuideView;
import com.zalneno.mobile.hnds.model.DataWipeInfo;
import com.zalneno.mobile.hnds.server.TaxServer;
import com.zalneno.mobile.hnds.service.DataWipeService;
import com.zalneno.mobile.hnds.service.NoticeService;
import com.zalneno.mobile.hnds.utils.CommonConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	/**
	 * Taxpayer id used to log in and to match message entries in the server seed.
	 */
	private static final String NSRSBH = "340702000000001";
	private TaxServer server;

	@Before
	public void setUp() {
		server = TaxServer.start();
		// Every test begins logged out, so any login is made by the test itself.
		LoginSupport.logout();
	}

	@Test
	public void pollAfterLoginNotifiesNewMessagesAndCountsThemOnTheGrid() throws Exception {
		LoginSupport.login(NSRSBH);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The service is built from the intent the main activity used to start it, and started
		// fails the test if no such start exists.
		ServiceController<NoticeService> service = Robolectric.buildService(NoticeService.class, started(NoticeService.class))
				.create();
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager nm = shadowOf(manager);
		// the request at the service's creation finds the unread messages that nothing has seen yet
		await(() -> nm.size() == 1);
		service.startCommand(0, 1);
		// The first notification is looked up under id 2, and its content intent must open the
		// message notice screen.
		Notification n = nm.getNotification(2);
		assertEquals(HomeMessageNoticeActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// the next poll: nothing new, no notification
		manager.cancelAll();
		// queryTaxNotify is private, so one poll is run on demand by reflection.
		Method poll = NoticeService.class.getDeclaredMethod("queryTaxNotify");
		poll.setAccessible(true);
		poll.invoke(service.get());
		// Still having no notification after settle means the poll found nothing new.
		TestSupport.settle();
		assertEquals(0, nm.size());

		// a message that the server adds is notified, and the tax service grid counts it
		JsonObject seed = server.seed();
		// Starts at 1 for the message added below, then adds each unread (ydbz N) seed message for
		// this taxpayer; two such messages already in the seed give 3.
		int unread = 1;
		// Counting and inserting happen under the seed's lock, the same object the other seed
		// changes in these tests synchronize on.
		synchronized (seed) {
			for (JsonElement e : seed.getAsJsonArray("messages")) {
				JsonObject m = e.getAsJsonObject();
				unread += NSRSBH.equals(m.get("nsrsbh").getAsString()) && "N".equals(m.get("ydbz").getAsString()) ? 1 : 0;
			}
			JsonObject m = new JsonObject();
			m.addProperty("xxid", "MSG900");
			m.addProperty("nsrsbh", NSRSBH);
			m.addProperty("xxlx", "税务通知");
			m.addProperty("xxnr", "新的通知");
			m.addProperty("xxsj", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			m.addProperty("ydbz", "N");
			seed.getAsJsonArray("messages").add(m);
		}
		poll.invoke(service.get());
		await(() -> nm.size() == 1);
		// Switches to the tax service tab, whose grid item 0 shows the unread count in tvNumber.
		main.findViewById(R.id.radioTaxService).performClick();
		GridView grid = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.taxserviceGridview);
		// The view for position 0 is built fresh from the adapter to read its count.
		assertEquals(String.valueOf(unread), ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvNumber)).getText().toString());
		service.destroy();

		// a session without taxpayer info: the reply is not used, and nothing is notified
		manager.cancelAll();
		// With nsrInfo null the poll's reply must be dropped, and this service is created without
		// any start intent.
		NstApp.nsrInfo = null;
		service = Robolectric.buildService(NoticeService.class).create().startCommand(0, 1);
		poll.invoke(service.get());
		TestSupport.settle();
		assertEquals(0, nm.size());
		service.destroy();
	}

	@Test
	public void orderedWipeClearsPreferencesAndIsReportedDone() {
		// A known value under the key lets the test see that the wipe cleared it.
		ConfigTools.setConfigValue("KEY_LOGGED_BIZOPERATION_IDENTIFIERS", "[]");
		JsonObject order = new JsonObject();
		// The order targets this device by the id CommonUtil derives, and it starts as not done.
		order.addProperty("device_id", CommonUtil.getDeviceID(RuntimeEnvironment.getApplication()));
		order.addProperty("done", false);
		JsonObject seed = server.seed();
		synchronized (seed) {
			seed.getAsJsonArray("wipes").add(order);
		}
		// Setting up MainActivity is what starts DataWipeService, and started then finds that
		// intent.
		Robolectric.buildActivity(MainActivity.class).setup();
		Robolectric.buildService(DataWipeService.class, started(DataWipeService.class)).create();
		// Waits for the server to mark the order done, reading the flag under the seed's lock.
		await(() -> {
			synchronized (seed) {
				return order.get("done").getAsBoolean();
			}
		});
		// After the wipe the key is gone, so the default empty string comes back.
		assertEquals("", ConfigTools.getConfigValue("KEY_LOGGED_BIZOPERATION_IDENTIFIERS", ""));
	}

	@Test
	public void failingWipeServerIsAskedAgainOnlyAfterAPeriod() throws Exception {
		// a server that answers every request with an exception code and no body
		AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system pick a free loopback port, which is read back to build
		// NstApp.url.
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		failing.createContext("/", ex -> {
			requests.incrementAndGet();
			// Every request gets status 200 with this JSON body, so the failure shows only in
			// rtnCode.
			byte[] reply = "{\"rtnCode\":\"9000\",\"rtnMsg\":\"服务器异常\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		failing.start();
		try {
			// The app's base URL points at this server for the rest of the test.
			NstApp.url = "http://" + failing.getAddress().getHostString() + ":" + failing.getAddress().getPort() + "/";
			ServiceController<DataWipeService> service = Robolectric.buildService(DataWipeService.class).create();
			// Creating the service sends exactly one request, and settle then lets its reply be
			// handled.
			await(() -> requests.get() == 1);
			TestSupport.settle();
			// the report of a done wipe is refused: it is not resent at once
			Field report = DataWipeService.class.getDeclaredField("resCallback");
			report.setAccessible(true);
			((LogicCallback<DataWipeInfo>) report.get(service.get())).onComplete(null);
			TestSupport.settle();
			assertEquals(1, requests.get());
			service.destroy();
		} finally {
			// The server is stopped even when an assertion fails, so its port is freed.
			failing.stop(0);
		}
	}

	@Test
	public void guideOpensOnFirstStartOnly() {
		// the home tab of the launched main screen opens the guide
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get().getLocalActivityManager().getCurrentActivity();
		// The recorded intent is used both to build the guide and to hand its result back to home.
		ShadowActivity.IntentForResult sent = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(GuideView.class.getName(), sent.intent.getComponent().getClassName());
		// the user swipes left through the three pages; past the last one the guide closes
		GuideView guide = Robolectric.buildActivity(GuideView.class, sent.intent).setup().get();
		View pages = ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		// Each pass sends a down at x 300 and an up at x 100 with the same timestamp, a 200-pixel
		// fling to the left.
		for (int i = 0; i < 3; i++) {
			long t = SystemClock.uptimeMillis();
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
		}
		assertTrue(guide.isFinishing());
		// After the guide's result code reaches home, a fresh main activity's home tab must start
		// no activity for a result.
		shadowOf(home).receiveResult(sent.intent, shadowOf(guide).getResultCode(), null);

		home = Robolectric.buildActivity(MainActivity.class).setup().get().getLocalActivityManager().getCurrentActivity();
		assertNull(shadowOf(home).getNextStartedActivityForResult());
	}

	@Test
	public void loginSurvivesARecreatedMainActivity() {
		LoginSupport.login(NSRSBH);
		// The cookie is kept to compare with what the restored activity brings back.
		String cookie = CommonConstants.userCookieStr;
		ActivityController<MainActivity> before = Robolectric.buildActivity(MainActivity.class).setup();
		Bundle saved = new Bundle();
		// State is saved from the first activity before logout clears the statics.
		before.saveInstanceState(saved);
		// the process dies: the state goes through a parcel and the statics are lost
		Parcel p = Parcel.obtain();
		p.writeBundle(saved);
		p.setDataPosition(0);
		// Reading back with the activity's class loader lets any custom Parcelable in the bundle
		// be rebuilt.
		saved = p.readBundle(MainActivity.class.getClassLoader());
		LoginSupport.logout();
		// Drains the queue of started services so the later started(NoticeService) can only match
		// a start made by the restored activity.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		assertTrue(NstApp.isLogin);
		assertEquals(NSRSBH, NstApp.nsrInfo.getNsrsbh());
		assertEquals(cookie, CommonConstants.userCookieStr);
		// The restored activity must start NoticeService again, or started throws.
		started(NoticeService.class);
		// 消息通知 opens without a new login
		main.findViewById(R.id.radioTaxService).performClick();
		((GridView) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.taxserviceGridview)).performItemClick(null, 0, 0);
		assertEquals(HomeMessageNoticeActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** The intent of the next start of this service (fails when there is none). */
	private static Intent started(Class<?> cls) {
		Intent in;
		// Each call consumes entries from Robolectric's queue, including entries for other
		// services skipped on the way.
		while ((in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (in.getComponent() != null && cls.getName().equals(in.getComponent().getClassName())) {
				return in;
			}
		}
		throw new AssertionError(cls.getSimpleName() + " was not started");
	}
}

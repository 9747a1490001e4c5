/*
 * Robolectric test of event reporting against the local TaxServer. It checks that the app points
 * at that server, then opens the home screen so the list of reportable event ids is fetched and
 * cached. It follows the first grid item to the announcements screen and waits for that screen's
 * event to arrive. It then empties the in-memory list and reruns the application's onCreate to
 * check that the list comes back from the cache at the seed's size. Last, it posts one listed and
 * one unlisted event to check that only the listed one is sent.
 */
package com.zalneno.mobile.hnds;

import static com.zalneno.mobile.hnds.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.google.gson.JsonObject;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.hnds.activity.HomeActivity;
import com.zalneno.mobile.hnds.activity.HomeTaxNoticeActivity;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.app.NstConstants;
import com.zalneno.mobile.hnds.model.OperationIdentifierResult;
import com.zalneno.mobile.hnds.server.TaxServer;
import com.zalneno.mobile.hnds.utils.EventUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void eventIdsAreCachedAndOnlyListedEventsAreSent() {
		TaxServer server = TaxServer.start();
		NstApp app = (NstApp) RuntimeEnvironment.getApplication();
		// Both URLs must point at the local server on port 18766, or no request in this test
		// reaches it.
		assertEquals("http://127.0.0.1:18766/nst/service", NstApp.url);
		assertEquals("http://127.0.0.1:18766/nst/yzm", NstApp.url_yzm);

		// On a first start the home tab fetches the list of reportable event ids and caches it,
		// so the announcements screen's event is sent.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The cached value starts empty, so any non-empty value means the fetch has completed and
		// been stored.
		await(() -> !ConfigTools.getConfigValue(NstConstants.KEY_LOGGED_BIZOPERATION_IDENTIFIERS, "").isEmpty());
		((GridView) home.findViewById(R.id.homeMainGridview)).performItemClick(null, 0, 0);
		// Clicking position 0 records a started activity; the announcements screen is then built
		// from that recorded intent.
		Robolectric.buildActivity(HomeTaxNoticeActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		await(() -> hasEvent(server, "10600"));

		// A restarted process reads the list back from the cache.
		NstApp.loggedBizOperationIdentifiers = new ArrayList<OperationIdentifierResult.OperationIdentifier>();
		app.onCreate();
		assertEquals(server.seed().getAsJsonArray("operation_identifiers").size(), NstApp.loggedBizOperationIdentifiers.size());

		EventUtil.postEvent(app, "10201");
		EventUtil.postEvent(app, "99999");
		await(() -> hasEvent(server, "10201"));
		// After the listed event arrives, a further 300 ms wait gives the unlisted one time to
		// show up if it were sent, which makes the assertFalse meaningful.
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		assertTrue(hasEvent(server, "10201"));
		assertFalse(hasEvent(server, "99999"));
	}

	/**
	 * Scans the events the server recorded while holding that list's own lock; entries without
	 * event_id are skipped.
	 */
	private static boolean hasEvent(TaxServer server, String id) {
		synchronized (server.events()) {
			for (JsonObject e : server.events()) {
				if (e.has("event_id") && id.equals(e.get("event_id").getAsString())) {
					return true;
				}
			}
		}
		return false;
	}
}

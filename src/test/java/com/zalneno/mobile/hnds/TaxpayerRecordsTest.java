/*
 * Checks the tax-service grid's per-taxpayer screens under Robolectric against a TaxServer's seed,
 * logging in as taxpayers A and B through LoginSupport. Most list tests share checkRecords, which
 * opens a cell and derives expected ids from the seed by taxpayer and by the screen's date
 * buttons, newest first. It compares them with the adapter's items, drives a session timeout
 * through loginAfter, and hands one row to a per-test callback that checks the detail screen. Seed
 * rows are read as JsonObjects while holding the seed's lock, so a change the server makes, such
 * as marking a message read, is seen by the test. Expected values are formatted the way the
 * screens show them, through money, text and day.
 */
package com.zalneno.mobile.hnds;

import static com.zalneno.mobile.hnds.TestSupport.await;
import static com.zalneno.mobile.hnds.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.hnds.activity.HomeMessageNoticeActivity;
import com.zalneno.mobile.hnds.activity.HomeMessageNoticeDetailActivity;
import com.zalneno.mobile.hnds.activity.LoginActivity;
import com.zalneno.mobile.hnds.activity.TaxArrearsActivity;
import com.zalneno.mobile.hnds.activity.TaxArrearsDetailActivity;
import com.zalneno.mobile.hnds.activity.TaxDeclareDetailActivity;
import com.zalneno.mobile.hnds.activity.TaxDeclareQueryActivity;
import com.zalneno.mobile.hnds.activity.TaxEnterpriseDJActivity;
import com.zalneno.mobile.hnds.activity.TaxOffActivity;
import com.zalneno.mobile.hnds.activity.TaxOffDetailActivity;
import com.zalneno.mobile.hnds.activity.TaxPayinDetailActivity;
import com.zalneno.mobile.hnds.activity.TaxPayinSearchActivity;
import com.zalneno.mobile.hnds.activity.TaxServiceActivity;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.server.TaxServer;
import com.zalneno.mobile.hnds.utils.CharacterUtils;
import com.zalneno.mobile.hnds.utils.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issue 7: the logged-in taxpayer's messages, registration data, declarations, relief, payments and arrears. */
@RunWith(RobolectricTestRunner.class)
public class TaxpayerRecordsTest {
	/**
	 * A's and B's seed rows must differ, so each screen can be shown to list only the logged-in
	 * taxpayer's data.
	 */
	private static final String A = "340702000000001";
	private static final String B = "340705000000002";
	/**
	 * JUnit creates a new instance for each test method, so the server is started once per test.
	 */
	private final TaxServer server = TaxServer.start();

	@Test
	public void declarationsFollowTaxpayerRangeAndPages() {
		// For declarations the from and to fields are both sbrq, so a row is selected when its
		// declaration date falls between the two date buttons.
		int all = checkRecords(5, TaxDeclareQueryActivity.class, TaxDeclareDetailActivity.class, "declarations", "sbrq",
				"sbrq", "yzpzxh", (row, d) -> {
					assertEquals(s(row, "yzpzxh"), item(d, R.id.itvProofNum));
					assertEquals(s(row, "yzpzzl_mc"), item(d, R.id.itvProofType));
					assertEquals(s(row, "sssq_q"), item(d, R.id.itvDateStart));
					assertEquals(s(row, "sbrq"), item(d, R.id.itvDeclareDate));
					assertEquals(money(row, "ybtse"), item(d, R.id.itvPayment));
				});
		// the year's declarations fill more than a page: the rest came with "load more"
		assertTrue(all > NstApp.pageSize);
	}

	@Test
	public void taxReliefFollowsTaxpayerAndRange() {
		checkRecords(6, TaxOffActivity.class, TaxOffDetailActivity.class, "reliefs", "jmyxq_q", "jmyxq_z", "wsjmxh",
				(row, d) -> {
					assertEquals(s(row, "zsxm_mc"), item(d, R.id.tvZsxm));
					assertEquals(s(row, "jmyy_mc"), item(d, R.id.tvReson));
					// substring(0, 10) keeps the yyyy-MM-dd part of a value such as "2026-03-07
					// 00:00:00.0".
					assertEquals(s(row, "jmyxq_q").substring(0, 10), item(d, R.id.tvBegin));
					assertEquals(s(row, "jmyxq_z").substring(0, 10), item(d, R.id.tvEnd));
					assertEquals(money(row, "jmse"), item(d, R.id.tvJmse));
				});
	}

	@Test
	public void paymentsFollowTaxpayerAndRange() {
		checkRecords(7, TaxPayinSearchActivity.class, TaxPayinDetailActivity.class, "payments", "jkrq", "jkrq", "xtsphm",
				(row, d) -> {
					assertEquals(s(row, "xtsphm"), item(d, R.id.itvSystemTaxNum));
					assertEquals(s(row, "yssphm"), item(d, R.id.itvPrintTaxNum));
					assertEquals(s(row, "jkrq"), item(d, R.id.itvPayinDate));
					assertEquals(money(row, "se"), item(d, R.id.itvPayment));
				});
		// the invoice purchase layout, under the cell's own title and without its right-hand action
		TaxPayinSearchActivity a = openCell(7, TaxPayinSearchActivity.class);
		// The cell is opened a second time to check its title bar.
		assertEquals("纳税信息", ((TextView) a.findViewById(R.id.tvTitleText)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.ibTitleRight).getVisibility());
	}

	@Test
	public void arrearsFollowTaxpayerAndRange() {
		checkRecords(8, TaxArrearsActivity.class, TaxArrearsDetailActivity.class, "arrears", "jkqx", "jkqx", "yzpzxh",
				(row, d) -> {
					assertEquals(s(row, "yzpzxh"), item(d, R.id.itvProofNumber));
					assertEquals(s(row, "zspm_mc"), item(d, R.id.itvCollectType));
					assertEquals(s(row, "sssq_q").substring(0, 10), item(d, R.id.itvDateStart));
					assertEquals(s(row, "jkqx").substring(0, 10), item(d, R.id.itvDeadline));
					assertEquals(money(row, "se"), item(d, R.id.itvPayment));
				});
	}

	@Test
	public void enterpriseDataIsTheTaxpayersOwn() {
		// Both taxpayers are checked in one test, so the second login must replace the first
		// taxpayer's data on the screen.
		for (String nsrsbh : new String[] { A, B }) {
			LoginSupport.login(nsrsbh);
			Activity a = openCell(4, TaxEnterpriseDJActivity.class);
			JsonObject dj = taxpayer(nsrsbh).getAsJsonObject("djxx");
			// The data arrives from the server, so the test waits for the taxpayer id field to
			// fill.
			await(() -> !item(a, R.id.ivTaxEtprsDJNsrsbh).isEmpty());
			assertEquals(nsrsbh, item(a, R.id.ivTaxEtprsDJNsrsbh));
			assertEquals(s(taxpayer(nsrsbh), "nsrmc"), item(a, R.id.ivTaxEtprsDJNsrmc));
			int[] ids = { R.id.ivTaxEtprsDJSsjg, R.id.ivTaxEtprsGlks, R.id.ivTaxEtprsDJDwxz, R.id.ivTaxEtprsDJQykjzd,
					R.id.ivTaxEtprsDJNsrzt, R.id.ivTaxEtprsDJZclx, R.id.ivTaxEtprsDJJdxz, R.id.ivTaxEtprsDJKyrq,
					R.id.ivTaxEtprsDJFrdblxfs, R.id.ivTaxEtprsDJFrdb };
			String[] keys = { "nsr_xzswjg", "nsr_swjg", "zgswry", "swdjblx", "nsrzt", "djzclx", "jdxz", "kyslrq",
					"scjyd_dz", "fddbr_mc" };
			for (int i = 0; i < ids.length; i++) {
				// The key name is the assertion message, so a failure names the field.
				assertEquals(keys[i], s(dj, keys[i]), item(a, ids[i]));
			}
		}
	}

	@Test
	public void readingAnUnreadMessageMarksItReadAndLowersTheCount() {
		LoginSupport.login(A);
		// Unread messages are the ones whose ydbz is "N"; at least one must exist for the test to
		// mean anything.
		int unread = rows("messages", A, o -> "N".equals(s(o, "ydbz"))).size();
		assertTrue(unread > 0);
		// the count as the message poll stores it
		ConfigTools.setConfigValue("unread_notice_num" + A, unread, false);
		ActivityController<TaxServiceActivity> grid = Robolectric.buildActivity(TaxServiceActivity.class).setup();
		assertEquals(String.valueOf(unread), badge(grid.get()));

		HomeMessageNoticeActivity list = openCell(grid.get(), 0, HomeMessageNoticeActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lvNoticeList);
		List<JsonObject> mine = rows("messages", A, o -> true);
		// Sorted by the xxsj string in descending order, the same order the list must show.
		mine.sort(Comparator.comparing((JsonObject o) -> s(o, "xxsj")).reversed());
		List<String> ids = new ArrayList<String>();
		// Only the first page is expected, at most NstApp.pageSize rows.
		mine.subList(0, Math.min(mine.size(), NstApp.pageSize)).forEach(o -> ids.add(s(o, "xxid")));
		assertEquals(ids, ids(lv, ids.size(), "xxid"));
		int i = 0;
		// Finds the first unread message in list order; unread > 0 keeps the loop in bounds, and
		// the row must be on the first page.
		while (!"N".equals(s(mine.get(i), "ydbz"))) {
			i++;
		}
		JsonObject msg = mine.get(i);
		assertEquals(View.VISIBLE, readFlag(lv, i));

		// i + 1 because list position 0 is the header.
		lv.performItemClick(null, i + 1, i + 1);
		Intent in = shadowOf(list).getNextStartedActivity();
		Activity detail = Robolectric.buildActivity(HomeMessageNoticeDetailActivity.class, in).setup().get();
		assertEquals(s(msg, "xxlx"), text(detail, R.id.tvTitle));
		assertEquals(s(msg, "xxsj"), text(detail, R.id.tvPublicDate));
		// The screen converts the body with CharacterUtils.ToDBC and may put text before it, so
		// only the ending is compared.
		assertTrue(text(detail, R.id.tvContent).endsWith(CharacterUtils.ToDBC(s(msg, "xxnr"))));
		detail.finish();
		// Returning from the detail, even with RESULT_CANCELED, must make the list mark the
		// message read on the server; the test sees it because msg is the seed's own object.
		shadowOf(list).receiveResult(in, Activity.RESULT_CANCELED, null);
		await(() -> "Y".equals(s(msg, "ydbz")));
		int row = i;
		await(() -> readFlag(lv, row) == View.INVISIBLE);

		// Pausing and resuming makes the grid read the count again, which should now be one lower.
		grid.pause().resume();
		assertEquals(String.valueOf(unread - 1), badge(grid.get()));

		// another taxpayer's list holds only their messages
		LoginSupport.login(B);
		HomeMessageNoticeActivity other = openCell(0, HomeMessageNoticeActivity.class);
		List<String> theirs = new ArrayList<String>();
		rows("messages", B, o -> true).stream().sorted(Comparator.comparing((JsonObject o) -> s(o, "xxsj")).reversed())
				.forEach(o -> theirs.add(s(o, "xxid")));
		assertEquals(theirs, ids((ListView) other.findViewById(R.id.lvNoticeList), theirs.size(), "xxid"));
	}

	@Test
	public void aCallWithoutSessionOpensLoginAndQueriesAgainAfterIt() {
		LoginSupport.login(A);
		// the server forgets the session (e.g. it timed out)
		CommonConstants.userCookieStr = null;
		TaxEnterpriseDJActivity a = openCell(4, TaxEnterpriseDJActivity.class);
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The fields stay empty because the query failed.
		assertEquals("", item(a, R.id.ivTaxEtprsDJNsrsbh));

		LoginSupport.login(B);
		// After a login as B the screen queries again and shows B's data, not A's.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		await(() -> B.equals(item(a, R.id.ivTaxEtprsDJNsrsbh)));
		assertEquals(s(taxpayer(B), "nsrmc"), item(a, R.id.ivTaxEtprsDJNsrmc));
	}

	// ---- a list screen: taxpayer A's rows in the default range, then a wider one, a row's detail, then taxpayer B's rows ----

	private <T extends Activity> int checkRecords(int cell, Class<T> screen, Class<? extends Activity> detailScreen,
			String table, String from, String to, String id, BiConsumer<JsonObject, Activity> detail) {
		LoginSupport.login(A);
		T a = openCell(cell, screen);
		ListView lv = (ListView) a.findViewById(R.id.lvList);
		// the start date defaults to one month back
		assertEquals(text(LocalDate.now().minusMonths(1)), text(a, R.id.btnSqrqq));
		// Expected ids come from the seed, using the dates on the screen's buttons.
		List<String> first = expected(table, A, from, to, a, id);
		assertFalse(first.isEmpty());
		assertEquals(first, ids(lv, first.size(), id));

		// a start date picked one year back: more rows, a page at a time
		((Button) a.findViewById(R.id.btnSqrqq)).setText(text(LocalDate.now().minusYears(1)));
		a.findViewById(R.id.btnQuery).performClick();
		// Integer.MAX_VALUE drops the page limit, so wide holds every matching row.
		List<String> wide = expected(table, A, from, to, a, id, Integer.MAX_VALUE);
		assertTrue(wide.size() > first.size());
		int page = Math.min(wide.size(), NstApp.pageSize);
		assertEquals(wide.subList(0, page), ids(lv, page, id));
		// the session times out (on "load more" where there is more): a cancelled login is not
		// reopened, a new one reloads page 1 in place of the rows shown
		View timedOut = wide.size() > page ? lv.findViewById(R.id.btnLoadMore) : a.findViewById(R.id.btnQuery);
		CommonConstants.userCookieStr = null;
		shadowOf(a).receiveResult(loginAfter(a, timedOut), Activity.RESULT_CANCELED, null);
		settle();
		// After a cancelled login, no new login screen opens.
		assertNull(shadowOf(a).getNextStartedActivity());
		Intent login = loginAfter(a, timedOut);
		LoginSupport.login(A);
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		// A successful login reloads page 1, and the rows equal the first page again.
		assertEquals(wide.subList(0, page), ids(lv, page, id));
		if (wide.size() > page) {
			assertEquals(View.VISIBLE, lv.findViewById(R.id.llLoadMore).getVisibility());
			lv.findViewById(R.id.btnLoadMore).performClick();
			assertEquals(wide, ids(lv, wide.size(), id));
		}

		lv.performItemClick(null, 1, 1);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(detailScreen.getName(), in.getComponent().getClassName());
		// The first row's seed record is handed to the test's detail checks along with the built
		// detail screen.
		detail.accept(rows(table, A, o -> s(o, id).equals(wide.get(0))).get(0),
				Robolectric.buildActivity(detailScreen, in).setup().get());

		LoginSupport.login(B);
		T b = openCell(cell, screen);
		List<String> theirs = expected(table, B, from, to, b, id);
		assertFalse(theirs.isEmpty());
		assertEquals(theirs, ids((ListView) b.findViewById(R.id.lvList), theirs.size(), id));
		// B's rows share no id with A's first page.
		assertTrue(theirs.stream().noneMatch(first::contains));
		return wide.size();
	}

	/** Taps the button and returns the login screen that the timed-out request opens. */
	private static Intent loginAfter(Activity a, View button) {
		button.performClick();
		// The failed request opens LoginActivity from a server reply, so the test waits for the
		// intent.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		return login;
	}

	private <T extends Activity> T openCell(int cell, Class<T> screen) {
		return openCell(Robolectric.buildActivity(TaxServiceActivity.class).setup().get(), cell, screen);
	}

	private static <T extends Activity> T openCell(TaxServiceActivity grid, int cell, Class<T> screen) {
		GridView gv = (GridView) grid.findViewById(R.id.taxserviceGridview);
		gv.performItemClick(null, cell, cell);
		Intent in = shadowOf(grid).getNextStartedActivity();
		// The cell must open the given screen class, or the test fails here.
		assertEquals(screen.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(screen, in).setup().get();
	}

	private List<String> expected(String table, String nsrsbh, String from, String to, Activity a, String id) {
		return expected(table, nsrsbh, from, to, a, id, NstApp.pageSize);
	}

	/** The ids, newest first, of the taxpayer's rows that the screen's date buttons select (at most max). */
	private List<String> expected(String table, String nsrsbh, String from, String to, Activity a, String id, int max) {
		// Both bounds are read from the screen's date buttons; a row is selected when its from
		// date is not after the end and its to date is not before the start, so both ends are
		// inclusive.
		LocalDate begin = day(text(a, R.id.btnSqrqq));
		LocalDate end = day(text(a, R.id.btnSqrqz));
		List<JsonObject> l = rows(table, nsrsbh, o -> !day(s(o, from)).isAfter(end) && !day(s(o, to)).isBefore(begin));
		// Newest first means descending order of the from field's string.
		l.sort(Comparator.comparing((JsonObject o) -> s(o, from)).reversed());
		List<String> ids = new ArrayList<String>();
		for (JsonObject o : l.subList(0, Math.min(l.size(), max))) {
			ids.add(s(o, id));
		}
		return ids;
	}

	private List<JsonObject> rows(String table, String nsrsbh, Predicate<JsonObject> p) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		// The seed's monitor is held while iterating, so the loop does not overlap code that locks
		// the same object.
		synchronized (server.seed()) {
			for (JsonElement e : server.seed().getAsJsonArray(table)) {
				if (s(e.getAsJsonObject(), "nsrsbh").equals(nsrsbh) && p.test(e.getAsJsonObject())) {
					l.add(e.getAsJsonObject());
				}
			}
		}
		return l;
	}

	private JsonObject taxpayer(String nsrsbh) {
		for (JsonElement e : server.seed().getAsJsonArray("taxpayers")) {
			if (s(e.getAsJsonObject(), "nsrsbh").equals(nsrsbh)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The list's rows once n of them have arrived (their id fields). */
	private static List<String> ids(ListView lv, int n, String id) {
		// If the wait times out, assertEquals reports the expected and actual row counts.
		settle();
		try {
			await(() -> rowCount(lv) == n);
		} catch (AssertionError e) {
			assertEquals("rows", n, rowCount(lv));
		}
		List<String> l = new ArrayList<String>();
		ListAdapter ad = lv.getAdapter();
		for (int i = lv.getHeaderViewsCount(); i < lv.getHeaderViewsCount() + n; i++) {
			// Each adapter item is turned into JSON with Gson so that its field can be read by the
			// seed's key name; the item's field names must match the seed keys.
			l.add(s(new Gson().toJsonTree(ad.getItem(i)).getAsJsonObject(), id));
		}
		return l;
	}

	private static int rowCount(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static int readFlag(ListView lv, int row) {
		View v = lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
		return v.findViewById(R.id.ivReadFlag).getVisibility();
	}

	private static String badge(TaxServiceActivity grid) {
		GridView gv = (GridView) grid.findViewById(R.id.taxserviceGridview);
		View cell = gv.getAdapter().getView(0, null, gv);
		// Null when the badge frame is hidden.
		return cell.findViewById(R.id.flNumber).getVisibility() == View.VISIBLE ? text(cell, R.id.tvNumber) : null;
	}

	private static String item(Activity a, int id) {
		return text(a.findViewById(id), R.id.tvValue);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A date as the date dialog writes it: 2026-3-7. */
	private static String text(LocalDate d) {
		// No zero padding: 7 March 2026 becomes "2026-3-7".
		return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
	}

	/** "2026-3-7" or "2026-03-07 00:00:00.0". */
	private static LocalDate day(String t) {
		Matcher m = Pattern.compile("^(\\d{4})-(\\d+)-(\\d+)").matcher(t);
		assertTrue(t, m.find());
		// Built from January 1 by adding months and then days, so an out-of-range day rolls over;
		// for example "2026-2-30" gives 2 March 2026.
		return LocalDate.of(Integer.parseInt(m.group(1)), 1, 1).plusMonths(Integer.parseInt(m.group(2)) - 1)
				.plusDays(Integer.parseInt(m.group(3)) - 1);
	}

	private static String money(JsonObject o, String key) {
		// For example "12345.6" becomes "12,345.60元", with Locale.US fixing the separators.
		return String.format(Locale.US, "%,.2f元", new BigDecimal(s(o, key)));
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		// A missing or JSON null field reads as "", so filters and comparisons never see null.
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}

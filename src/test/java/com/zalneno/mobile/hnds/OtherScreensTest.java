/*
 * Robolectric tests that start screens directly with explicit intents and check what they show
 * against the seed JSON of the TaxServer test double. Tests that need a session first call
 * LoginSupport.login for taxpayer A; the payment, reservation and hot-question tests run without
 * logging in. A screen opens either through start or through follow, which builds the activity
 * from the intent the previous screen recorded on its shadow. Results are handed back to the
 * calling screen by hand with receiveResult. Work that arrives later is polled with await and
 * drained with settle before assertions.
 */
package com.zalneno.mobile.hnds;

import static com.zalneno.mobile.hnds.TestSupport.await;
import static com.zalneno.mobile.hnds.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalneno.mobile.hnds.activity.HomeInvoicePurchaseActivity;
import com.zalneno.mobile.hnds.activity.HomePurchaseApplyActivity;
import com.zalneno.mobile.hnds.activity.HomePurchaseInfoActivity;
import com.zalneno.mobile.hnds.activity.HomeReservationServiceActivity;
import com.zalneno.mobile.hnds.activity.HomeReservationServiceCreateNewActivity;
import com.zalneno.mobile.hnds.activity.HomeReservationServiceDetailActivity;
import com.zalneno.mobile.hnds.activity.HomeZnhdActivity;
import com.zalneno.mobile.hnds.activity.LoginActivity;
import com.zalneno.mobile.hnds.activity.TaxDeclareCollectActivity;
import com.zalneno.mobile.hnds.activity.TaxEnterpriseDJActivity;
import com.zalneno.mobile.hnds.activity.TaxEnterpriseFCActivity;
import com.zalneno.mobile.hnds.activity.TaxEnterpriseFDCXMActivity;
import com.zalneno.mobile.hnds.activity.TaxEnterpriseMainActivity;
import com.zalneno.mobile.hnds.activity.TaxEnterpriseTDSYActivity;
import com.zalneno.mobile.hnds.activity.TaxEnterpriseTZFActivity;
import com.zalneno.mobile.hnds.activity.TaxInvoiceRdwtActivity;
import com.zalneno.mobile.hnds.activity.TaxInvoiceWyzxActivity;
import com.zalneno.mobile.hnds.activity.TaxOnlinepaymentActivity;
import com.zalneno.mobile.hnds.activity.TaxOnlinepaymentDetailActivity;
import com.zalneno.mobile.hnds.activity.TaxPayinActivity;
import com.zalneno.mobile.hnds.model.GetInvoicePurchaseResult;
import com.zalneno.mobile.hnds.server.TaxServer;
import com.zalneno.mobile.hnds.utils.CommonConstants;
import com.zalneno.mobile.hnds.widget.EditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Issue 8: the screens no tab cell opens, each started as its callers start it. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
	/**
	 * Taxpayer id used by every logged-in test; mine keeps only seed rows whose nsrsbh equals it.
	 */
	private static final String A = "340702000000001";
	/**
	 * Source of the seed JSON that mine reads; the submit and confirm steps below expect requests
	 * to change this seed, so reads lock on it.
	 */
	private final TaxServer server = TaxServer.start();

	@Test
	public void enterpriseTabsSwitch() {
		LoginSupport.login(A);
		TaxEnterpriseMainActivity main = start(TaxEnterpriseMainActivity.class);
		// One row per tab: the button to click, the activity the tab must embed, its list view id,
		// and a text the first list row must contain; the registration tab has no list (id 0) and
		// instead must show A.
		Object[][] tabs = { { R.id.tabEnterpriseTZF, TaxEnterpriseTZFActivity.class, R.id.lvTaxEtprsTZFList, "test" },
				{ R.id.tabEnterpriseFC, TaxEnterpriseFCActivity.class, R.id.lvTaxEtprsFCList, "房地产项目" },
				{ R.id.tabEnterpriseTDZZ, TaxEnterpriseFDCXMActivity.class, R.id.lvTaxEtprsFDCXMList, "4号" },
				{ R.id.tabEnterpriseTDSY, TaxEnterpriseTDSYActivity.class, R.id.lvTaxEtprsTDSYList, "房地产01" },
				{ R.id.tabEnterpriseDJ, TaxEnterpriseDJActivity.class, 0, A } };
		for (Object[] tab : tabs) {
			main.findViewById((Integer) tab[0]).performClick();
			// Tab content is an embedded activity; comparing its decor view with the TabHost's
			// current view proves it is the one actually displayed.
			Activity shown = main.getLocalActivityManager().getCurrentActivity();
			assertEquals(tab[1], shown.getClass());
			assertTrue(main.getTabHost().getCurrentView() == shown.getWindow().getDecorView());
			if (shown instanceof TaxEnterpriseDJActivity) {
				// The registration fields fill in only after a load, so this polls until the
				// nsrsbh item shows A.
				await(() -> A.equals(item(shown, R.id.ivTaxEtprsDJNsrsbh)));
			} else {
				ListView lv = (ListView) shown.findViewById((Integer) tab[2]);
				assertTrue(rowCount(lv) > 0);
				assertTrue(texts(row(lv, 0)).contains((String) tab[3]));
			}
		}
	}

	@Test
	public void declarationsAndPaymentsComeByThreeMonthWindows() {
		LoginSupport.login(A);
		// Both screens follow the same three-month paging rule, each with its own label, seed
		// table and date key.
		checkWindows(TaxDeclareCollectActivity.class, R.id.tvDeclareDate, "declarations", "sbrq");
		checkWindows(TaxPayinActivity.class, R.id.tvPayinDate, "payments", "jkrq");
	}

	/** Page 1 holds the last three months' rows; "load more" appends the three months before. */
	private void checkWindows(Class<? extends Activity> screen, int dateLabel, String table, String key) {
		// The screen loads page 1 as soon as it starts, so nothing needs to be clicked first.
		Activity a = start(screen);
		ListView lv = (ListView) a.findViewById(R.id.lvList);
		// Expected dates come from the seed rather than being fixed, so the test holds whatever
		// day it runs on.
		List<String> first = window(table, key, 1);
		assertTrue(first.size() > 0);
		await(() -> rowCount(lv) == first.size());
		// After the count matches, settle drains pending work and the count is asserted again, so
		// a late extra page would fail the test.
		settle();
		assertEquals(first.size(), rowCount(lv));
		// Checks both values and order: the list must be newest first, like window's result.
		assertEquals(first, fields(lv, key));
		String today = LocalDate.now().toString();
		// The label starts with the date three months back, then " 至 ", then today.
		assertTrue(text(a, dateLabel).startsWith(LocalDate.now().minusMonths(3) + " 至 " + today));
		// The load-more button is found inside the ListView, where it sits among the list's own
		// views.
		lv.findViewById(R.id.btnLoadMore).performClick();
		List<String> both = new ArrayList<String>(first);
		// Page 2 is appended below page 1, so the expected list is window 1 followed by window 2.
		both.addAll(window(table, key, 2));
		await(() -> rowCount(lv) == both.size());
		assertEquals(both, fields(lv, key));
		// After one load-more the range start moves back to six months.
		assertTrue(text(a, dateLabel).startsWith(LocalDate.now().minusMonths(6) + " 至 " + today));
	}

	@Test
	public void invoiceApplicationSubmittedListedAndDeliveredOneConfirmed() {
		LoginSupport.login(A);
		HomeInvoicePurchaseActivity list = start(HomeInvoicePurchaseActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lvList);
		await(() -> rowCount(lv) > 0);
		int before = rowCount(lv);
		// Number of A's application rows before submitting; the new row is later read at this
		// index.
		int stored = mine("fpfs").size();
		// the session times out on 查询: login opens, and a cancelled one is not opened again
		String cookie = CommonConstants.userCookieStr;
		// Dropping the cookie makes the next request look like a timed-out session.
		CommonConstants.userCookieStr = null;
		list.findViewById(R.id.btnQuery).performClick();
		await(() -> shadowOf(list).peekNextStartedActivity() != null);
		// Cancelling the login screen must not start anything else, which the null next-activity
		// check confirms.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		settle();
		assertNull(shadowOf(list).getNextStartedActivity());
		CommonConstants.userCookieStr = cookie;
		// The title's right button carries an icon here; clicking it opens the application form.
		assertNotNull(((ImageButton) list.findViewById(R.id.ibTitleRight)).getDrawable());
		list.findViewById(R.id.ibTitleRight).performClick();
		HomePurchaseApplyActivity apply = follow(list, HomePurchaseApplyActivity.class);
		ListView types = (ListView) apply.findViewById(R.id.lvList);
		// The adapter is set only once the invoice types have loaded.
		await(() -> types.getAdapter() != null);
		// 1140 and the 3xxxx type are not offered
		assertEquals(2, types.getAdapter().getCount());
		// The delivery address is prefilled from A's first taxpayer row.
		assertEquals(mine("taxpayers").get(0).get("scjydz").getAsString(), edit(apply, R.id.edvJYDZ).getEditMiddleText());
		((EditText) types.getAdapter().getView(1, null, types).findViewById(R.id.tvBCSQS)).setText("12");
		edit(apply, R.id.edvSPR).setEditMiddleText("钱七");
		apply.findViewById(R.id.btnSq).performClick();
		// With the phone still empty, submitting only shows this toast and sends nothing.
		assertEquals("请填收票人电话！", ShadowToast.getTextOfLatestToast());
		edit(apply, R.id.edvSPRDH).setEditMiddleText("13900000000");
		// a timed-out session is no success: the page stays open and login opens
		CommonConstants.userCookieStr = null;
		apply.findViewById(R.id.btnSq).performClick();
		await(() -> shadowOf(apply).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
		assertFalse(apply.isFinishing());
		CommonConstants.userCookieStr = cookie;
		apply.findViewById(R.id.btnSq).performClick();
		// Polls the seed until a new application row for A exists.
		await(() -> mine("fpfs").size() > stored);
		// The new row is taken at index stored, i.e. just after the rows counted before
		// submitting.
		JsonObject added = mine("fpfs").get(stored);
		assertEquals("钱七", added.get("spr").getAsString());
		assertEquals("12", added.getAsJsonArray("mxItem").get(1).getAsJsonObject().get("bcsqs").getAsString());

		// the list reloads when the finished application returns to it
		await(apply::isFinishing);
		// Robolectric does not deliver results between built activities, so apply's result is
		// passed to the list here.
		shadowOf(list).receiveResult(apply.getIntent(), shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
		// The list reloaded: exactly one row more than before.
		await(() -> rowCount(lv) == before + 1);
		assertTrue(fields(lv, "sqid").contains(added.get("sqid").getAsString()));
		int delivered = 0;
		// Scans for the first row showing the delivered status; the seed must hold such a row for
		// A.
		while (!texts(row(lv, delivered)).contains("已发出")) {
			delivered++;
		}
		// Click positions count header views, so the header count is added to the row index.
		lv.performItemClick(null, delivered + lv.getHeaderViewsCount(), 0);
		HomePurchaseInfoActivity info = follow(list, HomePurchaseInfoActivity.class);
		assertEquals(View.VISIBLE, info.findViewById(R.id.btnQrqs).getVisibility());
		assertTrue(text(info, R.id.tvKDGS).length() > 0);
		// The detail screen gets its record as the serializable extra "detail"; its sqid
		// identifies the seed row to check.
		String sqid = ((GetInvoicePurchaseResult.InvoicePurchaseInfo) info.getIntent().getSerializableExtra("detail")).getSqid();
		info.findViewById(R.id.btnQrqs).performClick();
		await(() -> "签收成功".equals(ShadowToast.getTextOfLatestToast()));
		for (JsonObject o : mine("fpfs")) {
			if (o.get("sqid").getAsString().equals(sqid)) {
				// Confirming receipt sets that seed row's status code to 50.
				assertEquals("50", o.get("zt_dm").getAsString());
			}
		}
		// back returns to the list already open
		info.findViewById(R.id.ibTitleLeft).performClick();
		assertTrue(info.isFinishing());
		// Going back only finishes the detail screen; no new list screen is started.
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void paymentRowPaidAndRemoved() {
		TaxOnlinepaymentActivity list = start(TaxOnlinepaymentActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.Listview_tax_zxjs);
		// This screen starts with four sample rows.
		assertEquals(4, rowCount(lv));
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		// The detail screen is started for a result, so the recorded intent is used to build it.
		ShadowActivity.IntentForResult sent = shadowOf(list).getNextStartedActivityForResult();
		TaxOnlinepaymentDetailActivity detail = Robolectric.buildActivity(TaxOnlinepaymentDetailActivity.class, sent.intent).setup().get();
		// The first row's detail shows its amount as 300元.
		assertEquals("300元", text(detail, R.id.tv_TaxOnlinepayment_je));
		detail.findViewById(R.id.button_TaxOnlinepayment_qrjk).performClick();
		assertEquals("付款成功！！", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		shadowOf(list).receiveResult(sent.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// Paying removes the row: four becomes three.
		assertEquals(3, rowCount(lv));
	}

	@Test
	public void reservationCreatedAndOneCancelled() {
		HomeReservationServiceActivity list = start(HomeReservationServiceActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lvServiceList);
		assertEquals(3, rowCount(lv));
		list.findViewById(R.id.btnCreateReservation).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(list).getNextStartedActivityForResult();
		HomeReservationServiceCreateNewActivity create = Robolectric
				.buildActivity(HomeReservationServiceCreateNewActivity.class, sent.intent).setup().get();
		// The first child of the items container is a group whose third child is a checkbox;
		// checking it selects one reservation item.
		ViewGroup items = (ViewGroup) ((ViewGroup) create.findViewById(R.id.llReservationItemsContainer)).getChildAt(0);
		((CheckBox) items.getChildAt(2)).setChecked(true);
		Spinner time = (Spinner) create.findViewById(R.id.spReservationTime);
		time.setSelection(3);
		// settle lets the spinner's selection reach the screen before submitting.
		settle();
		create.findViewById(R.id.btnCreateReservation).performClick();
		assertEquals("预约创建成功", ShadowToast.getTextOfLatestToast());
		shadowOf(list).receiveResult(sent.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
		assertEquals(4, rowCount(lv));
		// The created reservation is appended as the fourth row (index 3).
		String added = texts(row(lv, 3));
		// The row must name the item and the chosen time slot; the row text is the assertion
		// message when it fails.
		assertTrue(added, added.contains("纳税登记") && added.contains(time.getItemAtPosition(3).toString()));

		// the first sample row is pending (01): it can be cancelled
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		sent = shadowOf(list).getNextStartedActivityForResult();
		HomeReservationServiceDetailActivity detail = Robolectric
				.buildActivity(HomeReservationServiceDetailActivity.class, sent.intent).setup().get();
		detail.findViewById(R.id.btnCancelReservation).performClick();
		assertEquals("预约取消成功", ShadowToast.getTextOfLatestToast());
		shadowOf(list).receiveResult(sent.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// Cancelling removes the first row, returning the count to three.
		assertEquals(3, rowCount(lv));
		assertTrue(texts(row(lv, 0)).contains("2014-09-16"));
	}

	@Test
	public void hotQuestionShowsItsAnswers() {
		HomeZnhdActivity hub = start(HomeZnhdActivity.class);
		ListView lv = (ListView) hub.findViewById(R.id.lvList);
		// The adapter count is used directly, so header and footer views are counted too.
		assertEquals(3, lv.getAdapter().getCount());
		String question = ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.home_znhd_name)).getText().toString();
		// Position 1 is the adapter row whose question text was read above.
		lv.performItemClick(null, 1, 1);
		TaxInvoiceRdwtActivity answers = follow(hub, TaxInvoiceRdwtActivity.class);
		ListView alv = (ListView) answers.findViewById(R.id.Listview_home_znhd_rdwt);
		// The answers screen lists three entries, and the first must repeat the chosen question.
		assertEquals(3, rowCount(alv));
		String shown = texts(row(alv, 0));
		assertTrue(shown, shown.contains(question) && shown.contains("单本定额发票验销"));
		hub.findViewById(R.id.home_znhd_rbWyzx).performClick();
		// The radio button does not switch content in place; it starts TaxInvoiceWyzxActivity.
		assertEquals(TaxInvoiceWyzxActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- helpers ----

	private static <T extends Activity> T start(Class<T> c) {
		// setup runs create, start and resume, so the screen is visible and its first load has
		// begun.
		return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	private static <T extends Activity> T follow(Activity from, Class<T> c) {
		// Takes the next intent the screen recorded and builds the expected activity from it, so
		// extras set by the caller arrive too.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(c, next).setup().get();
	}

	/** Copies of the taxpayer A's rows of a seed table. */
	private List<JsonObject> mine(String table) {
		// Deep copies keep later changes to the seed out of rows already read, and edits to a copy
		// never reach the seed.
		List<JsonObject> l = new ArrayList<JsonObject>();
		JsonObject seed = server.seed();
		// Locked so the seed does not change while its array is iterated.
		synchronized (seed) {
			for (JsonElement e : seed.getAsJsonArray(table)) {
				if (e.getAsJsonObject().get("nsrsbh").getAsString().equals(A)) {
					l.add(e.getAsJsonObject().deepCopy());
				}
			}
		}
		return l;
	}

	/** The dates of A's rows in window N: (today - 3N months, today - 3(N-1) months], newest first. */
	private List<String> window(String table, String key, int n) {
		List<String> l = new ArrayList<String>();
		for (JsonObject o : mine(table)) {
			// Only the first ten characters are parsed as a yyyy-MM-dd date; the full string is
			// returned. Example with n = 2: a row dated four months ago is after today minus six
			// months and not after today minus three months, so it counts.
			LocalDate d = LocalDate.parse(o.get(key).getAsString().substring(0, 10));
			if (d.isAfter(LocalDate.now().minusMonths(3L * n)) && !d.isAfter(LocalDate.now().minusMonths(3L * (n - 1)))) {
				l.add(o.get(key).getAsString());
			}
		}
		// Reverse string order equals newest first only because every value starts with an ISO
		// date.
		l.sort(java.util.Comparator.reverseOrder());
		return l;
	}

	/**
	 * Reads each list item's declared field named like the seed key, so items must declare a
	 * String field of that name; otherwise the test fails with an AssertionError.
	 */
	private static List<String> fields(ListView lv, String key) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rowCount(lv); i++) {
			Object o = lv.getAdapter().getItem(i + lv.getHeaderViewsCount());
			try {
				java.lang.reflect.Field f = o.getClass().getDeclaredField(key);
				f.setAccessible(true);
				l.add((String) f.get(o));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return l;
	}

	private static int rowCount(ListView lv) {
		// Counts data rows only: 5 adapter items with one footer give 4.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static View row(ListView lv, int i) {
		// Skips header views and builds a fresh row view (null convertView), so the row shows the
		// adapter's current data.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	/** Every text the view shows, joined. */
	private static String texts(View v) {
		// Each TextView, including buttons and edit fields, adds its text plus "|", so
		// neighbouring texts stay apart; any other leaf view adds nothing.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	private static EditView edit(Activity a, int id) {
		return (EditView) a.findViewById(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String item(Activity a, int id) {
		// The view with this id is a compound item whose value sits in its tvValue child.
		return ((TextView) a.findViewById(id).findViewById(R.id.tvValue)).getText().toString();
	}
}

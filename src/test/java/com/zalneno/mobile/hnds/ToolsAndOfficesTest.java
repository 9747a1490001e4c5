/*
 * Exercises three screens under Robolectric: the tools grid's income-tax calculator, its
 * overdue-surcharge calculator, and the home grid's tax-office list served by a local TaxServer.
 * Each test builds an activity, clicks views as a user would, then takes the Intent the shadow
 * recorded and builds the next screen from it. The calculator tests assert straight after each
 * click, so they rely on results being set during the click. The office test must wait with await,
 * because its list fills only after background requests.
 */
package com.zalneno.mobile.hnds;

import static com.zalneno.mobile.hnds.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalneno.mobile.hnds.activity.CommonToolsActivity;
import com.zalneno.mobile.hnds.activity.HomeActivity;
import com.zalneno.mobile.hnds.activity.PublicComputeActivity;
import com.zalneno.mobile.hnds.activity.PublicOverdueFineActivity;
import com.zalneno.mobile.hnds.activity.PublicRoutePlanActivity;
import com.zalneno.mobile.hnds.activity.PublicTaxMapActivity;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.server.TaxServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsAndOfficesTest {

	/** Opens the tools grid's cell and follows the screen it starts. */
	private static <T extends Activity> T openTool(int cell, Class<T> screen) {
		// setup() drives the activity through create, start and resume. performItemClick passes no
		// view, with the cell index as both position and id.
		CommonToolsActivity tools = Robolectric.buildActivity(CommonToolsActivity.class).setup().get();
		((GridView) tools.findViewById(R.id.commontoolsGridview)).performItemClick(null, cell, cell);
		// Each call takes the next recorded Intent off the queue, so later calls see later starts.
		Intent next = shadowOf(tools).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Built from the same Intent, so its extras reach the new screen.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * Every input widget holds an inner EditText with the shared id etEditMiddle. Finding the
	 * outer widget first selects the right one.
	 */
	private static void type(Activity a, int editView, String text) {
		((EditText) a.findViewById(editView).findViewById(R.id.etEditMiddle)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void taxCalculatorUsesTheBracketTableAndTheThreshold() {
		Activity a = openTool(0, PublicComputeActivity.class);
		// The threshold field starts filled with 3500.
		assertEquals("3500", ((EditText) a.findViewById(R.id.edvComputePayStart).findViewById(R.id.etEditMiddle)).getText().toString());

		// 10000 - 500 - 3500 = 6000: third bracket, 6000 * 20% - 555
		type(a, R.id.edvComputePayMonth, "10000");
		type(a, R.id.edvComputePaySocial, "500");
		a.findViewById(R.id.btnCompute).performClick();
		// 6000 * 0.20 = 1200, and 1200 - 555 = 645. The after-tax amount is 10000 - 500 - 645 =
		// 8855.
		assertEquals("645.00", text(a, R.id.tvComputePersonMoney));
		assertEquals("8855.00", text(a, R.id.tvComputeAfterMoney));

		// below the threshold: no tax
		type(a, R.id.edvComputePayMonth, "3800");
		// setText replaces both earlier inputs, while the 3500 threshold stays as it was.
		type(a, R.id.edvComputePaySocial, "400");
		a.findViewById(R.id.btnCompute).performClick();
		// 3800 - 400 - 3500 is negative, so the tax is 0 and 3800 - 400 = 3400 is kept.
		assertEquals("0.00", text(a, R.id.tvComputePersonMoney));
		assertEquals("3400.00", text(a, R.id.tvComputeAfterMoney));
	}

	private static void pickDate(Activity a, int editView, int year, int month, int day) {
		// Clicking the inner field opens the date dialog that getLatestDialog returns.
		a.findViewById(editView).findViewById(R.id.etEditMiddle).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so April is passed as 3.
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs any work the positive button's listener posted, so the field holds the date before
		// the next step.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void surchargeIsSplitAcrossMay2001AndASecondComputeWorks() {
		Activity a = openTool(1, PublicOverdueFineActivity.class);
		View result = a.findViewById(R.id.llComputeResult);

		// an empty amount is refused
		a.findViewById(R.id.btnCompute).performClick();
		assertEquals("请输入滞纳税款金额", ShadowToast.getTextOfLatestToast());
		// The result panel stays hidden when the input is refused.
		assertEquals(View.INVISIBLE, result.getVisibility());

		// 10 days at 0.2% before 2001-05-01, 10 days at 0.05% after
		pickDate(a, R.id.edvOverdueDeadline, 2001, 4, 21);
		pickDate(a, R.id.edvOverdueDate, 2001, 5, 11);
		// The picked date is written without zero padding.
		assertEquals("2001-5-11", ((EditText) a.findViewById(R.id.edvOverdueDate).findViewById(R.id.etEditMiddle)).getText().toString());
		type(a, R.id.edvOverdueMoney, "1000");
		a.findViewById(R.id.btnCompute).performClick();
		assertEquals(View.VISIBLE, result.getVisibility());
		// After computing, the amount field is rewritten with grouping and two decimals.
		assertEquals("1,000.00", ((EditText) a.findViewById(R.id.edvOverdueMoney).findViewById(R.id.etEditMiddle)).getText().toString());
		assertEquals("20", text(a, R.id.tvOverdueDays));
		// Ten days at 0.2% on 1000 give 20, and ten days at 0.05% give 5, so the surcharge is 25.
		assertEquals("25.00", text(a, R.id.tvOverdueExtraMoney));
		assertEquals("1,025.00", text(a, R.id.tvWholeMoney));

		// the second compute reads the grouped amount; all days after 2001-05-01
		type(a, R.id.edvOverdueDeadline, "2020-1-1");
		// Typing the dates directly skips the picker.
		type(a, R.id.edvOverdueDate, "2020-1-31");
		a.findViewById(R.id.btnCompute).performClick();
		// The span covers 30 days, and 1000 * 0.0005 * 30 = 15.
		assertEquals("30", text(a, R.id.tvOverdueDays));
		assertEquals("15.00", text(a, R.id.tvOverdueExtraMoney));
		assertEquals("1,015.00", text(a, R.id.tvWholeMoney));
	}

	@Test
	public void officesFromTheServerDialAndShowARoute() {
		TaxServer server = TaxServer.start();
		NstApp.locationData = null;
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((GridView) home.findViewById(R.id.homeMainGridview)).performItemClick(null, 5, 5);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(PublicTaxMapActivity.class.getName(), next.getComponent().getClassName());
		PublicTaxMapActivity map = Robolectric.buildActivity(PublicTaxMapActivity.class, next).setup().get();
		ListView list = (ListView) map.findViewById(R.id.lvTaxMap);
		// The rows exist only after the background requests return.
		await(() -> list.getChildCount() > 0);

		// The second seeded office is compared with list row 1.
		JsonObject office = server.seed().getAsJsonArray("tax_offices").get(1).getAsJsonObject();
		assertEquals(5, list.getAdapter().getCount());
		View row = list.getChildAt(1);
		assertEquals(office.get("organization_name").getAsString(), ((TextView) row.findViewById(R.id.tvArea)).getText().toString());
		assertEquals(office.get("address").getAsString(), ((TextView) row.findViewById(R.id.tvAddress)).getText().toString());

		// "12366转2" is dialled as the adapter cuts it
		row.findViewById(R.id.tvAdvisoryPhone).performClick();
		// ACTION_DIAL opens the dialler with the number and places no call.
		Intent dial = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12366", dial.getDataString());
		row.findViewById(R.id.tvOndutyPhone).performClick();
		// This reads the Intent started after the advisory-phone dial.
		assertEquals("tel:" + office.get("work_tel").getAsString(), shadowOf(map).getNextStartedActivity().getDataString());

		// a row reused for an office without a duty phone shows and dials none
		View reused = list.getAdapter().getView(4, list.getAdapter().getView(1, null, list), list);
		// The duty phone is blanked, not left over from office 1.
		assertEquals("", ((TextView) reused.findViewById(R.id.tvOndutyPhone)).getText().toString());
		// no click listener: a tap dials nothing
		assertFalse(reused.findViewById(R.id.tvOndutyPhone).performClick());

		row.findViewById(R.id.vRouteSelect).performClick();
		Intent route = shadowOf(map).getNextStartedActivity();
		assertEquals(PublicRoutePlanActivity.class.getName(), route.getComponent().getClassName());
		assertEquals(office.get("organization_name").getAsString(), route.getStringExtra(PublicTaxMapActivity.DESTINATION));
		// The ints widen to doubles and are compared within 10. A missing extra yields the default
		// -1.
		assertEquals(30938600, route.getIntExtra(PublicTaxMapActivity.DESTINATION_LAT, -1), 10);
		assertEquals(117816500, route.getIntExtra(PublicTaxMapActivity.DESTINATION_LON, -1), 10);

		Activity plan = Robolectric.buildActivity(PublicRoutePlanActivity.class, route).setup().get();
		plan.findViewById(R.id.drive).performClick();
		String drive = text(plan, R.id.tvSearchResult);
		// The text is passed as the failure message so a mismatch shows what was displayed.
		assertTrue(drive, drive.startsWith("驾车：全程约 ") && drive.endsWith("到达" + office.get("organization_name").getAsString()));
		plan.findViewById(R.id.transit).performClick();
		// The transit button replaces the driving result in the same view.
		assertTrue(text(plan, R.id.tvSearchResult).startsWith("公交：全程约 "));
	}
}

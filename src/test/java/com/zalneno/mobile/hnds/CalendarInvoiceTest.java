/*
 * Robolectric tests of the filing calendar, the invoice check and the barcode scanner against the
 * local TaxServer. Calendar tests find day cells by their Date tags in the visible grid of the
 * ViewFlipper and recognize a deadline by the resource id of the cell's background. Month turns go
 * through press, which starts the slide-in animation by hand so the screen reloads. The invoice
 * tests type into the EditView fields. The scanner test feeds CaptureActivity a synthetic NV21
 * frame holding a CODE_128 barcode and hands its result back to the check screen.
 */
package com.zalneno.mobile.hnds;

import static com.zalneno.mobile.hnds.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.hnds.activity.HomeValidateActivity;
import com.zalneno.mobile.hnds.activity.PublicCalendarActivity;
import com.zalneno.mobile.hnds.server.TaxServer;
import com.zalneno.mobile.hnds.zxing.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** Issue 5: the filing calendar, the invoice check and the scanner. */
@RunWith(RobolectricTestRunner.class)
public class CalendarInvoiceTest {

	@Before
	public void startServer() {
		TaxServer.start();
	}

	@Test
	public void calendarMarksThisMonthsDeadlinesAndNamesTheTaxesOnTap() {
		PublicCalendarActivity a = Robolectric.buildActivity(PublicCalendarActivity.class).setup().get();
		// the seed has a deadline on the 15th of every month and none on the 1st
		await(() -> marked(cell(a, 15)));
		// The 1st is checked only after the 15th is marked, so the month's data has loaded and an
		// unmarked 1st is a real answer.
		assertFalse(marked(cell(a, 1)));

		// The tap goes through the grid's touch handling rather than performClick, so the grid's
		// own item click path runs.
		tap(cell(a, 15));
		String info = ((TextView) a.findViewById(R.id.tvCalendarInfo)).getText().toString();
		// Only the start and end of the tax list are checked, so names in the middle can vary.
		assertTrue(info, info.contains("截止当前日期需申报：增值税、消费税、"));
		assertTrue(info, info.endsWith("印花税，逾期申报缴款会产生罚款和滞纳金。"));

		// tax names once cached as an empty list still let the calendar open
		ConfigTools.setConfigValue(PublicCalendarActivity.class.getName() + ".TAX_TYPE_MAP", "{}", false);
		// A second activity is built after the cached map is overwritten with {}, and a marked
		// 15th shows that it still loads.
		PublicCalendarActivity again = Robolectric.buildActivity(PublicCalendarActivity.class).setup().get();
		await(() -> marked(cell(again, 15)));
	}

	@Test
	public void monthButtonsTurnTheMonthWithinThisYear() {
		PublicCalendarActivity a = Robolectric.buildActivity(PublicCalendarActivity.class).setup().get();
		Calendar now = Calendar.getInstance();
		// The next month is capped at December, because pressing next in December leaves the month
		// as is: in March (2) next is 3, and in December it stays 11.
		int next = Math.min(now.get(Calendar.MONTH) + 1, Calendar.DECEMBER);
		await(() -> marked(cell(a, 15)));

		press(a, R.id.btnNextMonth);
		assertEquals(title(now, next), ((TextView) a.findViewById(R.id.tvDateTitle)).getText().toString());
		// The cell must be marked and also tagged with the new month, so a mark left from the
		// previous month cannot end the wait.
		await(() -> marked(cell(a, 15)) && ((Date) cell(a, 15).getTag()).getMonth() == next);

		// no further than December, no earlier than January
		for (int i = 0; i < 12; i++) {
			// Twelve presses reach December from any start month, and the extra presses must not
			// wrap into the next year.
			press(a, R.id.btnNextMonth);
		}
		assertEquals(title(now, Calendar.DECEMBER), ((TextView) a.findViewById(R.id.tvDateTitle)).getText().toString());
		for (int i = 0; i < 12; i++) {
			// Likewise, twelve presses back must stop at January of the same year.
			press(a, R.id.btnPreMonth);
		}
		assertEquals(title(now, Calendar.JANUARY), ((TextView) a.findViewById(R.id.tvDateTitle)).getText().toString());
	}

	@Test
	public void invoiceCheckGivesTheServersVerdict() {
		HomeValidateActivity a = Robolectric.buildActivity(HomeValidateActivity.class).setup().get();
		TextView result = (TextView) a.findViewById(R.id.tvSearchResult);
		// The code and number are typed straight into each row's inner EditText.
		input(a, R.id.edvValidateTaxCode).setText("034001900211");
		input(a, R.id.edvValidateTaxNum).setText("12345678");
		a.findViewById(R.id.btnValidateSearch).performClick();
		// Waits for any verdict text, then checks that it names a genuine invoice and the seller
		// from the seed.
		await(() -> result.getText().length() > 0);
		assertTrue(result.getText().toString(), result.getText().toString().contains("真票")
				&& result.getText().toString().contains("铜陵市金桥贸易有限公司"));
		// The tip shows with a found invoice and is hidden when none is found.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvTip).getVisibility());

		// Only the number changes, to one the server does not know, so the reply is "not found".
		input(a, R.id.edvValidateTaxNum).setText("99999999");
		a.findViewById(R.id.btnValidateSearch).performClick();
		await(() -> result.getText().toString().startsWith("没有查询到"));
		assertEquals(View.GONE, a.findViewById(R.id.tvTip).getVisibility());
	}

	@Test
	public void emptyFieldsAndNineCharacterCodeAreRefusedWithoutARequest() {
		HomeValidateActivity a = Robolectric.buildActivity(HomeValidateActivity.class).setup().get();
		EditText code = input(a, R.id.edvValidateTaxCode);
		// Presses check the fields in order: an empty code, then an empty number, then the code's
		// length.
		a.findViewById(R.id.btnValidateSearch).performClick();
		assertEquals("发票代码不能为空", ShadowToast.getTextOfLatestToast());
		code.setText("034001900211");
		a.findViewById(R.id.btnValidateSearch).performClick();
		assertEquals("发票号码不能为空", ShadowToast.getTextOfLatestToast());
		// Nine digits fail the 10-or-12 rule even when a number is present.
		code.setText("034001900");
		input(a, R.id.edvValidateTaxNum).setText("12345678");
		// Focus is put on the number first, so the assertion below shows that the refusal moved
		// focus back to the code field.
		input(a, R.id.edvValidateTaxNum).requestFocus();
		a.findViewById(R.id.btnValidateSearch).performClick();
		TestSupport.settle();

		assertEquals("发票代码为10位或12位", ShadowToast.getTextOfLatestToast());
		assertTrue(code.isFocused());
		// a request would have shown LogicTask's progress dialog and then a verdict
		assertNull(ShadowDialog.getLatestDialog());
		// The result area stays hidden, as it was before any search.
		assertEquals(View.GONE, a.findViewById(R.id.llResult).getVisibility());
	}

	@Test
	public void scannerDecodesAPreviewFrameIntoTheCodeField() throws Exception {
		HomeValidateActivity a = Robolectric.buildActivity(HomeValidateActivity.class).setup().get();
		// The code row's right icon opens the scanner for a result.
		a.findViewById(R.id.edvValidateTaxCode).findViewById(R.id.ibEditRight).performClick();
		ShadowActivity.IntentForResult started = Shadows.shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());

		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
		// The activity's private camera field is read to size the frame and to fire its preview
		// callback.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// No looper idling follows, because the decode and finish happen inside this call.
		Shadows.shadowOf(camera).invokePreviewCallback(frame("034001900211", size.width, size.height));

		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(capture).getResultCode());
		Intent data = Shadows.shadowOf(capture).getResultIntent();
		assertEquals("034001900211", data.getStringExtra(CaptureActivity.RESULT));

		// The result goes back through receiveResult with the same request intent, and the check
		// screen puts it into the code field.
		Shadows.shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
		assertEquals("034001900211", input(a, R.id.edvValidateTaxCode).getText().toString());
	}

	/** An NV21 preview frame: a CODE_128 barcode as the Y plane, neutral UV. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The barcode is 80 pixels narrower than the frame and a third of its height; a 640 by 480
		// frame gets a 560 by 160 symbol placed at x 40, y 160.
		BitMatrix m = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, width - 80, height / 3);
		// NV21 is a full Y plane followed by interleaved VU at half resolution, width*height*3/2
		// bytes in all; 640 by 480 gives 460800 bytes.
		byte[] data = new byte[width * height * 3 / 2];
		// 128 is the neutral chroma value, and the loop below overwrites the Y plane, so only the
		// VU bytes keep it.
		Arrays.fill(data, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int mx = x - 40;
				int my = y - height / 3;
				boolean black = mx >= 0 && mx < m.getWidth() && my >= 0 && my < m.getHeight() && m.get(mx, my);
				// Only Y bytes are written, 0 on a bar module and 255 elsewhere, which gives black
				// bars on white with a 40-pixel left margin.
				data[y * width + x] = (byte) (black ? 0 : 255);
			}
		}
		return data;
	}

	/**
	 * Returns the inner EditText of an EditView row, found by etEditMiddle inside the row's id.
	 */
	private static EditText input(Activity a, int editViewId) {
		return (EditText) a.findViewById(editViewId).findViewById(R.id.etEditMiddle);
	}

	/**
	 * Robolectric's ViewFlipper switches without animating, so start the slide-in as the real one
	 * does: the screen rebuilds and reloads the month when the slide starts and ends.
	 */
	private static void press(PublicCalendarActivity a, int button) {
		ViewFlipper vf = (ViewFlipper) a.findViewById(R.id.vfContainer);
		int before = vf.getDisplayedChild();
		a.findViewById(button).performClick();
		// Only a real month change starts the slide; a press held at December or January leaves
		// the child unchanged and needs no waiting.
		if (vf.getDisplayedChild() != before) {
			vf.getCurrentView().startAnimation(vf.getInAnimation());
			// Advances the main looper clock by 400 ms for the animation started just above, then
			// settles.
			ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
			TestSupport.settle();
		}
	}

	private static String title(Calendar now, int month) {
		// Builds the expected title from a 0-based month, so Calendar.DECEMBER (11) gives "12月"
		// followed by two spaces and the current year.
		return String.format("%02d月  %d年", month + 1, now.get(Calendar.YEAR));
	}

	/** The cell of this day in the month grid on show, or null. */
	private static View cell(PublicCalendarActivity a, int day) {
		ViewFlipper vf = (ViewFlipper) a.findViewById(R.id.vfContainer);
		for (int i = 0; i < vf.getChildCount(); i++) {
			ViewGroup grid = (ViewGroup) vf.getChildAt(i);
			// Hidden flipper children are skipped, so a cell is found only in the month on show.
			if (grid.getVisibility() != View.VISIBLE) {
				continue;
			}
			for (int j = 0; j < grid.getChildCount(); j++) {
				Object tag = grid.getChildAt(j).getTag();
				// Date.getDate is the day of the month, and the first cell tagged with that day is
				// returned.
				if (tag instanceof Date && ((Date) tag).getDate() == day) {
					return grid.getChildAt(j);
				}
			}
		}
		return null;
	}

	/**
	 * A cell is marked when its background was created from bg_calendar_date_end; a null cell or
	 * background counts as unmarked, so await can poll before the grid exists.
	 */
	private static boolean marked(View cell) {
		return cell != null && cell.getBackground() != null
				&& Shadows.shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.bg_calendar_date_end;
	}

	/** A finger's tap on the cell, given to its grid. */
	private static void tap(View cell) {
		// The event goes to the parent grid at the cell's center, because getLeft and getTop are
		// relative to that parent.
		View grid = (View) cell.getParent();
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down, a short press, and idling the main looper then runs
		// any click work that was posted.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}
}

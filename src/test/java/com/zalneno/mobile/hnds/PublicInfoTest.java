/*
 * Checks the home grid's public-information screens under Robolectric against a TaxServer,
 * comparing what each list draws with the server's seed data. Each test opens a grid cell through
 * openCell and drives the screen it starts. listJob, detailShows, loadMore, search and pull are
 * shared by the list tests, and rows and titles give the drawn and the expected titles. Expected
 * titles keep the seed's order, so the tests require the server to return rows in that order, ten
 * to a page. Other tests cover the flow screen's switch between categories and items, the bundled
 * flow pages, and the hotline cell's dial intent.
 */
package com.zalneno.mobile.hnds;

import static com.zalneno.mobile.hnds.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalneno.mobile.hnds.activity.HomeActivity;
import com.zalneno.mobile.hnds.activity.HomeDetailWebActivity;
import com.zalneno.mobile.hnds.activity.HomeFlowDetailActivity;
import com.zalneno.mobile.hnds.server.TaxServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Issue 4: announcements, laws, procedures, arrears notices and the hotline, from the home grid. */
@RunWith(RobolectricTestRunner.class)
public class PublicInfoTest {

	/**
	 * Started before each test; the helpers read expected titles, ids and bodies from its seed().
	 */
	private TaxServer server;

	@Before
	public void startServer() {
		server = TaxServer.start();
	}

	@Test
	public void taxNoticesListSearchLoadMoreAndDetail() {
		// Arguments are the grid cell, the list view id, the seed table, the module the detail
		// intent must carry, and a keyword for a second search.
		listJob(0, R.id.lvNoticeList, "swgg", 1, "增值税");
	}

	@Test
	public void latestLawsListSearchLoadMoreAndDetail() {
		listJob(3, R.id.lvNoticeList, "zxfg", 2, "增值税");
	}

	@Test
	public void arrearsNoticesListSearchLoadMoreAndDetail() {
		// The arrears screen has its own list view id, where the other two lists share
		// lvNoticeList.
		listJob(8, R.id.Listview_home_qsgg, "qsgg", 4, "2025年");
	}

	@Test
	public void flowCategoriesItemsBackSearchAndDetail() {
		Activity a = openCell(4);
		ListView categories = a.findViewById(R.id.lvCategoryList);
		ListView items = a.findViewById(R.id.lvItemList);
		List<String> names = new ArrayList<String>();
		// Category names in seed order; the category list must show exactly these.
		for (JsonElement e : server.seed().getAsJsonArray("bslclx")) {
			names.add(e.getAsJsonObject().get("bslclx_name").getAsString());
		}
		await(() -> rows(categories).size() == names.size());
		assertEquals(names, rows(categories));

		// The first category's items, a page of 10, then the rest by load more.
		String type = server.seed().getAsJsonArray("bslclx").get(0).getAsJsonObject().get("bslclx_id").getAsString();
		List<String> expected = titles("bslc", "", type);
		// Position 1 is the first category, because rows() skips a header ahead of it; the tap
		// hides the category list.
		categories.performItemClick(null, 1, 1);
		await(() -> rows(items).size() == 10);
		assertEquals(View.GONE, categories.getVisibility());
		assertEquals(expected.subList(0, 10), rows(items));
		loadMore(items);
		await(() -> rows(items).size() == expected.size());
		assertEquals(expected, rows(items));
		assertEquals(View.GONE, footer(items).getVisibility());
		// Position 2 is the second item row, since detailShows subtracts one for the header.
		detailShows(a, items, 2, "bslc", 3);

		// Back returns to the categories and drops the category filter.
		a.findViewById(R.id.ibTitleLeft).performClick();
		assertFalse(a.isFinishing());
		assertEquals(View.VISIBLE, categories.getVisibility());
		assertEquals(View.GONE, items.getVisibility());
		search(a, "税");
		List<String> hits = titles("bslc", "税", "");
		await(() -> rows(items).size() == 10);
		loadMore(items);
		await(() -> rows(items).size() == hits.size());
		assertEquals(hits, rows(items));
		// The search hits outnumber the first category's hits, so the search was not limited to
		// the category tapped before.
		assertTrue(titles("bslc", "税", type).size() < rows(items).size());

		// A category tapped after a search lists the whole category, its load more included.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		categories.performItemClick(null, 1, 1);
		await(() -> rows(items).size() == 10);
		loadMore(items);
		await(() -> rows(items).size() == expected.size());
		assertEquals(expected, rows(items));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// A keyword that no title contains leaves the item list empty.
		search(a, "没有这个流程");
		await(() -> rows(items).isEmpty());
	}

	@Test
	public void flowDetailLoadsBundledPageByIndex() throws Exception {
		// Index i maps to flow(i+1).htm; for example index 2 loads flow3.htm.
		for (int i = 0; i < 4; i++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeFlowDetailActivity.class).putExtra("index", i);
			Activity a = Robolectric.buildActivity(HomeFlowDetailActivity.class, intent).setup().get();
			String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
			assertEquals("file:///android_asset/flow" + (i + 1) + ".htm", url);
			// Opening the asset proves that the page exists, because AssetManager.open throws
			// IOException for a missing file and fails the test.
			a.getAssets().open(url.substring("file:///android_asset/".length())).close();
		}
	}

	@Test
	public void hotlineCellDials12366() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = home.findViewById(R.id.homeMainGridview);
		// The hotline cell starts no screen; its only result is an ACTION_DIAL intent, which opens
		// the dialer without placing the call.
		grid.performItemClick(null, 6, 6);
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12366", dial.getDataString());
	}

	/** One list screen: server rows, load more, a row's detail, keyword search, a keyword with no match. */
	private void listJob(int cell, int listId, String table, int module, String keyword) {
		Activity a = openCell(cell);
		ListView list = a.findViewById(listId);
		List<String> all = titles(table, "", "");
		// The first reply holds a page of ten rows, and the seed must hold more than ten for load
		// more to be tested.
		await(() -> rows(list).size() == 10);
		assertEquals(all.subList(0, 10), rows(list));
		loadMore(list);
		await(() -> rows(list).size() == all.size());
		assertEquals(all, rows(list));
		// The footer hides once the last page has arrived.
		assertEquals(View.GONE, footer(list).getVisibility());
		// Position 11 is the eleventh data row (rows index 10), the first row of the second page,
		// so the detail is checked for a loaded-more row.
		detailShows(a, list, 11, table, module);

		// A search after two pages were browsed pages its hits from page 1 again. The list view learns
		// at once that the old rows are gone (else its next layout before the reply throws).
		search(a, "税");
		assertEquals(list.getAdapter().getCount(), list.getCount());
		List<String> hits = titles(table, "税", "");
		await(() -> rows(list).size() == 10);
		loadMore(list);
		await(() -> rows(list).size() == hits.size());
		assertEquals(hits, rows(list));
		((EditText) a.findViewById(R.id.etSearchText)).setText("");

		// Pulling the list down reloads the first page in place of the rows shown.
		pull(list);
		await(() -> rows(list).size() == 10);
		assertEquals(all.subList(0, 10), rows(list));
		// The footer shows again because only the first page is loaded after the pull.
		assertEquals(View.VISIBLE, footer(list).getVisibility());

		search(a, keyword);
		List<String> found = titles(table, keyword, "");
		// No load more is done here, so the keyword must match at most ten titles or this wait
		// fails.
		await(() -> rows(list).size() == found.size());
		assertEquals(found, rows(list));
		search(a, "没有这个关键字");
		// A search drops the old rows at once, so an empty list alone does not show that the reply
		// came; the test settles first and then checks.
		TestSupport.settle();
		assertTrue(rows(list).isEmpty());
	}

	private Activity openCell(int cell) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = home.findViewById(R.id.homeMainGridview);
		grid.performItemClick(null, cell, cell);
		Intent next = shadowOf(home).getNextStartedActivity();
		// The intent's component class is built with the same intent, so its extras reach the new
		// screen.
		return Robolectric.buildActivity(activityClass(next), next).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// A missing class becomes an AssertionError, so the test fails without a checked
			// exception on every caller.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks the row at list position pos and checks the detail screen shows that row's body. */
	private void detailShows(Activity a, ListView list, int pos, String table, int module) {
		// pos counts the header and rows() does not, hence pos - 1.
		String title = rows(list).get(pos - 1);
		list.performItemClick(null, pos, pos);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(module, next.getIntExtra(HomeDetailWebActivity.MK, -1));
		Activity detail = Robolectric.buildActivity(HomeDetailWebActivity.class, next).setup().get();
		WebView web = detail.findViewById(R.id.webview);
		// The detail fetches its body from the server, so the test waits until the WebView has
		// loaded data.
		await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		JsonObject row = null;
		// The seed row is found by title; if titles repeat, the last match wins, and a missing
		// title leaves row null and fails below.
		for (JsonElement e : server.seed().getAsJsonArray(table)) {
			if (title.equals(e.getAsJsonObject().get("title").getAsString())) {
				row = e.getAsJsonObject();
			}
		}
		assertEquals(row.get("id").getAsString(), next.getStringExtra(HomeDetailWebActivity.ID));
		// The WebView must get the seed's content unchanged.
		assertEquals(row.get("content").getAsString(), shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	private static void search(Activity a, String keyword) {
		((EditText) a.findViewById(R.id.etSearchText)).setText(keyword);
		a.findViewById(R.id.btnSearch).performClick();
	}

	private static void loadMore(ListView list) {
		// Fails if the footer is hidden, so calling loadMore after the last page is a test error.
		assertEquals(View.VISIBLE, footer(list).getVisibility());
		footer(list).findViewById(R.id.btnLoadMore).performClick();
	}

	private static void pull(ListView list) {
		// A long downward drag from y 0 to 2000 with zero timestamps, which the list treats as a
		// pull to refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000, 0));
	}

	private static View footer(ListView list) {
		// The last adapter position is the footer; its llLoadMore child tells whether more pages
		// remain.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.llLoadMore);
	}

	/** The seed's titles in order that contain keyword, of the given type when not empty. */
	private List<String> titles(String table, String keyword, String type) {
		List<String> out = new ArrayList<String>();
		for (JsonElement e : server.seed().getAsJsonArray(table)) {
			JsonObject o = e.getAsJsonObject();
			// An empty keyword matches every title because contains("") is true, and an empty type
			// turns the type filter off.
			if (o.get("title").getAsString().contains(keyword) && (type.isEmpty() || type.equals(o.get("type").getAsString()))) {
				out.add(o.get("title").getAsString());
			}
		}
		return out;
	}

	/** The first text of each data row as the list draws it (header and footer left out). */
	private static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<String>();
		// Only positions between the headers and the footers are counted, so the load more footer
		// never shows up as a row.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			out.add(firstText(adapter.getView(i, null, list)));
		}
		return out;
	}

	/**
	 * Depth-first search that returns the first non-empty text; a view holding no text yields "".
	 */
	private static String firstText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = firstText(((ViewGroup) v).getChildAt(i));
				if (!t.isEmpty()) {
					return t;
				}
			}
		}
		return "";
	}
}

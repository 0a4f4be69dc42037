/*
 * Drives the find-work tab under Robolectric against the backend started before each test. It
 * covers the main tab host, the paged company list with its pull-to-refresh header and load-more
 * footer, search, the type, sort and nearby filters, city choice, the hot and all job lists, the
 * map and the update check. open() fills the shared controller, seek and list fields that later
 * helpers use, so each test that reads the list calls it first. Every reload is detected by the
 * list receiving a new adapter instance, and the row helpers count adapter position 0 as the
 * header.
 */
package com.valsavik.cattlejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.valsavik.cattlejob.activity.Activity_ChoiceCity;
import com.valsavik.cattlejob.activity.Activity_GasStation;
import com.valsavik.cattlejob.activity.Activity_HotJob;
import com.valsavik.cattlejob.activity.Activity_MyInfo;
import com.valsavik.cattlejob.activity.Activity_News;
import com.valsavik.cattlejob.activity.Activity_SeekJob;
import com.valsavik.cattlejob.activity.Activity_SeekJobDetal;
import com.valsavik.cattlejob.activity.MainActivity;
import com.valsavik.cattlejob.activity.Newsdetail;
import com.valsavik.cattlejob.view.PullPushRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The find-work tab (Activity_SeekJob) and its list. */
@RunWith(RobolectricTestRunner.class)
public class SeekJobTest {
	/**
	 * Set by open() in each test that uses it. The restart and pause tests drive the screen's
	 * lifecycle through it.
	 */
	private ActivityController<Activity_SeekJob> controller;
	private Activity_SeekJob seek;
	private PullPushRefreshListView list;

	@Before
	public void setUp() {
		Backend.start();
	}

	// ---- start

	@Test
	public void mainShowsFourTabsAndEachScreenOpens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabHost = main.getTabHost();
		for (Class<? extends Activity> c : Arrays.asList(Activity_SeekJob.class, Activity_GasStation.class,
				Activity_News.class, Activity_MyInfo.class)) {
			// Each tab's spec is registered under the tag equal to its activity's class name, and
			// its content is the intent that starts that activity.
			Intent i = shadowOf(shadowOf(tabHost).getSpecByTag(c.getName())).getContentAsIntent();
			assertEquals(c.getName(), i.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(c, i).setup().get();
			assertFalse(a.isFinishing());
			assertNotNull(a.findViewById(android.R.id.content));
		}
	}

	// ---- job list

	@Test
	public void firstPageShowsFiveCompaniesWithTheirJobs() {
		// After open(), the first page has already arrived.
		open();
		assertEquals(Arrays.asList("深圳龙华精密机械厂", "东莞晶达电子厂", "深圳华瑞电子有限公司", "昆山伟创光电科技有限公司", "深圳海岸酒店"),
				companies());
		// Position 1 is the second company, because position 0 is the pull-to-refresh header.
		View row = row(1);
		assertEquals("深圳龙华区观澜大道66号", text(row, R.id.compang_add));
		assertEquals(Arrays.asList("数控车床技工", "焊工"), jobs(row));
		// Each company row nests one child view per job inside listitem. The first child is the
		// first job.
		ViewGroup first = (ViewGroup) ((ViewGroup) row.findViewById(R.id.listitem)).getChildAt(0);
		assertEquals("6500元/月", text(first, R.id.company_gz));
		assertEquals("限男性  20-45岁", text(first, R.id.company_yq));
	}

	@Test
	public void carouselShowsThePicturesAndOpensTheirTargets() {
		open();
		ViewPager pager = seek.findViewById(R.id.guidePages);
		assertEquals(3, pager.getAdapter().getCount());
		// The strip under the pager has one child for each carousel page.
		assertEquals(3, ((ViewGroup) seek.findViewById(R.id.viewGroup)).getChildCount());
		// a picture becomes tappable once loaded: the first names job 201, the second news 1
		ImageView job = picture(pager, 0), news = picture(pager, 1);
		Backend.await(() -> job.hasOnClickListeners() && news.hasOnClickListeners());
		job.performClick();
		Intent i = shadowOf(seek).getNextStartedActivity();
		assertEquals(Activity_SeekJobDetal.class.getName(), i.getComponent().getClassName());
		assertEquals("201", i.getStringExtra("postid"));
		news.performClick();
		i = shadowOf(seek).getNextStartedActivity();
		assertEquals(Newsdetail.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("newid"));
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() {
		open();
		TextView tips = seek.findViewById(R.id.head_tipsTextView);
		// After pulling, the header's text has to return to its idle prompt once the refresh
		// answer arrives.
		pull();
		assertEquals("下拉刷新", tips.getText().toString());
		assertEquals("深圳龙华精密机械厂", companies().get(0));
		assertEquals(5, rows());
	}

	@Test
	public void loadMoreAppendsTheSecondPage() {
		open();
		// The second page adds one company, so the list grows from five rows to six and the new
		// company is at index 5.
		loadMore();
		List<String> names = companies();
		assertEquals(6, names.size());
		assertEquals("深圳海岸酒店", names.get(4));
		assertEquals("东莞虎门服装有限公司", names.get(5));
	}

	// ---- search

	@Test
	public void searchNarrowsTheListToTheKeyword() {
		open();
		((EditText) seek.findViewById(R.id.et_sear)).setText("服务员");
		// The search icon starts the reload, and reload waits for the list's adapter to be
		// replaced.
		reload(() -> seek.findViewById(R.id.iv_sear).performClick());
		assertEquals(Arrays.asList("深圳海岸酒店", "昆山伟创光电科技有限公司"), companies());
		assertEquals(Arrays.asList("餐厅服务员"), jobs(row(1)));
		assertEquals(Arrays.asList("员工餐厅服务员"), jobs(row(2)));
	}

	@Test
	public void blankSearchOnlyToasts() {
		open();
		((EditText) seek.findViewById(R.id.et_sear)).setText("   ");
		seek.findViewById(R.id.iv_sear).performClick();
		assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
		assertEquals(5, companies().size());
	}

	// ---- filter, sort, nearby

	@Test
	public void workTypeFilterKeepsOnlyThatTypesJobs() {
		open();
		// Choosing from the popup reloads the list and also writes the choice into the filter
		// button's label.
		reload(() -> choose(R.id.jobs, "普工"));
		assertEquals("普工", text(seek.getWindow().getDecorView(), R.id.tvgangwei));
		assertEquals(Arrays.asList("东莞晶达电子厂", "深圳华瑞电子有限公司", "昆山伟创光电科技有限公司", "东莞虎门服装有限公司"), companies());
		// Inside a kept company, only the jobs of the chosen type are listed.
		assertEquals(Arrays.asList("电子厂普工"), jobs(row(2)));
	}

	@Test
	public void wageSortPutsTheBestPaidFirst() {
		open();
		reload(() -> choose(R.id.sort, "工资排序"));
		assertEquals("工资排序", text(seek.getWindow().getDecorView(), R.id.tvpaixu));
		assertEquals(Arrays.asList("深圳龙华精密机械厂", "东莞晶达电子厂", "东莞虎门服装有限公司", "深圳华瑞电子有限公司", "昆山伟创光电科技有限公司"),
				companies());
		assertEquals(Arrays.asList("品质检验员", "电子厂普工", "仓库文员"), jobs(row(4)));
	}

	@Test
	public void nearbySortsByDistanceFromTheLocationFix() {
		open();
		// The fix has to arrive before the region tap, because the nearby sort measures distance
		// from the last fix received.
		fix(22.5540, 113.8880);
		reload(() -> seek.findViewById(R.id.region).performClick());
		assertEquals(Arrays.asList("深圳海岸酒店", "深圳华瑞电子有限公司", "深圳龙华精密机械厂", "东莞晶达电子厂", "昆山伟创光电科技有限公司"),
				companies());
	}

	// ---- choose city

	@Test
	public void chosenCityReloadsTheListOnReturn() {
		open();
		seek.findViewById(R.id.local_city).performClick();
		Intent i = shadowOf(seek).getNextStartedActivity();
		assertEquals(Activity_ChoiceCity.class.getName(), i.getComponent().getClassName());
		// Pausing and stopping the screen mimics it going into the background while the city
		// chooser is open.
		controller.pause().stop();
		Activity choice = Robolectric.buildActivity(Activity_ChoiceCity.class, i).setup().get();
		ListView cities = choice.findViewById(R.id.list_view);
		int pos = 0;
		// Walks the city list until it finds the target item. An absent city ends in
		// IndexOutOfBoundsException.
		while (!"东莞市".equals(cities.getAdapter().getItem(pos)))
			pos++;
		cities.performItemClick(cities.getAdapter().getView(pos, null, cities), pos, pos);
		assertTrue(choice.isFinishing());
		// The chosen city is stored in preferences, and the find-work screen reads it again when
		// it returns.
		assertEquals("东莞市", Backend.pref("choicecity"));
		// Restart and resume bring the screen back to the front, which reloads the list for the
		// stored city.
		reload(() -> controller.restart().resume());
		assertEquals("东莞市", text(seek.getWindow().getDecorView(), R.id.local_city));
		assertEquals(Arrays.asList("东莞晶达电子厂", "东莞虎门服装有限公司"), companies());
	}

	// ---- hot / all jobs

	@Test
	public void hotAndAllOpenTheListOfEveryCompany() {
		open();
		for (int id : new int[] { R.id.ll_hot, R.id.ll_all }) {
			seek.findViewById(id).performClick();
			Intent i = shadowOf(seek).getNextStartedActivity();
			assertEquals(Activity_HotJob.class.getName(), i.getComponent().getClassName());
			// The hot entry sets the isHot extra and the all entry sets isAll, and the same list
			// screen reads whichever flag is present.
			assertTrue(i.getBooleanExtra(id == R.id.ll_hot ? "isHot" : "isAll", false));
			Activity hot = Robolectric.buildActivity(Activity_HotJob.class, i).setup().get();
			ListView jobs = hot.findViewById(R.id.joblist);
			// More than two entries means at least one company besides the header and footer.
			Backend.await(() -> jobs.getAdapter() != null && jobs.getAdapter().getCount() > 2);
			List<String> names = new ArrayList<String>();
			// Positions 1 through count minus 2 skip one header and one footer.
			for (int p = 1; p < jobs.getAdapter().getCount() - 1; p++) {
				View row = jobs.getAdapter().getView(p, null, jobs);
				names.add(text(row, R.id.company_name));
				if (names.get(names.size() - 1).equals("东莞虎门服装有限公司")) {
					assertEquals("东莞虎门镇", text(row, R.id.compang_add));
					assertEquals(Arrays.asList("服装车位工", "跟单文员"), jobs(row));
				}
			}
			assertEquals(6, names.size());
			int last = jobs.getAdapter().getCount() - 2;
			jobs.performItemClick(jobs.getAdapter().getView(last, null, jobs), last, last);
			// containsAll checks the companies without depending on their order.
			assertTrue(names.containsAll(Arrays.asList("深圳华瑞电子有限公司", "深圳龙华精密机械厂", "深圳海岸酒店", "东莞晶达电子厂",
					"东莞虎门服装有限公司", "昆山伟创光电科技有限公司")));
		}
	}

	@Test
	public void hotJobsStayShownWhileASecondLoadIsPending() {
		// Built directly, with no intent extras, so the list loads with its default flags.
		ActivityController<Activity_HotJob> hot = Robolectric.buildActivity(Activity_HotJob.class).setup().visible();
		ListView jobs = hot.get().findViewById(R.id.joblist);
		Backend.await(() -> jobs.getAdapter() != null && jobs.getAdapter().getCount() > 2);
		ListAdapter first = jobs.getAdapter();
		// The resume starts a second load while the first list is still shown.
		hot.pause().resume();
		// a layout pass (the list a pixel shorter) before the second answer
		jobs.layout(jobs.getLeft(), jobs.getTop(), jobs.getRight(), jobs.getBottom() - 1);
		Backend.await(() -> jobs.getAdapter() != first);
		// The second answer replaces the list at the same size, so its rows are not appended to
		// the first ones.
		assertEquals(first.getCount(), jobs.getAdapter().getCount());
	}

	// ---- my-location map

	@Test
	public void mapIconOpensTheMapWhichReceivesTheLocationFix() {
		open();
		seek.findViewById(R.id.iv_activity_seekjob_map).performClick();
		Intent i = shadowOf(seek).getNextStartedActivity();
		// MapDingActivity is in this test's own package, so it needs no import.
		assertEquals(MapDingActivity.class.getName(), i.getComponent().getClassName());
		MapDingActivity map = Robolectric.buildActivity(MapDingActivity.class, i).setup().get();
		assertFalse(map.isFinishing());
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		// No location is shown until the first fix arrives.
		assertNull(aMap.getMyLocation());
		// fix idles the main looper, so the map has received the location by the next line.
		fix(22.5540, 113.8880);
		Location shown = aMap.getMyLocation();
		assertEquals(22.5540, shown.getLatitude(), 1e-6);
		assertEquals(113.8880, shown.getLongitude(), 1e-6);
	}

	// ---- update check

	@Test
	public void updateCheckFindsNoUpdateAndTheScreenStays() {
		open();
		// Runs every posted main-thread task so the update check's answer is handled before the
		// checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(seek.isFinishing());
		// No update means no dialog may be showing, although dialogs shown earlier may still be on
		// the shadow list.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	// ---- rules: paging and filter state, row positions

	@Test
	public void filterAfterLoadMoreReplacesTheListFromPageOne() {
		open();
		loadMore();
		assertEquals(6, rows());
		// A filter always reloads from page one, so the two pages loaded before are replaced, not
		// added to.
		reload(() -> choose(R.id.jobs, "普工"));
		assertEquals(Arrays.asList("东莞晶达电子厂", "深圳华瑞电子有限公司", "昆山伟创光电科技有限公司", "东莞虎门服装有限公司"), companies());
	}

	@Test
	public void loadMorePastTheLastPageStopsAndARefreshStartsAgainAtPageTwo() {
		open();
		loadMore();
		TextView foot = seek.findViewById(R.id.foot_loadtextview);
		// With both pages loaded, reaching the end again asks for a third page, which the backend
		// reports as empty.
		scrollToEnd();
		Backend.await(() -> foot.getText().toString().equals("没有更多了"));
		assertEquals(6, rows());
		// The end of the data is shown in the footer, not as a toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		pull();
		// A refresh resets paging, so the list is back to the first page's five rows and the
		// footer shows its idle prompt again.
		assertEquals(5, rows());
		assertEquals("上拉加载更多", foot.getText().toString());
		// After the refresh, load-more asks for page two again, so the same sixth company comes
		// back.
		loadMore();
		assertEquals(Arrays.asList("深圳海岸酒店", "东莞虎门服装有限公司"), companies().subList(4, 6));
	}

	@Test
	public void loadMoreAfterOneFilterAppendsTheNextPage() {
		open();
		reload(() -> choose(R.id.sort, "工资排序"));
		// After one sort, paging continues from that sorted first page, adding one more row.
		loadMore();
		assertEquals(6, rows());
	}

	@Test
	public void aFailedLoadMoreSaysSoAndTheNextOneLoadsThePage() {
		open();
		// Runs the block with the backend set to CLOSED, so the load-more request fails and the
		// failure toast is shown.
		Backend.at(Backend.CLOSED, () -> {
			scrollToEnd();
			Backend.await(() -> "服务器数据获取失败！".equals(ShadowToast.getTextOfLatestToast()));
		});
		// A failed load leaves the first page unchanged.
		assertEquals(5, rows());
		// Scrolls back up by half a screen so that the next scroll reaches the end again and
		// starts a new request.
		list.scrollListBy(-list.getHeight() / 2);
		loadMore();
		assertEquals(6, rows());
	}

	@Test
	public void pausedBeforeTheFirstFixTheScreenLocatesAgainOnResume() {
		open();
		// Pausing and resuming before any fix must start location updates again, or the fix below
		// would not reach the screen.
		controller.pause().resume();
		fix(22.5540, 113.8880);
		reload(() -> seek.findViewById(R.id.region).performClick());
		assertEquals("深圳海岸酒店", companies().get(0));
	}

	@Test
	public void nearbySortHoldsForOneLoadOnly() {
		open();
		fix(22.5540, 113.8880);
		reload(() -> seek.findViewById(R.id.region).performClick());
		assertEquals("深圳海岸酒店", companies().get(0));
		// A pull reloads with the default order, so the nearby sort lasted for one load only.
		pull();
		assertEquals("深圳龙华精密机械厂", companies().get(0));
	}

	@Test
	public void headerIsRowZeroAndATapOnRowOneOpensTheFirstCompanysJob() {
		open();
		assertEquals(1, list.getHeaderViewsCount());
		// The header has no data item and cannot be selected.
		assertNull(list.getAdapter().getItem(0));
		assertFalse(list.getAdapter().isEnabled(0));
		// Converts adapter position 1 to a child index by subtracting the first visible position.
		View row1 = list.getChildAt(1 - list.getFirstVisiblePosition());
		assertEquals("深圳龙华精密机械厂", text(row1, R.id.company_name));
		((ViewGroup) row1.findViewById(R.id.listitem)).getChildAt(0).performClick();
		// The started intent is read from the application's shadow, not the activity's.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Activity_SeekJobDetal.class.getName(), i.getComponent().getClassName());
		assertEquals("201", i.getStringExtra("postid"));
	}

	// ---- helpers

	/** Starts the find-work screen and waits for its first page. */
	private void open() {
		controller = Robolectric.buildActivity(Activity_SeekJob.class).setup().visible();
		seek = controller.get();
		list = seek.findViewById(R.id.listview);
		// Waits until the adapter exists and holds at least one data row besides its header and
		// footer.
		Backend.await(() -> list.getAdapter() != null && rows() > 0);
	}

	private int rows() {
		// The data rows only: the refresh header and the load-more footer are subtracted.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private View row(int position) {
		// Builds a detached view for an adapter position, where position 0 is the header and 1 is
		// the first company.
		return list.getAdapter().getView(position, null, list);
	}

	private List<String> companies() {
		List<String> names = new ArrayList<String>();
		// Starting at 1 and stopping at rows() assumes exactly one header view ahead of the data.
		for (int i = 1; i <= rows(); i++)
			names.add(text(row(i), R.id.company_name));
		return names;
	}

	private static List<String> jobs(View row) {
		ViewGroup jobs = row.findViewById(R.id.listitem);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < jobs.getChildCount(); i++)
			titles.add(text(jobs.getChildAt(i), R.id.item_title));
		return titles;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Runs an action that reloads the list and waits until the list's adapter is replaced. */
	private void reload(Runnable action) {
		// Every load in this screen sets a new adapter, so the old instance is kept and identity
		// is compared.
		ListAdapter before = list.getAdapter();
		action.run();
		Backend.await(() -> list.getAdapter() != before);
	}

	private static ImageView picture(ViewPager pager, int page) {
		// Each carousel page is a ViewGroup whose first child is the picture.
		return (ImageView) ((ViewGroup) pager.getChildAt(page)).getChildAt(0);
	}

	/** Pulls the list down from its top past the header's height and lets go. */
	private void pull() {
		TextView tips = seek.findViewById(R.id.head_tipsTextView);
		reload(() -> {
			long t = SystemClock.uptimeMillis();
			// The touch moves from y 10 to y 400, far enough past the header's height to switch
			// the header to its release prompt before the finger is lifted.
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
			assertEquals("松开刷新", tips.getText().toString());
			// Lifting the finger starts the refresh, and the header shows its refreshing text
			// until the answer arrives.
			list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
			assertEquals("正在刷新...", tips.getText().toString());
		});
	}

	/** Scrolls to the list's end, which asks for the next page, and waits for it. */
	private void loadMore() {
		// Waits on a change in the row count, so a load that adds no rows would keep the wait
		// running.
		int before = rows();
		scrollToEnd();
		Backend.await(() -> rows() != before);
	}

	private void scrollToEnd() {
		// Scrolls by half the list height at most 100 times, and stops as soon as the last adapter
		// position is visible.
		for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++)
			list.scrollListBy(list.getHeight() / 2);
	}

	/** Taps a filter button and the entry of its popup list. */
	private void choose(int button, String entry) {
		seek.findViewById(button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The filter popup uses the same list id for every filter, and each entry's label is its
		// name view.
		ListView entries = popup.getContentView().findViewById(R.id.normallist);
		for (int p = 0; p < entries.getAdapter().getCount(); p++) {
			View v = entries.getAdapter().getView(p, null, entries);
			if (text(v, R.id.name).equals(entry)) {
				entries.performItemClick(v, p, p);
				return;
			}
		}
		// Reached only when no entry's label equals the requested text.
		throw new AssertionError("no entry " + entry);
	}

	/** A network location fix, as the device's location service would give it. */
	private static void fix(double lat, double lng) {
		// The fix uses the network provider with the current time and a 30 m accuracy.
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		l.setAccuracy(30);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Delivers the fix through the shadowed LocationManager, then idles the main looper so
		// registered listeners run before this returns.
		shadowOf(lm).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}
}

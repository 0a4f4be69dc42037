/*
 * Robolectric tests that drive the learning screen (Activity_GasStation, whose tab_3, tab_4 and
 * tab_5 show its video grid, article list and e-book grid) and the news screen (Activity_News and
 * its three pages) against a local Backend started before each test. Screens load their data after
 * they open, so each test waits on a Backend.await condition, usually through loaded or pick,
 * before it asserts. The helpers read list contents through the adapter and leave out header and
 * footer rows. Backend.at runs a block with requests sent to another base URL, and the failure and
 * late-answer tests use it to force errors and empty answers.
 */
package com.valsavik.cattlejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valsavik.cattlejob.activity.Activity_GasStation;
import com.valsavik.cattlejob.activity.Activity_MovieDetail2;
import com.valsavik.cattlejob.activity.Activity_News;
import com.valsavik.cattlejob.activity.ArtDetail;
import com.valsavik.cattlejob.activity.Newsdetail;
import com.valsavik.cattlejob.adapter.ArticleAdapter;
import com.valsavik.cattlejob.adapter.MessageAdapter;
import com.valsavik.cattlejob.adapter.MovieAdapter;
import com.valsavik.cattlejob.entity.Article;
import com.valsavik.cattlejob.entity.Messagem;
import com.valsavik.cattlejob.entity.Movie;
import com.valsavik.cattlejob.fragment.ActiveFunFragment;
import com.valsavik.cattlejob.fragment.ArticleFragment;
import com.valsavik.cattlejob.fragment.ElectronicBookFragment;
import com.valsavik.cattlejob.fragment.LatestActiveFragment;
import com.valsavik.cattlejob.fragment.LatestNewsFragment;
import com.valsavik.cattlejob.fragment.MovieFragment;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.view.HorizontalListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Supplier;

/** The learning corner (videos, articles, e-books) and the news tab. */
@RunWith(RobolectricTestRunner.class)
public class LearningAndNewsTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test's screens have the backend to load their first
		// pages from.
		Backend.start();
	}

	// ---- videos with filters -> player

	@Test
	public void videoGridNarrowsByTypeAndSortAndCellOpensPlayer() {
		Activity_GasStation gas = gasStation();
		// Index 0 of the fragments list is the video page, which is shown when the screen opens.
		Fragment movies = gas.fragments.get(0);
		ListView grid = loaded(movies, R.id.movieGridview);
		assertEquals(Arrays.asList("机械伤害防护", "车床操作基础", "电子元件识别入门", "车间防静电须知"), texts(grid, R.id.mtitle));
		// Four titles in two data rows means the grid's adapter puts two cells in each ListView
		// row.
		assertEquals(2, grid.getAdapter().getCount() - grid.getHeaderViewsCount() - grid.getFooterViewsCount());

		// Choosing this type entry must also set the label to it and leave only two videos.
		pick(movies, R.id.typee, "技能培训", grid);
		assertEquals("技能培训", ((TextView) movies.getView().findViewById(R.id.tvtype)).getText().toString());
		assertEquals(Arrays.asList("车床操作基础", "电子元件识别入门"), texts(grid, R.id.mtitle));
		// The sort entry reverses the two remaining videos, so the order depends on the sort and
		// not only on the filter.
		pick(movies, R.id.paixue, "最热排序", grid);
		assertEquals(Arrays.asList("电子元件识别入门", "车床操作基础"), texts(grid, R.id.mtitle));

		// cell counts across rows, so with two cells per row index 1 is the second cell of the
		// first row, "电子元件识别入门" after the sort.
		cell(grid, 1).performClick();
		Intent play = shadowOf(gas).getNextStartedActivity();
		assertEquals(Activity_MovieDetail2.class.getName(), play.getComponent().getClassName());
		String url = play.getStringExtra("movieurl");
		assertTrue(url, url.endsWith("/files/video2.html"));
		// Builds the player from the same intent, to check that its WebView loads exactly the URL
		// passed in "movieurl".
		Activity player = Robolectric.buildActivity(Activity_MovieDetail2.class, play).setup().get();
		assertEquals(url, shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	// ---- articles with filters -> article

	@Test
	public void articleListNarrowsByMajorAndRowOpensArticleHtml() {
		Activity_GasStation gas = gasStation();
		// tab_4 switches to the article page at index 1.
		gas.findViewById(R.id.tab_4).performClick();
		Fragment articles = gas.fragments.get(1);
		ListView list = loaded(articles, R.id.articleListview);
		assertEquals(Arrays.asList("《试用期的权利》", "《加班费怎么算》", "《第一次进厂要注意什么》", "《技工如何提升工资》"),
				texts(list, R.id.artTitle));

		pick(articles, R.id.majore, "机械", list);
		assertEquals("机械", ((TextView) articles.getView().findViewById(R.id.tvmajor)).getText().toString());
		assertEquals(Arrays.asList("《加班费怎么算》", "《技工如何提升工资》"), texts(list, R.id.artTitle));

		// Taps the title view of a freshly built row, so the adapter's getView itself must attach
		// the click handler to the title.
		find(row(list, 0), R.id.artTitle).get(0).performClick();
		Intent open = shadowOf(gas).getNextStartedActivity();
		assertEquals(ArtDetail.class.getName(), open.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(ArtDetail.class, open).setup().get();
		// The list shows the title wrapped in 《》, but the detail shows it without the brackets.
		assertEquals("加班费怎么算", text(detail, R.id.newstitle));
		assertEquals("2016-03-07", text(detail, R.id.newsdate));
		ShadowWebView web = shadowOf((WebView) detail.findViewById(R.id.webView));
		// The article body arrives after the activity is set up, so the test waits until a
		// loadDataWithBaseURL call is recorded.
		Backend.await(() -> web.getLastLoadDataWithBaseURL() != null);
		assertEquals("text/html", web.getLastLoadDataWithBaseURL().mimeType);
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("工作日加班按1.5倍，休息日按2倍"));
	}

	// ---- e-books with filters -> download

	@Test
	public void ebookDownloadSavesFileCountsItAndRefusesASecondTime() {
		Activity_GasStation gas = gasStation();
		gas.findViewById(R.id.tab_5).performClick();
		Fragment books = gas.fragments.get(2);
		ListView grid = loaded(books, R.id.elecbookGridview);
		assertEquals(Arrays.asList("电工证考试题库", "电子装配基础", "钳工入门", "焊工证考试指南"), texts(grid, R.id.eBook));
		pick(books, R.id.typee, "考证辅导", grid);
		assertEquals(Arrays.asList("电工证考试题库", "焊工证考试指南"), texts(grid, R.id.eBook));

		// The count is read before the download so the test works whatever value the backend
		// starts with.
		int before = downs("电工证考试题库");
		// The expected file is the book title plus ".txt" at the root of external storage.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/电工证考试题库.txt");
		Dialog dialog = confirmDownload(grid, 0, "电工证考试题库");
		String saved = "成功下载到：" + file.getPath();
		Backend.await(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.isShowing());
		assertTrue(file.isFile());
		assertTrue(read(file).startsWith("电工证考试题库"));
		// The backend count must go up by exactly one for this download.
		Backend.await(() -> downs("电工证考试题库") == before + 1);

		// The same book downloaded again must be refused with a toast and must not raise the
		// count.
		confirmDownload(grid, 0, "电工证考试题库");
		Backend.await(() -> "文件已经存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, downs("电工证考试题库"));
	}

	// ---- news list, categories, carousel -> news detail

	@Test
	public void newsListCategoriesCarouselAndRowOpensDetail() {
		// visible() lays the views out, so the category strip and the list have child views to
		// read and tap.
		Activity_News news = Robolectric.buildActivity(Activity_News.class).setup().visible().get();
		Fragment latest = news.fragments.get(0);
		ListView list = loaded(latest, R.id.latestnewslist);
		assertEquals(Arrays.asList("春节后珠三角工厂用工需求回升", "面试时要带哪些证件", "多地上调最低工资标准", "如何看懂劳动合同",
				"电子行业招工旺季到来"), texts(list, R.id.new_title));
		// The carousel has three pages and three indicator children in viewGroup.
		assertEquals(3, ((android.support.v4.view.ViewPager) latest.getView().findViewById(R.id.guidePages)).getAdapter().getCount());
		assertEquals(3, ((ViewGroup) latest.getView().findViewById(R.id.viewGroup)).getChildCount());

		int first = list.getHeaderViewsCount();
		// The position given to performItemClick counts header rows, so the first news row is at
		// getHeaderViewsCount().
		list.performItemClick(row(list, 0), first, list.getAdapter().getItemId(first));
		Intent open = shadowOf(news).getNextStartedActivity();
		assertEquals(Newsdetail.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("newid"));
		Activity detail = Robolectric.buildActivity(Newsdetail.class, open).setup().get();
		// The detail screen fills its title only after its own request answers.
		Backend.await(() -> text(detail, R.id.newstitle).length() > 0);
		assertEquals("春节后珠三角工厂用工需求回升", text(detail, R.id.newstitle));
		assertEquals("2016-03-10", text(detail, R.id.newsdate));
		assertTrue(text(detail, R.id.tvcount).matches("浏览人数：\\d+人"));
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
		assertEquals("text/html", page.mimeType);
		assertTrue(page.data.contains("节后各地工厂陆续开工，普工岗位需求明显增加。"));
		// The page HTML must carry this style, which limits an element to the page width.
		assertTrue(page.data.contains("style=\"max-width:100%;height:auto\""));

		HorizontalListView types = (HorizontalListView) latest.getView().findViewById(R.id.newtypeList);
		List<String> names = new ArrayList<String>();
		// Reads the laid-out children of the category strip, which is why the activity was made
		// visible.
		for (int i = 0; i < types.getChildCount(); i++) {
			names.add(find(types.getChildAt(i), R.id.text_list_item).get(0).getText().toString());
		}
		assertEquals(Arrays.asList("行业资讯", "求职指南", "全部"), names);
		ListAdapter old = list.getAdapter();
		// Position 1 picks "求职指南"; the list then gets a new adapter holding only that category.
		types.performItemClick(types.getChildAt(1), 1, 1);
		Backend.await(() -> list.getAdapter() != old);
		assertEquals(Arrays.asList("面试时要带哪些证件", "如何看懂劳动合同"), texts(list, R.id.new_title));
		// After the reload there must still be three indicator children and no duplicates.
		assertEquals(3, ((ViewGroup) latest.getView().findViewById(R.id.viewGroup)).getChildCount());
	}

	// ---- the two other news pages

	@Test
	public void newsTabsShowLatestActivitiesAndStories() {
		Activity_News news = Robolectric.buildActivity(Activity_News.class).setup().visible().get();
		// Waits for the latest-news page to load before switching tabs.
		loaded(news.fragments.get(0), R.id.latestnewslist);
		news.findViewById(R.id.tab_3).performClick();
		// Runs the posted fragment transaction so the visibility checks see the new page.
		idle();
		assertOnlyVisible(news.fragments, LatestActiveFragment.class);
		// The latest-activities page has no entries and shows this empty message.
		assertTrue(allTexts(news.fragments.get(1).getView()).contains("暂无最新活动"));
		news.findViewById(R.id.tab_4).performClick();
		idle();
		assertOnlyVisible(news.fragments, ActiveFunFragment.class);
		assertTrue(allTexts(news.fragments.get(2).getView()).contains("暂无活动趣闻"));
		news.findViewById(R.id.tab_5).performClick();
		idle();
		assertOnlyVisible(news.fragments, LatestNewsFragment.class);
	}

	// ---- rules the screens rest on

	@Test
	public void learningTabsEachShowTheirOwnPage() {
		Activity_GasStation gas = gasStation();
		// On open only the video page is visible.
		assertOnlyVisible(gas.fragments, MovieFragment.class);
		gas.findViewById(R.id.tab_4).performClick();
		loaded(gas.fragments.get(1), R.id.articleListview);
		assertOnlyVisible(gas.fragments, ArticleFragment.class);
		gas.findViewById(R.id.tab_5).performClick();
		// the page's answer lands within this test
		loaded(gas.fragments.get(2), R.id.elecbookGridview);
		assertOnlyVisible(gas.fragments, ElectronicBookFragment.class);
		// tab_3 brings the video page back after the other two.
		gas.findViewById(R.id.tab_3).performClick();
		idle();
		assertOnlyVisible(gas.fragments, MovieFragment.class);
	}

	@Test
	public void draggingTheVideoAndEbookGridsDoesNotCrash() {
		// The assertion runs before any screen opens, so the image loader must already be
		// initialised by then.
		assertTrue(ImageLoader.getInstance().isInited());
		Activity_GasStation gas = gasStation();
		// Drags the video grid and then the e-book grid; the test passes if neither drag throws
		// and the activity is not finishing.
		drag(loaded(gas.fragments.get(0), R.id.movieGridview));
		gas.findViewById(R.id.tab_5).performClick();
		drag(loaded(gas.fragments.get(2), R.id.elecbookGridview));
		assertFalse(gas.isFinishing());
	}

	// ---- failures, late answers and reused rows

	@Test
	public void aFailedFirstLoadClosesTheProgressDialogAndSaysSo() {
		// Every request in this block goes to Backend.CLOSED, so every first load on these screens
		// fails.
		Backend.at(Backend.CLOSED, () -> {
			Activity_GasStation gas = (Activity_GasStation) failsAndSaysSo(LearningAndNewsTest::gasStation);
			// Each tab's page makes its own first load, and each failure must close its own dialog
			// and show its own toast.
			for (int tab : new int[] { R.id.tab_4, R.id.tab_5 }) {
				failsAndSaysSo(() -> {
					gas.findViewById(tab).performClick();
					return gas;
				});
			}
			// The news screen's first load must fail in the same way.
			failsAndSaysSo(() -> Robolectric.buildActivity(Activity_News.class).setup().visible().get());
		});
	}

	@Test
	public void aFirstAnswerWithoutDataLeavesTheNewsListEmptyAndTheEbookTabOpen() {
		// With this base the backend answers without the data the screens expect.
		Backend.at(RequestUrl.url + "Missing", () -> {
			Activity_News news = Robolectric.buildActivity(Activity_News.class).setup().visible().get();
			ListView list = (ListView) news.fragments.get(0).getView().findViewById(R.id.latestnewslist);
			Backend.await(() -> list.getAdapter() != null);
			// An adapter count equal to headers plus footers means no news rows.
			assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
			Activity_GasStation gas = gasStation();
			gas.findViewById(R.id.tab_5).performClick();
			idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The e-book page's progress dialog must close even though the answer had no data, and
			// the page must stay shown.
			Backend.await(() -> !dialog.isShowing());
			assertTrue(gas.fragments.get(2).isVisible());
		});
	}

	@Test
	public void touchingTheNewsListWhileACategoryLoadsDoesNotCrash() {
		Activity_News news = Robolectric.buildActivity(Activity_News.class).setup().visible().get();
		ListView list = loaded(news.fragments.get(0), R.id.latestnewslist);
		HorizontalListView types = (HorizontalListView) news.fragments.get(0).getView().findViewById(R.id.newtypeList);
		ListAdapter old = list.getAdapter();
		// Captures a row of the current list before the category click replaces the adapter.
		View row = list.getChildAt(list.getHeaderViewsCount());
		types.performItemClick(types.getChildAt(1), 1, 1);
		long t = SystemClock.uptimeMillis();
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		// A tap, down then up 50 ms later, at the centre of that row while the category load is in
		// progress.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The category answer must still land and show only its two items.
		Backend.await(() -> list.getAdapter() != old);
		assertEquals(Arrays.asList("面试时要带哪些证件", "如何看懂劳动合同"), texts(list, R.id.new_title));
	}

	@Test
	public void leavingTheScreensBeforeTheirFirstAnswerDoesNotCrash() {
		// Started but not resumed; the tab clicks start the other pages' loads.
		ActivityController<Activity_GasStation> gas = Robolectric.buildActivity(Activity_GasStation.class).create().start();
		gas.get().findViewById(R.id.tab_4).performClick();
		gas.get().findViewById(R.id.tab_5).performClick();
		// Attaches the pending fragments now, so their loads start before the activity is
		// destroyed.
		gas.get().getSupportFragmentManager().executePendingTransactions();
		// Both screens are destroyed before any answer arrives.
		gas.stop().destroy();
		Robolectric.buildActivity(Activity_News.class).create().start().stop().destroy();
		// Waits 1.5 s so late answers arrive after the screens are gone; the test passes if
		// nothing throws.
		long end = System.currentTimeMillis() + 1500;
		Backend.await(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void articleTitleWithDollarOrBackslashShowsAsWritten() {
		Article art = new Article();
		// "\\" in Java source is one backslash, so the title is "月薪$5000\元"; the row must show it
		// exactly as written, inside 《》.
		art.article_title = "月薪$5000\\元";
		View row = new ArticleAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(art))
				.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
		assertEquals("《月薪$5000\\元》", find(row, R.id.artTitle).get(0).getText().toString());
	}

	@Test
	public void reopeningTheLearningAndNewsScreensLeavesNoThreadsBehind() {
		openLearningAndNews();
		// The thread count after the first opening is the baseline; ten more openings must not
		// raise it.
		long workers = Backend.volleyThreads();
		for (int i = 0; i < 10; i++) {
			openLearningAndNews();
		}
		assertEquals(workers, Backend.volleyThreads());
	}

	@Test
	public void aReusedRowDropsTheLateAnswerForItsEarlierItem() throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		// the second picture's server takes the connection and never answers
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// bad is item 0's picture, whose failure the row must never show; good points at the
		// silent socket, so item 1's picture never completes and cannot replace what is shown.
		String bad = "http://127.0.0.1:1/a.png", good = "http://127.0.0.1:" + silent.getLocalPort() + "/b.png";
		ListView parent = new ListView(app);
		Messagem.MsgItem[] news = { new Messagem.MsgItem(), new Messagem.MsgItem() };
		news[0].image = bad;
		news[1].image = good;
		MessageAdapter rows = new MessageAdapter(app, Arrays.asList(news));
		// MessageAdapter is bound by position, with the earlier row passed back as convertView.
		rebindBeforeLateAnswer((i, row) -> rows.getView(i, row, parent), R.id.image_hou);
		Movie[] movies = { new Movie(), new Movie() };
		movies[0].setImgurl(bad);
		movies[1].setImgurl(good);
		MovieAdapter cells = new MovieAdapter(app);
		// MovieAdapter is always bound at position 0 after updateMovies, so the same position
		// switches from item 0 to item 1.
		rebindBeforeLateAnswer((i, row) -> {
			cells.updateMovies(Arrays.asList(movies[i]));
			return cells.getView(0, row, parent);
		}, R.id.movieImg);
		// Closing the socket ends the connection that was never answered.
		silent.close();
	}

	// ---- helpers
	/** Opens a screen whose first load fails: its progress dialog, a window of its activity, closes and a toast says so. */
	private static Activity failsAndSaysSo(Supplier<Activity> open) {
		// The toast count is taken first, so exactly one more toast must appear.
		int toasts = ShadowToast.shownToastCount();
		Activity activity = open.get();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Equal window tokens show that the dialog was opened on this activity's window.
		assertEquals(activity.getWindow().getAttributes().token, dialog.getWindow().getAttributes().token);
		Backend.await(() -> !dialog.isShowing());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
		return activity;
	}

	/** The video grid, the article list and the news list, each loaded with its carousel. */
	private static void openLearningAndNews() {
		Activity_GasStation gas = gasStation();
		// Each screen counts as open only once its list has data and its carousel has an adapter.
		carousel(gas.fragments.get(0), R.id.movieGridview);
		gas.findViewById(R.id.tab_4).performClick();
		carousel(gas.fragments.get(1), R.id.articleListview);
		carousel(Robolectric.buildActivity(Activity_News.class).setup().visible().get().fragments.get(0), R.id.latestnewslist);
	}

	private static void carousel(Fragment fragment, int listId) {
		loaded(fragment, listId);
		android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) fragment.getView().findViewById(R.id.guidePages);
		// The carousel's adapter is set only after the load, so the test waits for it separately.
		Backend.await(() -> pages.getAdapter() != null);
	}

	/**
	 * Binds a row to item 0, whose picture fails (its answer would show R.drawable.example); once that answer waits on
	 * the main looper, rebinds the same row to item 1: the earlier answer must not land in it.
	 */
	private static void rebindBeforeLateAnswer(BiFunction<Integer, View, View> bind, int imageId) {
		View row = bind.apply(0, null);
		ImageView image = (ImageView) row.findViewById(imageId);
		// Waits until item 0's failed picture answer is posted to the main looper and not yet run.
		Backend.awaitPosted();
		// The adapter must reuse the passed row, or the test would not exercise a reused row.
		assertSame(row, bind.apply(1, row));
		// Runs the late answer for item 0 after the rebind.
		idle();
		Drawable shown = image.getDrawable();
		// The image may be empty but must not be R.drawable.example, the failure picture of item
		// 0.
		assertTrue(shown == null || shadowOf(shown).getCreatedFromResId() != R.drawable.example);
	}


	private static Activity_GasStation gasStation() {
		// setup() creates, starts and resumes the activity; visible() attaches its window so views
		// get laid out.
		return Robolectric.buildActivity(Activity_GasStation.class).setup().visible().get();
	}

	private static void idle() {
		// Runs every task waiting on the main looper, such as fragment transactions and posted
		// answers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The fragment's list once the backend's first page is in it. */
	private static ListView loaded(Fragment fragment, int listId) {
		Backend.await(() -> fragment.getView() != null);
		ListView list = (ListView) fragment.getView().findViewById(listId);
		// A count above headers plus footers means at least one data row has arrived.
		Backend.await(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	/** Opens a filter's popup (normalpopu), taps the entry named name and waits for the list to reload. */
	private static void pick(Fragment fragment, int filterId, String name, ListView list) {
		fragment.getView().findViewById(filterId).performClick();
		// The filter's popup is taken as the latest popup window created in the application.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView entries = (ListView) popup.getContentView().findViewById(R.id.normallist);
		ListAdapter old = list.getAdapter();
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			// Builds each entry from the popup's adapter, so matching does not depend on the
			// entries being laid out.
			View entry = entries.getAdapter().getView(i, null, entries);
			if (name.equals(find(entry, R.id.name).get(0).getText().toString())) {
				entries.performItemClick(entry, i, i);
				// A changed adapter marks the reload; the popup must also close after the choice.
				Backend.await(() -> list.getAdapter() != old);
				assertFalse(popup.isShowing());
				return;
			}
		}
		// Reached only when no entry's name equals the one asked for.
		throw new AssertionError("no entry " + name);
	}

	/** The row at index (headers not counted), as the list's adapter makes it. */
	private static View row(ListView list, int index) {
		// Builds a fresh row with no convertView, so reading it never disturbs the list's own
		// children.
		return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
	}

	/** Cell n of a grid, counting across rows. */
	private static View cell(ListView grid, int n) {
		List<View> cells = new ArrayList<View>();
		// Goes through data rows only and adds each row's children as cells; with two cells per
		// row, n = 3 is the second cell of row 1.
		for (int r = 0; r < grid.getAdapter().getCount() - grid.getHeaderViewsCount() - grid.getFooterViewsCount(); r++) {
			ViewGroup row = (ViewGroup) row(grid, r);
			for (int c = 0; c < row.getChildCount(); c++) {
				cells.add(row.getChildAt(c));
			}
		}
		return cells.get(n);
	}

	/** Every text with id textId in the list's rows, in order (grid rows give one per cell). */
	private static List<String> texts(ListView list, int textId) {
		List<String> out = new ArrayList<String>();
		for (int r = 0; r < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); r++) {
			for (TextView t : find(row(list, r), textId)) {
				out.add(t.getText().toString());
			}
		}
		return out;
	}

	private static List<TextView> find(View view, int id) {
		List<TextView> out = new ArrayList<TextView>();
		// A matching TextView is returned without looking further; AdapterViews are skipped, so
		// nested lists add nothing.
		if (view.getId() == id && view instanceof TextView) {
			out.add((TextView) view);
		} else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(find(((ViewGroup) view).getChildAt(i), id));
			}
		}
		return out;
	}

	/**
	 * Unlike find, this helper also goes into AdapterViews and collects every TextView's text in
	 * tree order.
	 */
	private static List<String> allTexts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void assertOnlyVisible(List<Fragment> fragments, Class<?> shown) {
		for (Fragment f : fragments) {
			// Each fragment must be visible exactly when its class is the given one; the simple
			// name in the message shows which one failed.
			assertEquals(f.getClass().getSimpleName(), f.getClass() == shown, f.isVisible());
		}
	}

	/** Taps e-book cell n: the download dialog, titled with the book, opens; confirms it. */
	private static Dialog confirmDownload(ListView grid, int n, String title) {
		// Taps the cell, checks that the dialog shows the book title, then presses its yes button;
		// the caller waits for the result.
		cell(grid, n).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(title, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		dialog.findViewById(R.id.yes).performClick();
		return dialog;
	}

	/** The download count the backend lists for a book (its EbookeList answer, signed as the app signs). */
	private static int downs(String title) {
		try {
			// Signs the request with ParamUtil.getSigAndParam as the app does and asks only for
			// page 1, so the book must appear on that page.
			Map<String, String> map = new HashMap<String, String>();
			map.put("page", "1");
			HttpURLConnection conn = (HttpURLConnection) new URL(RequestUrl.url + RequestInterface.URL_EbookeList).openConnection();
			conn.setDoOutput(true);
			conn.getOutputStream().write(ParamUtil.getSigAndParam(map).encode().getBytes(StandardCharsets.UTF_8));
			JSONArray list = new JSONObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
					.getJSONObject("data").getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				if (title.equals(list.getJSONObject(i).getString("ebook_title"))) {
					// The backend sends the download count as a string, so it is parsed here.
					return Integer.parseInt(list.getJSONObject(i).getString("ebook_downs"));
				}
			}
			throw new AssertionError("no e-book " + title);
		} catch (Exception e) {
			// Network and JSON errors become assertion failures, so a test fails instead of
			// needing checked exceptions.
			throw new AssertionError(e);
		}
	}

	private static String read(File file) {
		try {
			// Reads the downloaded file as UTF-8, the encoding the title check at its start
			// expects.
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A finger drag up the list: down, moves past the touch slop, up (the list reports touch scroll, then idle). */
	private static void drag(ListView list) {
		// Settles pending layout and answers first, so the list has its final size before the
		// drag.
		idle();
		long t = SystemClock.uptimeMillis();
		// Starts at 80% of the height; five moves of 40 px, 16 ms apart, end 200 px higher, for
		// example from 400 to 200 on a 500 px list.
		float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		// The up event at the last move's point ends the drag, and the idle that follows lets the
		// list report the end of scrolling.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 200, 0));
		idle();
	}
}

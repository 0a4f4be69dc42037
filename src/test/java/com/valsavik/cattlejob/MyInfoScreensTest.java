/*
 * Drives the screens reached from Activity_MyInfo under Robolectric, against a backend started
 * before each test: collections, rating history, wallet and card binding, points mall, rewards,
 * wages, settings and feedback. A test builds a screen with an ActivityController and taps a view.
 * It then reads the intent that the tap started from the activity's shadow and builds the next
 * screen from that same intent, so navigation is checked one hop at a time. Backend answers arrive
 * asynchronously, so every check that depends on them first waits with Backend.await on a
 * condition the screen shows. Toasts and stored preferences are read through ShadowToast,
 * SharedPreferencesUtil and Backend.pref.
 */
package com.valsavik.cattlejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valsavik.cattlejob.activity.AboutActivity;
import com.valsavik.cattlejob.activity.Activity_Login;
import com.valsavik.cattlejob.activity.Activity_MyInfo;
import com.valsavik.cattlejob.activity.Activity_SeekJobDetal;
import com.valsavik.cattlejob.activity.CityActivity;
import com.valsavik.cattlejob.activity.CollectionListActivity;
import com.valsavik.cattlejob.activity.FanActivity;
import com.valsavik.cattlejob.activity.JfItemDetail;
import com.valsavik.cattlejob.activity.JfMallActivity;
import com.valsavik.cattlejob.activity.MyWalletActivity;
import com.valsavik.cattlejob.activity.MyrewardActivity;
import com.valsavik.cattlejob.activity.ProvinceActivity;
import com.valsavik.cattlejob.activity.RateHistoryActivity;
import com.valsavik.cattlejob.activity.RelCardActivity;
import com.valsavik.cattlejob.activity.SettingsActivity;
import com.valsavik.cattlejob.activity.WagesActivity;
import com.valsavik.cattlejob.adapter.CollectionAdapter;
import com.valsavik.cattlejob.entity.CollectionListEntity;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The screens that "my info" (Activity_MyInfo) opens. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoScreensTest {
	/**
	 * Account passed to Backend.logIn by the tests whose expected collections, ratings and rewards
	 * belong to one existing user.
	 */
	private static final String USER = "13800000001";

	@Before
	public void setUp() {
		// Runs before every test, so each one starts with the backend up. Tests that need a
		// session call Backend.logIn themselves, and the logged-out test depends on never doing
		// so.
		Backend.start();
	}

	/** My collections list the user's collected jobs; a row opens that job's detail. */
	@Test
	public void collectionsListJobsAndOpenTheTappedOne() {
		Backend.logIn(USER);
		// The collections screen is reached through the My Info entry, so the tap and the intent
		// it starts are checked as well.
		CollectionListActivity collections = open(myInfo().get(), R.id.collist, CollectionListActivity.class).get();
		ListView list = collections.findViewById(R.id.listview1);
		// The first page arrives asynchronously. Reading rows before the adapter holds more than
		// its header and footer would find nothing.
		awaitRows(list);
		List<View> rows = rows(list);
		// The row is located by its title, not by a fixed position, so the test does not depend on
		// the order the backend returns.
		int index = indexOf(rows, R.id.item_title, "餐厅服务员");
		assertEquals("深圳海岸酒店", text(rows.get(index), R.id.company_name));
		assertEquals("深圳-宝安区", text(rows.get(index), R.id.compang_add));

		// rows() leaves out the header views, so the adapter position is the row index plus the
		// header count. For example, with one header, row 0 is position 1.
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(rows.get(index), position, list.getAdapter().getItemId(position));
		Intent detail = started(collections, Activity_SeekJobDetal.class);
		assertEquals("301", detail.getStringExtra("postid"));
		assertEquals("餐厅服务员", detail.getStringExtra("title"));
		// The detail screen is built from the exact intent the list started, so the postid and
		// title extras checked above are what it receives.
		Activity job = Robolectric.buildActivity(Activity_SeekJobDetal.class, detail).setup().get();
		// The job name starts empty and is filled only when the detail answer arrives, so a
		// non-empty name shows the load has finished.
		Backend.await(() -> text(job, R.id.jobname).length() > 0);
		assertEquals("餐厅服务员", text(job, R.id.jobname));
		assertEquals("深圳海岸酒店", text(job, R.id.jobcom));
	}

	/** The list is reloaded on each return to the screen: the rows are replaced, not added to. */
	@Test
	public void collectionsReloadOnReturnWithoutDuplicates() {
		Backend.logIn(USER);
		// The controller is kept here, not created through open(), so the same activity can be
		// paused and resumed to trigger the reload.
		ActivityController<CollectionListActivity> controller = Robolectric.buildActivity(CollectionListActivity.class).setup();
		ListView list = controller.get().findViewById(R.id.listview1);
		awaitRows(list);
		// The current adapter is kept, and the reload is detected by the list receiving a
		// different adapter instance.
		ListAdapter first = list.getAdapter();
		int count = first.getCount();
		controller.pause().resume();
		// a layout pass (the list a pixel shorter) before the answer finds the rows it was told of
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
		Backend.await(() -> list.getAdapter() != first);
		// If the reload added rows instead of replacing them, the count would double. An equal
		// count shows the earlier rows were replaced.
		assertEquals(count, list.getAdapter().getCount());
		// With the header skipped, the first real row must still map to a collection item after
		// the reload.
		CollectionListEntity.ColItem item = (CollectionListEntity.ColItem) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertNotNull(item);
	}

	/** Collection rows share the app's one request queue, and a reused row takes no late picture of its earlier item. */
	@Test
	public void collectionRowsShareOneQueueAndAReusedRowTakesNoLatePicture() throws IOException {
		// The server socket is bound to an ephemeral loopback port and never accepts, so a request
		// to it connects but gets no reply. The picture load for the second item stays pending for
		// the whole test.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			CollectionListEntity.ColItem failing = new CollectionListEntity.ColItem();
			CollectionListEntity.ColItem pending = new CollectionListEntity.ColItem();
			// The first item's picture points at loopback port 1, where its load is expected to
			// fail.
			failing.pic = "http://127.0.0.1:1/none.png";
			pending.pic = "http://127.0.0.1:" + silent.getLocalPort() + "/c1.png";
			CollectionAdapter adapter = new CollectionAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(failing, pending));
			ListView parent = new ListView(RuntimeEnvironment.getApplication());
			// Binding item 0 to a fresh row starts that item's picture load. The drawable read
			// next is what the row shows before any answer.
			View row = adapter.getView(0, null, parent);
			ImageView picture = row.findViewById(R.id.job_img);
			Drawable shown = picture.getDrawable();
			// The number of request worker threads is recorded before the row is rebound, so any
			// extra queue created per bind would show as a larger count.
			long workers = Backend.volleyThreads();
			// Lets work already posted by the first bind run before the row is reused.
			Backend.awaitPosted();
			// The same row view is passed back as the convert view ten times for item 1, which
			// mimics a scrolled list recycling that row.
			for (int i = 0; i < 10; i++)
				adapter.getView(1, row, parent);
			// Drains the main looper so any late callback from item 0's failed load would be
			// delivered to the row now.
			shadowOf(Looper.getMainLooper()).idle();
			// The row must still hold the drawable it had before, so neither the late failure for
			// item 0 nor the pending item 1 replaced it.
			assertSame(shown, picture.getDrawable());
			assertEquals(workers, Backend.volleyThreads());
		}
	}

	/** The rating history shows the rated company, the comments and the stars. */
	@Test
	public void ratingHistoryShowsTheRatedCompany() {
		Backend.logIn(USER);
		RateHistoryActivity rate = open(myInfo().get(), R.id.ratee, RateHistoryActivity.class).get();
		// The company name starts as placeholder text in the layout, and the wait ends once the
		// loaded value has replaced it.
		Backend.await(() -> !"公司名称".equals(text(rate, R.id.tv_activity_rate_history_company_name)));
		assertEquals("深圳华瑞电子有限公司", text(rate, R.id.tv_activity_rate_history_company_name));
		assertEquals("环境不错", text(rate, R.id.tv_activity_rate_history_company_comment));
		assertEquals("我的客服：王芳", text(rate, R.id.tv_activity_rate_history_servicer));
		assertEquals("驻场老师：陈老师", text(rate, R.id.tv_activity_rate_history_teacher));
		// A zero delta is used because the star counts are whole values taken straight from the
		// backend answer.
		assertEquals(4f, stars(rate, R.id.rb_activity_rate_history_company), 0f);
		assertEquals(5f, stars(rate, R.id.rb_activity_rate_history_servicer), 0f);
		assertEquals(4f, stars(rate, R.id.rb_activity_rate_history_teacher), 0f);
	}

	/** Logged out, the rating history asks to log in and the rewards entry opens the login screen. */
	@Test
	public void loggedOutMyInfoSendsToLogin() {
		// No Backend.logIn before this point, so the screen runs with no session.
		Activity myInfo = myInfo().get();
		myInfo.findViewById(R.id.ratee).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The rating entry only shows a toast when logged out, so no activity may have been
		// started.
		assertNull(shadowOf(myInfo).getNextStartedActivity());
		myInfo.findViewById(R.id.myreward).performClick();
		started(myInfo, Activity_Login.class);
	}

	/** Wallet → bind card: bank, province then city, code to the user's phone, bind; the wallet then shows the card. */
	@Test
	public void walletBindsACard() {
		// A freshly registered user starts with a zero balance and no card, which the two wallet
		// checks below depend on.
		String phone = Backend.registerNewUser();
		ActivityController<MyWalletActivity> walletController = open(myInfo().get(), R.id.MyWalletClick, MyWalletActivity.class);
		MyWalletActivity wallet = walletController.get();
		assertEquals("0.00", text(wallet, R.id.count));
		assertEquals("", text(wallet, R.id.guanliankapian));
		RelCardActivity rel = open(wallet, R.id.RelCardClick, RelCardActivity.class).get();

		rel.findViewById(R.id.choicebank).performClick();
		// The bank chooser opens as a popup window, not an activity, so it is read through the
		// application shadow's latest popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView banks = popup.getContentView().findViewById(R.id.normallist);
		// The chooser lists five entries.
		assertEquals(5, banks.getAdapter().getCount());
		// Position 1 is the second entry, and the view passed is built by the adapter for that
		// same position.
		banks.performItemClick(banks.getAdapter().getView(1, null, banks), 1, 1);
		assertEquals("工商银行", text(rel, R.id.choicebank));
		// The choice is also saved to preferences, and the popup closes once an entry is picked.
		assertEquals("工商银行", Backend.pref("bank"));
		assertFalse(popup.isShowing());

		// pick returns the field's text after the picker's result is delivered, so the field must
		// show the chosen name.
		assertEquals("广东省", pick(rel, R.id.tv_activity_rel_card_province, ProvinceActivity.class, R.id.lv_activity_province, "广东省", "province"));
		assertEquals("深圳市", pick(rel, R.id.tv_activity_rel_card_city, CityActivity.class, R.id.lv_activity_city, "深圳市", "city"));

		String card = "6222020200112233445";
		set(rel, R.id.etcard, card);
		set(rel, R.id.etphone, phone);
		// The toast count is taken before the request so that an older toast with the same text
		// cannot satisfy the wait below.
		int toasts = ShadowToast.shownToastCount();
		rel.findViewById(R.id.tvyanzhen).performClick();
		Backend.await(() -> ShadowToast.shownToastCount() > toasts && "验证码获取成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The verification code is read from BackendServer for this phone, so the test can send it
		// back without a real message being delivered.
		String code = BackendServer.lastCode(phone);
		assertNotNull(code);

		set(rel, R.id.etcode, code + "9");
		rel.findViewById(R.id.tvqdbd).performClick();
		Backend.await(() -> "绑定失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(rel.isFinishing());

		set(rel, R.id.etcode, code);
		rel.findViewById(R.id.tvqdbd).performClick();
		// A correct code makes the screen finish. The success toast and the stored card are
		// checked only after that.
		Backend.await(rel::isFinishing);
		assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(card, Backend.pref("user_card"));
		// The wallet reads the card again when it resumes, so a pause and resume is needed before
		// the card number shows.
		walletController.pause().resume();
		assertEquals(card, text(wallet, R.id.guanliankapian));

		// the backend kept it: a new login brings the card back
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).putString("user_card", "");
		Backend.logIn(phone);
		assertEquals(card, Backend.pref("user_card"));
	}

	/** Binding with a field empty, a city before a province, or a code without a phone is refused on the spot. */
	@Test
	public void bindCardRefusesMissingFields() {
		// Built without a login. Every refusal below is expected before any request is sent.
		RelCardActivity rel = Robolectric.buildActivity(RelCardActivity.class).setup().visible().get();
		set(rel, R.id.etcard, "6222020200112233445");
		// Only the card number is filled in, so the empty-field check refuses binding.
		rel.findViewById(R.id.tvqdbd).performClick();
		assertEquals("信息不能为空！", ShadowToast.getTextOfLatestToast());
		// Without a province chosen, tapping the city field only toasts and starts no picker.
		rel.findViewById(R.id.tv_activity_rel_card_city).performClick();
		assertEquals("请先选择省份！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(rel).getNextStartedActivity());
		// The phone field is still empty, so asking for a code is refused at once.
		rel.findViewById(R.id.tvyanzhen).performClick();
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(rel.isFinishing());
	}

	/** The points mall shows its items three to a row; an item opens its detail. */
	@Test
	public void pointsMallOpensAnItem() {
		// The mall needs no login, and its items are checked without waiting, so they are shown as
		// soon as the screen is set up.
		JfMallActivity mall = open(myInfo().get(), R.id.jfmall, JfMallActivity.class).get();
		ListView grid = mall.findViewById(R.id.jfGridview);
		List<View> rows = rows(grid);
		// The grid is a list whose rows each hold three cells, which gives three rows of three.
		assertEquals(3, rows.size());
		for (View row : rows) {
			assertEquals(3, ((ViewGroup) row).getChildCount());
			for (int i = 0; i < 3; i++) {
				View cell = ((ViewGroup) row).getChildAt(i);
				assertEquals("埃及进口脐橙", text(cell, R.id.mtitle));
				assertEquals("33000积分", text(cell, R.id.mtype));
			}
		}
		((ViewGroup) rows.get(1)).getChildAt(2).performClick();
		Intent item = started(mall, JfItemDetail.class);
		Activity detail = Robolectric.buildActivity(JfItemDetail.class, item).setup().visible().get();
		// The detail screen only has to build from the started intent and show its item picture
		// view.
		assertNotNull(detail.findViewById(R.id.spxqt));
	}

	/** My rewards lists the user's recommendations; the other tab shows the entry allowance, and back. */
	@Test
	public void rewardsShowBothTabs() {
		Backend.logIn(USER);
		MyrewardActivity reward = open(myInfo().get(), R.id.myreward, MyrewardActivity.class).get();
		ListView list = reward.findViewById(R.id.listviewrel);
		// The recommendations arrive asynchronously, so the rows are awaited before they are read.
		awaitRows(list);
		List<View> rows = rows(list);
		// Rows are found by the recommended person's name, so the order of the backend's answer
		// does not matter.
		View wang = rows.get(indexOf(rows, R.id.reco_name, "王五"));
		assertEquals("正在求职", text(wang, R.id.reco_statuss));
		assertEquals("深圳华瑞电子有限公司", text(wang, R.id.reco_company));
		assertEquals("300", text(wang, R.id.reco_money));
		assertEquals("2016-02-10推荐", text(wang, R.id.reco_time));
		View zhao = rows.get(indexOf(rows, R.id.reco_name, "赵六"));
		assertEquals("未注册", text(zhao, R.id.reco_statuss));
		assertEquals("深圳龙华精密机械厂", text(zhao, R.id.reco_company));
		assertEquals("对方尚未注册", text(zhao, R.id.reco_remark));
		assertEquals("500", text(zhao, R.id.reco_money));

		reward.findViewById(R.id.alljob).performClick();
		// The allowance tab replaces the list view, so the list id is no longer found in the
		// window.
		assertTrue(hasText(reward.getWindow().getDecorView(), "暂无入职补贴"));
		assertNull(reward.findViewById(R.id.listviewrel));

		reward.findViewById(R.id.hotjob).performClick();
		ListView again = reward.findViewById(R.id.listviewrel);
		// Switching back recreates the list, so it is looked up again and its rows are awaited
		// once more.
		awaitRows(again);
		// The reloaded tab must show the same number of rows as the first load.
		assertEquals(rows.size(), rows(again).size());
	}

	/** My rewards' back entry closes it before any tab is touched. */
	@Test
	public void rewardsBackClosesBeforeAnyTab() {
		Backend.logIn(USER);
		MyrewardActivity reward = open(myInfo().get(), R.id.myreward, MyrewardActivity.class).get();
		// Closes straight from the rewards screen without first switching tab.
		reward.findViewById(R.id.backjd).performClick();
		assertTrue(reward.isFinishing());
	}

	/** Wages opens and its back entry closes it. */
	@Test
	public void wagesOpensAndCloses() {
		WagesActivity wages = open(myInfo().get(), R.id.wagese, WagesActivity.class).get();
		// With no wage data, the screen shows its empty-state text.
		assertTrue(hasText(wages.getWindow().getDecorView(), "暂无工资信息"));
		wages.findViewById(R.id.loginexit).performClick();
		assertTrue(wages.isFinishing());
	}

	/** Settings → about opens; log out clears the login and my info asks to log in again. */
	@Test
	public void settingsAboutAndLogOut() {
		Backend.logIn(USER);
		ActivityController<Activity_MyInfo> myInfo = myInfo();
		// The name shown on My Info comes from the logged-in account, and after logging out it
		// must switch to the login prompt.
		assertEquals("张三", text(myInfo.get(), R.id.zhuce));
		SettingsActivity settings = open(myInfo.get(), R.id.SetLine, SettingsActivity.class).get();
		Activity about = open(settings, R.id.aboute, AboutActivity.class).get();
		// The about screen is identified by its text, found anywhere in its view tree.
		assertTrue(hasText(about.getWindow().getDecorView(), "CattleJob"));

		settings.findViewById(R.id.tczh).performClick();
		assertTrue(settings.isFinishing());
		// Logging out is recorded as the unlogin flag in preferences, and My Info reads it again
		// on resume.
		assertTrue(new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).getBoolean("unlogin", false));
		myInfo.pause().resume();
		assertEquals("点击登录", text(myInfo.get(), R.id.zhuce));
	}

	/** Feedback needs a login and some text; sent, it is acknowledged and the screen closes. */
	@Test
	public void settingsFeedback() {
		// Built with no login, so the feedback entry must refuse and start nothing.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.fankuie).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(settings).getNextStartedActivity());

		// Logging in after the screen exists is enough, because the entry checks the login when it
		// is tapped.
		Backend.logIn(USER);
		FanActivity fan = open(settings, R.id.fankuie, FanActivity.class).get();
		set(fan, R.id.fankuineirong, "   ");
		fan.findViewById(R.id.qrxg).performClick();
		assertEquals("请输入反馈内容!", ShadowToast.getTextOfLatestToast());
		set(fan, R.id.fankuineirong, "希望多些东莞的岗位");
		fan.findViewById(R.id.qrxg).performClick();
		// A successful send closes the screen, and the acknowledgement toast is read after it
		// finishes.
		Backend.await(fan::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers

	private static ActivityController<Activity_MyInfo> myInfo() {
		// A fresh My Info screen, set up and made visible so its views can be clicked and
		// measured.
		return Robolectric.buildActivity(Activity_MyInfo.class).setup().visible();
	}

	/** Taps the view, checks the screen it starts and starts that screen from the same intent. */
	private static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> screen) {
		// Fails with a NullPointerException if the id is not in the activity's layout.
		from.findViewById(id).performClick();
		return Robolectric.buildActivity(screen, started(from, screen)).setup().visible();
	}

	/**
	 * Takes the next started intent off the activity's shadow queue, so each call uses up one
	 * start. It fails if nothing was started or if the intent targets another class.
	 */
	private static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** In RelCardActivity: taps the field, picks the row named name in the picker it opens, hands the pick back. */
	private static String pick(RelCardActivity rel, int field, Class<? extends Activity> picker, int listId, String name, String key) {
		rel.findViewById(field).performClick();
		// The picker is started for a result, so its intent is read from the for-result queue and
		// not from the plain started-activity queue.
		Intent request = shadowOf(rel).getNextStartedActivityForResult().intent;
		assertEquals(picker.getName(), request.getComponent().getClassName());
		Activity chooser = Robolectric.buildActivity(picker, request).setup().get();
		ListView list = chooser.findViewById(listId);
		List<View> rows = rows(list);
		int i = indexOf(rows, R.id._tv_view_textview, name);
		// The picker's list has no header, so the row index, the position and the id are all the
		// same value.
		list.performItemClick(rows.get(i), i, i);
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		// The picker's result intent is handed back to the card screen by hand, because no real
		// activity stack delivers it under the shadow.
		shadowOf(rel).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		assertEquals(name, shadowOf(chooser).getResultIntent().getStringExtra(key));
		return text(rel, field);
	}

	private static void awaitRows(ListView list) {
		// The list is ready only when its adapter holds more entries than its header and footer
		// views together, meaning at least one data row.
		Backend.await(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
	}

	/** The list's rows as the user sees them (without the refresh header and load-more footer). */
	private static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<View>();
		// Each row view is built fresh with no convert view, so the returned views are detached
		// copies and not the children on screen.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/**
	 * Returns the first row whose view with that id shows exactly the text. It throws
	 * AssertionError when none does, so a missing row fails the test at once.
	 */
	private static int indexOf(List<View> rows, int id, String text) {
		for (int i = 0; i < rows.size(); i++) {
			if (text.equals(text(rows.get(i), id))) {
				return i;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/**
	 * Searches the view tree depth first and returns on the first TextView whose whole text equals
	 * the string. Partial matches do not count.
	 */
	private static boolean hasText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
	 * is not in the tree.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the bar's current rating as a float, which may include half stars.
	 */
	private static float stars(Activity activity, int id) {
		return ((RatingBar) activity.findViewById(id)).getRating();
	}

	/**
	 * Sets the text directly, without key events, so any input filters the field has set still
	 * apply through setText.
	 */
	private static void set(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}
}

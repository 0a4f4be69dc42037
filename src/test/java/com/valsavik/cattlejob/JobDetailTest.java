/*
 * Exercises the job detail screen and the screens it leads to: collecting, company page and map,
 * dialler, enrolment, recommending a friend, ID verification and rating with its history. Screens
 * are opened through Robolectric, mostly by replaying the intent the previous screen started, then
 * real views are clicked and Backend.await runs the main looper until the backend's answer
 * arrives. Tests that change an account first make a fresh one with Backend.registerNewUser, which
 * leaves it logged in; read-only tests use fixed postings and accounts from the backend's data.
 * Checks cover toasts, drawable resource ids, started intents and stored preferences.
 */
package com.valsavik.cattlejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valsavik.cattlejob.activity.Activity_HotJob;
import com.valsavik.cattlejob.activity.Activity_SeekJob;
import com.valsavik.cattlejob.activity.Activity_SeekJobDetal;
import com.valsavik.cattlejob.activity.BaoMingActivity;
import com.valsavik.cattlejob.activity.CollectionListActivity;
import com.valsavik.cattlejob.activity.CompanyDetialActivity;
import com.valsavik.cattlejob.activity.Enrollsuccess;
import com.valsavik.cattlejob.activity.MapActivity;
import com.valsavik.cattlejob.activity.RateActivity;
import com.valsavik.cattlejob.activity.RateHistoryActivity;
import com.valsavik.cattlejob.activity.TuiJianActivity;
import com.valsavik.cattlejob.activity.Yanzhen;
import com.valsavik.cattlejob.view.ViewDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job detail, enrol, recommend a friend, ID verification, rating. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {
	@Before
	public void setUp() {
		Backend.start();
	}

	// ---- job detail

	@Test
	public void detailShowsTheJobsFields() {
		// Postings 101 and 102 come from the backend's data; 102 differs in title, sex requirement
		// and reward.
		Activity d = detail("101");
		assertEquals("电子厂普工", text(d, R.id.jobname));
		assertEquals("深圳华瑞电子有限公司", text(d, R.id.jobcom));
		assertEquals("4500元/月", text(d, R.id.jobwage));
		assertEquals("男女不限", text(d, R.id.persex));
		assertEquals("18-40岁", text(d, R.id.perage));
		assertEquals("宝安区西乡街道固戍路18号", text(d, R.id.perAdd));
		assertEquals("入职满30天奖励300元", text(d, R.id.tjfl));
		assertEquals(View.VISIBLE, d.findViewById(R.id.tjfle).getVisibility());
		Activity other = detail("102");
		assertEquals("品质检验员", text(other, R.id.jobname));
		assertEquals("限女性", text(other, R.id.persex));
		// reward "无" hides the reward row
		assertEquals(View.GONE, other.findViewById(R.id.tjfle).getVisibility());
	}

	@Test
	public void collectAndUncollectFlipTheStarAndTheCollectionList() {
		// A fresh account starts with no collections, so the list below holds only what this test
		// collects.
		Backend.registerNewUser();
		Activity_SeekJobDetal d = detail("101");
		ImageView star = d.findViewById(R.id.scqz);
		// icon compares the resource id the drawable was created from, so the star's state is read
		// without comparing images.
		assertEquals(R.drawable.xing, icon(star));
		// The collect answer is asynchronous; clickForToast waits for any new toast, since the
		// same text may already be the newest.
		clickForToast(star);
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.collectionselect, icon(star));
		clickForToast(detail("402").findViewById(R.id.scqz));
		// The expected order puts the later collection, posting 402, ahead of 101.
		assertEquals(Arrays.asList("设备维修技工", "电子厂普工"), collections());
		clickForToast(star);
		assertEquals("取消收藏！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.xing, icon(star));
		assertEquals(Arrays.asList("设备维修技工"), collections());
	}

	@Test
	public void collectWhenLoggedOutOpensLogin() {
		// With no login done in this test, collecting opens the login screen.
		Activity_SeekJobDetal d = detail("101");
		d.findViewById(R.id.scqz).performClick();
		assertEquals("com.valsavik.cattlejob.activity.Activity_Login", next(d).getComponent().getClassName());
	}

	@Test
	public void companyDetailOpensAndLoadsItsHtml() {
		Activity_SeekJobDetal d = detail("101");
		d.findViewById(R.id.jobcom).performClick();
		Intent i = next(d);
		assertEquals(CompanyDetialActivity.class.getName(), i.getComponent().getClassName());
		Activity c = Robolectric.buildActivity(CompanyDetialActivity.class, i).setup().get();
		assertEquals("深圳华瑞电子有限公司", text(c, R.id.cname));
		assertEquals("1000-2000人", text(c, R.id.cscale));
		assertEquals("深圳宝安区西乡街道固戍路18号", text(c, R.id.caddress));
		// ShadowWebView records the last loadDataWithBaseURL call, so the HTML the screen built
		// can be read back.
		ShadowWebView.LoadDataWithBaseURL html = shadowOf((WebView) c.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
		assertEquals("text/html", html.mimeType);
		assertTrue(html.data.contains("华瑞电子专业生产手机配件"));
		// The page is expected to carry a max-width:100% rule along with the company text.
		assertTrue(html.data.contains("max-width:100%"));
	}

	@Test
	public void companyMapOpensAtTheCompanysCoordinates() {
		Activity_SeekJobDetal d = detail("201");
		d.findViewById(R.id.perAdd).performClick();
		Intent i = next(d);
		assertEquals(MapActivity.class.getName(), i.getComponent().getClassName());
		// Coordinates travel as strings, latitude under latY and longitude under lngX.
		assertEquals("22.6960", i.getStringExtra("latY"));
		assertEquals("114.0450", i.getStringExtra("lngX"));
		assertEquals("深圳龙华精密机械厂", i.getStringExtra("companyname"));
		// The map screen must accept these extras without finishing itself.
		assertFalse(Robolectric.buildActivity(MapActivity.class, i).setup().get().isFinishing());
	}

	@Test
	public void companyWithoutCoordinatesGivesNoLocationToast() {
		// Neither posting's company has coordinates, so the click only toasts and starts nothing.
		for (String postid : new String[] { "501", "502" }) {
			Activity_SeekJobDetal d = detail(postid);
			clickForToast(d.findViewById(R.id.perAdd));
			assertEquals("暂无公司定位信息", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(d).getNextStartedActivity());
		}
	}

	@Test
	public void hotlineOpensTheDialer() {
		Activity_SeekJobDetal d = detail("101");
		d.findViewById(R.id.zxe).performClick();
		Intent i = next(d);
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		assertEquals("tel:4000000000", i.getDataString());
	}

	@Test
	public void detailThatCannotLoadSaysSoAndClosesItsDialog() {
		// Backend.at points the base address at a closed port for the duration and restores it
		// afterwards, so the load fails.
		Backend.at(Backend.CLOSED, () -> {
			Robolectric.buildActivity(Activity_SeekJobDetal.class, new Intent().putExtra("postid", "101")).setup();
			Backend.await(() -> "服务器数据获取失败！".equals(ShadowToast.getTextOfLatestToast()));
		});
		// Every dialog shown during the failed load must be closed by then.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d.isShowing());
	}

	@Test
	public void hotJobLabelOpensTheHotJobsAndTheDetailStays() {
		Activity_SeekJobDetal d = detail("101");
		// Opening the hot jobs must leave this detail screen filled and its collect button still
		// live.
		d.findViewById(R.id.hotjob).performClick();
		assertEquals(Activity_HotJob.class.getName(), next(d).getComponent().getClassName());
		assertEquals("电子厂普工", text(d, R.id.jobname));
		assertTrue(d.findViewById(R.id.scqz).hasOnClickListeners());
	}

	@Test
	public void bannerPicturesOfEveryDetailGoOnTheOneRequestQueue() {
		// The first detail creates whatever request queue the app uses; three more must not add
		// dispatcher threads, which they would if each started its own queue.
		detail("101");
		long workers = Backend.volleyThreads();
		for (int i = 0; i < 3; i++)
			detail("101");
		assertEquals(workers, Backend.volleyThreads());
	}

	// ---- enrol

	@Test
	public void enrolWithBlankNameToasts() {
		// This account already has an ID card stored, so only the blank name can fail the check.
		Backend.logIn("13800000001");
		BaoMingActivity b = Robolectric.buildActivity(BaoMingActivity.class, enrolIntent("101")).setup().get();
		assertEquals("440301199001011234", text(b, R.id.user_cardid));
		((EditText) b.findViewById(R.id.user_name)).setText(" ");
		// Validation happens on the click without a request, so the toast is already there.
		b.findViewById(R.id.enroll).performClick();
		assertEquals("请完善报名信息！", ShadowToast.getTextOfLatestToast());
		assertFalse(b.isFinishing());
	}

	@Test
	public void enrolWithoutIdCardGoesThroughYanzhenToTheSuccessScreen() {
		// The fresh account has no card, so the card field is empty and tapping it opens Yanzhen.
		Backend.registerNewUser();
		Intent e = enrolIntent("101");
		ActivityController<BaoMingActivity> ctrl = Robolectric.buildActivity(BaoMingActivity.class, e).setup();
		BaoMingActivity b = ctrl.get();
		assertEquals("深圳华瑞电子有限公司", text(b, R.id.companyname));
		assertEquals("男女不限 18-40岁", text(b, R.id.sexage_req));
		assertEquals("", text(b, R.id.user_cardid));
		b.findViewById(R.id.user_cardid).performClick();
		Intent y = next(b);
		assertEquals(Yanzhen.class.getName(), y.getComponent().getClassName());
		// Pausing before verification and resuming after mirrors leaving for Yanzhen and coming
		// back; onResume must put the stored card into the field.
		ctrl.pause();
		verify(y, "新用户", "440301199505055678");
		ctrl.resume();
		assertEquals("440301199505055678", text(b, R.id.user_cardid));
		b.findViewById(R.id.enroll).performClick();
		Backend.await(b::isFinishing);
		Intent s = next(b);
		assertEquals(Enrollsuccess.class.getName(), s.getComponent().getClassName());
		Activity ok = Robolectric.buildActivity(Enrollsuccess.class, s).setup().get();
		assertEquals("报名成功", text(ok, R.id.bm));
		assertEquals("“深圳华瑞电子有限公司”报名成功。", text(ok, R.id.enrolltip));
	}

	// ---- recommend a friend

	@Test
	public void recommendingOwnPhoneIsRefused() {
		Backend.logIn("13800000001");
		// The recommend screen is reached from posting 101's detail.
		TuiJianActivity t = recommendScreen("101");
		((EditText) t.findViewById(R.id.user_name)).setText("张三");
		((EditText) t.findViewById(R.id.user_phone)).setText("13800000001");
		// The user's own phone is refused as a friend's: the toast asks for another number and the
		// field is cleared.
		t.findViewById(R.id.recommend).performClick();
		assertEquals("请输入被推荐人手机号码！", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(t, R.id.user_phone));
		assertFalse(t.isFinishing());
	}

	@Test
	public void recommendingAFriendShowsSuccess() {
		String phone = Backend.registerNewUser();
		TuiJianActivity t = recommendScreen("201");
		assertEquals("深圳龙华精密机械厂", text(t, R.id.companyname));
		assertEquals("6500元/月", text(t, R.id.wage));
		((EditText) t.findViewById(R.id.user_name)).setText("好友");
		((EditText) t.findViewById(R.id.user_phone)).setText("137" + phone.substring(3));
		t.findViewById(R.id.recommend).performClick();
		Backend.await(t::isFinishing);
		Intent s = next(t);
		assertEquals(Enrollsuccess.class.getName(), s.getComponent().getClassName());
		// The success screen is shared with enrolment; here its title and company arrive as
		// extras.
		assertEquals("推荐成功", s.getStringExtra("sctitle"));
		assertEquals("深圳龙华精密机械厂", s.getStringExtra("companyname"));
	}

	// ---- ID verification

	@Test
	public void idVerificationSavesTheCard() {
		String phone = Backend.registerNewUser();
		// Opened directly, not from the enrol form.
		Yanzhen y = Robolectric.buildActivity(Yanzhen.class).setup().get();
		// The empty submit is refused on the spot, before the real submission below.
		y.findViewById(R.id.tjyz).performClick();
		assertEquals("姓名或身份证号不能为空！", ShadowToast.getTextOfLatestToast());
		verify(new Intent(), "赵七", "440301199303033456");
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// Verification stores both card and name in the preferences.
		assertEquals("440301199303033456", Backend.pref("user_cardid"));
		assertEquals("赵七", Backend.pref("username"));
		// kept by the account: a new login brings the card back
		Backend.logIn(phone);
		assertEquals("440301199303033456", Backend.pref("user_cardid"));
	}

	// ---- rating prompt and rating

	@Test
	public void ratingPromptOpensRateActivityWhichRefusesAnEmptyComment() {
		// This fixed account is one for which the job list shows the rating prompt, a ViewDialog,
		// once the answer arrives.
		Backend.logIn("13800000003");
		Activity s = Robolectric.buildActivity(Activity_SeekJob.class).setup().get();
		Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ViewDialog);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		// Confirming dismisses the prompt and opens RateActivity from the job list.
		prompt.findViewById(R.id.tv_view_dialog_ok).performClick();
		assertFalse(prompt.isShowing());
		Intent r = next(s);
		assertEquals(RateActivity.class.getName(), r.getComponent().getClassName());
		// rateScreen waits until the company name arrives; by then the teacher line is expected to
		// be filled too.
		RateActivity rate = rateScreen(r, "深圳龙华精密机械厂");
		assertEquals("驻厂老师：黄老师", text(rate, R.id.tv_activity_rate_teacher));
		// Submitting with no comments or ratings is refused locally.
		rate.findViewById(R.id.tv_activity_rate_rate).performClick();
		assertEquals("请对公司进行评价！", ShadowToast.getTextOfLatestToast());
		assertFalse(rate.isFinishing());
	}

	@Test
	public void fullRatingIsSavedAndShownInHistory() {
		Backend.registerNewUser();
		// The card is verified first so the enrol form below has one and can be submitted
		// directly.
		verify(new Intent(), "新用户", "440301199404044567");
		BaoMingActivity b = Robolectric.buildActivity(BaoMingActivity.class, enrolIntent("601")).setup().get();
		b.findViewById(R.id.enroll).performClick();
		Backend.await(b::isFinishing);
		// With an empty intent the rating screen finds the company itself, here the one just
		// enrolled in.
		RateActivity rate = rateScreen(new Intent(), "昆山伟创光电科技有限公司");
		// Each row is comment field, rating bar and stars; the row ending in 4 gets the comment
		// 评价4 and four stars, so each history field can be matched to its input.
		int[][] fields = { { R.id.et_activity_rate_company, R.id.rb_activity_rate_company, 4 },
				{ R.id.et_activity_rate_servicer, R.id.rb_activity_rate_servicer, 5 },
				{ R.id.et_activity_rate_teacher, R.id.rb_activity_rate_teacher, 3 } };
		for (int[] f : fields) {
			((EditText) rate.findViewById(f[0])).setText("评价" + f[2]);
			((RatingBar) rate.findViewById(f[1])).setRating(f[2]);
		}
		rate.findViewById(R.id.tv_activity_rate_rate).performClick();
		Backend.await(rate::isFinishing);
		assertEquals("提交数据成功", ShadowToast.getTextOfLatestToast());
		Activity h = Robolectric.buildActivity(RateHistoryActivity.class).setup().get();
		// The history loads asynchronously; once the company comment shows, the other fields are
		// read directly.
		Backend.await(() -> text(h, R.id.tv_activity_rate_history_company_comment).equals("评价4"));
		assertEquals("昆山伟创光电科技有限公司", text(h, R.id.tv_activity_rate_history_company_name));
		assertEquals("评价5", text(h, R.id.tv_activity_rate_history_servicer_comment));
		assertEquals("评价3", text(h, R.id.tv_activity_rate_history_teacher_comment));
		// A delta of zero demands exactly the star counts set above.
		assertEquals(4f, ((RatingBar) h.findViewById(R.id.rb_activity_rate_history_company)).getRating(), 0f);
		assertEquals(5f, ((RatingBar) h.findViewById(R.id.rb_activity_rate_history_servicer)).getRating(), 0f);
		assertEquals(3f, ((RatingBar) h.findViewById(R.id.rb_activity_rate_history_teacher)).getRating(), 0f);
	}

	// ---- Activity_Regist stores user_id

	@Test
	public void newlyRegisteredUserCollectsUnderItsOwnAccount() {
		String phone = Backend.registerNewUser();
		// Registration must store the new account's user id, not leave it empty.
		assertNotEquals("", Backend.pref("user_id"));
		Activity_SeekJobDetal d = detail("301");
		clickForToast(d.findViewById(R.id.scqz));
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		String registeredId = Backend.pref("user_id");
		// Logging in again stores the backend's id; matching it and still seeing the star set
		// shows registration stored the account's real id.
		Backend.logIn(phone);
		assertEquals(registeredId, Backend.pref("user_id"));
		assertEquals(R.drawable.collectionselect, icon(detail("301").findViewById(R.id.scqz)));
	}

	// ---- helpers

	/** Opens the job's detail screen and waits until the backend's answer fills it. */
	private static Activity_SeekJobDetal detail(String postid) {
		Activity_SeekJobDetal d = Robolectric.buildActivity(Activity_SeekJobDetal.class,
				new Intent().putExtra("postid", postid)).setup().get();
		// A non-empty title is taken as the sign that the answer has filled the screen.
		Backend.await(() -> text(d, R.id.jobname).length() > 0);
		return d;
	}

	/** The enrol form as the logged-in user reaches it from the job's detail screen. */
	private static Intent enrolIntent(String postid) {
		Activity_SeekJobDetal d = detail(postid);
		// Callers log in first; the started intent is returned unopened so tests can build the
		// form from it.
		d.findViewById(R.id.ljbaoming).performClick();
		Intent i = next(d);
		assertEquals(BaoMingActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	private static TuiJianActivity recommendScreen(String postid) {
		Activity_SeekJobDetal d = detail(postid);
		d.findViewById(R.id.telbtn).performClick();
		Intent i = next(d);
		assertEquals(TuiJianActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(TuiJianActivity.class, i).setup().get();
	}

	/** Fills in and sends the ID verification screen, waiting until it closes. */
	private static void verify(Intent intent, String name, String card) {
		// Callers pass the enrol form's intent or an empty one.
		Yanzhen y = Robolectric.buildActivity(Yanzhen.class, intent).setup().get();
		((EditText) y.findViewById(R.id.user_name)).setText(name);
		((EditText) y.findViewById(R.id.user_card)).setText(card);
		y.findViewById(R.id.tjyz).performClick();
		// Waiting on isFinishing lets the backend's answer arrive before callers read the stored
		// card.
		Backend.await(y::isFinishing);
	}

	private static RateActivity rateScreen(Intent intent, String company) {
		RateActivity rate = Robolectric.buildActivity(RateActivity.class, intent).setup().get();
		Backend.await(() -> text(rate, R.id.tv_activity_rate_company_name).equals(company));
		return rate;
	}

	/** The titles the collections screen lists. */
	private static List<String> collections() {
		Activity c = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
		ListView list = c.findViewById(R.id.listview1);
		// Waits only for an adapter to be set; the rows between header and footer views are then
		// built with getView and their item_title text read.
		Backend.await(() -> list.getAdapter() != null);
		List<String> titles = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_title)).getText().toString());
		return titles;
	}

	private static void clickForToast(View v) {
		// Counting toasts rather than matching text lets a repeated message, such as a second
		// collect success, still be awaited.
		int shown = ShadowToast.shownToastCount();
		v.performClick();
		Backend.await(() -> ShadowToast.shownToastCount() > shown);
	}

	private static Intent next(Activity a) {
		// Takes the oldest started intent not yet read, so each started screen is read once.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertTrue("no screen opened", i != null);
		return i;
	}

	private static int icon(ImageView v) {
		// Robolectric records which resource a drawable was created from, which identifies the
		// star icon shown.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

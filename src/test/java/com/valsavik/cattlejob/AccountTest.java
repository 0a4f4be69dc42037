/*
 * Drives the login, registration, password reset, my-info, personal-info and nickname screens
 * under Robolectric against the local backend started before each test. Each test types into the
 * real views and clicks, then waits through Backend.await, which runs the main looper until the
 * answer's effect shows. It then checks toasts, started intents and the values written to shared
 * preferences. Accounts that must change are made fresh through freshPhone or
 * Backend.registerNewUser, so fixed accounts such as USER keep their password and profile.
 * SmsInbox lets the reset test deliver an SMS the way the phone's inbox would.
 */
package com.valsavik.cattlejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsavik.cattlejob.activity.Activity_ForgetPwd;
import com.valsavik.cattlejob.activity.Activity_Login;
import com.valsavik.cattlejob.activity.Activity_MyInfo;
import com.valsavik.cattlejob.activity.Activity_Regist;
import com.valsavik.cattlejob.activity.Changeusername;
import com.valsavik.cattlejob.activity.PersonalInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Login, register, forgotten password, my info, personal info and nickname. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * An account the backend already holds; tests log into it with the shared test password and
	 * never change it.
	 */
	private static final String USER = "13800000001";

	@Before
	public void setUp() {
		Backend.start();
	}

	// ---- helpers

	private static <T extends Activity> T open(Class<T> c) {
		// setup() creates, starts and resumes the activity and makes it visible, so listeners set
		// in onCreate are live.
		return Robolectric.buildActivity(c).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Matches only the newest toast's text, so it returns at once if an earlier step left the same
	 * text showing; tests that repeat a message count toasts instead.
	 */
	private static void awaitToast(String expected) {
		Backend.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Only submits the form; callers wait for whichever outcome they expect, a finish or a toast.
	 */
	private static Activity_Login login(String phone, String pwd) {
		Activity_Login login = open(Activity_Login.class);
		type(login, R.id.phone, phone);
		type(login, R.id.pwd, pwd);
		click(login, R.id.ljdl);
		return login;
	}

	/**
	 * Each call takes the oldest started intent not yet read, so two clicks are checked by two
	 * calls in click order.
	 */
	private static Intent nextStarted(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("no screen was started", i);
		return i;
	}

	/** Stands in for the phone's SMS store (content://sms): an insert notifies its observers, as a new SMS does. */
	public static class SmsInbox extends ContentProvider {
		/**
		 * Message bodies in arrival order; the row id of the n-th insert is n.
		 */
		private final List<String> bodies = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Projection, selection and sort are ignored: the cursor always has one body column,
			// with the newest message in the first row.
			MatrixCursor c = new MatrixCursor(new String[] { "body" });
			for (int i = bodies.size() - 1; i >= 0; i--) // newest first
				c.addRow(new Object[] { bodies.get(i) });
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			bodies.add(values.getAsString("body"));
			Uri row = ContentUris.withAppendedId(uri, bodies.size());
			// Notifying the new row's URI is what wakes content observers on the SMS URIs; the
			// reset test relies on this to get the code filled in.
			getContext().getContentResolver().notifyChange(row, null);
			return row;
		}

		@Override
		public String getType(Uri uri) {
			// Type, delete and update are not exercised; they answer null or zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// ---- login

	@Test
	public void loginStoresProfileAndFinishes() {
		Activity_Login login = login(USER, "123456");
		// Waiting for the screen to finish lets the login answer arrive; the stored profile is
		// then read back from shared preferences.
		Backend.await(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1001", Backend.pref("user_id"));
		assertEquals("张三", Backend.pref("username"));
		assertEquals(USER, Backend.pref("phone"));
		assertEquals("440301199001011234", Backend.pref("user_cardid"));
		assertEquals("200.00", Backend.pref("money"));
		assertEquals("50", Backend.pref("jifen"));
	}

	@Test
	public void loginWithBlankPasswordShowsToast() {
		Activity_Login login = login(USER, "   ");
		// The blank-field check runs on the click itself, so one idle of the main looper is
		// enough; a password of only spaces is expected to count as empty.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("手机号或者密码不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// Backend.pref answers an empty string for a missing key, so this shows no user id was
		// stored.
		assertEquals("", Backend.pref("user_id"));
	}

	@Test
	public void loginWithWrongPasswordIsRefused() {
		Activity_Login login = login(USER, "654321");
		awaitToast("密码错误");
		assertFalse(login.isFinishing());
		assertEquals("", Backend.pref("user_id"));
	}

	@Test
	public void loginWithUnknownPhoneSaysNoAccount() {
		Activity_Login login = login("13811112222", "123456");
		awaitToast("账户不存在");
		assertFalse(login.isFinishing());
	}

	// ---- register

	private static String freshPhone() {
		// a number no other helper registers: 137 + the time
		return "137" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	/**
	 * Leaves every field filled except the code, so each caller chooses which code to type; the
	 * code request must succeed first, which shows the phone is new.
	 */
	private static Activity_Regist registerForm(String phone) {
		Activity_Regist regist = open(Activity_Regist.class);
		type(regist, R.id.phone, phone);
		click(regist, R.id.hqyzm);
		awaitToast("验证码获取成功！");
		type(regist, R.id.pwd, "123456");
		type(regist, R.id.etxm, "赵六");
		return regist;
	}

	@Test
	public void registerWithCodeLogsInAndFinishes() {
		String phone = freshPhone();
		Activity_Regist regist = registerForm(phone);
		// The code typed is the one BackendServer.lastCode reports for this phone, so no SMS is
		// needed.
		type(regist, R.id.code, BackendServer.lastCode(phone));
		click(regist, R.id.ljzc);
		Backend.await(regist::isFinishing);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		// The new account's id is not known in advance, so only its presence is checked.
		assertFalse(Backend.pref("user_id").isEmpty());
		assertEquals("赵六", Backend.pref("username"));
		assertEquals(phone, Backend.pref("phone"));
	}

	@Test
	public void getCodeForRegisteredPhoneIsRefused() {
		// USER already exists, so asking for a code is refused.
		Activity_Regist regist = open(Activity_Regist.class);
		type(regist, R.id.phone, USER);
		click(regist, R.id.hqyzm);
		awaitToast("该手机号已注册");
	}

	/** A refused code must not lock the form: isSend is reset, so the right code then registers. */
	@Test
	public void registerWithWrongCodeIsRefusedThenRightCodeWorks() {
		String phone = freshPhone();
		Activity_Regist regist = registerForm(phone);
		type(regist, R.id.code, "0000"); // codes never start with 0
		click(regist, R.id.ljzc);
		awaitToast("验证码错误");
		assertFalse(regist.isFinishing());
		// An empty user id shows the refused attempt logged nobody in.
		assertEquals("", Backend.pref("user_id"));

		type(regist, R.id.code, BackendServer.lastCode(phone));
		click(regist, R.id.ljzc);
		Backend.await(regist::isFinishing);
		assertEquals(phone, Backend.pref("phone"));
	}

	// ---- forgotten password

	/** The code arrives by SMS, the observer fills it in, the reset goes through and only the new password logs in. */
	@Test
	public void smsFillsCodeAndResetPasswordLogsIn() {
		// registerNewUser creates the account whose password is reset, and it also leaves its own
		// code-success toast as the newest one.
		String phone = Backend.registerNewUser();
		Robolectric.buildContentProvider(SmsInbox.class).create("sms");
		Activity_ForgetPwd forget = open(Activity_ForgetPwd.class);
		type(forget, R.id.phone, phone);
		// Counting toasts is needed because the newest toast already shows the code-success text
		// from registration, which would satisfy a plain text match at once.
		int toasts = ShadowToast.shownToastCount();
		click(forget, R.id.getcode);
		Backend.await(() -> ShadowToast.shownToastCount() > toasts && "验证码获取成功！".equals(ShadowToast.getTextOfLatestToast()));
		String code = BackendServer.lastCode(phone);

		ContentValues sms = new ContentValues();
		sms.put("address", "106900000000");
		sms.put("body", "【牛人工作】您的验证码是" + code + "，10分钟内有效。");
		sms.put("date", System.currentTimeMillis());
		// Inserting through the screen's own resolver reaches SmsInbox, whose notifyChange fires
		// the screen's observer; idling the looper delivers that callback before the code field is
		// read.
		forget.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(code, text(forget, R.id.code));

		type(forget, R.id.pwd, "654321");
		click(forget, R.id.regist);
		Backend.await(forget::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// A successful reset finishes the screen and opens the login screen.
		assertEquals(Activity_Login.class.getName(), nextStarted(forget).getComponent().getClassName());

		// The old password must now fail; its toast text differs from the newest one, so
		// awaitToast cannot match early.
		login(phone, "123456");
		awaitToast("密码错误");
		Activity_Login login = login(phone, "654321");
		Backend.await(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetWithoutCodeShowsToast() {
		Activity_ForgetPwd forget = open(Activity_ForgetPwd.class);
		type(forget, R.id.phone, USER);
		type(forget, R.id.pwd, "654321");
		click(forget, R.id.regist);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("手机号，密码或验证码不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(forget.isFinishing());
	}

	// ---- my info

	@Test
	public void myInfoShowsAgentAndTeacherAndDials() {
		// Logging in first fills the preferences the screen reads when it is created, so name,
		// phone and bonus are checked at once, while the agent and teacher rows fill only when the
		// backend answers.
		Backend.logIn(USER);
		Activity_MyInfo info = open(Activity_MyInfo.class);
		assertEquals("张三", text(info, R.id.zhuce));
		assertEquals(USER, text(info, R.id.jfinfo));
		assertEquals("奖金:  200.00", text(info, R.id.jjinfo));
		Backend.await(() -> text(info, R.id.mykf).startsWith("我的客服："));
		assertEquals("我的客服：王芳", text(info, R.id.mykf));
		assertEquals("驻厂老师：陈老师", text(info, R.id.myls));

		// Clicking either row starts a dial intent with that person's number; nextStarted reads
		// them in click order.
		click(info, R.id.mykf);
		Intent dial = nextStarted(info);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000001", dial.getDataString());
		click(info, R.id.myls);
		dial = nextStarted(info);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700000011", dial.getDataString());
	}

	/** Logged out it offers login; after logging in there, coming back (onResume) shows the user. */
	@Test
	public void myInfoLoggedOutOffersLoginAndShowsUserOnReturn() {
		// Kept as a controller so the same screen can be paused and resumed after the login screen
		// closes.
		ActivityController<Activity_MyInfo> controller = Robolectric.buildActivity(Activity_MyInfo.class).setup();
		Activity_MyInfo info = controller.get();
		assertEquals("点击登录", text(info, R.id.zhuce));
		assertEquals(View.GONE, info.findViewById(R.id.jfinfo).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.jjinfo).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.mykf).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.myls).getVisibility());

		click(info, R.id.zhuce);
		Intent open = nextStarted(info);
		assertEquals(Activity_Login.class.getName(), open.getComponent().getClassName());
		// The login screen is built from the very intent MyInfo started, as the platform would
		// open it.
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class, open).setup().get();
		type(login, R.id.phone, USER);
		type(login, R.id.pwd, "123456");
		click(login, R.id.ljdl);
		Backend.await(login::isFinishing);

		// Pausing then resuming runs onResume, which the test expects to re-read the stored login
		// and show the hidden rows again.
		controller.pause().resume();
		assertEquals("张三", text(info, R.id.zhuce));
		assertEquals(USER, text(info, R.id.jfinfo));
		assertEquals(View.VISIBLE, info.findViewById(R.id.jjinfo).getVisibility());
		assertEquals("奖金:  200.00", text(info, R.id.jjinfo));
		Backend.await(() -> text(info, R.id.mykf).startsWith("我的客服："));
	}

	/** Each return to the logged-in screen loads the avatar through the app's one request queue: no worker threads pile up. */
	@Test
	public void myInfoReturnsStartNoNewRequestQueue() {
		Backend.logIn(USER);
		ActivityController<Activity_MyInfo> controller = Robolectric.buildActivity(Activity_MyInfo.class).setup();
		// Counted after the first resume, so any queue the app makes on its first load is already
		// included; a queue made per resume would raise the count by its dispatcher threads each
		// cycle.
		long workers = Backend.volleyThreads();
		for (int i = 0; i < 10; i++)
			controller.pause().resume();
		assertEquals(workers, Backend.volleyThreads());
	}

	/** A user with no enrolment has no teacher: Content answers an empty phone and the row is hidden. */
	@Test
	public void myInfoHidesTeacherWithoutEnrolment() {
		// The fresh account has no enrolment, so only the agent row is expected to show.
		Backend.registerNewUser();
		Activity_MyInfo info = open(Activity_MyInfo.class);
		Backend.await(() -> text(info, R.id.mykf).startsWith("我的客服："));
		assertEquals(View.VISIBLE, info.findViewById(R.id.mykf).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.myls).getVisibility());
	}

	// ---- personal info, nickname

	@Test
	public void personalInfoShowsProfileAndOpensNickname() {
		Backend.logIn(USER);
		PersonalInfoActivity personal = open(PersonalInfoActivity.class);
		// These values come from the profile the login stored, read when the screen is created.
		assertEquals("张三", text(personal, R.id.tvnicename));
		assertEquals(USER, text(personal, R.id.perPhone));
		assertEquals("440301199001011234", text(personal, R.id.user_cardid));
		click(personal, R.id.nicenamee);
		assertEquals(Changeusername.class.getName(), nextStarted(personal).getComponent().getClassName());
	}

	/** The new name is stored locally, shown on return, and kept by the backend: the next login brings it back. */
	@Test
	public void changeNicknameIsSavedAndShown() {
		String phone = Backend.registerNewUser();
		ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
		PersonalInfoActivity personal = controller.get();
		// registerNewUser gives every account it makes this name, which is the starting nickname.
		assertEquals("新用户", text(personal, R.id.tvnicename));
		click(personal, R.id.nicenamee);
		// Built from the intent the nickname row started, so any extras it carries reach the edit
		// screen.
		Changeusername change = Robolectric.buildActivity(Changeusername.class, nextStarted(personal)).setup().get();
		// The surrounding spaces check that the name is trimmed before it is stored.
		type(change, R.id.nicename, " 小牛 ");
		click(change, R.id.qrxg);
		Backend.await(change::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("小牛", Backend.pref("username"));
		// Resuming the personal screen must show the changed name without recreating it.
		controller.pause().resume();
		assertEquals("小牛", text(personal, R.id.tvnicename));

		// Logging in again stores the backend's copy of the profile, so the name surviving shows
		// the backend kept it.
		Activity_Login login = login(phone, "123456");
		Backend.await(login::isFinishing);
		assertEquals("小牛", Backend.pref("username"));
	}

	@Test
	public void blankNicknameShowsToast() {
		// Opened without logging in: the blank check fires on the click, so one looper idle
		// suffices.
		Changeusername change = open(Changeusername.class);
		type(change, R.id.nicename, "  ");
		click(change, R.id.qrxg);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入新昵称!", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
	}
}

/*
 * Drives the account screens end to end under Robolectric by clicking real views, then checks
 * toasts, alert dialogs, stored preferences, the shared BaseAppData user and the accounts
 * database. Small helpers type into fields, read texts and preferences, and log in directly
 * through UsersDB. register walks from the login screen to the register screen through
 * AppStart.follow and returns the screen that a successful registration opens, so the other tests
 * can start from a signed-up user.
 */
package com.FentaRex.yicean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.FentaRex.mtzh.Bean.Users;
import com.FentaRex.mtzh.DatabaseHelper.UsersDB;
import com.FentaRex.mtzh.util.PreferencesUtils;
import com.FentaRex.mzth.Action.BaseAppData;
import com.FentaRex.mzth.ui.Activity.LoginActivity;
import com.FentaRex.mzth.ui.Activity.MemberActivity;
import com.FentaRex.mzth.ui.Activity.MemberDataActivity;
import com.FentaRex.mzth.ui.Activity.ModifyPwdActivity;
import com.FentaRex.mzth.ui.Activity.SettingActivity;
import com.FentaRex.mzth.ui.Activity.SettingRemindActivity;
import com.FentaRex.mzth.ui.Activity.UpdateVersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, change password, member centre and settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Works for any TextView found by id, EditText included.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads a string from the default preferences; the result is null when the key was never
	 * written.
	 */
	private static String pref(String key) {
		return PreferencesUtils.getStringPreference(RuntimeEnvironment.getApplication(), key, null);
	}

	/**
	 * Returns the message of the most recent alert dialog shown in this test.
	 */
	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Skips the UI entirely; the assertions treat a positive return as the account id and 0 as a
	 * failed login.
	 */
	private static int login(String name, String password) {
		Users user = new Users();
		user.setUser_name(name);
		user.setPassword(password);
		return new UsersDB(RuntimeEnvironment.getApplication()).Login(user);
	}

	private static Activity register(String name, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_right_register).performClick();
		Activity register = AppStart.follow(login);
		type(register, R.id.register_user_edit, name);
		type(register, R.id.register_pwd_edit, password);
		((CheckBox) register.findViewById(R.id.check_protocol)).setChecked(true);
		register.findViewById(R.id.register_submit).performClick();
		// A successful registration also finishes the login screen that sits behind the register
		// screen.
		assertTrue(login.isFinishing());
		return AppStart.follow(register);
	}

	@Test
	public void registerChecksItsFieldsThenCachesTheUserAndOpensTheMemberCentre() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_right_register).performClick();
		Activity register = AppStart.follow(login);
		// Submitting with both fields empty shows no toast at all.
		register.findViewById(R.id.register_submit).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_user_edit, "lily");
		type(register, R.id.register_pwd_edit, "pw1");
		register.findViewById(R.id.register_submit).performClick();
		assertEquals("需要仔细阅读协议哦~", ShadowToast.getTextOfLatestToast());
		// The attempt refused for the unticked box must not have created the account.
		assertEquals(0, login("lily", "pw1"));

		Activity member = register("lily", "pw1");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		int id = login("lily", "pw1");
		assertTrue(id > 0);
		// After registration the id and name are cached in preferences, while nothing is stored
		// under the password key.
		assertEquals(String.valueOf(id), pref("userId"));
		assertEquals("lily", pref("user_name"));
		assertNull(pref("password"));
		assertEquals("lily", BaseAppData.getInstance().getUserInfo().getUser_name());
		assertTrue(member instanceof MemberActivity);
		assertEquals("lily", text(member, R.id.member_name));

		// A second registration with the same name, started from a fresh login screen, is refused.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		again.findViewById(R.id.btn_right_register).performClick();
		Activity taken = AppStart.follow(again);
		type(taken, R.id.register_user_edit, "lily");
		type(taken, R.id.register_pwd_edit, "other");
		taken.findViewById(R.id.register_submit).performClick();
		assertEquals("用户名已经存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginRejectsAWrongPasswordAndRemembersTheRightOne() throws Exception {
		register("lily", "pw1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.user_edit, "lily");
		type(login, R.id.pwd_edit, "wrong");
		login.findViewById(R.id.login_submit).performClick();
		// A wrong password is reported in an alert dialog, not a toast.
		assertEquals("用户名或密码错误", alertMessage());
		type(login, R.id.pwd_edit, "pw1");
		((CheckBox) login.findViewById(R.id.check_password)).setChecked(true);
		login.findViewById(R.id.login_submit).performClick();
		// With the right password a loading dialog appears, the login flag is stored as "true",
		// and the member centre is started.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("正在登录...", ((TextView) progress.findViewById(R.id.tvLoad)).getText().toString());
		assertEquals("true", pref("userLogin"));
		assertEquals("lily", BaseAppData.getInstance().getUserInfo().getUser_name());
		assertEquals(MemberActivity.class.getName(), CalendarTest.started(login));
		// A fresh login screen comes up prefilled because remember-password was ticked before.
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("lily", text(next, R.id.user_edit));
		assertEquals("pw1", text(next, R.id.pwd_edit));
		((CheckBox) next.findViewById(R.id.check_password)).setChecked(false);
		next.findViewById(R.id.login_submit).performClick();
		// Unticking it and logging in again stores an empty string under passWord.
		assertEquals("", pref("passWord"));
	}

	/**
	 * Fills the name and both password fields on the change-password screen, then presses save.
	 */
	private static void changePassword(Activity screen, String name, String pwd, String pwd2) {
		type(screen, R.id.set_username, name);
		type(screen, R.id.set_pwd_newPwd, pwd);
		type(screen, R.id.set_pwd_newPwd2, pwd2);
		screen.findViewById(R.id.btn_right_pwd).performClick();
	}

	@Test
	public void changePasswordChecksThenChangesTheNamedAccount() throws Exception {
		register("lily", "pw1");
		register("rose", "pw9");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The find-password link on the login screen leads to the change-password screen.
		login.findViewById(R.id.find_passwor_back).performClick();
		Activity modify = AppStart.follow(login);
		assertTrue(modify instanceof ModifyPwdActivity);
		// Each invalid case leaves the screen open, so one instance is reused for all of them.
		changePassword(modify, "lily", "", "");
		assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
		changePassword(modify, "lily", "pw2", "pw3");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		changePassword(modify, "nobody", "pw2", "pw2");
		assertEquals("用户名不存在", ShadowToast.getTextOfLatestToast());
		// Refused attempts must leave the old password working.
		assertTrue(login("lily", "pw1") > 0);
		changePassword(modify, "lily", "pw2", "pw2");
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(modify.isFinishing());
		// Only the named account changes: the old password now fails, the new one works, and the
		// other account is untouched.
		assertEquals(0, login("lily", "pw1"));
		assertTrue(login("lily", "pw2") > 0);
		assertTrue(login("rose", "pw9") > 0);
	}

	@Test
	public void memberCentreShowsTheUserAndTheirBaseInfo() throws Exception {
		// With no one logged in, the data row shows an alert and the avatar leads to the login
		// screen.
		MemberActivity empty = Robolectric.buildActivity(MemberActivity.class).setup().get();
		empty.findViewById(R.id.member_data).performClick();
		assertEquals("当前未登录!还未有数据哦~", alertMessage());
		empty.findViewById(R.id.member_center_picture).performClick();
		assertEquals(LoginActivity.class.getName(), CalendarTest.started(empty));

		// Stores base info before registering; the assertions below read it back as cycle 28,
		// period 5 and a last start three days before today.
		StartTest.saveBaseInfo(28, 5, 3);
		Activity member = register("lily", "pw1");
		// Once logged in, the avatar opens the member data screen instead.
		member.findViewById(R.id.member_center_picture).performClick();
		assertEquals(MemberDataActivity.class.getName(), CalendarTest.started(member));
		member.findViewById(R.id.member_data).performClick();
		Activity data = AppStart.follow(member);
		assertEquals("当前用户:lily", text(data, R.id.member_user_ID));
		assertEquals("当前状态:备孕期", text(data, R.id.member_user_state));
		assertEquals("当前周期:28", text(data, R.id.member_user_cycle));
		assertEquals("当前经期:5", text(data, R.id.member_user_mcycle));
		assertEquals("上次月经开始时间:" + java.time.LocalDate.now().minusDays(3), text(data, R.id.member_user_lasttime));
	}

	@Test
	public void settingsRowsVersionAndLogOut() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Each settings row starts its own screen; set_about leads to the change-password screen.
		settings.findViewById(R.id.set_myaccount).performClick();
		assertEquals(MemberDataActivity.class.getName(), CalendarTest.started(settings));
		settings.findViewById(R.id.set_newmsg).performClick();
		assertEquals(SettingRemindActivity.class.getName(), CalendarTest.started(settings));
		settings.findViewById(R.id.set_about).performClick();
		assertEquals(ModifyPwdActivity.class.getName(), CalendarTest.started(settings));
		settings.findViewById(R.id.set_version).performClick();
		Activity version = AppStart.follow(settings);
		assertTrue(version instanceof UpdateVersionActivity);
		// The version screen shows the version_name string followed by 1.0, and its update button
		// reports that no newer version exists.
		assertEquals(settings.getString(R.string.version_name) + "1.0", text(version, R.id.current_version_code));
		version.findViewById(R.id.update).performClick();
		assertEquals("当前版本已经是最新", ShadowToast.getTextOfLatestToast());

		// Logging out while not logged in only shows a toast, with no confirmation dialog.
		settings.findViewById(R.id.btnExitLogin).performClick();
		assertEquals("您当前还未登录", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		register("lily", "pw1");
		// A fresh settings screen is built after registering so it picks up the logged-in state.
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.btnExitLogin).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出登录吗", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-looper tasks so that work posted by the confirm handler has
		// finished before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// Logging out stores the flag as "false", opens the login screen and finishes settings.
		assertEquals("false", pref("userLogin"));
		assertEquals(LoginActivity.class.getName(), CalendarTest.started(settings));
		assertTrue(settings.isFinishing());
	}
}

/*
 * Robolectric tests that drive the account screens end to end against the stub server started by
 * AppTestBase. They cover registering with an SMS code and a referrer, refused registrations,
 * resetting a forgotten password, and changing the password and logging out. Each test starts
 * MainActivity, clicks views as a user would, picks up each started activity with next, and idles
 * the main looper while replies arrive from other threads. Outcomes are checked on screen (toasts,
 * field texts, colours) and on the server, by posting login requests directly with post.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.MyApplication;

import org.junit.Test;

public class AccountTest extends AppTestBase {

	/** A guest taps a gated home entry; the login dialog opens. */
	static DialogFragment loginDialog(MainActivity main) {
		clickRow((GridView) main.getHomeFragment().getView().findViewById(R.id.sy_block1), 2);
		// dialogByTag settles first, so the dialog fragment's transaction has run and its dialog
		// exists.
		return dialogByTag(main, "loginDialogSyFragment");
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Leaves a field as the user does by moving on to the next one (its focus listener runs). */
	static void leave(Activity a, int id, int nextId) {
		// A focus-lost event only fires for a view that had focus. So the field is focused first
		// and then the next one takes focus away.
		a.findViewById(id).requestFocus();
		a.findViewById(nextId).requestFocus();
	}

	static void pressButton(Activity a, String text) {
		pressButton(a.getWindow().getDecorView(), text);
		// Idling runs what the click posted, so toasts and screen changes can be asserted right
		// after.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Searches depth first for the first Button whose text matches exactly. performClick returns
	 * false when the button has no click listener, and then the search goes on to later views.
	 */
	private static boolean pressButton(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (pressButton(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Waits until the phone check has answered that the number is free or known (the field turns black). */
	static void waitPhoneChecked(Activity a, int id) {
		// waitFor fails the test if the colour does not turn black within 10 seconds.
		waitFor(() -> ((TextView) a.findViewById(id)).getCurrentTextColor() == android.graphics.Color.BLACK);
	}

	static String hint(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean canLogIn(String phone, String password) throws Exception {
		// Any reply without "登录失败" counts as a successful login.
		return !post("user_loginA", phone, password).contains("登录失败");
	}

	@Test
	public void guestRegistersWithSmsCodeAndReferrer() throws Exception {
		MainActivity main = startMain();
		MyApplication app = (MyApplication) main.getApplication();
		loginDialog(main).getDialog().findViewById(R.id.id_reg_btn).performClick();
		SyRegisterActivity reg = next(main, SyRegisterActivity.class);
		String phone = "13911112222";
		type(reg, R.id.register_username, phone);
		leave(reg, R.id.register_username, R.id.register_phonecode);
		// The code can be sent only after the number has been checked as free.
		waitPhoneChecked(reg, R.id.register_username); // the phone is checked as free
		reg.findViewById(R.id.register_phonecodeBtn).performClick();
		waitFor(() -> hint(reg, R.id.register_hint).contains("验证码已发送"));
		// Needs a two-digit countdown such as "发送验证码 (59s)"; one digit would not match.
		assertTrue(hint(reg, R.id.register_phonecodeBtn), hint(reg, R.id.register_phonecodeBtn).matches("发送验证码 \\(\\d\\ds\\)"));
		assertFalse(reg.findViewById(R.id.register_phonecodeBtn).isClickable());
		// The code comes from what the stub server recorded for this phone, not from the screen.
		type(reg, R.id.register_phonecode, server.lastSmsCode(phone));
		type(reg, R.id.register_password, "abcd12");
		type(reg, R.id.register_repassword, "abcd12");
		type(reg, R.id.register_phonetuijian, "13900000001");
		// Leaving the referrer field starts the referrer check. settle lets it answer before 注册 is
		// pressed.
		leave(reg, R.id.register_phonetuijian, R.id.register_password);
		settle();
		pressButton(reg, "注册");

		// Waits for the whole login, including the user info with a nickname, not just the flag.
		waitFor(() -> app.getLoggedIn() && app.getUserInfo() != null && app.getUserInfo().getNickName() != null);
		assertEquals(phone, app.getUserInfo().getPhone());
		assertTrue(reg.isFinishing());
		// The new account now exists on the server with the chosen password.
		assertTrue(canLogIn(phone, "abcd12"));
		assertTrue(post("user_loginA", phone, "abcd12").contains("<tuijianphone>13900000001</tuijianphone>"));
		assertTrue(post("user_loginA", "13900000001", "123456").contains("<point>240</point>")); // 230 + 10
	}

	@Test
	public void registrationRefusesBadInput() throws Exception {
		MainActivity main = startMain();
		loginDialog(main).getDialog().findViewById(R.id.id_reg_btn).performClick();
		SyRegisterActivity reg = next(main, SyRegisterActivity.class);

		type(reg, R.id.register_username, "13900000002"); // taken
		leave(reg, R.id.register_username, R.id.register_phonecode);
		// Leaving the field is enough for the server check to report the number as taken.
		waitFor(() -> "该手机号已注册!".equals(lastToast()));
		// The reset clears the identical earlier toast, so the assertion below only passes if
		// pressing 注册 shows it again.
		org.robolectric.shadows.ShadowToast.reset();
		pressButton(reg, "注册");
		assertEquals("该手机号已注册!", lastToast()); // refused before asking the server

		String phone = "13911113333";
		type(reg, R.id.register_username, phone);
		leave(reg, R.id.register_username, R.id.register_phonecode);
		waitPhoneChecked(reg, R.id.register_username);
		reg.findViewById(R.id.register_phonecodeBtn).performClick();
		waitFor(() -> server.lastSmsCode(phone) != null && hint(reg, R.id.register_hint).contains("验证码已发送"));
		type(reg, R.id.register_phonecode, server.lastSmsCode(phone));
		type(reg, R.id.register_password, "abcd12");
		type(reg, R.id.register_repassword, "abcd13");
		pressButton(reg, "注册");
		// The password mismatch is found on the device, so the toast appears without waiting.
		assertEquals("密码不一致!", lastToast());

		type(reg, R.id.register_repassword, "abcd12");
		// This picks a code that always differs from the real one: "111111" when the sent code is
		// "000000", otherwise "000000".
		type(reg, R.id.register_phonecode, server.lastSmsCode(phone).equals("000000") ? "111111" : "000000");
		pressButton(reg, "注册");
		waitFor(() -> "验证码错误!".equals(lastToast()));
		// The failed registration created no account, and the screen stays open so the user can
		// retry.
		assertFalse(canLogIn(phone, "abcd12"));
		assertFalse(reg.isFinishing());

		type(reg, R.id.register_phonetuijian, "13999999999");
		leave(reg, R.id.register_phonetuijian, R.id.register_password);
		// Leaving the field runs the referrer check against the server.
		waitFor(() -> "该推荐手机号或推荐码不存在!".equals(lastToast()));
	}

	@Test
	public void forgottenPasswordIsReplacedBySmsCode() throws Exception {
		MainActivity main = startMain();
		MyApplication app = (MyApplication) main.getApplication();
		DialogFragment login = loginDialog(main);
		login.getDialog().findViewById(R.id.id_forgetpwd).performClick();
		SyForgetpwdActivity forget = next(main, SyForgetpwdActivity.class);
		String phone = "13900000003";
		type(forget, R.id.forgetpwd_username, phone);
		leave(forget, R.id.forgetpwd_username, R.id.forgetpwd_phonecode);
		// Here the black colour means the number is known, which reset needs.
		waitPhoneChecked(forget, R.id.forgetpwd_username);
		forget.findViewById(R.id.forgetpwd_phonecodeBtn).performClick();
		waitFor(() -> hint(forget, R.id.forgetpwd_hint).contains("验证码已发送"));
		type(forget, R.id.forgetpwd_phonecode, server.lastSmsCode(phone));
		type(forget, R.id.forgetpwd_password, "newpass");
		type(forget, R.id.forgetpwd_repassword, "newpass");
		pressButton(forget, "重置密码");
		waitFor(() -> "密码修改成功!".equals(lastToast()));
		forget.finish();

		// The reset replaced the old password "123456" on the server.
		assertFalse(canLogIn(phone, "123456"));
		// The login dialog from before is still open, so it is used to log in with the new
		// password.
		LoginTest.fillLogin(login, phone, "newpass");
		waitFor(() -> app.getLoggedIn());
		assertEquals("王五", app.getUserInfo().getNickName());
	}

	@Test
	public void accountPageChangesPasswordAndLogsOut() throws Exception {
		// With the saved account, startMain logs in on its own.
		saveAccount("13900000002", "123456");
		MainActivity main = startMain();
		MyApplication app = (MyApplication) main.getApplication();
		waitFor(() -> app.getLoggedIn() && app.getUserInfo().getNickName() != null);
		main.getHomeFragment().getView().findViewById(R.id.login).performClick();
		SyZhanghuActivity account = next(main, SyZhanghuActivity.class);

		account.findViewById(R.id.modify_pwd).performClick();
		ModifyPwdActivity modify = next(account, ModifyPwdActivity.class);
		// A wrong old password first, to see the refusal toast.
		type(modify, R.id.modify_pwd_oldpwd, "111111");
		type(modify, R.id.modify_pwd_newpwd, "654321");
		type(modify, R.id.modify_pwd_renewpwd, "654321");
		pressButton(modify, "确认修改");
		waitFor(() -> "原密码错误,密码修改失败!".equals(lastToast()));
		type(modify, R.id.modify_pwd_oldpwd, "123456");
		pressButton(modify, "确认修改");
		waitFor(() -> "密码修改成功!".equals(lastToast()));
		// The in-memory user info is updated along with the server.
		assertEquals("654321", app.getUserInfo().getPassword());
		assertTrue(canLogIn("13900000002", "654321"));
		assertFalse(canLogIn("13900000002", "123456"));
		modify.finish();
		// The saved password is written after ModifyPwdActivity finishes, hence the wait.
		waitFor(() -> "654321".equals(context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("password", null)));
		// Clearing the flag makes the next startMain log in from the saved preferences, which
		// proves the new password was stored.
		app.setLoggedIn(false); // the app starts again with the saved account
		startMain();
		waitFor(() -> app.getLoggedIn());

		// The account activity opened before the restart is reused for quitting.
		account.findViewById(R.id.zhanghu_quitlogin).performClick();
		assertTrue(account.isFinishing());
		assertFalse(app.getLoggedIn());
		// Logging out removes the saved phone, so the next start does not log in automatically.
		assertNull(context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("phonename", null));
		// Quitting starts MainActivity again, this time as a guest.
		MainActivity again = next(account, MainActivity.class);
		assertFalse(app.getLoggedIn());
		assertNotNull(dialogByTag(again, "majorUnloginDialog")); // a guest's home asks for a major
		again.getHomeFragment().getView().findViewById(R.id.login).performClick();
		assertNotNull(dialogByTag(again, "loginDialogSyFragment"));
	}
}

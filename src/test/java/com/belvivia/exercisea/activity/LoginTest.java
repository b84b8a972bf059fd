/*
 * Covers logging in from the gated entries: the home fragment's dialog opened by a guarded tile or
 * the login view, and the main activity's own dialog shown by the discover and my tabs. Tests
 * check the failure toasts, input checks made before any request, the user state MyApplication
 * holds after success, and home lists filled from server records made by practiseOption
 * beforehand. fillLogin is the step every test shares: it types into the dialog's fields and
 * presses its login button.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Context;
import android.widget.GridView;
import android.widget.ListView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.MyApplication;

import org.junit.Test;

public class LoginTest extends AppTestBase {

	@Test
	public void guestLogsInFromGatedHomeEntry() throws Exception {
		// The answer is posted before the app starts, so after login home's history and mistakes
		// lists both include paper 11.
		practiseOption("13900000001", "123456", "11", "1001"); // a wrong answer: history and mistakes
		MainActivity main = startMain();
		MyApplication app = (MyApplication) main.getApplication();
		SyFragment home = main.getHomeFragment();
		// Tile 1 is gated for guests, so instead of opening a screen it shows the home login
		// dialog.
		clickRow((GridView) home.getView().findViewById(R.id.sy_block1), 1); // 真题考场
		DialogFragment login = dialogByTag(main, "loginDialogSyFragment");
		assertTrue(login instanceof SyLoginDialogFragment);

		fillLogin(login, "13900000001", "654321");
		waitFor(() -> "登录失败:用户名或密码错误".equals(lastToast()));
		assertFalse(app.getLoggedIn());
		// A failed login keeps the dialog showing for another try.
		assertTrue(login.getDialog().isShowing());

		fillLogin(login, "13900000001", "123456");
		waitFor(() -> app.getLoggedIn());
		// A successful login removes the dialog, and the phone number is saved in the "userInfo"
		// preferences.
		assertFalse(login.isAdded());
		assertEquals("张三", app.getUserInfo().getNickName());
		ListView history = (ListView) home.getView().findViewById(R.id.sy_block3_listview);
		ListView mistakes = (ListView) home.getView().findViewById(R.id.sy_block4_listview);
		assertTrue(texts(history.getAdapter().getView(0, null, history)).contains("2019年建设工程经济真题"));
		assertTrue(texts(mistakes.getAdapter().getView(0, null, mistakes)).contains("2019年建设工程经济真题"));
		assertEquals("13900000001", context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("phonename", null));
	}

	@Test
	public void loginDialogChecksInputBeforeAsking() {
		MainActivity main = startMain();
		main.getHomeFragment().getView().findViewById(R.id.login).performClick();
		DialogFragment login = dialogByTag(main, "loginDialogSyFragment");
		// A ten-digit phone fails the length check, then a three-character password fails the
		// minimum; settle then confirms neither started a login.
		fillLogin(login, "1390000000", "123456");
		assertEquals("手机号位数不对!", lastToast());
		fillLogin(login, "13900000001", "123");
		assertEquals("密码至少4位!", lastToast());
		settle();
		assertFalse(((MyApplication) main.getApplication()).getLoggedIn());
	}

	@Test
	public void discoverTabAsksAGuestToLogInAndItsLoginWorks() {
		MainActivity main = startMain();
		MyApplication app = (MyApplication) main.getApplication();
		main.findViewById(R.id.ib_faxian).performClick();
		settle();
		assertTrue(texts(main.getWindow().getDecorView()).contains("发现"));
		// The tab's dialog uses a different tag and class from the home dialog, and its
		// wrong-password toast text differs too.
		DialogFragment login = dialogByTag(main, "loginDialogMainActivity");
		assertTrue(login instanceof MainLoginDialogFragment);

		fillLogin(login, "13900000002", "000000");
		waitFor(() -> "用户名或密码错误!".equals(lastToast()));
		assertFalse(app.getLoggedIn());

		fillLogin(login, "13900000002", "123456");
		waitFor(() -> app.getUserInfo() != null && "李四".equals(app.getUserInfo().getNickName()));
		assertFalse(login.isAdded());

		main.findViewById(R.id.ib_my).performClick();
		settle();
		assertTrue(texts(main.getWindow().getDecorView()).contains("我的"));
		// Once logged in, switching to the my tab shows no login dialog.
		assertNull(main.getFragmentManager().findFragmentByTag("loginDialogMainActivity"));
	}

	@Test
	public void myTabAsksAGuestToLogInOrRegister() {
		MainActivity main = startMain();
		main.findViewById(R.id.ib_my).performClick();
		settle();
		assertTrue(texts(main.getWindow().getDecorView()).contains("我的"));
		DialogFragment login = dialogByTag(main, "loginDialogMainActivity");
		assertTrue(login.getDialog().isShowing());
		// The dialog's register button leads to SyRegisterActivity.
		login.getDialog().findViewById(R.id.id_reg_btn).performClick();
		next(main, SyRegisterActivity.class);
	}

	static void fillLogin(DialogFragment login, String phone, String password) {
		// Nothing here waits or idles, so callers wait on a toast or on MyApplication's state
		// themselves.
		android.app.Dialog d = login.getDialog();
		((android.widget.EditText) d.findViewById(R.id.id_txt_username)).setText(phone);
		((android.widget.EditText) d.findViewById(R.id.id_txt_password)).setText(password);
		d.findViewById(R.id.id_login_btn).performClick();
	}
}

/*
 * Checks the two ways MainActivity starts: as a guest showing the home fragment's entries, and
 * with a saved account, which logs in without a tap and fills MyApplication's user info with that
 * phone.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvivia.exercisea.utils.MyApplication;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {
	@Test
	public void guestStartShowsHome() {
		MainActivity main = startMain();
		String shown = texts(main.getWindow().getDecorView());
		assertTrue(shown, shown.contains("真题练习"));
		assertTrue(shown, shown.contains("我的笔记"));
		assertTrue(main.getHomeFragment().isAdded());
	}

	@Test
	public void savedAccountLogsInByItself() {
		saveAccount("13900000001", "123456");
		MainActivity main = startMain();
		MyApplication app = (MyApplication) main.getApplication();
		waitFor(() -> app.getLoggedIn());
		assertEquals("13900000001", app.getUserInfo().getPhone());
	}
}

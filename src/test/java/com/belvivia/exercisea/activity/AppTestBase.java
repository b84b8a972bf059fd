package com.belvivia.exercisea.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Starts the server's replacement on a free port and points the app at it; waits on the app's requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("exercisea.baseUrl", "http://127.0.0.1:" + server.port() + "/");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the condition holds (the app's requests answer on other threads). */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets pending requests finish and their results show. */
	static void settle() {
		long end = System.currentTimeMillis() + 400;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Saves an account as the login dialog does, so the next start logs in by itself. */
	static void saveAccount(String phone, String password) {
		context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("phonename", phone).putString("password", password).commit();
	}

	static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	/** The activity that the given one started last, created and shown. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
		}
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		settle();
		return c.get();
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("utf-8"));
		return String.format("%032x", new BigInteger(1, d));
	}

	/** Posts to the server as the app does (form body, phonelogin and md5 password). */
	static String post(String endpoint, String phone, String password, String... kv) throws Exception {
		StringBuilder body = new StringBuilder("phonelogin=" + phone + "&pwdlogin=" + md5(password));
		for (int i = 0; i + 1 < kv.length; i += 2) {
			body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "utf-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + endpoint + ".do").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("utf-8"));
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("utf-8");
		}
	}

	/** The dialog fragment shown under the tag, with its dialog created. */
	static android.app.DialogFragment dialogByTag(Activity a, String tag) {
		settle();
		android.app.DialogFragment d = (android.app.DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
		if (d == null || d.getDialog() == null) {
			throw new AssertionError("no dialog " + tag);
		}
		return d;
	}

	/** Clicks a row of a list or grid as a tap on its view does. */
	static void clickRow(android.widget.AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, (ViewGroup) list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user opens a practice paper and picks the given option of its first question; returns iduserpaper. */
	static String practiseOption(String phone, String password, String idpaper, String idsingleans) throws Exception {
		String view = post("user_doproztlxessayA", phone, password, "idpaper", idpaper);
		String iduserpaper = view.replaceAll("(?s).*<iduserpaper>([^<]*)</iduserpaper>.*", "$1");
		post("user_updateDoProztlxSingleansA", phone, password, "idsingleans", idsingleans, "iduserpaper", iduserpaper);
		return iduserpaper;
	}

	/** Starts the app with the saved account and waits until home has the logged-in user (membership paid). */
	static MainActivity startAsMember(String phone, String password) {
		saveAccount(phone, password);
		MainActivity main = startMain();
		SyFragment home = main.getHomeFragment();
		waitFor(() -> ((com.belvivia.exercisea.utils.MyApplication) main.getApplication()).getLoggedIn()
				&& home.user != null && "0".equals(home.user.getExpiredFlag()));
		return main;
	}

	/** The shown row of the list whose text contains the given text (waits for the window to lay it out). */
	static View rowWith(android.widget.AbsListView lv, String text) {
		View[] found = new View[1];
		waitFor(() -> {
			if (lv.getVisibility() != View.VISIBLE)
				return false;
			for (int i = 0; i < lv.getChildCount() && found[0] == null; i++)
				if (texts(lv.getChildAt(i)).contains(text))
					found[0] = lv.getChildAt(i);
			return found[0] != null;
		});
		return found[0];
	}

	/** Waits until the dialog fragment with the tag shows the given text; returns all it shows. */
	static String dialogText(Activity a, String tag, String expected) {
		String[] shown = new String[1];
		waitFor(() -> {
			android.app.DialogFragment d = (android.app.DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
			shown[0] = d == null || d.getDialog() == null ? "" : texts(d.getDialog().getWindow().getDecorView());
			return shown[0].contains(expected);
		});
		return shown[0];
	}
}

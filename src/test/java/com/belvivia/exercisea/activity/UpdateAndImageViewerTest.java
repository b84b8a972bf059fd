/*
 * Runs the app update flow from start to finish against the test server, and checks the
 * full-screen image viewer. Each update test sets the server's version and force flag, saves an
 * account and starts MainActivity so that the check after login runs. It then waits for the dialog
 * that waitForUpdateDialog checks for the shared title and 立即更新 button. Robolectric only records
 * the services and activities that get started, so the tests read those recorded intents and build
 * UpdateService from them by hand. registerFreeSpace has to run before the service starts;
 * otherwise the storage check finds no room.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.belvivia.exercisea.utils.StorageUtils;
import com.belvivia.exercisea.utils.UpdateService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/** Issue 21: the app update after login (update.json → UpdateReceiver → UpdateDialog → UpdateService) and the image viewer. */
public class UpdateAndImageViewerTest extends AppTestBase {

	/**
	 * An optional newer version shows 以后再说 as its negative button, and 立即更新 leads to a saved APK
	 * that is handed to the package installer.
	 */
	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		server.setServerVersion("2");
		server.setLastForce("0");
		saveAccount("13900000001", "123456");
		startMain();
		AlertDialog dialog = waitForUpdateDialog();
		assertEquals("以后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The positive button only records a startService intent; the service itself is not run,
		// so the test builds it below from this same intent and its extras.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		registerFreeSpace();
		// Flags 0 and start id 1 stand for a single ordinary start; the download runs off the main
		// thread, and the service stops itself once it has finished.
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("exercisea.apk", apk.getName());
		// The saved APK is a zip whose first entry carries the text of the version 2 build, which
		// shows that the file came from this download.
		try (ZipInputStream z = new ZipInputStream(Files.newInputStream(apk.toPath()))) {
			assertNotNull(z.getNextEntry());
			assertTrue(new String(z.readAllBytes(), StandardCharsets.UTF_8).contains("version 2"));
		}
	}

	/** Nothing is offered while the server's version is not newer; a newer optional one is put off by 以后再说. */
	@Test
	public void updateIsOfferedOnlyWhenNewerAndLaterPutsItOff() {
		// Version 1 is not newer, so no dialog may appear.
		server.setServerVersion("1");
		server.setLastForce("0");
		saveAccount("13900000002", "123456");
		MainActivity main = startMain();
		MyApplication app = (MyApplication) main.getApplication();
		// The result of the check is stored under KEY_APP_UPDATE, so waiting for it makes sure the
		// check has run before the test asserts that no dialog was shown.
		waitFor(() -> app.getDataMap().get("KEY_APP_UPDATE") != null);
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Clearing the stored result before refresh lets the next check run against 1.1, a newer
		// version whose number is not a whole one.
		server.setServerVersion("1.1");
		app.getDataMap().remove("KEY_APP_UPDATE");
		main.getHomeFragment().refresh();
		AlertDialog dialog = waitForUpdateDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/** A forced update can't be cancelled; 退出 ends the app with System.exit(0). */
	@Test
	public void forcedUpdateExitEndsTheApp() {
		server.setServerVersion("2");
		server.setLastForce("1");
		saveAccount("13900000003", "123456");
		startMain();
		AlertDialog dialog = waitForUpdateDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		SecurityManager before = System.getSecurityManager();
		int[] status = { -1 };
		// checkPermission is left empty so that setting the manager and every other check still
		// pass; only checkExit is changed.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				// The exit code is recorded and the exit is blocked by a throw, so the JVM that
				// runs the tests goes on; the throw comes back out of performClick and is caught
				// below.
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException expected) {
		} finally {
			// The earlier manager is put back in finally, so later tests can exit normally even
			// when the click does not throw.
			System.setSecurityManager(before);
		}
		assertEquals(0, status[0]);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/** Without room for the file the download stops and nothing is handed to the installer. */
	@Test
	public void downloadWithoutRoomStopsWithoutInstalling() {
		server.setServerVersion("2");
		// The intent is built by hand and registerFreeSpace is not called, so the service sees
		// zero free space.
		Intent start = new Intent(context(), UpdateService.class).putExtra("appname", "exercisea")
				.putExtra("appurl", "http://127.0.0.1:" + server.port() + "/update/exercisea-2.apk");
		ServiceController<UpdateService> c = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		waitFor(() -> shadowOf(c.get()).isStoppedBySelf());
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		// No file named after the appname extra may be left in the app's andoumiao directory.
		assertFalse(new File(ExerciseUtils.ensureExternalDir(c.get(), "andoumiao"), "exercisea.apk").exists());
	}

	@Test
	public void imageViewerShowsTheImageAndClosesWithTheExitAnimation() {
		// Position 1 opens the second URL; the location, width and height extras give the
		// thumbnail's place on screen, which the enter and exit animations start from.
		Intent intent = new Intent(context(), SpaceImageDetailActivity.class)
				.putExtra("images", new ArrayList<>(Arrays.asList(
						"http://127.0.0.1:" + server.port() + "/uploadluFiles/pro106.png",
						"http://127.0.0.1:" + server.port() + "/uploadluFiles/exp106.png")))
				.putExtra("position", 1).putExtra("locationX", 20).putExtra("locationY", 200)
				.putExtra("width", 160).putExtra("height", 60);
		SpaceImageDetailActivity viewer = Robolectric.buildActivity(SpaceImageDetailActivity.class, intent).setup().get();
		waitFor(() -> viewer.zoomImageView.getDrawable() != null);
		// 320 by 120 is the size of the image that was served, not the 160 by 60 passed in the
		// extras.
		assertEquals(320, viewer.zoomImageView.getDrawable().getIntrinsicWidth());
		assertEquals(120, viewer.zoomImageView.getDrawable().getIntrinsicHeight());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the enter animation

		// Back starts the exit animation rather than finishing; the activity only finishes after
		// the paused clock has been moved past it.
		viewer.onBackPressed();
		assertFalse("the exit animation runs first", viewer.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(viewer.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	private static AlertDialog waitForUpdateDialog() {
		// isShowing makes sure the dialog found is one on screen; an earlier dialog that has been
		// dismissed does not count.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title prefix and the positive label are the same for forced and optional updates;
		// the negative label differs between them, so each test checks it.
		assertTrue(shadowOf(dialog).getTitle().toString().startsWith("发现新版本 "));
		assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		return dialog;
	}

	/** Robolectric reports no free space unless told: give the partition StorageUtils checks 1 GB. */
	private static void registerFreeSpace() {
		// This picks the same partition as the storage check: external storage when it is mounted,
		// otherwise the data directory.
		File dir = StorageUtils.isExternalStorageMounted() ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
		// Total, free and available blocks are all set to 262144, so the whole partition reads as
		// free.
		ShadowStatFs.registerStats(dir, 262144, 262144, 262144);
	}
}

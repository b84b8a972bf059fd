/*
 * Tests the account page's referral features for two accounts against the test server, whose store
 * the tests read and change directly. openAccount starts the app already logged in and opens the
 * account page. tapMember and openQr reach the member menu's entries. typeKeys feeds text as key
 * events, so the referrer dialog checks input as it is typed. The class runs in native graphics
 * mode, so generated QR bitmaps hold real pixels that qrText decodes with ZXing. Sharing tests
 * register a package with the shadow package manager and read the started intent to see which path
 * the share dialog took.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Issue 20: my referrals, setting my referrer, the QR image and sharing it (real pixels, to read the QR code). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReferralShareTest extends AppTestBase {
	/**
	 * ZHANG is the account whose code the QR and referral tests expect; LI sets ZHANG as referrer.
	 * Both share PWD.
	 */
	static final String ZHANG = "13900000001", LI = "13900000002", PWD = "123456";

	/** Logs in by itself as the saved account and opens the account page from home's account icon. */
	static SyZhanghuActivity openAccount(String phone) {
		// Reuses the saved-account start from MembershipPointsTest instead of going through a
		// login screen.
		MainActivity main = MembershipPointsTest.startLoggedIn(phone);
		main.getHomeFragment().getView().findViewById(R.id.login).performClick();
		return next(main, SyZhanghuActivity.class);
	}

	static ListView memberMenu(SyZhanghuActivity account) {
		return (ListView) account.findViewById(R.id.zhanghu_member_listview);
	}

	static void tapMember(SyZhanghuActivity account, String title) {
		ListView menu = memberMenu(account);
		View row = rowWith(menu, title);
		// getPositionForView maps the drawn row back to its adapter position, passed as both
		// position and id.
		int position = menu.getPositionForView(row);
		menu.performItemClick(row, position, position);
		// Lets queued work run, so next() or dialogByTag finds what the tap started.
		settle();
	}

	/** The account page's "推广二维码" link → TuiguangErweimaActivity. */
	static TuiguangErweimaActivity openQr(SyZhanghuActivity account) {
		// The click goes to the row's content view, not through the list's item click as in
		// tapMember.
		rowWith(memberMenu(account), "推广二维码").findViewById(R.id.zhanghu_member_content).performClick();
		return next(account, TuiguangErweimaActivity.class);
	}

	/** Types as on a keyboard: each key goes down and up through the field's key handling. */
	static void typeKeys(EditText field, String text) {
		// Clearing first makes each call replace the text, not append to it.
		field.setText("");
		// getEvents returns null for text with no key sequence on this map, so only typable
		// characters can be passed.
		for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()))
			field.dispatchKeyEvent(e);
	}

	static Bitmap shown(TuiguangErweimaActivity qr) {
		LinearLayout images = (LinearLayout) qr.findViewById(R.id.tuiguangerweima_img_block);
		// Fails unless exactly one image is in the block.
		assertEquals(1, images.getChildCount());
		return ((BitmapDrawable) ((ImageView) images.getChildAt(0)).getDrawable()).getBitmap();
	}

	/** Reads the QR code in the picture. */
	static String qrText(Bitmap b) throws Exception {
		int[] px = new int[b.getWidth() * b.getHeight()];
		// Fills px row by row with ARGB ints, stride equal to the width: a 300×300 picture gives
		// 90000 entries.
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		com.google.zxing.LuminanceSource src = new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
		// The binarizer turns luminance into black and white before QRCodeReader reads it; decode
		// throws if no code is found.
		return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(src))).getText();
	}

	@Test
	public void myReferralsListTheirEarnings() {
		SyZhanghuActivity account = openAccount(ZHANG);
		tapMember(account, "我的推广");
		ZhanghuTuiguangActivity referrals = next(account, ZhanghuTuiguangActivity.class);
		ListView list = (ListView) referrals.findViewById(R.id.zhanghu_tuiguang_listview);
		String row = texts(rowWith(list, "推荐王五注册"));
		assertTrue(row, row.contains("+10") && row.contains("2024-05-03"));
	}

	@Test
	public void referrerIsCheckedAsTypedRefusedWhenWrongAndStoredOnce() throws Exception {
		SyZhanghuActivity account = openAccount(LI);
		// Points are read before binding, so the reward is checked as a difference of 10.
		int points = server.store().userByPhone(LI).point;
		tapMember(account, "推荐人手机号或推荐码");
		AddTuijianPhoneDialog dialog = (AddTuijianPhoneDialog) dialogByTag(account, "AddTuijianphoneDialog");
		EditText input = dialog.phoneInput;
		TextView add = (TextView) dialog.getDialog().findViewById(R.id.addtuijianphone_addBtn);

		// An unknown number gets a hint while typing, before any tap on add.
		typeKeys(input, "13999999999");
		waitFor(() -> "该推荐手机号用户或推荐码不存在!".equals(dialog.hintView.getText().toString()));
		add.performClick();
		waitFor(() -> "推荐手机或推荐码不正确，请检查!".equals(lastToast()));
		// Ten digits are refused on the tap itself: the toast is there with no waiting.
		typeKeys(input, "1390000000");
		add.performClick();
		assertEquals("必须是11位的手机号或9位的推荐码!", lastToast());
		typeKeys(input, LI);
		add.performClick();
		assertEquals("推荐手机号不能是用户自己!", lastToast());
		// After three refusals the server still stores no referrer.
		assertTrue(post("user_loginA", LI, PWD).contains("<tuijianphone>0</tuijianphone>"));

		typeKeys(input, "A1B2C3D4E"); // 张三's code
		// A nine-character code is accepted once the dialog marks it valid and clears its hint.
		waitFor(() -> dialog.phoneValid && dialog.hintView.getText().length() == 0);
		add.performClick();
		waitFor(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
		assertTrue(texts(memberMenu(account)).contains("13900000001"));
		// Binding a referrer credits the new user 10 points.
		assertEquals(points + 10, server.store().userByPhone(LI).point);
		assertTrue(post("sy_tuiguangA", ZHANG, PWD).contains("推荐李四(13900000002)"));

		tapMember(account, "推荐人手机号或推荐码");
		// Once a referrer is stored, the menu entry only answers with a toast.
		assertEquals("已填写推荐手机号!", lastToast());
		// the user the answer left keeps what other screens read: the practice screens' status, the QR path
		MyApplication app = (MyApplication) account.getApplication();
		assertEquals("0", app.getUserInfo().getStatus());
		TuiguangErweimaActivity qr = openQr(account);
		assertEquals(View.VISIBLE, qr.findViewById(R.id.tuiguangerweima_block).getVisibility());
	}

	@Test
	public void qrImageIsMadeSharedSavedAndShownFromTheFileNextTime() throws Exception {
		SyZhanghuActivity account = openAccount(ZHANG);
		TuiguangErweimaActivity qr = openQr(account);
		assertEquals(View.VISIBLE, qr.findViewById(R.id.tuiguangerweima_block).getVisibility());
		// No share view exists until there is an image to share.
		assertNull(ExamTest.find(qr.getWindow().getDecorView(), "分享")); // no image to share yet
		AccountTest.pressButton(qr, "生成推广二维码");
		// getImageFile turns non-null only after the image has been generated and saved.
		waitFor(() -> qr.getImageFile() != null);
		View share = ExamTest.find(qr.getWindow().getDecorView(), "分享"); // top right of the image, as 怎样获得积分 says
		// The share view comes first in its row and is aligned to the end.
		assertEquals(0, ((LinearLayout) share.getParent()).indexOfChild(share));
		assertEquals(Gravity.END, ((LinearLayout.LayoutParams) share.getLayoutParams()).gravity);
		ExamTest.clickText(qr, "分享");
		GridView grid = (GridView) dialogByTag(qr, "ShareBlockDialog").getDialog().findViewById(R.id.shareBlock_GridView);
		grid.performItemClick(rowWith(grid, "微信好友"), 0, 0);
		// No chat client package is installed in this test, so sharing stops at a toast.
		assertEquals("请先安装微信客户端", lastToast());
		MyApplication app = (MyApplication) qr.getApplication();
		assertTrue(app.getUserInfo().getImgPathBarcode(), app.getUserInfo().getImgPathBarcode().endsWith("/uploadluFiles/barcode/A1B2C3D4E.png"));
		assertEquals(View.GONE, qr.findViewById(R.id.tuiguangerweima_block).getVisibility());
		File saved = qr.getImageFile();
		// The saved file is named after the user's id, not the referral code.
		assertTrue(saved.isFile() && saved.getName().equals(app.getUserInfo().getIdUser() + ".png"));
		Bitmap bitmap = shown(qr);
		assertEquals("A1B2C3D4E", qrText(bitmap));
		qr.finish();

		TuiguangErweimaActivity again = openQr(account);
		// Reopening reads the same file at once, with no server round trip needed.
		assertEquals(saved, again.getImageFile()); // read from the file as it opens, before any answer
		assertEquals("A1B2C3D4E", qrText(shown(again)));
	}

	@Test
	public void sharingGoesToAnInstalledClientOrSaysToInstallIt() throws Exception {
		// Generated before login, so the login answer already carries the barcode path.
		post("sy_createBarcodeA", LI, PWD); // made before: login brings its path, the page fetches it
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registering the package makes the app see the client as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		SyZhanghuActivity account = openAccount(LI);
		TuiguangErweimaActivity qr = openQr(account);
		waitFor(() -> qr.getImageFile() != null);

		ExamTest.clickText(qr, "分享");
		DialogFragment share = dialogByTag(qr, "ShareBlockDialog");
		GridView grid = (GridView) share.getDialog().findViewById(R.id.shareBlock_GridView);
		View wechatItem = rowWith(grid, "微信好友");
		grid.performItemClick(wechatItem, 0, 0);
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The share intent names the client's activity and carries the saved file as an image
		// stream.
		assertEquals("com.tencent.mm/com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().flattenToString());
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/*", sent.getType());
		assertEquals(Uri.fromFile(qr.getImageFile()), sent.getParcelableExtra(Intent.EXTRA_STREAM));

		ExamTest.clickText(qr, "分享");
		share = dialogByTag(qr, "ShareBlockDialog");
		grid = (GridView) share.getDialog().findViewById(R.id.shareBlock_GridView);
		// The second grid item's client is not installed, so only a toast follows.
		grid.performItemClick(rowWith(grid, "qq好友"), 1, 1);
		assertEquals("请先安装QQ客户端", lastToast());
		// The earlier intent was already taken, so null here means no new activity was started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}

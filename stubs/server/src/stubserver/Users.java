// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** PROTOCOL §1.1 user, session, major/kemu and §1.2 points, referral, membership. */
public class Users {
	static final int PAGE = 10, HOME_ROWS = 5;
	static final int REG_BONUS = 20, REFERRAL_BONUS = 10;

	public static void register(StubServer s) {
		Store st = s.store();
		s.on("user_loginA", r -> login(st, r));
		s.on("sy_unloginA", r -> Xml.result(guestSession(st, r)).majors(st.majors.values()).end());
		s.on("sy_editmajorUnloginA", r -> Xml.result().kemus(st.kemusOf(r.i("major", 0))).end());
		s.on("sy_editmajorA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			int m = r.i("major", 0);
			if (st.majors.containsKey(m))
				u.idmajor = m; // the kemu is kept until one is chosen (sy_editkemuA)
			return Xml.result().kemus(st.kemusOf(m)).end();
		});
		s.on("sy_editkemuA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.Kemu k = st.kemus.get(r.i("kemu", 0));
			if (k != null) {
				u.idkemu = k.id;
				u.idmajor = k.idmajor;
			}
			return Xml.ack();
		});
		s.on("user_checkPhoneA", r -> {
			String v = r.s("phone");
			Store.User u = st.userByPhoneOrCode(v);
			return Xml.result().tag("checkPhoneExist", u != null ? "1" : "0").end();
		});
		s.on("user_phonecodeA", r -> {
			String phone = r.s("phone");
			String sid = r.sessionId();
			if (sid == null || sid.isEmpty() || "null".equals(sid) || "0".equals(sid))
				sid = Store.newSessionId();
			st.sessions.putIfAbsent(sid, 0);
			if (!phone.matches("1\\d{10}"))
				return Xml.result(sid).tag("phonecode", "请输入正确的手机号").end();
			st.newPhoneCode(phone, sid);
			return Xml.result(sid).tag("phonecode", "验证码已发送至" + phone + ",30分钟内有效").end();
		});
		s.on("user_regA", r -> register(st, r));
		s.on("user_forgetA", r -> {
			String phone = r.s("phone");
			Store.User u = st.userByPhone(phone);
			String hint = null;
			if (u == null)
				hint = "该手机号未注册!";
			else if (!st.checkPhoneCode(phone, r.s("phonecode"), r.sessionId()))
				hint = "验证码错误!";
			else if (!r.s("pwd").matches("[0-9a-fA-F]{32}"))
				hint = "密码格式错误!";
			if (hint != null)
				return Xml.result().tag("modifyPwdPhonecodeflag", "0").tag("hint", hint).end();
			u.pwdMd5 = r.s("pwd").toLowerCase(Locale.ROOT);
			st.phoneCodes.remove(phone);
			return Xml.result().tag("modifyPwdPhonecodeflag", "1").tag("hint", "密码修改成功!").end();
		});
		s.on("user_modifyPwdA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			String oldPwd = r.s("oldPwd"), newPwd = r.s("newPwd"), re = r.s("renewpwd");
			boolean ok = u.pwdMd5.equalsIgnoreCase(oldPwd) && !newPwd.isEmpty() && newPwd.equalsIgnoreCase(re);
			if (ok)
				u.pwdMd5 = newPwd.toLowerCase(Locale.ROOT);
			return Xml.result().tag("oldPwdFlag", ok ? "1" : "0").end();
		});
		s.on("user_addtuijianphoneA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.User ref = st.userByPhoneOrCode(r.s("phonetuijian"));
			boolean unset = u.tuijianphone == null || u.tuijianphone.isEmpty() || "0".equals(u.tuijianphone);
			if (ref != null && ref.id != u.id && unset) {
				u.tuijianphone = ref.phone;
				st.addJifen(u, REFERRAL_BONUS, "填写推荐人", "");
				st.addJifen(ref, REFERRAL_BONUS, "推荐" + u.nickname + "(" + u.phone + ")", "tuiguang");
			}
			return Xml.result().user(st, u).end();
		});

		// §1.2
		s.on("user_buyHuiyuanA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			int jifen = r.i("jifen", 0);
			int months = jifen == 20 ? 1 : jifen == 48 ? 3 : jifen == 88 ? 6 : jifen == 158 ? 12 : 0;
			Xml x = Xml.result();
			if (months == 0)
				x.tag("hint", "请选择购买选项!");
			else if (u.point < jifen)
				x.tag("hint", "积分余额不足!");
			else {
				LocalDate today = LocalDate.now();
				LocalDate from = u.validDate == null || u.validDate.isBefore(today) ? today : u.validDate;
				u.validDate = from.plusMonths(months);
				String what = months == 1 ? "月" : months == 3 ? "季度" : months == 6 ? "半年" : "年";
				st.addJifen(u, -jifen, "购买会员(" + what + ")", "");
			}
			return x.user(st, u).end();
		});
		s.on("sy_jifenSplitpageA", r -> jifenPage(st, r, 1));
		s.on("splitpage_jifenA", r -> jifenPage(st, r, Math.max(1, r.i("pageIndex", 1))));
		s.on("sy_tuiguangA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Xml x = Xml.result();
			for (Store.JifenLog l : ledger(st, u))
				if ("tuiguang".equals(l.kind))
					x.open("jifenItem").tag("jifen", signed(l.num)).tag("jifenAct", l.act)
							.tag("jifenTime", Store.fmt(l.created)).tag("jifenWeek", week(l)).close("jifenItem");
			return x.end();
		});
		s.on("sy_createBarcodeA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			String rel = "uploadluFiles/barcode/" + u.invitecode + ".png";
			Path f = s.dir().resolve(rel);
			if (!Files.isRegularFile(f))
				writeQr(u.invitecode, f);
			u.imgpathBarcode = rel;
			return Xml.result().tag("imgpathBarcode", "http://" + r.host + "/" + rel).end();
		});
	}

	// ------------------------------------------------------------------ login and registration

	static String guestSession(Store st, Req r) {
		String sid = r.sessionId();
		if (sid != null && st.sessions.containsKey(sid))
			return "0";
		sid = Store.newSessionId();
		st.sessions.put(sid, 0);
		return sid;
	}

	static String login(Store st, Req r) {
		Store.User u = r.user();
		if (u == null)
			return Xml.loginFail();
		String sid = Store.newSessionId();
		st.sessions.put(sid, u.id);
		Xml x = Xml.result(sid);
		x.user(st, u);
		x.majors(st.majors.values());
		x.kemus(u.idmajor != 0 ? st.kemusOf(u.idmajor) : new ArrayList<>(st.kemus.values()));
		List<Store.UserPaper> ups = new ArrayList<>();
		for (Store.UserPaper up : st.userPapersOf(u.id))
			if (kemuOfUserPaper(st, up) == u.idkemu)
				ups.add(up);
		if (!ups.isEmpty()) {
			Store.UserPaper last = ups.get(0);
			String t = Store.KAOCHANG.equals(last.type) ? "k" : Store.BEITI.equals(last.type) ? "b" : "l";
			x.open("lastUserpaper").tag("lastUserpaperIdpaper", last.idpaper).tag("lastUserpaperType", t)
					.close("lastUserpaper");
		}
		int n = 0;
		for (Store.UserPaper up : ups)
			if (n++ < HOME_ROWS)
				x.lishi("lishi", st, up);
		n = 0;
		for (Store.UserPaper up : ups)
			if (!Store.BEITI.equals(up.type) && !st.bookPros(up).isEmpty() && n++ < HOME_ROWS)
				x.lishi("cuoti", st, up);
		return x.end();
	}

	static int kemuOfUserPaper(Store st, Store.UserPaper up) {
		Store.Paper p = st.papers.get(up.idpaper);
		return p == null ? 0 : p.idkemu;
	}

	static String register(Store st, Req r) {
		String phone = r.s("phone");
		String ref = r.s("phonetuijian");
		String pwd = r.s("pwd");
		String hint = null;
		Store.User referrer = ref.isEmpty() || "0".equals(ref) ? null : st.userByPhoneOrCode(ref);
		if (!phone.matches("1\\d{10}"))
			hint = "请输入正确的手机号!";
		else if (st.userByPhone(phone) != null)
			hint = "该手机号已注册!";
		else if (!st.checkPhoneCode(phone, r.s("phonecode"), r.sessionId()))
			hint = "验证码错误!";
		else if (!pwd.matches("[0-9a-fA-F]{32}"))
			hint = "密码格式错误!";
		else if (!ref.isEmpty() && !"0".equals(ref) && referrer == null)
			hint = "该推荐手机号或推荐码不存在!";
		if (hint != null)
			return Xml.result().tag("regflag", "0").tag("hint", hint).end();
		Store.User u = new Store.User();
		u.id = st.nextId("user");
		u.phone = phone;
		u.pwdMd5 = pwd.toLowerCase(Locale.ROOT);
		u.nickname = "用户" + phone.substring(7);
		u.invitecode = st.newInviteCode();
		Store.Kemu k = st.kemus.get(r.i("idkemu", 0));
		u.idkemu = k == null ? 0 : k.id;
		u.idmajor = k != null ? k.idmajor : st.majors.containsKey(r.i("idmajor", 0)) ? r.i("idmajor", 0) : 0;
		st.users.put(u.id, u);
		st.phoneCodes.remove(phone);
		st.addJifen(u, REG_BONUS, "注册赠送", "");
		if (referrer != null) {
			u.tuijianphone = referrer.phone;
			st.addJifen(referrer, REFERRAL_BONUS, "推荐" + u.nickname + "(" + u.phone + ")注册", "tuiguang");
		}
		return Xml.result().tag("regflag", "1").tag("hint", "注册成功").end();
	}

	// ------------------------------------------------------------------ points

	/** The user's ledger, newest first. */
	static List<Store.JifenLog> ledger(Store st, Store.User u) {
		List<Store.JifenLog> l = new ArrayList<>();
		for (Store.JifenLog j : st.jifenLogs)
			if (j.iduser == u.id)
				l.add(j);
		l.sort((a, b) -> a.created.equals(b.created) ? b.id - a.id : b.created.compareTo(a.created));
		return l;
	}

	static String signed(int n) {
		return n > 0 ? "+" + n : String.valueOf(n);
	}

	static String week(Store.JifenLog l) {
		return l.created.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA);
	}

	static String jifenPage(Store st, Req r, int page) {
		Store.User u = r.user();
		if (u == null)
			return Xml.loginFail();
		List<Store.JifenLog> l = ledger(st, u);
		int last = Math.max(1, (l.size() + PAGE - 1) / PAGE);
		Xml x = Xml.result();
		if (page == 1)
			x.tag("lastPageIndex", last);
		for (int i = (page - 1) * PAGE; i < Math.min(l.size(), page * PAGE); i++) {
			Store.JifenLog j = l.get(i);
			x.open("jifenItem").tag("jifenNum", signed(j.num)).tag("jifenAct", j.act)
					.tag("jifenTime", Store.fmt(j.created)).tag("jifenWeek", week(j)).close("jifenItem");
		}
		return x.end();
	}

	/** Renders the invite code as a QR code, written as a greyscale PNG (no AWT needed). */
	static void writeQr(String text, Path f) throws Exception {
		QRCodeWriter w = new QRCodeWriter();
		BitMatrix m = w.encode(text, BarcodeFormat.QR_CODE, 540, 540, Map.of(EncodeHintType.MARGIN, 2));
		int width = m.getWidth(), height = m.getHeight();
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0); // filter: none
			for (int x = 0; x < width; x++)
				raw.write(m.get(x, y) ? 0 : 255);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 0)
				.put((byte) 0).put((byte) 0).put((byte) 0);
		chunk(png, "IHDR", ihdr.array());
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw.toByteArray());
		}
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		Files.createDirectories(f.getParent());
		Files.write(f, png.toByteArray());
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}

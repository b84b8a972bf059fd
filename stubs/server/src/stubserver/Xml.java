// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

import java.util.Collection;

/**
 * Builds the XML replies. Text is made "dec"-safe: the client HTML-unescapes some replies before
 * parsing, so no &amp;, &lt; or &gt; may appear in text; they become fullwidth ＆＜＞. Newlines stay.
 */
public class Xml {
	public static final String LOGIN_FAIL = "<result><loginHint>登录失败:用户名或密码错误</loginHint><sessionID>0</sessionID></result>";

	private final StringBuilder sb = new StringBuilder();
	private final String root;

	private Xml(String root) {
		this.root = root;
	}

	/** A &lt;result&gt; reply that starts with &lt;sessionID&gt;0&lt;/sessionID&gt; (0 = keep the client's). */
	public static Xml result() {
		return result("0");
	}

	/** A &lt;result&gt; reply that starts with the given session id. */
	public static Xml result(String sessionId) {
		Xml x = new Xml("result");
		x.sb.append("<result>");
		x.tag("sessionID", sessionId == null || sessionId.isEmpty() ? "0" : sessionId);
		return x;
	}

	/** The plain acknowledgement of a write. */
	public static String ack() {
		return result().end();
	}

	public static String loginFail() {
		return LOGIN_FAIL;
	}

	/** The dec-safe form of a text. */
	public static String esc(String s) {
		if (s == null)
			return "";
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': b.append('＆'); break;
			case '<': b.append('＜'); break;
			case '>': b.append('＞'); break;
			case '\r': break;
			default:
				if (c < 0x20 && c != '\n' && c != '\t')
					break;
				b.append(c);
			}
		}
		return b.toString();
	}

	/** &lt;name&gt;text&lt;/name&gt;; a null value gives an empty element. */
	public Xml tag(String name, Object value) {
		sb.append('<').append(name).append('>');
		if (value != null)
			sb.append(esc(String.valueOf(value)));
		sb.append("</").append(name).append('>');
		return this;
	}

	/** The element only when the value is not null. */
	public Xml opt(String name, Object value) {
		if (value != null)
			tag(name, value);
		return this;
	}

	public Xml open(String name) {
		sb.append('<').append(name).append('>');
		return this;
	}

	public Xml close(String name) {
		sb.append("</").append(name).append('>');
		return this;
	}

	/** Appends already-built XML. */
	public Xml raw(String xml) {
		sb.append(xml);
		return this;
	}

	public String end() {
		return sb.toString() + "</" + root + ">";
	}

	@Override
	public String toString() {
		return end();
	}

	// ---------------------------------------------------------------- shared shapes (PROTOCOL §0.1)

	/** USER: &lt;user&gt; with every field the client reads. */
	public Xml user(Store st, Store.User u) {
		Store.Kemu k = st.kemus.get(u.idkemu);
		open("user");
		tag("iduser", u.id);
		tag("phonename", u.phone);
		tag("nickName", u.nickname);
		tag("kemuName", k == null ? "" : k.name);
		tag("idkemu", u.idkemu == 0 ? "" : u.idkemu); // none: empty, the client gates on ""
		tag("idmajor", u.idmajor == 0 ? "" : u.idmajor);
		tag("point", u.point);
		tag("validDate", u.validDate == null ? "" : u.validDate.toString());
		tag("kemuIfEssay", k != null && k.essay ? "1" : "0");
		tag("expiredflag", st.expired(u) ? "1" : "0");
		tag("tuijianphone", u.tuijianphone == null || u.tuijianphone.isEmpty() ? "0" : u.tuijianphone);
		tag("invitecode", u.invitecode);
		tag("imgpathBarcode", u.imgpathBarcode == null || u.imgpathBarcode.isEmpty() ? "0" : u.imgpathBarcode);
		close("user");
		return this;
	}

	/** MAJORS */
	public Xml majors(Collection<Store.Major> ms) {
		for (Store.Major m : ms)
			open("major").tag("idmajor", m.id).tag("majorName", m.name).close("major");
		return this;
	}

	/** KEMUS */
	public Xml kemus(Collection<Store.Kemu> ks) {
		for (Store.Kemu k : ks)
			open("kemu").tag("idkemu", k.id).tag("kemuName", k.name).close("kemu");
		return this;
	}

	/** IMG(p): &lt;p&gt;&lt;imgfilename/&gt;&lt;width/&gt;&lt;height/&gt;&lt;/p&gt;* */
	public Xml imgs(String p, Collection<Store.Img> imgs) {
		if (imgs == null)
			return this;
		for (Store.Img i : imgs)
			open(p).tag("imgfilename", i.filename).tag("width", i.width).tag("height", i.height).close(p);
		return this;
	}

	/** CATS: the user's categories, &lt;fenleiItem&gt;&lt;idfenlei/&gt;&lt;fenleiName/&gt;&lt;/fenleiItem&gt;* */
	public Xml cats(Collection<Store.Fenlei> fs) {
		for (Store.Fenlei f : fs)
			open("fenleiItem").tag("idfenlei", f.id).tag("fenleiName", f.name).close("fenleiItem");
		return this;
	}

	/** CATS inside a &lt;fenleiItems&gt; wrapper (one parser stops at &lt;/fenleiItems&gt;). */
	public Xml catsWrapped(Collection<Store.Fenlei> fs) {
		open("fenleiItems");
		cats(fs);
		return close("fenleiItems");
	}

	/** LINKS of one question (the wrapper is omitted when there are none). */
	public Xml links(char type, Collection<Store.FenleiPro> links) {
		if (links == null || links.isEmpty())
			return this;
		String w = Store.typeWord(type);
		open(w + "profenleis");
		for (Store.FenleiPro l : links)
			open(w + "profenlei").tag("id" + w + "profenlei", l.id).tag("idfenlei", l.idfenlei).close(w + "profenlei");
		return close(w + "profenleis");
	}

	/** SANS / MANS: the options of a choice question with their selectStatus. */
	public Xml options(Store.Pro p, Collection<Integer> chosen, boolean showCorrect) {
		String w = p.type == 's' ? "singleans" : "multians";
		for (Store.Ans a : p.answers) {
			boolean c = chosen != null && chosen.contains(a.id);
			int status;
			if (c)
				status = a.correct ? 1 : 2;
			else if (showCorrect && a.correct)
				status = 3;
			else
				status = 0;
			open(w);
			tag("id" + w, a.id);
			tag("anscontent", a.content);
			tag("selectStatus", status);
			if (p.type == 's')
				tag("correct", a.correct ? "true" : "false");
			if (!a.imgs.isEmpty()) {
				open("ansImages");
				imgs("ansImage", a.imgs);
				close("ansImages");
			}
			close(w);
		}
		return this;
	}

	/** PAPERITEMS */
	public Xml paperItem(int idpaper, String name, String info, Integer continueSeconds, Integer minutes) {
		open("paperItem");
		tag("idpaper", idpaper);
		tag("paperName", name);
		tag("userPaperInfo", info);
		if (continueSeconds != null)
			tag("continuesecondtime", continueSeconds);
		if (minutes != null)
			tag("minutetime", minutes);
		return close("paperItem");
	}

	/** One LISHI / CUOTI row (w = "lishi" or "cuoti"). */
	public Xml lishi(String w, Store st, Store.UserPaper up) {
		Store.Paper p = st.papers.get(up.idpaper);
		open(w);
		tag("iduserpaper", up.id);
		tag("updatetime", Store.fmt(up.updatetime));
		// the client shows k as 考场, b as 背题, anything else as 练习 (LishiListAdapter, PracticeRecordAdapter)
		tag("userpapertype", Store.KAOCHANG.equals(up.type) ? "k" : Store.BEITI.equals(up.type) ? "b" : "l");
		tag("papername", p == null ? "" : p.name);
		tag("idpaper", up.idpaper);
		return close(w);
	}

	/** One DATIKA cell; idTag is idsinglepro / idsingleprofenlei / idsingleprodagang etc. */
	public Xml datikaItem(int status, int seq, boolean selected, String idTag, int id) {
		open("datikaitem");
		tag("status", status);
		tag("seq", seq);
		tag("selected", selected ? "1" : "0");
		tag(idTag, id);
		return close("datikaitem");
	}
}

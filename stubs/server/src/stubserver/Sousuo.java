// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

import static stubserver.Part2.auth;
import static stubserver.Part2.num;

/** §1.13 the home search: history and popular tags, results by type, the question view, clearing. */
public class Sousuo {
	static final String SCOPE = "sy";

	public static void register(StubServer s) {
		s.on("sy_sousuosyA", auth(Sousuo::search));
		s.on("user_lishiclearSySousuoA", auth((r, st, u) -> {
			Part2.clearHistory(st, u.id, SCOPE);
			return Xml.ack();
		}));
		for (char t : new char[] { 's', 'm', 'e' }) {
			String T = t == 's' ? "Single" : t == 'm' ? "Multi" : "Essay";
			s.on("user_getSousuo" + T + "proA", auth((r, st, u) -> showPro(r, st, u, t)));
		}
	}

	/** Without sousuoInput: SEARCHTAGS. With it: the kemu's questions containing it, by type. */
	static String search(Req r, Store st, Store.User u) {
		Xml x = Xml.result();
		String kw = r.p("sousuoInput");
		if (kw == null || kw.trim().isEmpty()) {
			Part2.searchTags(x, st, u.id, SCOPE);
			return x.end();
		}
		kw = kw.trim();
		Part2.addHistory(st, u.id, SCOPE, kw);
		Store.Kemu k = st.kemus.get(u.idkemu);
		for (char t : new char[] { 's', 'm', 'e' }) {
			if (t == 'e' && (k == null || !k.essay))
				continue; // no essay section outside 实务
			String w = Store.typeWord(t);
			x.open(w + "items");
			int n = 0;
			for (Store.Pro p : st.kemuPros(u.idkemu)) {
				if (p.type != t || !Part2.matches(p, kw))
					continue;
				if (++n > 100)
					break;
				x.open("proItem");
				x.tag("proName", Part2.snippet(p, 80) + "(" + Part2.where(st, p) + ")");
				x.tag("idpaper", p.idpaper);
				x.tag("id" + w + "pro", p.id);
				x.tag("collect", st.collectOf(u.id, t, p.id) != null ? "已收藏" : "收藏");
				if (t == 'e')
					x.tag("proInfo", p.essay == null ? "" : Part2.snippet(essayInfo(p), 80));
				x.close("proItem");
			}
			x.close(w + "items");
		}
		return x.end();
	}

	private static Store.Pro essayInfo(Store.Pro p) {
		Store.Pro m = new Store.Pro();
		m.content = p.essay.info;
		return m;
	}

	/** The question with its answer shown (correct options marked 3) and explanation. */
	static String showPro(Req r, Store st, Store.User u, char t) {
		Store.Pro p = st.pro(t, num(r.p("id" + Store.typeWord(t) + "pro"), -1));
		if (p == null)
			return Xml.result().tag("prodone", "false").end();
		ProView v = new ProView(st, u, p);
		v.prodone = true;
		v.showCorrect = true;
		v.chosen = null;
		v.cats = false;
		Store.UserPaper up = st.findUserPaper(u.id, p.idpaper, Store.LIANXI);
		v.iduserpaper = up == null ? "0" : String.valueOf(up.id);
		if (up != null && t == 'e')
			v.answer(st.answer(Store.ctxPaper(up.id), t, p.id));
		return v.render("0");
	}
}

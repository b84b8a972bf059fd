// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Part2.auth;
import static stubserver.Part2.noParen;
import static stubserver.Part2.num;

/** §1.7 collections, §1.10 notes, §1.11 error reports. */
public class Shoucang {
	public static void register(StubServer s) {
		for (char t : new char[] { 's', 'm', 'e' }) {
			String T = t == 's' ? "Single" : t == 'm' ? "Multi" : "Essay";
			s.on("user_update" + T + "CollectA", auth((r, st, u) -> updateCollect(r, st, u, t)));
			s.on("user_del" + T + "CollectA", auth((r, st, u) -> delCollect(r, st, u, t)));
			s.on("user_cancel" + T + "CollectA", auth((r, st, u) -> delCollect(r, st, u, t)));
			s.on("user_getShoucang" + T + "proA", auth((r, st, u) -> showPro(r, st, u, t)));
		}
		s.on("sy_shoucangessayA", auth(Shoucang::list));
		s.on("user_getShoucangInfoA", auth(Shoucang::info));
		s.on("user_updateCollectFenleiA", auth(Shoucang::updateCollectFenlei));

		s.on("user_updatebijiA", auth(Shoucang::updateBiji));
		s.on("sy_bijiessayA", auth(Shoucang::bijiList));
		s.on("user_getNoteInfoA", auth(Shoucang::noteInfo));
		s.on("user_cancelBijiA", auth(Shoucang::cancelBiji));

		s.on("user_updatejiucuoA", auth(Shoucang::updateJiucuo));
		s.on("sy_jiucuoessayA", auth(Shoucang::jiucuoList));
		s.on("user_getJiucuoInfoA", auth(Shoucang::jiucuoInfo));
		s.on("user_cancelJiucuoA", auth(Shoucang::cancelJiucuo));
	}

	// ------------------------------------------------------------------ §1.7 collections

	/**
	 * Collect button. With updateflag (search rows): 1 collects, 0 un-collects. Without it the
	 * recite screen and a running exam toggle (their labels flip on the previous text), the practice
	 * screens always end "已收藏" and open the category dialog, so there it only collects.
	 * Replies the collect row id (empty when now uncollected).
	 */
	static String updateCollect(Req r, Store st, Store.User u, char t) {
		String w = Store.typeWord(t);
		Store.Pro p = st.pro(t, num(r.p("id" + w + "pro"), -1));
		Xml x = Xml.result();
		if (p == null)
			return x.tag("id" + w + "collect", "").end();
		Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
		if (up == null && r.has("idpaper")) {
			Store.UserPaper pu = st.findUserPaper(u.id, num(r.p("idpaper"), -1), Store.LIANXI);
			up = pu;
		}
		int iduserpaper = up == null ? 0 : up.id;
		boolean collect;
		Store.Collect cur = st.collectOf(u.id, t, p.id);
		if (r.has("updateflag"))
			collect = !"0".equals(r.s("updateflag"));
		else if (up != null && (Store.BEITI.equals(up.type) || (Store.KAOCHANG.equals(up.type) && !up.finished)))
			collect = cur == null;
		else
			collect = true;
		if (collect) {
			Store.Collect c = st.addCollect(u.id, t, p.id, iduserpaper);
			if (c.iduserpaper == 0 && iduserpaper != 0)
				c.iduserpaper = iduserpaper;
			x.tag("id" + w + "collect", c.id);
		} else {
			Part2.uncollect(st, u, t, p.id);
			x.tag("id" + w + "collect", "");
		}
		return x.end();
	}

	/** "取消收藏" (category dialogs, collection list): drops the collect row and its category links. */
	static String delCollect(Req r, Store st, Store.User u, char t) {
		int id = num(r.p("id" + Store.typeWord(t) + "pro"), -1);
		if (id < 0) {
			// some callers only know the collect row
			Store.Collect c = st.collectById(num(r.p("id" + Store.typeWord(t) + "collect"), -1));
			if (c != null && c.iduser == u.id && c.type == t)
				id = c.idpro;
		}
		if (id >= 0)
			Part2.uncollect(st, u, t, id);
		return Xml.ack();
	}

	/** The read-only view of a collected, noted or reported question (PRO with answer and explanation). */
	static String showPro(Req r, Store st, Store.User u, char t) {
		Store.Pro p = st.pro(t, num(r.p("id" + Store.typeWord(t) + "pro"), -1));
		if (p == null)
			return Xml.result().tag("prodone", "false").end();
		Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
		if (up == null) {
			Store.Collect c = st.collectOf(u.id, t, p.id);
			if (c != null)
				up = st.userpapers.get(c.iduserpaper);
			if (up == null)
				up = Part2.practicePaper(st, u, p);
		}
		ProView v = new ProView(st, u, p);
		v.prodone = true;
		v.cats = false;
		if (up != null) {
			v.iduserpaper = String.valueOf(up.id);
			v.answer(st.answer(Store.ctxPaper(up.id), t, p.id));
		} else {
			v.iduserpaper = "0";
		}
		return v.render("0");
	}

	/** Row texts: "N." and "question(paper 第n题,已分类|未分类)". */
	static String shoucangInfo(Store st, Store.User u, Store.Pro p) {
		boolean classified = !st.linksOf(u.id, p.type, p.id).isEmpty();
		return Part2.snippet(p, 60) + "(" + Part2.where(st, p) + "," + (classified ? "已分类" : "未分类") + ")";
	}

	/** The collection tabs: single / multi / essay questions, or the categories. */
	static String list(Req r, Store st, Store.User u) {
		String sel = r.s("shoucangItemselect");
		Xml x = Xml.result();
		if (sel.equals("fenlei")) {
			x.open("fenleis");
			for (Store.Fenlei f : st.fenleisOf(u.id)) {
				x.open("fenleiItem");
				x.tag("fenleiName", f.name);
				x.tag("idfenlei", f.id);
				x.tag("released", f.released ? "1" : "0");
				x.opt("userxiazaiName", Part2.xiazaiName(st, f));
				x.tag("jifen", f.jifen);
				x.tag("fenleiexplain", f.explain == null ? "" : f.explain);
				x.tag("pronum", st.linksOfFenlei(f.id).size());
				x.close("fenleiItem");
			}
			x.close("fenleis");
			return x.end();
		}
		char t = Store.typeOf(sel);
		if (t == 0)
			t = 's';
		String w = Store.typeWord(t);
		List<Store.Collect> cs = new ArrayList<>();
		for (Store.Collect c : st.collects)
			if (c.iduser == u.id && c.type == t && st.pro(t, c.idpro) != null)
				cs.add(c);
		cs.sort((a, b) -> b.id - a.id); // newest first
		x.open(w + "items");
		int n = 0;
		for (Store.Collect c : cs) {
			Store.Pro p = st.pro(t, c.idpro);
			Store.UserPaper up = st.userpapers.get(c.iduserpaper);
			x.open("shoucangItem");
			x.tag("shoucangName", (++n) + ".");
			x.tag("shoucangInfo", shoucangInfo(st, u, p));
			x.tag("iduserpaper", c.iduserpaper);
			x.tag("userpapertype", up == null ? "" : up.type);
			x.tag("id" + w + "pro", p.id);
			x.tag("id" + w + "collect", c.id);
			x.close("shoucangItem");
		}
		x.close(w + "items");
		return x.end();
	}

	/** The category chooser of a collected question: LINKS of the question, then CATS. */
	static String info(Req r, Store st, Store.User u) {
		Xml x = Xml.result();
		return Part2.linksAndCats(x, st, u, Part2.proOf(r)).end();
	}

	/** Ticks / unticks a category for a collected question (by its collect row id). */
	static String updateCollectFenlei(Req r, Store st, Store.User u) {
		Store.Fenlei f = Part2.ownFenlei(st, u, r.p("idfenlei"));
		Store.Collect c = null;
		for (char t : new char[] { 's', 'm', 'e' }) {
			String k = "id" + Store.typeWord(t) + "collect";
			if (r.has(k)) {
				Store.Collect cc = st.collectById(num(r.p(k), -1));
				if (cc != null && cc.iduser == u.id && cc.type == t)
					c = cc;
				break;
			}
		}
		if (c == null) {
			// the collect id may be missing (e.g. collected before the screen knew it): use the question
			Store.Pro p = Part2.proOf(r);
			if (p != null)
				c = st.collectOf(u.id, p.type, p.id);
		}
		Xml x = Xml.result();
		if (f == null || c == null)
			return x.tag("updateCollectFenleiFlag", "0").end();
		Store.FenleiPro link = null;
		for (Store.FenleiPro l : st.fenleiPros)
			if (l.idfenlei == f.id && l.type == c.type && l.idpro == c.idpro)
				link = l;
		boolean now;
		if (link != null) {
			st.fenleiPros.remove(link);
			now = false;
		} else {
			st.addLink(f.id, c.type, c.idpro, c.id);
			now = true;
		}
		x.tag("updateCollectFenleiFlag", now ? "1" : "0");
		x.links(c.type, st.linksOf(u.id, c.type, c.idpro));
		return x.end();
	}

	// ------------------------------------------------------------------ §1.10 notes

	static String updateBiji(Req r, Store st, Store.User u) {
		Store.Pro p = Part2.proOf(r);
		String content = r.s("content");
		if (p != null && !content.isEmpty()) {
			Store.Biji b = st.noteOf(u.id, p.type, p.id);
			if (b == null) {
				b = new Store.Biji();
				b.id = st.nextId("biji");
				b.iduser = u.id;
				b.type = p.type;
				b.idpro = p.id;
				st.bijis.add(b);
			}
			b.content = content;
			b.updated = java.time.LocalDateTime.now();
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			if (up != null)
				b.iduserpaper = up.id;
		}
		return Xml.ack();
	}

	/** The notes of one type, newest first: noteName = the note (cut at "(" by the client), noteInfo = "(question)". */
	static String bijiList(Req r, Store st, Store.User u) {
		char t = Store.typeOf(r.s("bijiItemselect"));
		Xml x = Xml.result();
		if (t == 0) // "fenlei" tab: nothing of that shape
			return x.end();
		String w = Store.typeWord(t);
		List<Store.Biji> bs = new ArrayList<>();
		for (Store.Biji b : st.bijis)
			if (b.iduser == u.id && b.type == t && b.idfenleiXiazai == 0 && st.pro(t, b.idpro) != null)
				bs.add(b);
		bs.sort((a, b) -> b.updated.compareTo(a.updated) != 0 ? b.updated.compareTo(a.updated) : b.id - a.id);
		x.open(w + "items");
		for (Store.Biji b : bs) {
			Store.Pro p = st.pro(t, b.idpro);
			x.open("noteItem");
			x.tag("noteName", noParen(b.content));
			x.tag("noteInfo", "(" + Part2.where(st, p) + ":" + Part2.snippet(p, 40) + ")");
			x.tag("iduserpaper", Part2.iduserpaperFor(st, u, p, b.iduserpaper));
			x.tag("id" + w + "pro", p.id);
			x.close("noteItem");
		}
		x.close(w + "items");
		return x.end();
	}

	/** Before editing a note: the note, then LINKS and CATS of the question. */
	static String noteInfo(Req r, Store st, Store.User u) {
		Store.Pro p = Part2.proOf(r);
		Xml x = Xml.result();
		if (p != null) {
			Store.Biji b = st.noteOf(u.id, p.type, p.id);
			x.tag("note", b == null ? "" : b.content);
		}
		return Part2.linksAndCats(x, st, u, p).end();
	}

	static String cancelBiji(Req r, Store st, Store.User u) {
		Store.Pro p = Part2.proOf(r);
		if (p != null)
			st.bijis.removeIf(b -> b.iduser == u.id && b.type == p.type && b.idpro == p.id && b.idfenleiXiazai == 0);
		return Xml.ack();
	}

	// ------------------------------------------------------------------ §1.11 error reports

	static String updateJiucuo(Req r, Store st, Store.User u) {
		Store.Pro p = Part2.proOf(r);
		String content = r.s("content");
		if (p != null && !content.isEmpty()) {
			Store.Jiucuo j = st.jiucuoOf(u.id, p.type, p.id);
			if (j == null) {
				j = new Store.Jiucuo();
				j.id = st.nextId("jiucuo");
				j.iduser = u.id;
				j.type = p.type;
				j.idpro = p.id;
				st.jiucuos.add(j);
			}
			j.content = content;
			j.reviewedtype = 0; // a changed report waits for review again
			j.created = java.time.LocalDateTime.now();
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			if (up != null)
				j.iduserpaper = up.id;
		}
		return Xml.ack();
	}

	/** The reports of one type, newest first: jiucuoName = the report, jiucuoInfo = "(question)". */
	static String jiucuoList(Req r, Store st, Store.User u) {
		char t = Store.typeOf(r.s("jiucuoItemselect"));
		Xml x = Xml.result();
		if (t == 0)
			return x.end();
		String w = Store.typeWord(t);
		List<Store.Jiucuo> js = new ArrayList<>();
		for (Store.Jiucuo j : st.jiucuos)
			if (j.iduser == u.id && j.type == t && st.pro(t, j.idpro) != null)
				js.add(j);
		js.sort((a, b) -> b.created.compareTo(a.created) != 0 ? b.created.compareTo(a.created) : b.id - a.id);
		x.open(w + "items");
		for (Store.Jiucuo j : js) {
			Store.Pro p = st.pro(t, j.idpro);
			x.open("jiucuoItem");
			x.tag("jiucuoName", noParen(j.content));
			x.tag("jiucuoInfo", "(" + Part2.where(st, p) + ":" + Part2.snippet(p, 40) + ")");
			x.tag("iduserpaper", Part2.iduserpaperFor(st, u, p, j.iduserpaper));
			x.tag("id" + w + "pro", p.id);
			x.tag("reviewedtype", j.reviewedtype);
			x.close("jiucuoItem");
		}
		x.close(w + "items");
		return x.end();
	}

	static String jiucuoInfo(Req r, Store st, Store.User u) {
		Store.Pro p = Part2.proOf(r);
		Xml x = Xml.result();
		if (p != null) {
			Store.Jiucuo j = st.jiucuoOf(u.id, p.type, p.id);
			x.tag("errormodifyContent", j == null ? "" : j.content);
		}
		return Part2.linksAndCats(x, st, u, p).end();
	}

	static String cancelJiucuo(Req r, Store st, Store.User u) {
		Store.Pro p = Part2.proOf(r);
		if (p != null)
			st.jiucuos.removeIf(j -> j.iduser == u.id && j.type == p.type && j.idpro == p.id);
		return Xml.ack();
	}
}

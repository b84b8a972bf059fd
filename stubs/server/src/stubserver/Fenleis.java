// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Part2.auth;
import static stubserver.Part2.num;

/** §1.8 categories (fenlei): the list's actions, a category's content, management, adding by search, practice. */
public class Fenleis {
	public static void register(StubServer s) {
		s.on("user_addfenleiA", auth(Fenleis::add));
		s.on("user_delFenleiA", auth(Fenleis::del));
		s.on("user_toTopFenleiA", auth(Fenleis::toTopFenlei));
		s.on("user_releaseFenleiA", auth(Fenleis::release));
		s.on("user_editfenleiA", auth(Fenleis::edit));
		s.on("sy_fenleicontentessayA", auth(Fenleis::content));
		s.on("user_fenleiguanliA", auth(Fenleis::guanli));
		s.on("user_delFenleiguanliA", auth(Fenleis::delGuanli));
		s.on("user_toTopA", auth(Fenleis::toTop));
		s.on("user_sousuoA", auth(Fenleis::sousuo));
		s.on("user_lishiclearA", auth(Fenleis::lishiclear));
		for (char t : new char[] { 's', 'm', 'e' }) {
			String T = t == 's' ? "Single" : t == 'm' ? "Multi" : "Essay";
			s.on("user_update" + T + "proTofenleiA", auth((r, st, u) -> proToFenlei(r, st, u, t)));
		}
		s.on("user_doprofenleiessayA", auth(Fenleis::dopro));
	}

	/** A category the user may look at: own, or published to the square. */
	static Store.Fenlei visibleFenlei(Store st, Store.User u, String id) {
		Store.Fenlei f = st.fenleis.get(num(id, -1));
		if (f == null)
			return null;
		return f.iduser == u.id || f.released ? f : null;
	}

	// ------------------------------------------------------------------ the category list

	/** Adds a category (2..10 characters, not a duplicate name) and replies all the user's CATS. */
	static String add(Req r, Store st, Store.User u) {
		String name = r.s("fenleiName");
		boolean dup = false;
		for (Store.Fenlei f : st.fenleisOf(u.id))
			if (f.name.equals(name))
				dup = true;
		if (name.length() >= 2 && name.length() <= 10 && !dup) {
			Store.Fenlei f = new Store.Fenlei();
			f.id = st.nextId("fenlei");
			f.iduser = u.id;
			f.name = name;
			f.explain = "";
			f.jifen = 0;
			f.released = false;
			f.sortkey = 0;
			st.fenleis.put(f.id, f);
		}
		return Xml.result().catsWrapped(st.fenleisOf(u.id)).end();
	}

	/** Deletes a category with its links (and its copied notes). */
	static String del(Req r, Store st, Store.User u) {
		Store.Fenlei f = Part2.ownFenlei(st, u, r.p("idfenlei"));
		if (f != null) {
			st.fenleis.remove(f.id);
			st.fenleiPros.removeIf(l -> l.idfenlei == f.id);
			st.bijis.removeIf(b -> b.idfenleiXiazai == f.id);
			String ctx = Store.ctxFenlei(u.id, f.id);
			st.clearAnswers(ctx);
		}
		return Xml.ack();
	}

	/** Pins a category: the highest sortkey of the user's categories, plus one. */
	static String toTopFenlei(Req r, Store st, Store.User u) {
		Store.Fenlei f = Part2.ownFenlei(st, u, r.p("idfenlei"));
		if (f != null) {
			int max = 0;
			for (Store.Fenlei g : st.fenleisOf(u.id))
				max = Math.max(max, g.sortkey);
			f.sortkey = max + 1;
		}
		return Xml.ack();
	}

	/** Publish toggle: 1 published, 2 withdrawn, 0 refused with errorInfo. */
	static String release(Req r, Store st, Store.User u) {
		Store.Fenlei f = Part2.ownFenlei(st, u, r.p("idfenlei"));
		Xml x = Xml.result();
		if (f == null)
			return x.tag("successFlag", "0").tag("errorInfo", "该收藏夹不存在!").end();
		if (f.released) {
			f.released = false;
			return x.tag("successFlag", "2").tag("errorInfo", "").end();
		}
		if (f.srcIdfenlei != 0)
			return x.tag("successFlag", "0").tag("errorInfo", "下载的收藏夹不能发布!").end();
		if (st.linksOfFenlei(f.id).isEmpty())
			return x.tag("successFlag", "0").tag("errorInfo", "收藏夹中还没有题目,不能发布!").end();
		f.released = true;
		f.releasedAt = java.time.LocalDateTime.now();
		return x.tag("successFlag", "1").tag("errorInfo", "").end();
	}

	/** Name (2+), explanation (10+) and download price (0..20). */
	static String edit(Req r, Store st, Store.User u) {
		Store.Fenlei f = Part2.ownFenlei(st, u, r.p("idfenlei"));
		if (f != null) {
			String name = r.s("fenleiName");
			String explain = r.s("fenleiExplain");
			int point = num(r.p("point"), -1);
			if (name.length() >= 2)
				f.name = name;
			if (explain.length() >= 10)
				f.explain = explain;
			if (point >= 0 && point <= 20)
				f.jifen = point;
		}
		return Xml.ack();
	}

	// ------------------------------------------------------------------ a category's content

	/** One SCITEMS row of a category link (fields per endpoint). */
	static void item(Xml x, Store st, Store.FenleiPro l, Store.Pro p, int n, boolean withLinkId) {
		String w = Store.typeWord(p.type);
		Store.Collect c = st.collectById(l.idcollect);
		x.open("shoucangItem");
		x.tag("shoucangName", n + ".");
		x.tag("id" + w + "pro", p.id);
		x.tag("iduserpaper", c == null ? 0 : c.iduserpaper);
		x.tag("shoucangInfo", Part2.snippet(p, 60) + "(" + Part2.where(st, p) + ")");
		if (withLinkId)
			x.tag("id" + w + "profenlei", l.id);
		x.close("shoucangItem");
	}

	/** FENLEI, then the three lists of its questions. */
	static String content(Req r, Store st, Store.User u) {
		Store.Fenlei f = visibleFenlei(st, u, r.p("idfenlei"));
		Xml x = Xml.result();
		if (f == null)
			return x.end();
		Part2.fenleiBlock(x, f, null);
		List<Store.FenleiPro> links = Part2.fenleiOrder(st, f.id);
		Store.Kemu k = st.kemus.get(u.idkemu);
		boolean essays = k != null && k.essay;
		for (Store.FenleiPro l : links)
			essays |= l.type == 'e';
		for (char t : new char[] { 's', 'm', 'e' }) {
			if (t == 'e' && !essays)
				continue; // no essay list outside 实务
			String w = Store.typeWord(t);
			x.open(w + "items");
			int n = 0;
			for (Store.FenleiPro l : links)
				if (l.type == t)
					item(x, st, l, st.pro(t, l.idpro), ++n, false);
			x.close(w + "items");
		}
		return x.end();
	}

	/** Management of one type (guanlitype s/m/e): FENLEI and that list with the link ids. */
	static String guanli(Req r, Store st, Store.User u) {
		Store.Fenlei f = Part2.ownFenlei(st, u, r.p("idfenlei"));
		char t = Store.typeOf(r.s("guanlitype"));
		if (t == 0)
			t = 's';
		String w = Store.typeWord(t);
		Xml x = Xml.result();
		if (f == null)
			return x.open(w + "items").close(w + "items").end();
		Part2.fenleiBlock(x, f, null);
		x.open(w + "items");
		int n = 0;
		for (Store.FenleiPro l : Part2.fenleiOrder(st, f.id))
			if (l.type == t)
				item(x, st, l, st.pro(t, l.idpro), ++n, true);
		x.close(w + "items");
		return x.end();
	}

	/** Deletes the checked links (repeated delIdsingleProfenleis / delIdmultiProfenleis / delIdessayProfenleis). */
	static String delGuanli(Req r, Store st, Store.User u) {
		Store.Fenlei f = Part2.ownFenlei(st, u, r.p("idfenlei"));
		if (f != null) {
			Set<Integer> ids = new HashSet<>();
			for (String k : new String[] { "delIdsingleProfenleis", "delIdmultiProfenleis", "delIdessayProfenleis" })
				for (String v : r.all(k))
					for (String part : v.split("[,\\[\\] ]+"))
						if (!part.isEmpty())
							ids.add(num(part, -1));
			st.fenleiPros.removeIf(l -> l.idfenlei == f.id && ids.contains(l.id));
		}
		return Xml.ack();
	}

	/** Pins a question inside a category. */
	static String toTop(Req r, Store st, Store.User u) {
		Store.Fenlei f = Part2.ownFenlei(st, u, r.p("idfenlei"));
		if (f != null) {
			Store.FenleiPro l = null;
			for (char t : new char[] { 's', 'm', 'e' }) {
				String k = "id" + Store.typeWord(t) + "profenlei";
				if (r.has(k)) {
					l = st.fenleiPro(num(r.p(k), -1));
					break;
				}
			}
			if (l != null && l.idfenlei == f.id) {
				int max = 0;
				for (Store.FenleiPro x : st.linksOfFenlei(f.id))
					max = Math.max(max, x.sortkey);
				l.sortkey = max + 1;
			}
		}
		return Xml.ack();
	}

	// ------------------------------------------------------------------ adding questions by search

	static String scope(char t) {
		return "fenlei:" + t;
	}

	/** FENLEI; without a keyword SEARCHTAGS, with one the kemu's matching questions with 添加/已添加. */
	static String sousuo(Req r, Store st, Store.User u) {
		Store.Fenlei f = Part2.ownFenlei(st, u, r.p("idfenlei"));
		char t = Store.typeOf(r.s("sousuotype"));
		if (t == 0)
			t = 's';
		Xml x = Xml.result();
		if (f == null)
			return x.end();
		Part2.fenleiBlock(x, f, null);
		String kw = r.s("sousuoInput");
		if (r.p("sousuoInput") == null) {
			Part2.searchTags(x, st, u.id, scope(t));
			return x.end();
		}
		Part2.addHistory(st, u.id, scope(t), kw);
		Set<Integer> in = new HashSet<>();
		for (Store.FenleiPro l : st.linksOfFenlei(f.id))
			if (l.type == t)
				in.add(l.idpro);
		String w = Store.typeWord(t);
		x.open(w + "items");
		int n = 0;
		for (Store.Pro p : st.kemuPros(u.idkemu)) {
			if (p.type != t || !Part2.matches(p, kw))
				continue;
			if (++n > 100)
				break;
			x.open("shoucangItem");
			x.tag("shoucangName", Part2.snippet(p, 60) + "(" + Part2.where(st, p) + ")");
			x.tag("idpaper", p.idpaper);
			x.tag("id" + w + "pro", p.id);
			x.tag("tianjia", in.contains(p.id) ? "已添加" : "添加");
			x.close("shoucangItem");
		}
		x.close(w + "items");
		return x.end();
	}

	static String lishiclear(Req r, Store st, Store.User u) {
		char t = Store.typeOf(r.s("sousuotype"));
		if (t == 0) {
			for (char c : new char[] { 's', 'm', 'e' })
				Part2.clearHistory(st, u.id, scope(c));
		} else {
			Part2.clearHistory(st, u.id, scope(t));
		}
		return Xml.ack();
	}

	/** 添加 (updateflag 1) collects the question and links it; 已添加 (0) removes the link. */
	static String proToFenlei(Req r, Store st, Store.User u, char t) {
		Store.Fenlei f = Part2.ownFenlei(st, u, r.p("idfenlei"));
		Store.Pro p = st.pro(t, num(r.p("id" + Store.typeWord(t) + "pro"), -1));
		if (f != null && p != null) {
			if ("0".equals(r.s("updateflag"))) {
				st.fenleiPros.removeIf(l -> l.idfenlei == f.id && l.type == t && l.idpro == p.id);
			} else {
				Store.UserPaper up = Part2.practicePaper(st, u, p);
				Store.Collect c = st.addCollect(u.id, t, p.id, up == null ? 0 : up.id);
				st.addLink(f.id, t, p.id, c.id);
			}
		}
		return Xml.ack();
	}

	// ------------------------------------------------------------------ practice inside a category

	/**
	 * A question of the category (by link id, else the first): FENLEI, PRO with the link id before
	 * the question id, nav keys idsingleprofenlei= etc., bijiContentXiazai (notes that came with a
	 * downloaded copy). Answers in Store.ctxFenlei(user, idfenlei).
	 */
	static String dopro(Req r, Store st, Store.User u) {
		Store.Fenlei f = visibleFenlei(st, u, r.p("idfenlei"));
		Xml x = Xml.result();
		if (f == null)
			return x.tag("prodone", "false").end();
		List<Store.FenleiPro> links = Part2.fenleiOrder(st, f.id);
		Part2.fenleiBlock(x, f, null);
		if (links.isEmpty())
			return x.tag("prodone", "false").end();
		int idx = 0;
		for (char t : new char[] { 's', 'm', 'e' }) {
			String k = "id" + Store.typeWord(t) + "profenlei";
			if (r.has(k)) {
				int id = num(r.p(k), -1);
				for (int i = 0; i < links.size(); i++)
					if (links.get(i).id == id)
						idx = i;
				break;
			}
		}
		Store.FenleiPro l = links.get(idx);
		Store.Pro p = st.pro(l.type, l.idpro);
		Store.Answer a = st.fenleiAnswer(u.id, l);
		ProView v = new ProView(st, u, p);
		Store.Collect c = st.collectById(l.idcollect);
		v.iduserpaper = Part2.iduserpaperFor(st, u, p, c == null || c.iduser != u.id ? 0 : c.iduserpaper);
		v.prodone = Store.done(a);
		v.answer(a);
		if (idx > 0)
			v.prepro = nav(links.get(idx - 1));
		if (idx < links.size() - 1)
			v.nextpro = nav(links.get(idx + 1));
		v.beforeId.put("id" + Store.typeWord(p.type) + "profenlei", String.valueOf(l.id));
		String xiazai = "";
		for (Store.Biji b : st.bijis)
			if (b.iduser == u.id && b.idfenleiXiazai == f.id && b.type == p.type && b.idpro == p.id)
				xiazai = b.content;
		v.head.put("bijiContentXiazai", xiazai);
		v.cats = false;
		return v.render(x).end();
	}

	static String nav(Store.FenleiPro l) {
		return "id" + Store.typeWord(l.type) + "profenlei=" + l.id;
	}

}

// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Part2.auth;
import static stubserver.Part2.num;

/**
 * §1.15 the square (guangchang): published categories with sort, filters and paging, download for
 * points (the downloader pays the price to the owner), download again, ratings.
 */
public class Square {
	static final int PAGE = 10;
	static final String SCOPE = "guangchang";

	public static void register(StubServer s) {
		s.on("sy_guangchangA", auth((r, st, u) -> list(r, st, u, 1)));
		s.on("splitpage_guangchangA", auth((r, st, u) -> list(r, st, u, Math.max(1, num(r.p("pageIndex"), 2)))));
		s.on("user_fenleiDownA", auth(Square::download));
		s.on("user_fenleiDownAgainA", auth(Square::downloadAgain));
		s.on("user_starBlockA", auth(Square::ratings));
		s.on("user_pingjiaSaveA", auth(Square::rate));
	}

	// ------------------------------------------------------------------ figures of a published category

	static List<Store.Pingjia> ratingsOf(Store st, int idfenlei) {
		List<Store.Pingjia> l = new ArrayList<>();
		for (Store.Pingjia p : st.pingjias)
			if (p.idfenlei == idfenlei)
				l.add(p);
		l.sort(Comparator.comparing((Store.Pingjia p) -> p.created).reversed());
		return l;
	}

	static double average(Store st, int idfenlei) {
		List<Store.Pingjia> l = ratingsOf(st, idfenlei);
		if (l.isEmpty())
			return 0;
		double s = 0;
		for (Store.Pingjia p : l)
			s += p.starnum;
		return s / l.size();
	}

	/** The user's live copy of a source category (the newest download whose copy still exists), or null. */
	static Store.Fenlei copyOf(Store st, Store.User u, int src) {
		Store.Fenlei best = null;
		for (Store.Download d : st.downloads)
			if (d.iduser == u.id && d.src == src) {
				Store.Fenlei c = st.fenleis.get(d.copy);
				if (c != null && c.iduser == u.id)
					best = c;
			}
		return best;
	}

	/** Counts of singles, multis, essays in a category. */
	static int[] typeCounts(Store st, int idfenlei) {
		int[] n = new int[3];
		for (Store.FenleiPro l : Part2.fenleiOrder(st, idfenlei))
			n[l.type == 's' ? 0 : l.type == 'm' ? 1 : 2]++;
		return n;
	}

	/** Percentage of the category's questions that carry a note of the owner. */
	static int notePercent(Store st, Store.Fenlei f) {
		List<Store.FenleiPro> ls = Part2.fenleiOrder(st, f.id);
		if (ls.isEmpty())
			return 0;
		int n = 0;
		for (Store.FenleiPro l : ls)
			if (st.noteOf(f.iduser, l.type, l.idpro) != null)
				n++;
		return n * 100 / ls.size();
	}

	static boolean typeFilter(int filter, int[] c) {
		boolean s = c[0] > 0, m = c[1] > 0, e = c[2] > 0;
		switch (filter) {
		case 1: return s && !m && !e; // 仅单选
		case 2: return !s && m && !e; // 仅多选
		case 3: return !s && !m && e; // 仅论述
		case 4: return s; // 含单选
		case 5: return m; // 含多选
		case 6: return e; // 含论述
		case 7: return s && m && !e; // 单选多选
		case 8: return s && !m && e; // 单选论述
		case 9: return !s && m && e; // 多选论述
		case 10: return s && m && e; // 全部
		default: return true;
		}
	}

	static boolean rangeFilter(int filter, int v) {
		switch (filter) {
		case 1: return v >= 10 && v <= 30;
		case 2: return v >= 31 && v <= 60;
		case 3: return v >= 61 && v <= 100;
		default: return true;
		}
	}

	// ------------------------------------------------------------------ the list

	/** The published categories (the user's own only with myRelease=1, all of them), filtered, sorted, one page. */
	static String list(Req r, Store st, Store.User u, int page) {
		boolean mine = "1".equals(r.s("myRelease"));
		String kw = r.s("inputstr");
		int fType = num(r.p("filterblockprotype"), 0);
		int fNum = num(r.p("filterblockpronum"), 0);
		int fBiji = num(r.p("filterblockbiji"), 0);
		String order = r.s("orderType");
		if (page == 1 && !mine && !kw.isEmpty())
			Part2.addHistory(st, u.id, SCOPE, kw);
		List<Store.Fenlei> fs = new ArrayList<>();
		for (Store.Fenlei f : st.fenleis.values()) {
			if (!f.released)
				continue;
			if (mine ? f.iduser != u.id : f.iduser == u.id)
				continue;
			if (!kw.isEmpty() && !f.name.contains(kw))
				continue;
			int[] c = typeCounts(st, f.id);
			if (!typeFilter(fType, c) || !rangeFilter(fNum, c[0] + c[1] + c[2]) || !rangeFilter(fBiji, notePercent(st, f)))
				continue;
			fs.add(f);
		}
		Comparator<Store.Fenlei> byTime = Comparator.comparing((Store.Fenlei f) -> f.releasedAt == null ? f.created : f.releasedAt)
				.reversed().thenComparing(Comparator.comparingInt((Store.Fenlei f) -> f.id).reversed());
		Comparator<Store.Fenlei> cmp;
		switch (order) {
		case "h":
			cmp = Comparator.comparingDouble((Store.Fenlei f) -> average(st, f.id)).reversed().thenComparing(byTime);
			break;
		case "d":
			cmp = Comparator.comparingInt((Store.Fenlei f) -> f.jifen).reversed().thenComparing(byTime);
			break;
		case "u":
			cmp = Comparator.comparingInt((Store.Fenlei f) -> f.jifen).thenComparing(byTime);
			break;
		case "n":
			cmp = Comparator.comparingInt((Store.Fenlei f) -> f.numdown).reversed().thenComparing(byTime);
			break;
		default:
			cmp = byTime;
		}
		fs.sort(cmp);
		int per = mine ? Math.max(1, fs.size()) : PAGE; // own releases come whole: the client pages only the square
		int last = Math.max(1, (fs.size() + per - 1) / per);
		Xml x = Xml.result();
		x.tag("lastPageIndex", last);
		x.open("guangchangItems");
		for (int i = (page - 1) * per; i < Math.min(fs.size(), page * per); i++)
			item(x, st, u, fs.get(i), kw);
		x.close("guangchangItems");
		if (!mine)
			Part2.searchTags(x, st, u.id, SCOPE);
		return x.end();
	}

	static void item(Xml x, Store st, Store.User u, Store.Fenlei f, String kw) {
		Store.User owner = st.users.get(f.iduser);
		Store.Fenlei copy = copyOf(st, u, f.id);
		boolean rated = false;
		for (Store.Pingjia p : st.pingjias)
			if (p.idfenlei == f.id && p.iduser == u.id)
				rated = true;
		int[] c = typeCounts(st, f.id);
		String n1 = f.name, n2 = "", n3 = "";
		int at = kw.isEmpty() ? -1 : f.name.indexOf(kw);
		if (at >= 0) {
			n1 = f.name.substring(0, at);
			n2 = kw;
			n3 = f.name.substring(at + kw.length());
		}
		x.open("guangchangItem");
		x.tag("downflag", copy == null ? "0" : "1");
		x.tag("guangchangExplain", f.explain == null ? "" : f.explain);
		x.tag("guangchangInfo", "共" + (c[0] + c[1] + c[2]) + "题(单选" + c[0] + ",多选" + c[1] + ",论述" + c[2] + ")");
		x.tag("guangchangInfo2", "笔记" + notePercent(st, f) + "%");
		x.tag("guangchangName", f.name);
		x.tag("guangchangName1", n1);
		x.tag("guangchangName2", n2);
		x.tag("guangchangName3", n3);
		x.tag("idfenlei", f.id);
		x.tag("idfenleidownto", copy == null ? "" : String.valueOf(copy.id));
		x.tag("mypoint", f.jifen);
		x.tag("ownpoint", owner == null ? 0 : owner.point);
		x.tag("pingjiaflag", rated ? "1" : "0");
		x.tag("starnum", Math.round(average(st, f.id)));
		x.tag("owniduser", f.iduser);
		x.tag("ownusername", owner == null ? "" : owner.nickname);
		x.tag("releasetime", Store.fmt(f.releasedAt));
		x.tag("numdown", f.numdown);
		x.close("guangchangItem");
	}

	// ------------------------------------------------------------------ download

	/** Copies (or refreshes) the source's questions and the owner's notes on them into the copy. */
	static void fill(Store st, Store.Fenlei src, Store.Fenlei copy) {
		copy.name = src.name;
		copy.explain = src.explain;
		st.fenleiPros.removeIf(l -> l.idfenlei == copy.id);
		st.bijis.removeIf(b -> b.idfenleiXiazai == copy.id);
		List<Store.FenleiPro> ls = st.linksOfFenlei(src.id);
		for (Store.FenleiPro l : ls) { // same sortkeys, ids in the same order: the source's order
			Store.FenleiPro n = st.addLink(copy.id, l.type, l.idpro, 0);
			n.sortkey = l.sortkey;
			Store.Biji b = st.noteOf(src.iduser, l.type, l.idpro);
			if (b != null) {
				Store.Biji nb = new Store.Biji();
				nb.id = st.nextId("biji");
				nb.iduser = copy.iduser;
				nb.type = l.type;
				nb.idpro = l.idpro;
				nb.idfenleiXiazai = copy.id;
				nb.content = b.content;
				st.bijis.add(nb);
			}
		}
	}

	/** The source, if it is published and not the user's own. */
	static Store.Fenlei source(Store st, Store.User u, Req r) {
		Store.Fenlei f = st.fenleis.get(num(r.p("idfenlei"), -1));
		if (f == null || !f.released || f.iduser == u.id)
			return null;
		return f;
	}

	/**
	 * Download for points: the downloader pays the price, the owner receives it, numdown grows, the
	 * copy ("(来自owner)") gets the questions and the owner's notes. A second download refreshes free.
	 */
	static String download(Req r, Store st, Store.User u) {
		Store.Fenlei src = source(st, u, r);
		Xml x = Xml.result();
		if (src == null)
			return x.tag("downloadflag", "0").tag("hint", "该收藏夹不存在或未发布!").end();
		Store.Fenlei copy = copyOf(st, u, src.id);
		if (copy != null) {
			fill(st, src, copy);
			return x.tag("downloadflag", "1").tag("idfenlei", copy.id).tag("point", u.point).end();
		}
		int price = Math.max(0, src.jifen);
		if (u.point < price)
			return x.tag("downloadflag", "0").tag("hint", "积分不足!").tag("point", u.point).end();
		Store.User owner = st.users.get(src.iduser);
		copy = new Store.Fenlei();
		copy.id = st.nextId("fenlei");
		copy.iduser = u.id;
		copy.jifen = 0;
		copy.released = false;
		copy.srcIdfenlei = src.id;
		copy.srcOwner = src.iduser;
		st.fenleis.put(copy.id, copy);
		fill(st, src, copy);
		Store.Download d = new Store.Download();
		d.iduser = u.id;
		d.src = src.id;
		d.copy = copy.id;
		d.created = LocalDateTime.now();
		st.downloads.add(d);
		src.numdown++;
		if (price > 0) {
			st.addJifen(u, -price, "下载收藏夹《" + src.name + "》", "");
			if (owner != null)
				st.addJifen(owner, price, "收藏夹《" + src.name + "》被下载", "");
		}
		return x.tag("downloadflag", "1").tag("idfenlei", copy.id).tag("point", u.point).end();
	}

	/** Download again: refreshes the user's copy from the source, free (a first download is charged). */
	static String downloadAgain(Req r, Store st, Store.User u) {
		Store.Fenlei src = source(st, u, r);
		if (src != null && copyOf(st, u, src.id) == null)
			return download(r, st, u);
		if (src != null)
			fill(st, src, copyOf(st, u, src.id));
		return Xml.ack();
	}

	// ------------------------------------------------------------------ ratings

	static String ratings(Req r, Store st, Store.User u) {
		int id = num(r.p("idfenlei"), -1);
		List<Store.Pingjia> l = ratingsOf(st, id);
		int hp = 0, yb = 0, cp = 0;
		for (Store.Pingjia p : l) {
			if (p.starnum >= 4)
				hp++;
			else if (p.starnum == 3)
				yb++;
			else
				cp++;
		}
		double avg = average(st, id);
		Xml x = Xml.result();
		x.tag("starnum", Math.round(avg));
		x.tag("qb", "全部(" + l.size() + ")");
		x.tag("hp", "好评(" + hp + ")");
		x.tag("yb", "一般(" + yb + ")");
		x.tag("cp", "差评(" + cp + ")");
		x.tag("pingjiaTitleTxtHpl", "好评率" + (l.isEmpty() ? 0 : hp * 100 / l.size()) + "%");
		x.tag("pingjiaTitleTxtNum", String.format("%.1f分", avg));
		x.open("pingjias");
		for (Store.Pingjia p : l) {
			Store.User w = st.users.get(p.iduser);
			x.open("pingjia");
			x.tag("pingjiaContentItemContent", p.content == null ? "" : p.content);
			x.tag("pingjiaContentItemTitleName", w == null ? "" : w.nickname);
			x.tag("pingjiaContentItemTitleStarNum", p.starnum);
			x.tag("pingjiaContentItemTitleTime", Store.fmt(p.created));
			x.close("pingjia");
		}
		x.close("pingjias");
		return x.end();
	}

	/** Saves (or replaces) the user's rating of a published category: 1..5 stars and a comment. */
	static String rate(Req r, Store st, Store.User u) {
		Store.Fenlei f = st.fenleis.get(num(r.p("idfenlei"), -1));
		int star = num(r.p("starnum"), 0);
		if (f != null && f.iduser != u.id && star >= 1 && star <= 5) {
			Store.Pingjia p = null;
			for (Store.Pingjia q : st.pingjias)
				if (q.idfenlei == f.id && q.iduser == u.id)
					p = q;
			if (p == null) {
				p = new Store.Pingjia();
				p.iduser = u.id;
				p.idfenlei = f.id;
				st.pingjias.add(p);
			}
			p.starnum = star;
			p.content = r.s("starInput");
			p.created = LocalDateTime.now();
		}
		return Xml.ack();
	}
}

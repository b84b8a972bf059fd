// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part B's endpoints: collections (§1.7), categories (§1.8), outline (§1.9), notes (§1.10), error
 * reports (§1.11), search (§1.13), recite (§1.14) and the square (§1.15). This class registers them
 * and holds the helpers they share.
 *
 * Conventions shared with the answer writers: answers given inside a category are kept in the
 * context Store.ctxFenlei(user, link.idfenlei), inside the outline in Store.ctxDagang(user,
 * link.iddagang) (the link's own node), each keyed by the question (type, idpro).
 */
public class Part2 {
	public static void register(StubServer s) {
		Shoucang.register(s);
		Fenleis.register(s);
		Dagangs.register(s);
		Sousuo.register(s);
		Beiti.register(s);
		Square.register(s);
	}

	/** An endpoint body that runs only for an authenticated user. */
	@FunctionalInterface
	public interface UserEndpoint {
		String handle(Req r, Store st, Store.User u) throws Exception;
	}

	/** Wraps a body: the login-failure reply when phonelogin + pwdlogin name no user. */
	public static Endpoint auth(UserEndpoint e) {
		return r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			return e.handle(r, r.store(), u);
		};
	}

	// ------------------------------------------------------------------ parameters

	/** Parses an int, or def for absent, empty, "null" or non-numeric text. */
	public static int num(String s, int def) {
		if (s == null)
			return def;
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The question type named by the request: idsinglepro, idmultipro or idessaypro (first present). */
	public static char proType(Req r) {
		for (char t : new char[] { 's', 'm', 'e' })
			if (r.has("id" + Store.typeWord(t) + "pro"))
				return t;
		return 0;
	}

	/** The question named by the request's id*pro parameter, or null. */
	public static Store.Pro proOf(Req r) {
		char t = proType(r);
		if (t == 0)
			return null;
		return r.store().pro(t, num(r.p("id" + Store.typeWord(t) + "pro"), -1));
	}

	/** The user's own category named by the parameter, or null. */
	public static Store.Fenlei ownFenlei(Store st, Store.User u, String id) {
		Store.Fenlei f = st.fenleis.get(num(id, -1));
		return f != null && f.iduser == u.id ? f : null;
	}

	// ------------------------------------------------------------------ texts

	/** 单选 / 多选 / 论述 */
	public static String typeName(char t) {
		return t == 's' ? "单选" : t == 'm' ? "多选" : "论述";
	}

	public static String paperName(Store st, Store.Pro p) {
		Store.Paper pa = st.papers.get(p.idpaper);
		return pa == null ? "" : pa.name;
	}

	/** The question's text on one line, cut to max characters. */
	public static String snippet(Store.Pro p, int max) {
		String s = p.content == null ? "" : p.content;
		s = s.replace('\n', ' ').trim();
		if (s.length() > max)
			s = s.substring(0, max) + "…";
		return s;
	}

	/** Text that the client cuts at the first ASCII "(": those brackets become fullwidth. */
	public static String noParen(String s) {
		return s == null ? "" : s.replace('(', '（').replace(')', '）').replace('\n', ' ');
	}

	/** "2019年…真题 第3题" */
	public static String where(Store st, Store.Pro p) {
		return paperName(st, p) + " 第" + p.seq + "题";
	}

	// ------------------------------------------------------------------ userpapers

	/** The user's practice userpaper of the question's paper, or null (none is created). */
	public static Store.UserPaper practicePaper(Store st, Store.User u, Store.Pro p) {
		return st.findUserPaper(u.id, p.idpaper, Store.LIANXI);
	}

	/** iduserpaper to show with a question outside a paper: the practice one, or "0". */
	public static String iduserpaperFor(Store st, Store.User u, Store.Pro p, int preferred) {
		if (preferred > 0 && st.userpapers.containsKey(preferred))
			return String.valueOf(preferred);
		Store.UserPaper up = practicePaper(st, u, p);
		return up == null ? "0" : String.valueOf(up.id);
	}

	// ------------------------------------------------------------------ search history

	/** Records a keyword (the newest of the user's scope; an older equal one is dropped). */
	public static void addHistory(Store st, int iduser, String scope, String kw) {
		if (kw == null || kw.trim().isEmpty())
			return;
		String k = kw.trim();
		st.searches.removeIf(h -> h.iduser == iduser && h.scope.equals(scope) && h.keyword.equals(k));
		Store.SearchHistory h = new Store.SearchHistory();
		h.iduser = iduser;
		h.scope = scope;
		h.keyword = k;
		h.created = LocalDateTime.now();
		st.searches.add(h);
	}

	/** The user's keywords of a scope, newest first. */
	public static List<String> history(Store st, int iduser, String scope, int max) {
		List<Store.SearchHistory> l = new ArrayList<>();
		for (Store.SearchHistory h : st.searches)
			if (h.iduser == iduser && h.scope.equals(scope))
				l.add(h);
		// later rows are newer (ties in time keep insertion order)
		List<String> out = new ArrayList<>();
		for (int i = l.size() - 1; i >= 0 && out.size() < max; i--)
			out.add(l.get(i).keyword);
		return out;
	}

	/** The keywords of a scope most searched by everybody, most first. */
	public static List<String> popular(Store st, String scope, int max) {
		Map<String, Integer> n = new LinkedHashMap<>();
		for (Store.SearchHistory h : st.searches)
			if (h.scope.equals(scope))
				n.merge(h.keyword, 1, Integer::sum);
		List<Map.Entry<String, Integer>> es = new ArrayList<>(n.entrySet());
		es.sort(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()));
		List<String> out = new ArrayList<>();
		for (Map.Entry<String, Integer> e : es) {
			if (out.size() >= max)
				break;
			out.add(e.getKey());
		}
		return out;
	}

	public static void clearHistory(Store st, int iduser, String scope) {
		st.searches.removeIf(h -> h.iduser == iduser && h.scope.equals(scope));
	}

	/** SEARCHTAGS: &lt;lishisou&gt; (the user's history) and &lt;dajiasou&gt; (popular). */
	public static Xml searchTags(Xml x, Store st, int iduser, String scope) {
		x.open("lishisou");
		for (String k : history(st, iduser, scope, 12))
			x.open("lishisouItem").tag("content", k).close("lishisouItem");
		x.close("lishisou");
		x.open("dajiasou");
		for (String k : popular(st, scope, 12))
			x.open("dajiasouItem").tag("content", k).close("dajiasouItem");
		x.close("dajiasou");
		return x;
	}

	/** Whether the question's text (essay: question or material) contains the keyword. */
	public static boolean matches(Store.Pro p, String kw) {
		if (kw == null || kw.isEmpty())
			return true;
		if (p.content != null && p.content.contains(kw))
			return true;
		return p.type == 'e' && p.essay != null && p.essay.info != null && p.essay.info.contains(kw);
	}

	// ------------------------------------------------------------------ categories

	/** A category's links in practice order: singles, then multis, then essays, each pinned first. */
	public static List<Store.FenleiPro> fenleiOrder(Store st, int idfenlei) {
		return st.fenleiWalk(idfenlei);
	}

	/** FENLEI: &lt;Fenlei&gt;&lt;idfenlei/&gt;&lt;fenleiName/&gt;&lt;fenleiexplain/&gt;&lt;jifen/&gt;&lt;/Fenlei&gt; */
	public static Xml fenleiBlock(Xml x, Store.Fenlei f, String name) {
		x.open("Fenlei");
		x.tag("idfenlei", f.id);
		x.tag("fenleiName", name != null ? name : f.name);
		x.tag("fenleiexplain", f.explain == null ? "" : f.explain);
		x.tag("jifen", f.jifen);
		return x.close("Fenlei");
	}

	/** The suffix shown after a downloaded copy's name, or null. */
	public static String xiazaiName(Store st, Store.Fenlei f) {
		if (f.srcIdfenlei == 0)
			return null;
		Store.User o = st.users.get(f.srcOwner);
		return "(来自" + (o == null ? "广场" : o.nickname) + ")";
	}

	/**
	 * Un-collects a question: drops the collect row and the category links made from it (links of
	 * downloaded copies, which came without a collect row, stay).
	 */
	public static void uncollect(Store st, Store.User u, char t, int idpro) {
		Store.Collect c = st.collectOf(u.id, t, idpro);
		if (c == null)
			return;
		st.collects.remove(c);
		st.fenleiPros.removeIf(l -> l.idcollect == c.id && l.type == t && l.idpro == idpro);
	}

	/** LINKS then CATS (links first: parseCategories lets a later &lt;idfenlei&gt; overwrite the last category's id). */
	public static Xml linksAndCats(Xml x, Store st, Store.User u, Store.Pro p) {
		if (p != null)
			x.links(p.type, st.linksOf(u.id, p.type, p.id));
		return x.catsWrapped(st.fenleisOf(u.id));
	}
}

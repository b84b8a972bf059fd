// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Part2.auth;
import static stubserver.Part2.num;

/**
 * §1.9 the outline (dagang) of the user's kemu. Answers given on an outline question are kept in
 * Store.ctxDagang(user, link.iddagang) (the link's own node), keyed by the question.
 */
public class Dagangs {
	public static void register(StubServer s) {
		s.on("sy_dagangListA", auth(Dagangs::list));
		s.on("user_dagangcontentA", auth(Dagangs::content));
		s.on("user_doprodagangA", auth(Dagangs::dopro));
	}

	/** The kemu's nodes in outline order (each node followed by its children). */
	static List<Store.Dagang> tree(Store st, int idkemu) {
		List<Store.Dagang> out = new ArrayList<>();
		add(st, idkemu, 0, out);
		return out;
	}

	private static void add(Store st, int idkemu, int parent, List<Store.Dagang> out) {
		List<Store.Dagang> l = new ArrayList<>();
		for (Store.Dagang d : st.dagangs.values())
			if (d.idkemu == idkemu && d.parent == parent && d.id != parent)
				l.add(d);
		l.sort(Comparator.comparingInt((Store.Dagang d) -> d.sort).thenComparingInt(d -> d.id));
		for (Store.Dagang d : l) {
			out.add(d);
			add(st, idkemu, d.id, out);
		}
	}

	static Store.Answer answerOf(Store st, Store.User u, Store.DagangPro x) {
		return st.dagangAnswer(u.id, x);
	}

	/** pronum, donum, wrongnum of a node and its children. */
	static int[] counts(Store st, Store.User u, int iddagang) {
		int pro = 0, done = 0, wrong = 0;
		for (Store.DagangPro x : st.dagangProsOf(iddagang)) {
			Store.Pro p = st.pro(x.type, x.idpro);
			if (p == null)
				continue;
			pro++;
			Store.Answer a = answerOf(st, u, x);
			if (Store.done(a))
				done++;
			if (Store.wrongStatus(st.status(p, a)))
				wrong++;
		}
		return new int[] { pro, done, wrong };
	}

	/** &lt;dagang&gt; title block; name for SyDagangContentActivity, dagangName for DoproDagangEssayActivity. */
	static Xml block(Xml x, Store st, Store.User u, Store.Dagang d) {
		int[] c = counts(st, u, d.id);
		x.open("dagang");
		x.tag("iddagang", d.id);
		x.tag("name", d.name);
		x.tag("dagangName", d.name);
		x.tag("code", d.code);
		x.tag("pronum", c[0]);
		x.tag("donum", c[1]);
		x.tag("wrongnum", c[2]);
		return x.close("dagang");
	}

	static String list(Req r, Store st, Store.User u) {
		Xml x = Xml.result();
		x.open("dagangs");
		for (Store.Dagang d : tree(st, u.idkemu)) {
			int[] c = counts(st, u, d.id);
			x.open("dagangItem");
			x.tag("code", d.code);
			x.tag("donum", c[1]);
			x.tag("iddagang", d.id);
			x.tag("level", d.level);
			x.tag("name", d.name);
			x.tag("pronum", c[0]);
			x.tag("wrongnum", c[2]);
			x.close("dagangItem");
		}
		x.close("dagangs");
		return x.end();
	}

	static Store.Dagang node(Store st, Store.User u, String id) {
		Store.Dagang d = st.dagangs.get(num(id, -1));
		return d != null && d.idkemu == u.idkemu ? d : null;
	}

	/** The node's title block and its questions by type (rows open the search-style question view). */
	static String content(Req r, Store st, Store.User u) {
		Store.Dagang d = node(st, u, r.p("iddagang"));
		Xml x = Xml.result();
		if (d == null)
			return x.end();
		block(x, st, u, d);
		List<Store.DagangPro> links = st.dagangProsOf(d.id);
		Store.Kemu k = st.kemus.get(u.idkemu);
		for (char t : new char[] { 's', 'm', 'e' }) {
			if (t == 'e' && (k == null || !k.essay))
				continue; // no essay list outside 实务
			String w = Store.typeWord(t);
			x.open(w + "items");
			int n = 0;
			for (Store.DagangPro l : links) {
				Store.Pro p = st.pro(l.type, l.idpro);
				if (l.type != t || p == null)
					continue;
				Store.Answer a = answerOf(st, u, l);
				int status = st.status(p, a);
				String state = !Store.done(a) ? "未做" : status == 3 ? "正确" : "错误";
				x.open("shoucangItem");
				x.tag("shoucangName", (++n) + ".");
				x.tag("id" + w + "pro", p.id);
				x.tag("idpaper", p.idpaper);
				x.tag("shoucangInfo", Part2.snippet(p, 60) + "(" + Part2.where(st, p) + "," + state + ")");
				x.close("shoucangItem");
			}
			x.close(w + "items");
		}
		return x.end();
	}

	static List<Store.DagangPro> ordered(Store st, int iddagang) {
		return st.dagangWalk(iddagang);
	}

	/** A question of the node (by link id, else the first): &lt;dagang&gt;, PRO with the link id, LINKS, CATS. */
	static String dopro(Req r, Store st, Store.User u) {
		Store.Dagang d = node(st, u, r.p("iddagang"));
		List<Store.DagangPro> links = d == null ? new ArrayList<>() : ordered(st, d.id);
		int idx = 0;
		boolean found = false;
		for (char t : new char[] { 's', 'm', 'e' }) {
			String k = "id" + Store.typeWord(t) + "prodagang";
			if (r.has(k)) {
				Store.DagangPro want = st.dagangPro(num(r.p(k), -1));
				if (d == null && want != null) {
					// opened without the node: use the link's own node
					d = st.dagangs.get(want.iddagang);
					links = d == null ? links : ordered(st, d.id);
				}
				for (int i = 0; i < links.size(); i++)
					if (want != null && links.get(i).id == want.id) {
						idx = i;
						found = true;
					}
				break;
			}
		}
		Xml x = Xml.result();
		if (d == null)
			return x.tag("prodone", "false").end();
		block(x, st, u, d);
		if (links.isEmpty())
			return x.tag("prodone", "false").end();
		if (!found)
			idx = Math.min(idx, links.size() - 1);
		Store.DagangPro l = links.get(idx);
		Store.Pro p = st.pro(l.type, l.idpro);
		Store.Answer a = answerOf(st, u, l);
		ProView v = new ProView(st, u, p);
		Store.Collect c = st.collectOf(u.id, p.type, p.id);
		v.iduserpaper = Part2.iduserpaperFor(st, u, p, c == null ? 0 : c.iduserpaper);
		v.prodone = Store.done(a);
		v.answer(a);
		if (idx > 0)
			v.prepro = nav(links.get(idx - 1));
		if (idx < links.size() - 1)
			v.nextpro = nav(links.get(idx + 1));
		v.beforeId.put("id" + Store.typeWord(p.type) + "prodagang", String.valueOf(l.id));
		v.head.put("bijiContentXiazai", "");
		v.cats = false;
		v.render(x);
		return Part2.linksAndCats(x, st, u, p).end();
	}

	static String nav(Store.DagangPro l) {
		return "id" + Store.typeWord(l.type) + "prodagang=" + l.id;
	}
}

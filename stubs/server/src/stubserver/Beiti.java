// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Part2.auth;
import static stubserver.Part2.num;

/** §1.14 recite mode: paper list, the paper's questions with collect / memorised labels, answers, memorised flag. */
public class Beiti {
	public static void register(StubServer s) {
		s.on("sy_beitiA", auth(Beiti::papers));
		s.on("user_beiticontentessayA", auth(Beiti::content));
		s.on("user_getBeitiExplainA", auth(Beiti::explain));
		s.on("user_updateHuibeiflagA", auth(Beiti::huibei));
	}

	static String papers(Req r, Store st, Store.User u) {
		Xml x = Xml.result();
		for (Store.Paper p : st.papersOf(u.idkemu, "beiti")) {
			List<Store.Pro> ps = st.paperPros(p.id);
			int n = 0;
			for (Store.Pro q : ps)
				if (st.huibei(u.id, q.type, q.id))
					n++;
			x.open("paperItem");
			x.tag("idpaper", p.id);
			x.tag("paperName", p.name);
			x.tag("userPaperInfo", "已会背" + n + "/" + ps.size() + "题");
			x.close("paperItem");
		}
		return x.end();
	}

	static String collectLabel(Store st, Store.User u, Store.Pro p) {
		return st.collectOf(u.id, p.type, p.id) != null ? "已收藏" : "收藏";
	}

	static String huibeiLabel(Store st, Store.User u, Store.Pro p) {
		return st.huibei(u.id, p.type, p.id) ? "已会背" : "标记会背";
	}

	/**
	 * The paper's questions (quanbuFlag 1 = all; otherwise only those not yet memorised), under the
	 * user's "背题" userpaper, which is made here (and so shows in the history).
	 */
	static String content(Req r, Store st, Store.User u) {
		Store.Paper paper = st.papers.get(num(r.p("idpaper"), -1));
		Xml x = Xml.result();
		if (paper == null)
			return x.end();
		Store.UserPaper up = st.userPaperOrCreate(u.id, paper.id, Store.BEITI);
		up.updatetime = LocalDateTime.now();
		boolean all = "1".equals(r.s("quanbuFlag"));
		List<Store.Pro> ps = new ArrayList<>();
		for (Store.Pro p : st.paperPros(paper.id))
			if (all || !st.huibei(u.id, p.type, p.id))
				ps.add(p);
		x.tag("iduserpaper", up.id);
		x.tag("titlebarTitle", paper.name);
		// header: the first question shown
		x.open("Beiti");
		Store.Pro first = ps.isEmpty() ? null : ps.get(0);
		x.tag("beitiName", first == null ? paper.name : Part2.snippet(first, 60));
		x.tag("collect", first == null ? "" : collectLabel(st, u, first));
		x.tag("huibeiflag", first == null ? "" : huibeiLabel(st, u, first));
		if (first != null && first.type != 'e')
			x.tag("id" + Store.typeWord(first.type) + "pro", first.id);
		x.close("Beiti");
		for (char t : new char[] { 's', 'm' }) {
			String w = Store.typeWord(t);
			x.open(w + "items");
			int n = 0;
			for (Store.Pro p : ps) {
				if (p.type != t)
					continue;
				x.open("beitiItem");
				x.tag("beitiName", (++n) + "." + p.content);
				x.tag("collect", collectLabel(st, u, p));
				x.tag("huibeiflag", huibeiLabel(st, u, p));
				x.tag("id" + w + "pro", p.id);
				x.close("beitiItem");
			}
			x.close(w + "items");
		}
		// essays: one item per material with its (shown) questions; every item has <essaypros>
		List<Store.Essay> essays = new ArrayList<>();
		for (Store.Pro p : st.paperPros(paper.id))
			if (p.type == 'e' && !essays.contains(p.essay))
				essays.add(p.essay);
		if (!essays.isEmpty()) {
			x.open("essayitems");
			for (Store.Essay e : essays) {
				List<Store.Pro> shown = new ArrayList<>();
				for (Store.Pro p : e.pros)
					if (ps.contains(p))
						shown.add(p);
				if (shown.isEmpty())
					continue;
				x.open("beitiItem");
				x.tag("beitiName", e.info);
				x.tag("idessay", e.id);
				x.open("essaypros");
				for (Store.Pro p : shown) {
					x.open("essayproItem");
					x.tag("collect", collectLabel(st, u, p));
					x.tag("essayproName", p.content);
					x.tag("huibeiflag", huibeiLabel(st, u, p));
					x.tag("idessaypro", p.id);
					x.close("essayproItem");
				}
				x.close("essaypros");
				x.open("proimgs");
				for (Store.Img i : e.infoImgs)
					x.open("proimg").tag("imgfilename", i.filename).close("proimg");
				x.close("proimgs");
				x.close("beitiItem");
			}
			x.close("essayitems");
		}
		return x.end();
	}

	/** Options with the correct ones marked (selectStatus 3), images, the explanation. */
	static String explain(Req r, Store st, Store.User u) {
		Store.Pro p = Part2.proOf(r);
		if (p == null)
			return Xml.ack();
		ProView v = new ProView(st, u, p);
		v.prodone = true;
		v.showCorrect = true;
		v.cats = false;
		Store.UserPaper up = st.findUserPaper(u.id, p.idpaper, Store.BEITI);
		v.iduserpaper = up == null ? "0" : String.valueOf(up.id);
		return v.render("0");
	}

	/** Toggles the memorised mark of a question. */
	static String huibei(Req r, Store st, Store.User u) {
		Store.Pro p = Part2.proOf(r);
		if (p != null) {
			boolean had = st.huibeis.removeIf(h -> h.iduser == u.id && h.type == p.type && h.idpro == p.id);
			if (!had) {
				Store.Huibei h = new Store.Huibei();
				h.iduser = u.id;
				h.type = p.type;
				h.idpro = p.id;
				st.huibeis.add(h);
			}
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			if (up != null)
				up.updatetime = LocalDateTime.now();
		}
		return Xml.ack();
	}
}

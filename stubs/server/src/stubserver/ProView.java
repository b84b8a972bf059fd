// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The PRO payload (PROTOCOL §0.1) of one question for one user: scalars first, then the lists.
 * Set the fields, then render into a reply. Shared by every question screen.
 */
public class ProView {
	public final Store st;
	public final Store.User user; // null for guests
	public final Store.Pro pro;

	public String iduserpaper; // null = omitted
	public boolean prodone;
	/** Explanation text and images sent (default: prodone). */
	public Boolean showExp;
	/** Options chosen by the user (selectStatus 1/2), or null. */
	public Collection<Integer> chosen;
	/** Mark the correct, unchosen options with selectStatus 3 (default: prodone). */
	public Boolean showCorrect;
	public String prepro, nextpro; // "idsinglepro=12"; null = omitted
	public String paperName;
	/** Scalars emitted right after sessionID, before everything else (e.g. &lt;seq&gt;). */
	public final Map<String, String> head = new LinkedHashMap<>();
	/** Scalars emitted just before the id*pro tag (e.g. idsingleprofenlei). */
	public final Map<String, String> beforeId = new LinkedHashMap<>();
	/** Essay answer: text, answer row id and its tag (iduseressaypro or idessaydoerror), self-score. */
	public String myans;
	public Integer answerId;
	public String answerIdTag = "iduseressaypro";
	public Integer mypoint;
	/** Emit the user's categories (CATS) and this question's LINKS. */
	public boolean cats = true;
	/** Wrap CATS in &lt;fenleiItems&gt;. */
	public boolean catsWrapped = true;
	/** Also send &lt;expimg&gt; for multi-choice (read by fenlei, dagang and redo-wrong screens). */
	public boolean expimgToo = true;
	/** Scalars emitted at the end, after the lists. */
	public final Map<String, String> tail = new LinkedHashMap<>();

	public ProView(Store st, Store.User user, Store.Pro pro) {
		this.st = st;
		this.user = user;
		this.pro = pro;
	}

	/** Fills the essay answer fields (myans, answer id, mypoint) from an answer row, if any. */
	public ProView answer(Store.Answer a) {
		if (a != null) {
			if (pro.type == 'e') {
				myans = a.myans;
				if (Store.done(a))
					answerId = a.id;
				mypoint = a.mypoint;
			} else {
				chosen = new ArrayList<>(a.chosen);
			}
		}
		return this;
	}

	public String render(String sessionId) {
		Xml x = Xml.result(sessionId);
		render(x);
		return x.end();
	}

	public Xml render(Xml x) {
		char t = pro.type;
		String w = Store.typeWord(t);
		boolean exp = showExp == null ? prodone : showExp;
		boolean corr = showCorrect == null ? prodone : showCorrect;
		for (Map.Entry<String, String> e : head.entrySet())
			x.tag(e.getKey(), e.getValue());
		x.opt("iduserpaper", iduserpaper);
		x.tag("prodone", prodone ? "true" : "false");
		x.opt("prepro", prepro);
		x.opt("nextpro", nextpro);
		if (paperName == null) {
			Store.Paper p = st.papers.get(pro.idpaper);
			paperName = p == null ? "" : p.name;
		}
		x.tag("paperName", paperName);
		Store.Collect c = user == null ? null : st.collectOf(user.id, t, pro.id);
		x.tag("collect", c != null ? "已收藏" : "收藏");
		Store.Jiucuo j = user == null ? null : st.jiucuoOf(user.id, t, pro.id);
		x.tag("errormodify", j != null ? "已纠错" : "纠错");
		x.tag("errormodifyContent", j == null ? "" : j.content);
		Store.Biji b = user == null ? null : st.noteOf(user.id, t, pro.id);
		x.tag("note", b == null ? "" : b.content);
		x.tag("expcontent", exp ? pro.exp : "");
		for (Map.Entry<String, String> e : beforeId.entrySet())
			x.tag(e.getKey(), e.getValue());
		x.tag("id" + w + "pro", pro.id);
		if (c != null)
			x.tag("id" + w + "collect", c.id);
		if (t == 'e') {
			x.tag("essayinfo", pro.essay.info);
			x.imgs("infoimg", pro.essay.infoImgs);
			x.tag("essaypro", pro.content);
			x.imgs("proimg", pro.proImgs);
			if (exp)
				x.imgs("expImage", pro.expImgs);
			x.tag("myans", myans == null ? "" : myans);
			if (answerId != null)
				x.tag(answerIdTag, answerId);
			x.tag("proscore", pro.score);
			x.tag("mypoint", mypoint == null ? 0 : mypoint);
		} else {
			x.tag("procontent", pro.content);
			// pictures before the options: the option parsers let any later <imgfilename> overwrite an option's last picture
			x.imgs("proimg", pro.proImgs);
			if (exp) {
				x.imgs("expImage", pro.expImgs);
				if (t == 'm' && expimgToo)
					x.imgs("expimg", pro.expImgs);
			}
			x.options(pro, prodone || corr ? chosen : null, corr);
			x.tag("myans", "");
		}
		for (Map.Entry<String, String> e : tail.entrySet())
			x.tag(e.getKey(), e.getValue());
		if (cats && user != null) {
			List<Store.Fenlei> fs = st.fenleisOf(user.id);
			// the question's links before the category list: the client's category parser lets a later <idfenlei> overwrite the last category's id
			x.links(t, st.linksOf(user.id, t, pro.id));
			if (catsWrapped)
				x.catsWrapped(fs);
			else
				x.cats(fs);
		}
		return x;
	}
}

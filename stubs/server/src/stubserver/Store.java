// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The in-memory state, loaded from seed.txt. Thread safety: StubServer runs every endpoint inside
 * synchronized (store), so the plain collections here are only touched under that one lock.
 * Endpoint code may read and write the public collections directly.
 */
public class Store {
	public static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	public static final DateTimeFormatter FMT_SEC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	public static final String LIANXI = "练习", KAOCHANG = "考场", BEITI = "背题";
	static final SecureRandom RND = new SecureRandom();

	// ------------------------------------------------------------------ model

	public static class User {
		public int id;
		public String phone, pwdMd5, nickname, invitecode, tuijianphone = "0", imgpathBarcode = "0";
		public int idmajor, idkemu, point;
		public LocalDate validDate; // paid-until; null = never paid
		public LocalDateTime created = LocalDateTime.now();
	}

	public static class Major { public int id; public String name; }

	public static class Kemu {
		public int id, idmajor;
		public String name;
		public boolean essay; // name contains 实务
	}

	public static class Paper {
		public int id, idkemu, minutes;
		public String name;
		public Set<String> kinds = new LinkedHashSet<>(); // ztlx, ztkc, beiti
	}

	public static class Img {
		public String filename;
		public int width, height;
		public Img(String f, int w, int h) { filename = f; width = w; height = h; }
	}

	/** A question: type 's' single, 'm' multi, 'e' essay sub-question. */
	public static class Pro {
		public char type;
		public int id, idpaper, seq, score = 10;
		public String content = "", exp = "";
		public Essay essay; // for 'e'
		public List<Ans> answers = new ArrayList<>();
		public List<Img> proImgs = new ArrayList<>(), expImgs = new ArrayList<>();
		public String key() { return key(type, id); }
		public static String key(char t, int id) { return t + "" + id; }
	}

	/** Essay material shared by its sub-questions. */
	public static class Essay {
		public int id, idpaper, seq;
		public String info = "";
		public List<Img> infoImgs = new ArrayList<>();
		public List<Pro> pros = new ArrayList<>();
	}

	public static class Ans {
		public int id, idpro;
		public char type;
		public String content;
		public boolean correct;
		public List<Img> imgs = new ArrayList<>();
	}

	public static class Dagang {
		public int id, idkemu, parent, level, sort;
		public String code, name;
	}

	/** Link of a question to an outline node: idsingleprodagang / idmultiprodagang / idessayprodagang. */
	public static class DagangPro {
		public int id, iddagang, idpro;
		public char type;
	}

	public static class UserPaper {
		public int id, iduser, idpaper;
		public String type; // 练习 考场 背题
		public LocalDateTime started = LocalDateTime.now(), updatetime = LocalDateTime.now(), finishedAt;
		public boolean finished;
		public int score;
		public char lastType; // last visited question
		public int lastId;
	}

	/**
	 * An answer to one question in one context. Contexts: "u&lt;iduserpaper&gt;" (practice/exam),
	 * "w&lt;iduserpaper&gt;" (redo of the wrong ones), "f&lt;iduser&gt;:&lt;idfenlei&gt;" (inside a category),
	 * "d&lt;iduser&gt;:&lt;iddagang&gt;" (inside an outline node).
	 * Its id is the iduseressaypro / idessaydoerror of essays.
	 */
	public static class Answer {
		public int id;
		public String ctx;
		public char type;
		public int idpro;
		public Set<Integer> chosen = new LinkedHashSet<>();
		public String myans; // essays
		public Integer mypoint; // essay self-score
		public LocalDateTime updated = LocalDateTime.now();
	}

	public static class Collect {
		public int id, iduser, idpro, iduserpaper;
		public char type;
		public LocalDateTime created = LocalDateTime.now();
	}

	public static class Fenlei {
		public int id, iduser, jifen, sortkey, srcIdfenlei, srcOwner, numdown;
		public String name, explain = "";
		public boolean released;
		public LocalDateTime created = LocalDateTime.now(), releasedAt;
	}

	/** A question in a category: idsingleprofenlei / idmultiprofenlei / idessayprofenlei. */
	public static class FenleiPro {
		public int id, idfenlei, idpro, idcollect, sortkey;
		public char type;
	}

	public static class Biji {
		public int id, iduser, idpro, iduserpaper;
		public int idfenleiXiazai; // != 0: copied with a downloaded category (bijiContentXiazai)
		public char type;
		public String content;
		public LocalDateTime updated = LocalDateTime.now();
	}

	public static class Jiucuo {
		public int id, iduser, idpro, iduserpaper, reviewedtype;
		public char type;
		public String content;
		public LocalDateTime created = LocalDateTime.now();
	}

	public static class Huibei { public int iduser, idpro; public char type; }

	public static class SearchHistory {
		public int iduser;
		public String scope, keyword; // scope: sy, fenlei:s|m|e, guangchang
		public LocalDateTime created = LocalDateTime.now();
	}

	public static class Download {
		public int iduser, src, copy;
		public LocalDateTime created = LocalDateTime.now();
	}

	public static class Pingjia {
		public int iduser, idfenlei, starnum;
		public String content;
		public LocalDateTime created = LocalDateTime.now();
	}

	public static class JifenLog {
		public int id, iduser, num;
		public String act, kind = ""; // kind "tuiguang" = referral earnings
		public LocalDateTime created = LocalDateTime.now();
	}

	public static class PhoneCode {
		public String phone, code, session;
		public LocalDateTime created = LocalDateTime.now();
	}

	// ------------------------------------------------------------------ tables

	public final Map<Integer, User> users = new LinkedHashMap<>();
	public final Map<Integer, Major> majors = new LinkedHashMap<>();
	public final Map<Integer, Kemu> kemus = new LinkedHashMap<>();
	public final Map<Integer, Paper> papers = new LinkedHashMap<>();
	public final Map<String, Pro> pros = new LinkedHashMap<>(); // key "s12"
	public final Map<Integer, Essay> essays = new LinkedHashMap<>();
	public final Map<String, Ans> answerOptions = new LinkedHashMap<>(); // key "s1001"
	public final Map<Integer, Dagang> dagangs = new LinkedHashMap<>();
	public final List<DagangPro> dagangPros = new ArrayList<>();
	public final Map<Integer, UserPaper> userpapers = new LinkedHashMap<>();
	public final List<Answer> answers = new ArrayList<>();
	public final List<Collect> collects = new ArrayList<>();
	public final Map<Integer, Fenlei> fenleis = new LinkedHashMap<>();
	public final List<FenleiPro> fenleiPros = new ArrayList<>();
	public final List<Biji> bijis = new ArrayList<>();
	public final List<Jiucuo> jiucuos = new ArrayList<>();
	public final List<Huibei> huibeis = new ArrayList<>();
	public final List<SearchHistory> searches = new ArrayList<>();
	public final List<Download> downloads = new ArrayList<>();
	public final List<Pingjia> pingjias = new ArrayList<>();
	public final List<JifenLog> jifenLogs = new ArrayList<>();
	public final Map<String, PhoneCode> phoneCodes = new HashMap<>(); // by phone: the last code
	public final Map<String, Integer> sessions = new HashMap<>(); // session id -> iduser (0 = guest)
	public final Map<String, String> settings = new TreeMap<>();
	private final Map<String, Integer> counters = new HashMap<>();

	{
		counters.put("answer", 100000); // answer ids (iduseressaypro, idessaydoerror) never look like question ids
	}

	/** A fresh id for a table (continues after the seed's ids). */
	public int nextId(String table) {
		int n = counters.getOrDefault(table, 0) + 1;
		counters.put(table, n);
		return n;
	}

	private void seen(String table, int id) {
		if (counters.getOrDefault(table, 0) < id)
			counters.put(table, id);
	}

	// ------------------------------------------------------------------ helpers

	public static String fmt(LocalDateTime t) {
		return t == null ? "" : t.format(FMT);
	}

	/** single / multi / essay for s / m / e. */
	public static String typeWord(char t) {
		return t == 's' ? "single" : t == 'm' ? "multi" : "essay";
	}

	/** 's' 'm' 'e' from a word or letter (single, multi, essay, s, m, e), else 0. */
	public static char typeOf(String w) {
		if (w == null || w.isEmpty())
			return 0;
		char c = Character.toLowerCase(w.charAt(0));
		return c == 's' || c == 'm' || c == 'e' ? c : 0;
	}

	public static String md5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder b = new StringBuilder();
			for (byte x : md.digest(s.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String newSessionId() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 16; i++)
			b.append("0123456789ABCDEF".charAt(RND.nextInt(16)));
		return b.toString();
	}

	public String setting(String k, String def) {
		return settings.getOrDefault(k, def);
	}

	public Pro pro(char type, int id) {
		return pros.get(Pro.key(type, id));
	}

	public Ans option(char type, int id) {
		return answerOptions.get(type + "" + id);
	}

	public User userByPhone(String phone) {
		if (phone == null)
			return null;
		for (User u : users.values())
			if (u.phone.equals(phone.trim()))
				return u;
		return null;
	}

	/** A user by 11-digit phone or 9-char invite code. */
	public User userByPhoneOrCode(String v) {
		if (v == null || v.trim().isEmpty())
			return null;
		String t = v.trim();
		for (User u : users.values())
			if (u.phone.equals(t) || u.invitecode.equalsIgnoreCase(t))
				return u;
		return null;
	}

	public User authenticate(String phone, String pwdMd5) {
		if (phone == null || pwdMd5 == null)
			return null;
		String ph = phone.trim();
		// SyFragment URL-encodes the phone before put (harmless for digits)
		try {
			ph = java.net.URLDecoder.decode(ph, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			// keep
		}
		User u = userByPhone(ph);
		return u != null && u.pwdMd5.equalsIgnoreCase(pwdMd5.trim()) ? u : null;
	}

	public boolean expired(User u) {
		return u.validDate == null || u.validDate.isBefore(LocalDate.now());
	}

	public String newInviteCode() {
		String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		while (true) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < 9; i++)
				b.append(abc.charAt(RND.nextInt(abc.length())));
			String c = b.toString();
			if (userByPhoneOrCode(c) == null)
				return c;
		}
	}

	/** Adds num points to the user with a ledger row. */
	public JifenLog addJifen(User u, int num, String act, String kind) {
		JifenLog l = new JifenLog();
		l.id = nextId("jifen");
		l.iduser = u.id;
		l.num = num;
		l.act = act;
		l.kind = kind == null ? "" : kind;
		jifenLogs.add(l);
		u.point += num;
		return l;
	}

	public List<Kemu> kemusOf(int idmajor) {
		List<Kemu> l = new ArrayList<>();
		for (Kemu k : kemus.values())
			if (k.idmajor == idmajor)
				l.add(k);
		return l;
	}

	public List<Paper> papersOf(int idkemu, String kind) {
		List<Paper> l = new ArrayList<>();
		for (Paper p : papers.values())
			if (p.idkemu == idkemu && (kind == null || p.kinds.contains(kind)))
				l.add(p);
		return l;
	}

	/** A paper's questions in display order: singles by seq, multis by seq, essays by material and seq. */
	public List<Pro> paperPros(int idpaper) {
		List<Pro> s = new ArrayList<>(), m = new ArrayList<>(), e = new ArrayList<>();
		for (Pro p : pros.values()) {
			if (p.idpaper != idpaper)
				continue;
			(p.type == 's' ? s : p.type == 'm' ? m : e).add(p);
		}
		Comparator<Pro> bySeq = Comparator.comparingInt(p -> p.seq);
		s.sort(bySeq);
		m.sort(bySeq);
		e.sort(Comparator.<Pro>comparingInt(p -> p.essay.seq).thenComparingInt(p -> p.seq));
		List<Pro> all = new ArrayList<>(s);
		all.addAll(m);
		all.addAll(e);
		return all;
	}

	/** Questions of a kemu (all its papers), in paper order. */
	public List<Pro> kemuPros(int idkemu) {
		List<Pro> l = new ArrayList<>();
		for (Paper p : papers.values())
			if (p.idkemu == idkemu)
				l.addAll(paperPros(p.id));
		return l;
	}

	// ------------------------------------------------------------------ userpapers and answers

	public UserPaper findUserPaper(int iduser, int idpaper, String type) {
		UserPaper best = null;
		for (UserPaper up : userpapers.values())
			if (up.iduser == iduser && up.idpaper == idpaper && up.type.equals(type))
				if (best == null || up.id > best.id)
					best = up;
		return best;
	}

	public UserPaper userPaperOrCreate(int iduser, int idpaper, String type) {
		UserPaper up = findUserPaper(iduser, idpaper, type);
		if (up == null) {
			up = new UserPaper();
			up.id = nextId("userpaper");
			up.iduser = iduser;
			up.idpaper = idpaper;
			up.type = type;
			userpapers.put(up.id, up);
		}
		return up;
	}

	/** The user's own userpaper by id, or null. */
	public UserPaper ownUserPaper(User u, String iduserpaper) {
		try {
			UserPaper up = userpapers.get(Integer.parseInt(iduserpaper.trim()));
			return up != null && up.iduser == u.id ? up : null;
		} catch (Exception e) {
			return null;
		}
	}

	public Answer answer(String ctx, char type, int idpro) {
		for (Answer a : answers)
			if (a.ctx.equals(ctx) && a.type == type && a.idpro == idpro)
				return a;
		return null;
	}

	public Answer answerOrCreate(String ctx, char type, int idpro) {
		Answer a = answer(ctx, type, idpro);
		if (a == null) {
			a = new Answer();
			a.id = nextId("answer");
			a.ctx = ctx;
			a.type = type;
			a.idpro = idpro;
			answers.add(a);
		}
		a.updated = LocalDateTime.now();
		return a;
	}

	public Answer answerById(int id) {
		for (Answer a : answers)
			if (a.id == id)
				return a;
		return null;
	}

	public List<Answer> answersOf(String ctx) {
		List<Answer> l = new ArrayList<>();
		for (Answer a : answers)
			if (a.ctx.equals(ctx))
				l.add(a);
		return l;
	}

	public void clearAnswers(String ctx) {
		answers.removeIf(a -> a.ctx.equals(ctx));
	}

	public static String ctxPaper(int iduserpaper) { return "u" + iduserpaper; }
	public static String ctxRedo(int iduserpaper) { return "w" + iduserpaper; }
	public static String ctxFenlei(int iduser, int idfenlei) { return "f" + iduser + ":" + idfenlei; }
	public static String ctxDagang(int iduser, int iddagang) { return "d" + iduser + ":" + iddagang; }

	/** Whether the answer counts as given (single/multi: an option chosen; essay: text). */
	public static boolean done(Answer a) {
		if (a == null)
			return false;
		return a.type == 'e' ? a.myans != null && !a.myans.isEmpty() : !a.chosen.isEmpty();
	}

	/** DATIKA status: 3 correct, 4 not done, 6 done but not fully correct, 7 wrong. */
	public int status(Pro p, Answer a) {
		if (!done(a))
			return 4;
		if (p.type == 'e') {
			if (a.mypoint == null)
				return 6;
			if (a.mypoint >= p.score)
				return 3;
			return a.mypoint <= 0 ? 7 : 6;
		}
		Set<Integer> correct = new LinkedHashSet<>();
		for (Ans x : p.answers)
			if (x.correct)
				correct.add(x.id);
		if (a.chosen.equals(correct))
			return 3;
		if (p.type == 'm' && correct.containsAll(a.chosen))
			return 6;
		return 7;
	}

	public static boolean wrongStatus(int st) {
		return st == 6 || st == 7;
	}

	/** The questions of a userpaper answered wrong (status 6 or 7) in its normal context. */
	public List<Pro> wrongPros(UserPaper up) {
		List<Pro> l = new ArrayList<>();
		String ctx = ctxPaper(up.id);
		for (Pro p : paperPros(up.idpaper))
			if (wrongStatus(status(p, answer(ctx, p.type, p.id))))
				l.add(p);
		return l;
	}

	/** The wrong-question book of a userpaper: its wrong questions not yet answered right in the redo attempt. */
	public List<Pro> bookPros(UserPaper up) {
		List<Pro> l = wrongPros(up);
		String redo = ctxRedo(up.id);
		l.removeIf(p -> status(p, answer(redo, p.type, p.id)) == 3);
		return l;
	}

	/** Points scored in a context: 1 a correct single or multi, essays their self-score. */
	public int score(String ctx, List<Pro> ps) {
		int sum = 0;
		for (Pro p : ps) {
			Answer a = answer(ctx, p.type, p.id);
			if (p.type == 'e') {
				if (a != null && a.mypoint != null)
					sum += a.mypoint;
			} else if (status(p, a) == 3)
				sum += 1;
		}
		return sum;
	}

	public int doneCount(String ctx, List<Pro> ps) {
		int n = 0;
		for (Pro p : ps)
			if (done(answer(ctx, p.type, p.id)))
				n++;
		return n;
	}

	/** The user's userpapers, newest update first. */
	public List<UserPaper> userPapersOf(int iduser) {
		List<UserPaper> l = new ArrayList<>();
		for (UserPaper up : userpapers.values())
			if (up.iduser == iduser)
				l.add(up);
		l.sort(Comparator.comparing((UserPaper up) -> up.updatetime).thenComparingInt(up -> up.id).reversed());
		return l;
	}

	/** The user who owns an answer row (from its context), or 0. */
	public int answerOwner(Answer a) {
		if (a == null)
			return 0;
		char c = a.ctx.charAt(0);
		if (c == 'u' || c == 'w') {
			UserPaper up = userpapers.get(Integer.parseInt(a.ctx.substring(1)));
			return up == null ? 0 : up.iduser;
		}
		int i = a.ctx.indexOf(':');
		return i < 0 ? 0 : Integer.parseInt(a.ctx.substring(1, i));
	}

	/** The user's answer to a question of a category (per user and link). */
	public Answer fenleiAnswer(int iduser, FenleiPro l) {
		return answer(ctxFenlei(iduser, l.idfenlei), l.type, l.idpro);
	}

	public Answer fenleiAnswerOrCreate(int iduser, FenleiPro l) {
		return answerOrCreate(ctxFenlei(iduser, l.idfenlei), l.type, l.idpro);
	}

	/** The user's answer to a question of an outline node (per user and link). */
	public Answer dagangAnswer(int iduser, DagangPro l) {
		return answer(ctxDagang(iduser, l.iddagang), l.type, l.idpro);
	}

	public Answer dagangAnswerOrCreate(int iduser, DagangPro l) {
		return answerOrCreate(ctxDagang(iduser, l.iddagang), l.type, l.idpro);
	}

	/** Clears the user's answers inside an outline node and its children. */
	public void clearDagangAnswers(int iduser, int iddagang) {
		List<Integer> nodes = new ArrayList<>();
		collectNodes(iddagang, nodes);
		for (int n : nodes)
			clearAnswers(ctxDagang(iduser, n));
	}

	/** A category's questions in practice order: singles, multis, essays, each as linksOfFenlei orders them. */
	public List<FenleiPro> fenleiWalk(int idfenlei) {
		List<FenleiPro> all = linksOfFenlei(idfenlei), out = new ArrayList<>();
		for (char t : new char[] { 's', 'm', 'e' })
			for (FenleiPro l : all)
				if (l.type == t && pro(l.type, l.idpro) != null)
					out.add(l);
		return out;
	}

	/** An outline node's questions in practice order (singles, multis, essays; the node, then its children). */
	public List<DagangPro> dagangWalk(int iddagang) {
		List<DagangPro> out = new ArrayList<>();
		for (DagangPro l : dagangProsOf(iddagang))
			if (pro(l.type, l.idpro) != null)
				out.add(l);
		return out;
	}

	// ------------------------------------------------------------------ collect / category / note / report look-ups

	public Collect collectOf(int iduser, char type, int idpro) {
		for (Collect c : collects)
			if (c.iduser == iduser && c.type == type && c.idpro == idpro)
				return c;
		return null;
	}

	public Collect collectById(int id) {
		for (Collect c : collects)
			if (c.id == id)
				return c;
		return null;
	}

	/** Collects a question (idempotent). */
	public Collect addCollect(int iduser, char type, int idpro, int iduserpaper) {
		Collect c = collectOf(iduser, type, idpro);
		if (c == null) {
			c = new Collect();
			c.id = nextId("collect");
			c.iduser = iduser;
			c.type = type;
			c.idpro = idpro;
			c.iduserpaper = iduserpaper;
			collects.add(c);
		}
		return c;
	}

	/** Un-collects a question and drops its links in the user's categories. */
	public void removeCollect(int iduser, char type, int idpro) {
		collects.removeIf(c -> c.iduser == iduser && c.type == type && c.idpro == idpro);
		fenleiPros.removeIf(l -> l.type == type && l.idpro == idpro && ownsFenlei(iduser, l.idfenlei));
	}

	public boolean ownsFenlei(int iduser, int idfenlei) {
		Fenlei f = fenleis.get(idfenlei);
		return f != null && f.iduser == iduser;
	}

	/** The user's categories, pinned (higher sortkey) first. */
	public List<Fenlei> fenleisOf(int iduser) {
		List<Fenlei> l = new ArrayList<>();
		for (Fenlei f : fenleis.values())
			if (f.iduser == iduser)
				l.add(f);
		l.sort(Comparator.comparingInt((Fenlei f) -> f.sortkey).reversed().thenComparingInt(f -> f.id));
		return l;
	}

	/** The links of a question in the user's categories. */
	public List<FenleiPro> linksOf(int iduser, char type, int idpro) {
		List<FenleiPro> l = new ArrayList<>();
		for (FenleiPro x : fenleiPros)
			if (x.type == type && x.idpro == idpro && ownsFenlei(iduser, x.idfenlei))
				l.add(x);
		return l;
	}

	/** A category's links ordered for display (pinned, i.e. higher sortkey, first). */
	public List<FenleiPro> linksOfFenlei(int idfenlei) {
		List<FenleiPro> l = new ArrayList<>();
		for (FenleiPro x : fenleiPros)
			if (x.idfenlei == idfenlei)
				l.add(x);
		l.sort(Comparator.comparingInt((FenleiPro x) -> x.sortkey).reversed().thenComparingInt(x -> x.id));
		return l;
	}

	public FenleiPro fenleiPro(int id) {
		for (FenleiPro x : fenleiPros)
			if (x.id == id)
				return x;
		return null;
	}

	public FenleiPro addLink(int idfenlei, char type, int idpro, int idcollect) {
		for (FenleiPro x : fenleiPros)
			if (x.idfenlei == idfenlei && x.type == type && x.idpro == idpro)
				return x;
		FenleiPro x = new FenleiPro();
		x.id = nextId("fenleipro");
		x.idfenlei = idfenlei;
		x.type = type;
		x.idpro = idpro;
		x.idcollect = idcollect;
		x.sortkey = 0;
		fenleiPros.add(x);
		return x;
	}

	public DagangPro dagangPro(int id) {
		for (DagangPro x : dagangPros)
			if (x.id == id)
				return x;
		return null;
	}

	/** Links of an outline node and its children, in outline order. */
	public List<DagangPro> dagangProsOf(int iddagang) {
		List<Integer> nodes = new ArrayList<>();
		collectNodes(iddagang, nodes);
		List<DagangPro> l = new ArrayList<>();
		for (int n : nodes)
			for (DagangPro x : dagangPros)
				if (x.iddagang == n)
					l.add(x);
		List<DagangPro> out = new ArrayList<>();
		for (char t : new char[] { 's', 'm', 'e' })
			for (DagangPro x : l)
				if (x.type == t)
					out.add(x);
		return out;
	}

	private void collectNodes(int id, List<Integer> out) {
		out.add(id);
		for (Dagang d : dagangs.values())
			if (d.parent == id && d.id != id)
				collectNodes(d.id, out);
	}

	public Biji noteOf(int iduser, char type, int idpro) {
		for (Biji b : bijis)
			if (b.iduser == iduser && b.type == type && b.idpro == idpro && b.idfenleiXiazai == 0)
				return b;
		return null;
	}

	public Jiucuo jiucuoOf(int iduser, char type, int idpro) {
		for (Jiucuo j : jiucuos)
			if (j.iduser == iduser && j.type == type && j.idpro == idpro)
				return j;
		return null;
	}

	public boolean huibei(int iduser, char type, int idpro) {
		for (Huibei h : huibeis)
			if (h.iduser == iduser && h.type == type && h.idpro == idpro)
				return true;
		return false;
	}

	// ------------------------------------------------------------------ SMS codes

	/** Makes, "sends" (prints) and keeps a random 6-digit code for the phone. */
	public PhoneCode newPhoneCode(String phone, String session) {
		PhoneCode pc = new PhoneCode();
		pc.phone = phone;
		pc.code = String.format("%06d", RND.nextInt(1000000));
		pc.session = session;
		phoneCodes.put(phone, pc);
		System.out.println("[stub-server] SMS code for " + phone + ": " + pc.code);
		return pc;
	}

	/** Checks a code by phone (and session when both sides have one); codes last 30 minutes. */
	public boolean checkPhoneCode(String phone, String code, String session) {
		PhoneCode pc = phoneCodes.get(phone);
		if (pc == null || code == null || !pc.code.equals(code.trim()))
			return false;
		if (pc.created.plusMinutes(30).isBefore(LocalDateTime.now()))
			return false;
		return true;
	}

	// ------------------------------------------------------------------ seed

	/** Loads the seed file (format documented at its top). */
	public void load(Path seed) throws IOException {
		List<String> lines = Files.readAllLines(seed, StandardCharsets.UTF_8);
		int n = 0;
		for (String raw : lines) {
			n++;
			String line = raw.strip();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			for (int i = 0; i < f.length; i++)
				f[i] = f[i].strip().replace("\\n", "\n");
			try {
				seedLine(f);
			} catch (RuntimeException e) {
				throw new IOException(seed + ":" + n + ": " + e, e);
			}
		}
		for (Essay e : essays.values())
			e.pros.sort(Comparator.comparingInt(p -> p.seq));
	}

	private static int num(String s) {
		return s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	private void seedLine(String[] f) {
		switch (f[0]) {
		case "set":
			settings.put(f[1], f[2]);
			break;
		case "major": {
			Major m = new Major();
			m.id = num(f[1]);
			m.name = f[2];
			majors.put(m.id, m);
			seen("major", m.id);
			break;
		}
		case "kemu": {
			Kemu k = new Kemu();
			k.id = num(f[1]);
			k.idmajor = num(f[2]);
			k.name = f[3];
			k.essay = k.name.contains("实务");
			kemus.put(k.id, k);
			seen("kemu", k.id);
			break;
		}
		case "paper": {
			Paper p = new Paper();
			p.id = num(f[1]);
			p.idkemu = num(f[2]);
			for (String k : f[3].split(","))
				p.kinds.add(k.strip());
			p.name = f[4];
			p.minutes = f.length > 5 ? num(f[5]) : 0;
			papers.put(p.id, p);
			seen("paper", p.id);
			break;
		}
		case "single":
		case "multi": {
			Pro p = new Pro();
			p.type = f[0].charAt(0);
			p.id = num(f[1]);
			p.idpaper = num(f[2]);
			p.seq = num(f[3]);
			p.content = f[4];
			p.exp = f[5];
			pros.put(p.key(), p);
			seen("pro" + p.type, p.id);
			break;
		}
		case "essay": {
			Essay e = new Essay();
			e.id = num(f[1]);
			e.idpaper = num(f[2]);
			e.seq = num(f[3]);
			e.info = f[4];
			essays.put(e.id, e);
			seen("essay", e.id);
			break;
		}
		case "essaypro": {
			Pro p = new Pro();
			p.type = 'e';
			p.id = num(f[1]);
			p.essay = essays.get(num(f[2]));
			if (p.essay == null)
				throw new IllegalArgumentException("no essay " + f[2]);
			p.idpaper = p.essay.idpaper;
			p.seq = num(f[3]);
			p.content = f[4];
			p.exp = f[5];
			p.score = f.length > 6 && !f[6].isEmpty() ? num(f[6]) : 10;
			p.essay.pros.add(p);
			pros.put(p.key(), p);
			seen("proe", p.id);
			break;
		}
		case "sans":
		case "mans": {
			Ans a = new Ans();
			a.type = f[0].charAt(0);
			a.id = num(f[1]);
			a.idpro = num(f[2]);
			a.content = f[3];
			a.correct = "1".equals(f[4]);
			Pro p = pro(a.type, a.idpro);
			if (p == null)
				throw new IllegalArgumentException("no question " + a.type + a.idpro);
			p.answers.add(a);
			answerOptions.put(a.type + "" + a.id, a);
			seen("ans" + a.type, a.id);
			break;
		}
		case "img": {
			// img|owner kind|owner id|role|file|w|h ; owner kind s m e (question), essay (material), sans mans (option)
			Img img = new Img(f[4], num(f[5]), num(f[6]));
			String kind = f[1];
			int id = num(f[2]);
			if (kind.equals("essay")) {
				essays.get(id).infoImgs.add(img);
			} else if (kind.equals("sans") || kind.equals("mans")) {
				option(kind.charAt(0), id).imgs.add(img);
			} else {
				Pro p = pro(kind.charAt(0), id);
				if (p == null)
					throw new IllegalArgumentException("no question " + kind + id);
				(f[3].equals("exp") ? p.expImgs : p.proImgs).add(img);
			}
			break;
		}
		case "dagang": {
			Dagang d = new Dagang();
			d.id = num(f[1]);
			d.idkemu = num(f[2]);
			d.parent = num(f[3]);
			d.code = f[4];
			d.name = f[5];
			d.level = num(f[6]);
			d.sort = d.id;
			dagangs.put(d.id, d);
			seen("dagang", d.id);
			break;
		}
		case "dagangpro": {
			DagangPro x = new DagangPro();
			x.id = num(f[1]);
			x.iddagang = num(f[2]);
			x.type = f[3].charAt(0);
			x.idpro = num(f[4]);
			dagangPros.add(x);
			seen("dagangpro", x.id);
			break;
		}
		case "user": {
			// user|id|phone|password|nickname|invitecode|idmajor|idkemu|tuijianphone
			User u = new User();
			u.id = num(f[1]);
			u.phone = f[2];
			u.pwdMd5 = md5(f[3]);
			u.nickname = f[4];
			u.invitecode = f[5];
			u.idmajor = num(f[6]);
			u.idkemu = num(f[7]);
			u.tuijianphone = f.length > 8 && !f[8].isEmpty() ? f[8] : "0";
			users.put(u.id, u);
			seen("user", u.id);
			break;
		}
		case "jifen": {
			// jifen|iduser|num|act|kind|yyyy-MM-dd HH:mm
			User u = users.get(num(f[1]));
			JifenLog l = addJifen(u, num(f[2]), f[3], f.length > 4 ? f[4] : "");
			if (f.length > 5 && !f[5].isEmpty())
				l.created = LocalDateTime.parse(f[5], FMT);
			break;
		}
		case "fenlei": {
			// fenlei|id|iduser|name|explain|jifen|released(1/0)
			Fenlei c = new Fenlei();
			c.id = num(f[1]);
			c.iduser = num(f[2]);
			c.name = f[3];
			c.explain = f[4];
			c.jifen = num(f[5]);
			c.released = "1".equals(f[6]);
			if (c.released)
				c.releasedAt = LocalDateTime.now().minusDays(3);
			fenleis.put(c.id, c);
			seen("fenlei", c.id);
			break;
		}
		case "fenleipro": {
			// fenleipro|id|idfenlei|type|idpro ; the owner's collect row is made too
			FenleiPro x = new FenleiPro();
			x.id = num(f[1]);
			x.idfenlei = num(f[2]);
			x.type = f[3].charAt(0);
			x.idpro = num(f[4]);
			Fenlei c = fenleis.get(x.idfenlei);
			x.idcollect = addCollect(c.iduser, x.type, x.idpro, 0).id;
			fenleiPros.add(x);
			seen("fenleipro", x.id);
			break;
		}
		case "biji": {
			// biji|iduser|type|idpro|content
			Biji b = new Biji();
			b.id = nextId("biji");
			b.iduser = num(f[1]);
			b.type = f[2].charAt(0);
			b.idpro = num(f[3]);
			b.content = f[4];
			bijis.add(b);
			break;
		}
		case "pingjia": {
			// pingjia|iduser|idfenlei|starnum|content
			Pingjia p = new Pingjia();
			p.iduser = num(f[1]);
			p.idfenlei = num(f[2]);
			p.starnum = num(f[3]);
			p.content = f[4];
			pingjias.add(p);
			break;
		}
		case "search": {
			// search|iduser|scope|keyword
			SearchHistory h = new SearchHistory();
			h.iduser = num(f[1]);
			h.scope = f[2];
			h.keyword = f[3];
			searches.add(h);
			break;
		}
		default:
			throw new IllegalArgumentException("unknown line kind " + f[0]);
		}
	}
}

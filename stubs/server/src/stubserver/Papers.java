// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * PROTOCOL §1.3 paper lists, practice (ztlx), timed exam (ztkc) and guest practice; §1.4 answer
 * writes, self-scores and "redo all"; §1.5 answer sheets; §1.6 wrong questions; §1.12 history.
 */
public class Papers {
	static final int GUEST_LIMIT = 10;

	public static void register(StubServer s) {
		Store st = s.store();

		// ------------------------------------------------------------ §1.3 lists
		s.on("sy_ztlxessayA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Xml x = Xml.result();
			for (Store.Paper p : st.papersOf(u.idkemu, "ztlx")) {
				List<Store.Pro> ps = st.paperPros(p.id);
				Store.UserPaper up = st.findUserPaper(u.id, p.id, Store.LIANXI);
				int done = up == null ? 0 : st.doneCount(Store.ctxPaper(up.id), ps);
				x.paperItem(p.id, p.name, "已做" + done + "/" + ps.size() + "题", null, null);
			}
			return x.end();
		});
		s.on("sy_ztlxessayUnloginA", r -> {
			Xml x = Xml.result();
			for (Store.Paper p : st.papersOf(r.i("idkemu", 0), "ztlx"))
				x.paperItem(p.id, p.name, "共" + st.paperPros(p.id).size() + "题,免费体验前" + GUEST_LIMIT + "题", null, null);
			return x.end();
		});
		s.on("sy_ztkcA", r -> {
			Store.User u = r.user();
			Xml x = Xml.result();
			if (u == null) {
				// the guest screen sends a fixed placeholder account: list the exams without state
				if (!"13800000000".equals(r.s("phonelogin")))
					return Xml.loginFail();
				List<Store.Paper> ps = r.has("idkemu") ? st.papersOf(r.i("idkemu", 0), "ztkc") : allExams(st);
				for (Store.Paper p : ps)
					x.paperItem(p.id, p.name, "共" + st.paperPros(p.id).size() + "题,登录后开始考试", 0, minutes(p));
				return x.end();
			}
			for (Store.Paper p : st.papersOf(u.idkemu, "ztkc")) {
				Store.UserPaper up = st.findUserPaper(u.id, p.id, Store.KAOCHANG);
				List<Store.Pro> ps = st.paperPros(p.id);
				String info;
				int elapsed = 0;
				if (up == null)
					info = "未开始,共" + ps.size() + "题";
				else if (up.finished)
					info = "已交卷完毕 得分" + up.score;
				else {
					elapsed = elapsed(up, p);
					info = "进行中,已做" + st.doneCount(Store.ctxPaper(up.id), ps) + "/" + ps.size() + "题";
				}
				x.paperItem(p.id, p.name, info, elapsed, minutes(p));
			}
			return x.end();
		});

		// ------------------------------------------------------------ §1.3 question views
		s.on("user_doproztlxessayA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			if (up == null && r.p("ztkc") != null) {
				up = latestExam(st, u.id, r.i("idpaper", 0), true);
				if (up == null)
					up = latestExam(st, u.id, r.i("idpaper", 0), false);
			}
			if (up == null) {
				Store.Paper p = st.papers.get(r.i("idpaper", 0));
				if (p == null)
					return Xml.result().tag("prodone", "false").tag("hint", "试卷不存在").end();
				up = st.userPaperOrCreate(u.id, p.id, Store.LIANXI);
			}
			return practiceView(st, r, u, up, null);
		});
		s.on("user_doproztkcessayA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			if (up == null) {
				Store.Paper p = st.papers.get(r.i("idpaper", 0));
				if (p == null)
					return Xml.result().tag("prodone", "false").tag("hint", "试卷不存在").end();
				up = latestExam(st, u.id, p.id, false);
				if (up == null || up.finished) {
					up = new Store.UserPaper();
					up.id = st.nextId("userpaper");
					up.iduser = u.id;
					up.idpaper = p.id;
					up.type = Store.KAOCHANG;
					st.userpapers.put(up.id, up);
				}
			}
			if (up.finished || !Store.KAOCHANG.equals(up.type))
				return practiceView(st, r, u, up, null);
			return examView(st, r, u, up, null);
		});
		s.on("user_doproztlxessayUnloginA", r -> guestView(st, r));
		s.on("user_jiaojuanztkcessayA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			if (up != null && !up.finished) {
				up.finished = true;
				up.finishedAt = LocalDateTime.now();
				up.updatetime = up.finishedAt;
				up.score = st.score(Store.ctxPaper(up.id), st.paperPros(up.idpaper));
			}
			return Xml.ack();
		});

		// ------------------------------------------------------------ §1.4 choice answers
		s.on("user_updateDoProztlxSingleansA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			Store.Ans a = st.option('s', r.i("idsingleans", 0));
			if (up == null || a == null || !inPaper(st, up, 's', a.idpro))
				return Xml.ack();
			if (!(up.finished && Store.KAOCHANG.equals(up.type)))
				chooseSingle(st.answerOrCreate(Store.ctxPaper(up.id), 's', a.idpro), a);
			touch(up);
			return practiceView(st, r, u, up, st.pro('s', a.idpro));
		});
		s.on("user_updateDoProztlxMultiansA", r -> multiWrite(st, r, false));
		s.on("user_updateDoProztkcSingleansA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			Store.Ans a = st.option('s', r.i("idsingleans", 0));
			if (up != null && a != null && !up.finished && inPaper(st, up, 's', a.idpro)) {
				chooseSingle(st.answerOrCreate(Store.ctxPaper(up.id), 's', a.idpro), a);
				touch(up);
			}
			return Xml.ack();
		});
		s.on("user_updateDoProztkcMultiansA", r -> multiWrite(st, r, false));
		s.on("user_updateDoErrorSingleansA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			Store.Ans a = st.option('s', r.i("idsingleans", 0));
			if (up == null || a == null)
				return Xml.ack();
			Store.Pro p = st.pro('s', a.idpro);
			if (!st.wrongPros(up).contains(p))
				return Xml.ack();
			chooseSingle(st.answerOrCreate(Store.ctxRedo(up.id), 's', a.idpro), a);
			touch(up);
			return redoView(st, r, u, up, p);
		});
		s.on("user_updateDoErrorMulitansA", r -> multiWrite(st, r, true));
		s.on("user_updateDoprofenleiSingleansA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.FenleiPro l = st.fenleiPro(r.i("idsingleprofenlei", 0));
			Store.Ans a = st.option('s', r.i("idsingleans", 0));
			if (l != null && a != null && l.type == 's' && l.idpro == a.idpro)
				chooseSingle(st.fenleiAnswerOrCreate(u.id, l), a);
			return Xml.ack();
		});
		s.on("user_updateDoProfenleiMultiansA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.FenleiPro l = st.fenleiPro(r.i("idmultiprofenlei", 0));
			Store.Ans a = st.option('m', r.i("idmultians", 0));
			if (l != null && a != null && l.type == 'm' && l.idpro == a.idpro)
				check(st.fenleiAnswerOrCreate(u.id, l), a, r);
			return Xml.ack();
		});
		s.on("user_updateDoprodagangSingleansA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.DagangPro l = st.dagangPro(r.i("idsingleprodagang", 0));
			Store.Ans a = st.option('s', r.i("idsingleans", 0));
			if (l != null && a != null && l.type == 's' && l.idpro == a.idpro)
				chooseSingle(st.dagangAnswerOrCreate(u.id, l), a);
			return Xml.ack();
		});
		s.on("user_updateDoProdagangMultiansA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.DagangPro l = st.dagangPro(r.i("idmultidagang", 0));
			Store.Ans a = st.option('m', r.i("idmultians", 0));
			if (l != null && a != null && l.type == 'm' && l.idpro == a.idpro)
				check(st.dagangAnswerOrCreate(u.id, l), a, r);
			return Xml.ack();
		});

		// ------------------------------------------------------------ §1.4 essay answers
		s.on("user_addupdatEssayAnsJqueryA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			int id = r.i("idessaypro", 0);
			if (up != null && inPaper(st, up, 'e', id) && !(up.finished && "k".equals(r.s("kcflag")))) {
				essay(st.answerOrCreate(Store.ctxPaper(up.id), 'e', id), r);
				touch(up);
			}
			return Xml.ack();
		});
		s.on("user_addupdatWrongEssayAnsJqueryA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			int id = r.i("idessaypro", 0);
			if (up != null && inPaper(st, up, 'e', id)) {
				essay(st.answerOrCreate(Store.ctxRedo(up.id), 'e', id), r);
				touch(up);
			}
			return Xml.ack();
		});
		s.on("user_addupdatEssayAnsFenleiJqueryA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.FenleiPro l = st.fenleiPro(r.i("idessayprofenlei", 0));
			if (l != null && l.type == 'e')
				essay(st.fenleiAnswerOrCreate(u.id, l), r);
			return Xml.ack();
		});
		s.on("user_addupdatEssayAnsDagangJqueryA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.DagangPro l = st.dagangPro(r.i("idessaydagang", 0));
			if (l != null && l.type == 'e')
				essay(st.dagangAnswerOrCreate(u.id, l), r);
			return Xml.ack();
		});

		// ------------------------------------------------------------ §1.4 essay self-scores
		s.on("user_updateDoProztlxEssayScoreA", r -> score(st, r, ownAnswer(st, r, "iduseressaypro", 'u')));
		s.on("user_updateDoProztlxEssayScore", r -> {
			Store.Answer a = ownAnswer(st, r, "iduseressaypro", 'u');
			if (a == null && r.user() != null) {
				// the exam screen sends the idessaypro value: its answer in the user's latest exam
				Store.Answer best = null;
				for (Store.Answer x : st.answers)
					if (x.type == 'e' && x.idpro == r.i("iduseressaypro", 0) && x.ctx.startsWith("u")
							&& st.answerOwner(x) == r.user().id)
						if (best == null || x.updated.isAfter(best.updated))
							best = x;
				a = best;
			}
			return score(st, r, a);
		});
		s.on("user_updateDoWrongEssayScoreA", r -> score(st, r, ownAnswer(st, r, "idessaydoerror", 'w')));
		s.on("user_updateDoProfenleiEssayScoreA", r -> {
			Store.User u = r.user();
			Store.FenleiPro l = st.fenleiPro(r.i("idessayprofenlei", 0));
			return score(st, r, u == null || l == null ? null : st.fenleiAnswer(u.id, l));
		});
		s.on("user_updateDoProdagangEssayScoreA", r -> {
			Store.User u = r.user();
			Store.DagangPro l = st.dagangPro(r.i("idessaydagang", 0));
			return score(st, r, u == null || l == null ? null : st.dagangAnswer(u.id, l));
		});

		// ------------------------------------------------------------ §1.4 redo all
		s.on("user_delAllDoproA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			if (up != null) {
				st.clearAnswers(Store.ctxPaper(up.id));
				st.clearAnswers(Store.ctxRedo(up.id));
				up.lastType = 0;
				up.lastId = 0;
				if (Store.KAOCHANG.equals(up.type)) {
					up.finished = false;
					up.finishedAt = null;
					up.score = 0;
					up.started = LocalDateTime.now();
				}
				touch(up);
			}
			return Xml.ack();
		});
		s.on("user_delAllDowrongEssayA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			if (up != null)
				st.clearAnswers(Store.ctxRedo(up.id));
			return Xml.ack();
		});
		s.on("user_delAllfenleiAnsA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			st.clearAnswers(Store.ctxFenlei(u.id, r.i("idfenlei", 0)));
			return Xml.ack();
		});
		s.on("user_delAlldagangAnsA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			st.clearDagangAnswers(u.id, r.i("iddagang", 0));
			return Xml.ack();
		});

		// ------------------------------------------------------------ §1.5 answer sheets
		s.on("user_datikaA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			if (up == null)
				return Xml.result().tag("datikadetail", "共0题;无答题记录").end();
			List<Store.Pro> ps = st.paperPros(up.idpaper);
			String ctx = Store.ctxPaper(up.id);
			boolean exam = Store.KAOCHANG.equals(up.type);
			boolean hide = exam && !up.finished; // the exam does not tell right from wrong before hand-in
			int done = 0, right = 0, wrong = 0;
			List<int[]> cells = new ArrayList<>();
			for (Store.Pro p : ps) {
				int status = st.status(p, st.answer(ctx, p.type, p.id));
				if (status != 4)
					done++;
				if (status == 3)
					right++;
				if (status == 7 || status == 6)
					wrong++;
				cells.add(new int[] { hide && status != 4 ? 6 : status });
			}
			String detail;
			if (exam && (up.finished || "finishztkc".equals(r.s("datikatype"))))
				detail = "共" + ps.size() + "题,已做" + done + "题,答对" + right + "题,答错" + wrong + "题,得分"
						+ (up.finished ? up.score : st.score(ctx, ps));
			else if (exam)
				detail = "共" + ps.size() + "题,已做" + done + "题,未做" + (ps.size() - done) + "题";
			else
				detail = "共" + ps.size() + "题,已做" + done + "题;对" + right + "题,错" + wrong + "题";
			Xml x = Xml.result().tag("datikadetail", detail);
			for (int i = 0; i < ps.size(); i++) {
				Store.Pro p = ps.get(i);
				x.datikaItem(cells.get(i)[0], i + 1, isSelected(r, p), "id" + Store.typeWord(p.type) + "pro", p.id);
			}
			return x.end();
		});
		s.on("user_datikaOnlywrongA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			if (up == null)
				return Xml.result().tag("datikadetail", "错题0道;").end();
			List<Store.Pro> ps = st.paperPros(up.idpaper);
			List<Store.Pro> wrong = st.bookPros(up);
			Store.Paper paper = st.papers.get(up.idpaper);
			Xml x = Xml.result().tag("datikadetail", "错题" + wrong.size() + "道;" + (paper == null ? "" : paper.name));
			String ctx = Store.ctxPaper(up.id);
			for (Store.Pro p : wrong)
				x.datikaItem(st.status(p, st.answer(ctx, p.type, p.id)), ps.indexOf(p) + 1, isSelected(r, p),
						"id" + Store.typeWord(p.type) + "pro", p.id);
			return x.end();
		});
		s.on("user_datikaDowrongA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
			if (up == null)
				return Xml.result().tag("datikadetail", "共0道错题").end();
			List<Store.Pro> ps = st.paperPros(up.idpaper);
			List<Store.Pro> wrong = st.wrongPros(up);
			String ctx = Store.ctxRedo(up.id);
			int done = 0, right = 0;
			for (Store.Pro p : wrong) {
				int status = st.status(p, st.answer(ctx, p.type, p.id));
				if (status != 4)
					done++;
				if (status == 3)
					right++;
			}
			Xml x = Xml.result().tag("datikadetail",
					"共" + wrong.size() + "道错题,已重做" + done + "道,做对" + right + "道,做错" + (done - right) + "道");
			for (Store.Pro p : wrong)
				x.datikaItem(st.status(p, st.answer(ctx, p.type, p.id)), ps.indexOf(p) + 1, isSelected(r, p),
						"id" + Store.typeWord(p.type) + "pro", p.id);
			return x.end();
		});
		s.on("user_datikaUnloginA", r -> {
			Store.Paper paper = st.papers.get(r.i("idpaper", 0));
			List<Store.Pro> ps = paper == null ? new ArrayList<>() : st.paperPros(paper.id);
			Xml x = Xml.result().tag("datikadetail",
					"共" + ps.size() + "题,已经完成0题,游客可做前" + GUEST_LIMIT + "道单选题");
			for (int i = 0; i < ps.size(); i++) {
				Store.Pro p = ps.get(i);
				x.datikaItem(4, i + 1, false, "id" + Store.typeWord(p.type) + "pro", p.id);
			}
			return x.end();
		});
		s.on("user_datikaDofenleiA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.Fenlei f = st.fenleis.get(r.i("idfenlei", 0));
			if (f == null)
				return Xml.result().tag("datikadetail", "共0题").end();
			List<Store.FenleiPro> ls = st.fenleiWalk(f.id);
			int done = 0, right = 0;
			List<Integer> sts = new ArrayList<>();
			for (Store.FenleiPro l : ls) {
				int status = st.status(st.pro(l.type, l.idpro), st.fenleiAnswer(u.id, l));
				sts.add(status);
				if (status != 4)
					done++;
				if (status == 3)
					right++;
			}
			Xml x = Xml.result();
			x.open("Fenlei").tag("idfenlei", f.id).tag("fenleiName", f.name).tag("fenleiexplain", f.explain)
					.tag("jifen", f.jifen).close("Fenlei");
			x.tag("datikadetail", "共" + ls.size() + "题,已做" + done + "题,对" + right + "题,错" + (done - right) + "题");
			for (int i = 0; i < ls.size(); i++) {
				Store.FenleiPro l = ls.get(i);
				String w = Store.typeWord(l.type);
				x.datikaItem(sts.get(i), i + 1, String.valueOf(l.id).equals(r.s("id" + w + "fenlei")),
						"id" + w + "profenlei", l.id);
			}
			return x.end();
		});
		s.on("user_datikaDodagangA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.Dagang d = st.dagangs.get(r.i("iddagang", 0));
			if (d == null)
				return Xml.result().tag("datikadetail", "共0题").end();
			List<Store.DagangPro> ls = st.dagangWalk(d.id);
			int done = 0, right = 0;
			List<Integer> sts = new ArrayList<>();
			for (Store.DagangPro l : ls) {
				int status = st.status(st.pro(l.type, l.idpro), st.dagangAnswer(u.id, l));
				sts.add(status);
				if (status != 4)
					done++;
				if (status == 3)
					right++;
			}
			Xml x = Xml.result();
			x.open("Dagang").tag("iddagang", d.id).tag("dagangName", d.code + " " + d.name).close("Dagang");
			x.tag("datikadetail", "共" + ls.size() + "题,已做" + done + "题,对" + right + "题,错" + (done - right) + "题");
			for (int i = 0; i < ls.size(); i++) {
				Store.DagangPro l = ls.get(i);
				String w = Store.typeWord(l.type);
				x.datikaItem(sts.get(i), i + 1, String.valueOf(l.id).equals(r.s("id" + w + "dagang")),
						"id" + w + "prodagang", l.id);
			}
			return x.end();
		});

		// ------------------------------------------------------------ §1.6 wrong questions
		s.on("sy_cuotiA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Xml x = Xml.result().open("paperlist");
			for (Store.UserPaper up : st.userPapersOf(u.id)) {
				if (Store.BEITI.equals(up.type) || Users.kemuOfUserPaper(st, up) != u.idkemu)
					continue;
				List<Store.Pro> wrong = st.bookPros(up);
				if (wrong.isEmpty())
					continue;
				Store.Paper p = st.papers.get(up.idpaper);
				x.open("paperItem").tag("iduserpaper", up.id).tag("paperName", p == null ? "" : p.name)
						.tag("userPaperInfo", up.type + " 错题" + wrong.size() + "道 " + Store.fmt(up.updatetime))
						.close("paperItem");
			}
			return x.close("paperlist").end();
		});
		s.on("user_doproztlxessayOnlywrongA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.UserPaper up = wrongUserPaper(st, r, u);
			if (up == null)
				return Xml.result().tag("prodone", "true").tag("hint", "没有错题").end();
			return onlyWrongView(st, r, u, up);
		});
		s.on("user_dowrongessayA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Store.UserPaper up = wrongUserPaper(st, r, u);
			if (up == null)
				return Xml.result().tag("prodone", "false").tag("hint", "没有错题").end();
			return redoView(st, r, u, up, null);
		});

		// ------------------------------------------------------------ §1.12 history
		s.on("sy_lishiA", r -> {
			Store.User u = r.user();
			if (u == null)
				return Xml.loginFail();
			Xml x = Xml.result();
			for (Store.UserPaper up : st.userPapersOf(u.id))
				if (Users.kemuOfUserPaper(st, up) == u.idkemu)
					x.lishi("lishi", st, up);
			return x.end();
		});
	}

	// ================================================================ helpers

	static List<Store.Paper> allExams(Store st) {
		List<Store.Paper> l = new ArrayList<>();
		for (Store.Paper p : st.papers.values())
			if (p.kinds.contains("ztkc"))
				l.add(p);
		return l;
	}

	static int minutes(Store.Paper p) {
		return p.minutes > 0 ? p.minutes : 120;
	}

	/** Seconds since the exam started, at most its length. */
	static int elapsed(Store.UserPaper up, Store.Paper p) {
		long s = Duration.between(up.started, LocalDateTime.now()).getSeconds();
		return (int) Math.max(0, Math.min(s, minutes(p) * 60L));
	}

	/** The newest exam userpaper of the paper (only finished ones if asked). */
	static Store.UserPaper latestExam(Store st, int iduser, int idpaper, boolean finishedOnly) {
		Store.UserPaper best = null;
		for (Store.UserPaper up : st.userpapers.values())
			if (up.iduser == iduser && up.idpaper == idpaper && Store.KAOCHANG.equals(up.type)
					&& (!finishedOnly || up.finished) && (best == null || up.id > best.id))
				best = up;
		return best;
	}

	static void touch(Store.UserPaper up) {
		up.updatetime = LocalDateTime.now();
	}

	static boolean inPaper(Store st, Store.UserPaper up, char type, int idpro) {
		Store.Pro p = st.pro(type, idpro);
		return p != null && p.idpaper == up.idpaper;
	}

	static void chooseSingle(Store.Answer a, Store.Ans option) {
		a.chosen.clear();
		a.chosen.add(option.id);
	}

	/** checked=1 adds the option, checked=0 removes it. */
	static void check(Store.Answer a, Store.Ans option, Req r) {
		if ("0".equals(r.s("checked")))
			a.chosen.remove(option.id);
		else
			a.chosen.add(option.id);
	}

	static void essay(Store.Answer a, Req r) {
		String text = r.p("essayanscontent");
		a.myans = text == null ? "" : text.trim();
	}

	/** A multi-choice write in a userpaper (practice, exam) or in its redo-wrong attempt. */
	static String multiWrite(Store st, Req r, boolean redo) {
		Store.User u = r.user();
		if (u == null)
			return Xml.loginFail();
		Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
		Store.Ans a = st.option('m', r.i("idmultians", 0));
		if (up == null || a == null || !inPaper(st, up, 'm', a.idpro))
			return Xml.ack();
		if (up.finished && Store.KAOCHANG.equals(up.type))
			return Xml.ack();
		if (redo && !st.wrongPros(up).contains(st.pro('m', a.idpro)))
			return Xml.ack();
		check(st.answerOrCreate(redo ? Store.ctxRedo(up.id) : Store.ctxPaper(up.id), 'm', a.idpro), a, r);
		touch(up);
		return Xml.ack();
	}

	/** An answer row by id param, owned by the user, in a context of the given kind ('u' or 'w'). */
	static Store.Answer ownAnswer(Store st, Req r, String param, char kind) {
		Store.User u = r.user();
		if (u == null)
			return null;
		Store.Answer a = st.answerById(r.i(param, 0));
		if (a == null || a.type != 'e' || a.ctx.charAt(0) != kind || st.answerOwner(a) != u.id)
			return null;
		return a;
	}

	static String score(Store st, Req r, Store.Answer a) {
		if (r.user() == null)
			return Xml.loginFail();
		if (a != null && a.type == 'e') {
			Store.Pro p = st.pro('e', a.idpro);
			int point = Math.max(0, Math.min(r.i("point", 0), p == null ? 10 : p.score));
			a.mypoint = point;
			if (a.ctx.charAt(0) == 'u') {
				// a handed-in exam's score follows later self-scores of its essays
				Store.UserPaper up = st.userpapers.get(Integer.parseInt(a.ctx.substring(1)));
				if (up != null && up.finished && Store.KAOCHANG.equals(up.type))
					up.score = st.score(a.ctx, st.paperPros(up.idpaper));
			}
		}
		return Xml.ack();
	}

	/** The requested question (id*pro params) if it is in the list, else null. */
	static Store.Pro requested(Store st, Req r, List<Store.Pro> list) {
		for (char t : new char[] { 's', 'm', 'e' }) {
			String w = Store.typeWord(t);
			if (r.has("id" + w + "pro")) {
				Store.Pro p = st.pro(t, r.i("id" + w + "pro", 0));
				if (p != null && list.contains(p))
					return p;
			}
		}
		return null;
	}

	static boolean isSelected(Req r, Store.Pro p) {
		return String.valueOf(p.id).equals(r.s("id" + Store.typeWord(p.type) + "pro"));
	}

	static String navKey(Store.Pro p) {
		return "id" + Store.typeWord(p.type) + "pro=" + p.id;
	}

	static void nav(ProView v, List<Store.Pro> list, Store.Pro cur) {
		int i = list.indexOf(cur);
		if (i > 0)
			v.prepro = navKey(list.get(i - 1));
		if (i >= 0 && i < list.size() - 1)
			v.nextpro = navKey(list.get(i + 1));
	}

	/** The question to show: asked for, else the last visited, else the first. */
	static Store.Pro pick(Store st, Req r, Store.UserPaper up, List<Store.Pro> list, Store.Pro given) {
		Store.Pro cur = given != null && list.contains(given) ? given : requested(st, r, list);
		if (cur == null && up.lastType != 0) {
			Store.Pro last = st.pro(up.lastType, up.lastId);
			if (list.contains(last))
				cur = last;
		}
		if (cur == null)
			cur = list.get(0);
		up.lastType = cur.type;
		up.lastId = cur.id;
		return cur;
	}

	static String empty(Store st, Store.UserPaper up, String prodone) {
		Store.Paper p = st.papers.get(up.idpaper);
		return Xml.result().tag("iduserpaper", up.id).tag("prodone", prodone)
				.tag("paperName", p == null ? "" : p.name).end();
	}

	/**
	 * Practice view of a userpaper (also the review of a handed-in exam: everything revealed).
	 */
	static String practiceView(Store st, Req r, Store.User u, Store.UserPaper up, Store.Pro given) {
		List<Store.Pro> list = st.paperPros(up.idpaper);
		if (list.isEmpty())
			return empty(st, up, "false");
		Store.Pro cur = pick(st, r, up, list, given);
		touch(up);
		Store.Answer a = st.answer(Store.ctxPaper(up.id), cur.type, cur.id);
		ProView v = new ProView(st, u, cur);
		v.iduserpaper = String.valueOf(up.id);
		boolean review = Store.KAOCHANG.equals(up.type) && up.finished;
		v.prodone = review || Store.done(a);
		v.answer(a);
		nav(v, list, cur);
		return v.render("0");
	}

	/** Exam view: the chosen options are marked, nothing tells right from wrong, no explanation. */
	static String examView(Store st, Req r, Store.User u, Store.UserPaper up, Store.Pro given) {
		List<Store.Pro> list = st.paperPros(up.idpaper);
		if (list.isEmpty())
			return empty(st, up, "false");
		Store.Pro cur = pick(st, r, up, list, given);
		touch(up);
		Store.Answer a = st.answer(Store.ctxPaper(up.id), cur.type, cur.id);
		ProView v = new ProView(st, u, cur);
		v.iduserpaper = String.valueOf(up.id);
		v.prodone = Store.done(a);
		v.showExp = false;
		v.showCorrect = false;
		v.answer(a);
		nav(v, list, cur);
		return v.render("0");
	}

	/** The userpaper named by iduserpaper, else the user's newest practice of idpaper with wrong answers. */
	static Store.UserPaper wrongUserPaper(Store st, Req r, Store.User u) {
		Store.UserPaper up = st.ownUserPaper(u, r.s("iduserpaper"));
		if (up == null && r.has("idpaper")) {
			for (Store.UserPaper x : st.userPapersOf(u.id))
				if (x.idpaper == r.i("idpaper", 0) && !Store.BEITI.equals(x.type)) {
					up = x;
					break;
				}
		}
		return up;
	}

	/** "View wrong only": the wrong questions with the user's answers and explanations. */
	static String onlyWrongView(Store st, Req r, Store.User u, Store.UserPaper up) {
		List<Store.Pro> list = st.bookPros(up);
		if (list.isEmpty())
			return empty(st, up, "true");
		Store.Pro cur = requested(st, r, list);
		if (cur == null)
			cur = list.get(0);
		Store.Answer a = st.answer(Store.ctxPaper(up.id), cur.type, cur.id);
		ProView v = new ProView(st, u, cur);
		v.iduserpaper = String.valueOf(up.id);
		v.prodone = true;
		v.answer(a);
		nav(v, list, cur);
		return v.render("0");
	}

	/** "Redo wrong": the wrong questions, answered afresh in the redo attempt. */
	static String redoView(Store st, Req r, Store.User u, Store.UserPaper up, Store.Pro given) {
		List<Store.Pro> list = st.wrongPros(up);
		if (list.isEmpty())
			return empty(st, up, "false");
		Store.Pro cur = given != null && list.contains(given) ? given : requested(st, r, list);
		if (cur == null)
			cur = list.get(0);
		Store.Answer a = st.answer(Store.ctxRedo(up.id), cur.type, cur.id);
		ProView v = new ProView(st, u, cur);
		v.iduserpaper = String.valueOf(up.id);
		v.prodone = Store.done(a);
		v.answer(a);
		v.answerIdTag = "idessaydoerror";
		// the redo screen shows its score grid only when iduseressaypro is there too: the paper's own answer row
		Store.Answer first = st.answer(Store.ctxPaper(up.id), cur.type, cur.id);
		if (v.answerId != null && first != null)
			v.tail.put("iduseressaypro", String.valueOf(first.id));
		nav(v, list, cur);
		return v.render("0");
	}

	/** Guest practice: the paper's first ten single-choice questions, answers kept by the client. */
	static String guestView(Store st, Req r) {
		Store.Pro cur = null;
		int idpaper = r.i("idpaper", 0);
		if (r.has("idsinglepro")) {
			cur = st.pro('s', r.i("idsinglepro", 0));
			if (cur != null && idpaper == 0)
				idpaper = cur.idpaper;
		}
		List<Store.Pro> all = st.paperPros(idpaper), singles = new ArrayList<>();
		for (Store.Pro p : all)
			if (p.type == 's' && singles.size() < GUEST_LIMIT)
				singles.add(p);
		if (singles.isEmpty())
			return Xml.result().tag("seq", "0").tag("paperName", "").end();
		if (cur == null || !singles.contains(cur))
			cur = singles.get(0);
		int i = singles.indexOf(cur);
		ProView v = new ProView(st, null, cur);
		v.head.put("seq", String.valueOf(i + 1));
		v.prodone = false;
		v.showExp = true;
		v.showCorrect = false;
		v.cats = false;
		nav(v, singles, cur);
		if (i == GUEST_LIMIT - 1 && all.indexOf(cur) < all.size() - 1)
			v.nextpro = navKey(all.get(all.indexOf(cur) + 1)); // shown, and refused by the client
		return v.render("0");
	}
}

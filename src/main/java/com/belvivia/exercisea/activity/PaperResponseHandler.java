/*
 * Loads a problem into the activity from a server reply. The body is trimmed, HTML entities are
 * unescaped, and br tags are converted to newlines. The paper list, explain flag, paper id,
 * previous and next parameters, correction text, note, explanation, session, selected question ids
 * and collect ids are then copied into activity fields. showSingle, showMulti and showEssay then
 * render whichever question types are present. The handler also receives the reply to a
 * single-answer update, so choosing a single answer reloads the problem view from that reply.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class PaperResponseHandler extends AsyncHttpResponseHandler {

	public PaperResponseHandler(DoproZtlxEssayDoWrongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Header headers[], byte responseBody[]) {
		if (i == 200)
			try {
				String s = (new String(responseBody, "utf-8")).trim();
				// The br conversion runs on the unescaped text, so it sees markup that was
				// entity-encoded in the body.
				String decoded = StringEscapeUtils.unescapeHtml(s);
				String response = ExerciseUtils.convertBrToNewline(decoded);
				if (response.contains("\u767B\u5F55\u5931\u8D25"))
					ExerciseUtils.showToast("\u7528\u6237\u540D\u6216\u5BC6\u7801\u9519\u8BEF!",
							activity.self);
				else {
					System.out
							.println(response);
					// Every field is assigned before any show call below runs.
					activity.paperItems = activity.parseFenleiList(response);
					// Stored as the raw element text; AnswerListAdapter2 colors answers only when
					// it equals "true".
					activity.showExplain = ExerciseUtils
							.getElementText(response, "prodone");
					activity.userPaperId = ExerciseUtils.getElementText(
							response, "iduserpaper");
					activity.prevParam = ExerciseUtils
							.getElementText(response, "prepro");
					activity.nextParam = ExerciseUtils
							.getElementText(response, "nextpro");
					activity.jiucuo = ExerciseUtils
							.getElementText(response, "errormodifyContent");
					activity.note = ExerciseUtils.getElementText(
							response, "note");
					activity.expContent = ExerciseUtils
							.getElementText(response, "expcontent");
					String sessionId = ExerciseUtils
							.parseSessionId(response);
					if (!sessionId.equals("0"))
						activity.app
								.setSessionId(sessionId);
					activity.selectedSingleId = activity
							.parseSingleProId(response);
					activity.selectedMultiId = activity.parseMultiProId(response);
					activity.selectedEssayId = activity.parseEssayProId(response);
					activity.singleCollectId = ExerciseUtils
							.getElementText(response, "idsinglecollect");
					activity.multiCollectId = ExerciseUtils
							.getElementText(response, "idmulticollect");
					activity.essayCollectId = ExerciseUtils
							.getElementText(response, "idessaycollect");
					// The three checks are independent, so a reply holding several question ids
					// renders each of them in turn.
					if (activity.selectedSingleId != null) {
						activity.showSingle(response);
					}
					if (activity.selectedMultiId != null)
						activity.showMulti(response);
					if (activity.selectedEssayId != null)
						activity.showEssay(response);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				// Any exception while parsing or rendering shows a load-failure toast; fields
				// assigned before the failure keep the new values.
				ExerciseUtils.showToast("数据加载失败!", activity.self);
			}
		else
			ExerciseUtils.showToast("\u8BF7\u68C0\u67E5\u7F51\u7EDC!",
					activity.self);
	}

	@Override
	public void onFailure(int i, Header headers[], byte responseBody[],
			Throwable throwable) {
	}

	final DoproZtlxEssayDoWrongActivity activity;
}

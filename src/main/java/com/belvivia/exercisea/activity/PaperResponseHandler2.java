/*
 * Handles the response that loads a question paper into ExpandedQuestionDialog. A 200 body is
 * decoded as UTF-8, trimmed, HTML-unescaped and has its br tags turned into newlines. If the body
 * holds a fixed failure marker, a toast is shown; otherwise, element texts are stored in the
 * dialog's fields. It then updates the session id and calls showSingle, showMultiChoice and
 * showEssay for each question id found. A non-200 success and a transport failure both show the
 * same network toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.commons.lang.StringEscapeUtils;

    public class PaperResponseHandler2 extends AsyncHttpResponseHandler {
        final ExpandedQuestionDialog fragment;

        public PaperResponseHandler2(ExpandedQuestionDialog fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Only 200 is parsed; any other success code goes to the network toast in the else
            // branch.
            if (statusCode == 200) {
                try {
                    // Steps run in this order: trim, unescape entities, then turn br tags into
                    // newlines, so escaped br tags are converted as well.
                    String response = ExerciseUtils
                            .convertBrToNewline(StringEscapeUtils
                                    .unescapeHtml(new String(responseBody, "utf-8")
                                            .trim()));

                    // Checked against the whole body before any element is parsed, so no dialog
                    // field changes on this path.
                    if (response.contains("登录失败")) {
                        ExerciseUtils.showToast("用户名或密码错误!", fragment.activity);
                    } else {
                        System.out.println(response);
                        // prodone becomes expVisible, which AnswerListAdapter5 compares to "true";
                        // it is set before the show calls below use the dialog.
                        fragment.expVisible = ExerciseUtils.getElementText(response,
                                "prodone");
                        fragment.paperId = ExerciseUtils.getElementText(response,
                                "iduserpaper");
                        fragment.note  = ExerciseUtils. getElementText(response, "note");
                        fragment.remark  = ExerciseUtils. getElementText(response, "expcontent");
                        String sesId =  ExerciseUtils.parseSessionId(response);
                        // "0" keeps the current session id; any other value replaces it.
                        if (!sesId.equals("0"))
                            fragment.app.setSessionId(sesId);
                        fragment.singleProId = ExerciseUtils.getElementText(response,
                                "idsinglepro");
                        fragment.multiProId = ExerciseUtils.getElementText(response,
                                "idmultipro");
                        fragment.essayProId = ExerciseUtils.getElementText(response,
                                "idessaypro");
                        // The three checks are independent, so a response carrying several ids
                        // renders each kind, in the order single, multi, essay.
                        if( fragment.singleProId != null)
                            fragment.showSingle(response);
                        if( fragment.multiProId != null)
                            fragment.showMultiChoice(response);
                        if( fragment.essayProId != null)
                            fragment.showEssay(response);
                    }

                } catch (Exception e) {
                    // Any error is only printed, and the dialog keeps the fields that were set
                    // before it.
                    e.printStackTrace();
                }
            } else {
                ExerciseUtils.showToast("请检查网络!", fragment.activity);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
            // A transport failure shows the same toast as a non-200 response.
            ExerciseUtils.showToast("请检查网络!", fragment.activity);
        }

    }

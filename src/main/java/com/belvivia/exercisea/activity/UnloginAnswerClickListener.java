/*
 * Handles a tap on a single-choice option while not logged in, keeping the answer only in the
 * local SQLite database. It re-marks the icons, deletes any stored usersingleans row for each
 * option of the current question and inserts the tapped option. The first time the question is
 * answered, it also adds the question to usersinglepro with 1 or 0 for correctness. It then sets
 * showExplain to "true" and calls renderQuestion with the key given at construction, so the
 * redrawn list shows the right and wrong styling.
 */
package com.belvivia.exercisea.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivia.exercisea.R;

import java.util.Date;

class UnloginAnswerClickListener implements AdapterView.OnItemClickListener{

		final DoproZtlxEssayUnloginActivity activity;
		private final String key;

		UnloginAnswerClickListener(final DoproZtlxEssayUnloginActivity activity,String key) {
			this.activity = activity;
			this.key = key;
		}
		
		/**
		 * Sets the blank icon on every row currently attached to answerList; rows that do not
		 * exist as child views are not touched.
		 */
		private void clearSelectedDrawables(){
			for (int i = 0; i < activity.answerList.getChildCount(); i++) {
				LinearLayout viewGroup = (LinearLayout)activity.answerList.getChildAt(i);
				TextView ans = (TextView) viewGroup.findViewById(R.id.dopro_ztlx_ans);			
				Drawable ansDrawable = activity.getResources().getDrawable(R.drawable.right);
				ansDrawable.setBounds(0, 0, ansDrawable.getMinimumWidth(), ansDrawable.getMinimumHeight());						
				ans.setCompoundDrawables(activity.blankDrawable, null, null,null);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {			
			//先还原所有答案的图标
			clearSelectedDrawables();
			
			//填充点中的答案图片
			LinearLayout viewGroup = (LinearLayout)view;
			TextView ans = (TextView) viewGroup.findViewById(R.id.dopro_ztlx_ans);
			
			//赋予点中的答案正确提示图片
			Drawable ansDrawable = activity.getResources().getDrawable(R.drawable.right);
			ansDrawable.setBounds(0, 0, ansDrawable.getMinimumWidth(), ansDrawable.getMinimumHeight());						
			ans.setCompoundDrawables(ansDrawable, null, null,null);
			
			//获取点击的答案的id
			TextView idAnsText = (TextView) view.findViewById(R.id.dopro_ztlx_idans);
			String idAns = idAnsText.getText().toString();
			long doTime = new Date().getTime();
			
			//默认答案的正确与否为false
			String isCorrect = "false";
			// With a null questions list nothing is written to the database, but the explanation
			// is still switched on and the question is re-rendered.
			if (activity.questions != null) {
				// 如果该题已经做过,则删除此题中原先的答案	
				for (int i = 0; i < activity.questions.size(); i++) {
					// Deleting the stored row of every option of the question before inserting the
					// tapped id means a second tap replaces the earlier choice instead of adding
					// another row.
					String idSingleAns = activity.questions.get(i).getIdSingleAns();
					
					//检查该答案是否已经插入到数据库中
					Cursor selectSingleAnswer = activity.localDb.rawQuery("select * from usersingleans WHERE idsingleans = ?;", new String[]{idSingleAns});
					if(selectSingleAnswer.moveToNext()){
						//删除答案
						activity.localDb.execSQL("DELETE FROM usersingleans WHERE idsingleans = ?;", new Object[]{idSingleAns});
					}
					selectSingleAnswer.close();
					
					//判断点中的答案是否为正确答案					
					if (activity.questions.get(i).getIdSingleAns().equals(idAns)) {
						// isCorrect keeps "false" unless some option's id equals the tapped id,
						// and then takes that option's getIsRight value.
						isCorrect = activity.questions.get(i).getIsRight();
					}
				}

				// 将点中的答案插入到数据库中
				activity.localDb.execSQL("insert into usersingleans(idsingleans,correct,score,dotime,idpaper) values(?,?,?,?,?)", new Object[]{idAns,0,1,doTime,Integer.parseInt(activity.idPaper)});

				// 检查本问题是否做过,如果没有做过,则插入到练习表中,1为正确,0为错误
				Cursor selectupro = activity.localDb.rawQuery("select * from usersinglepro WHERE idsinglepro = ?;", new String[]{activity.singleProId});

				// 如果未做过此问题,则插入到本地数据库中
				if (!selectupro.moveToNext()) {
					// 启用事务
					activity.localDb.beginTransaction();
					// The question row is inserted only when none exists for singleProId, so its
					// correct flag records the first answer and later taps change only
					// usersingleans.
					SQLiteStatement st = activity.localDb.compileStatement("insert into  usersinglepro(idsinglepro,correct,seq,updatetime,idpaper) VALUES (?,?,?,?,?)");
					st.bindString(1,activity.singleProId);
					// Only the exact string "true" stores "1"; any other value stores "0".
					if(isCorrect.equals("true")){
						st.bindString(2, "1");
					}else{
						st.bindString(2, "0");
					}
					st.bindString(3,activity.seqCode);
					st.bindLong(4,doTime);
					st.bindString(5,activity.idPaper);

					st.execute();
					st.clearBindings();
					st.close();
					// 设置事务标志为成功，在结束事务时将提交事务，否则回滚事务
					activity.localDb.setTransactionSuccessful();
					// 结束事务
					activity.localDb.endTransaction();
				}
				selectupro.close();
			}

			activity.showExplain = "true";// 显示解析
			activity.renderQuestion(key);
		}	
}

/*
 * Opens a paper from the essay list. It reads the paper id, description and time values back from
 * the tapped row's views and bundles them as string extras. It then starts either
 * FinishZtkcEssayActivity or DoproZtkcEssayActivity.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class ZtkcEssayItemClickListener implements OnItemClickListener {
	final SyZtkcEssayActivity activity;

	ZtkcEssayItemClickListener(final SyZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intInfo = new Intent();

		Bundle bundleForPapers = new Bundle();
		TextView txtZtlxIdPapers = (TextView) view
				.findViewById(R.id.sy_ztlx_idpaper);

		TextView txtZtlxDesc = (TextView) view
				.findViewById(R.id.sy_ztlx_descrpition);
		TextView txtContinueSecondTime = (TextView) view
				.findViewById(R.id.sy_ztlx_continuesecondtime);
		TextView txtMinuteTime = (TextView) view
				.findViewById(R.id.sy_ztlx_minutetime);
		// The time extras are added only when the view's text is non-null, so the target screen
		// may lack either key.
		if (txtContinueSecondTime.getText() != null) {
			bundleForPapers.putSerializable("continuesecondtime",
					txtContinueSecondTime.getText().toString());
		}
		if (txtMinuteTime.getText() != null) {
			bundleForPapers.putSerializable("minutetime", txtMinuteTime
					.getText().toString());
		}
		String description = txtZtlxDesc.getText().toString();

		bundleForPapers.putSerializable("idpaper", txtZtlxIdPapers.getText()
				.toString());
		intInfo.putExtras(bundleForPapers);
		// The choice rests only on the description text. Info containing 完毕 opens
		// FinishZtkcEssayActivity, and any other text, including an empty one, opens
		// DoproZtkcEssayActivity.
		if (description.contains("完毕")) {// 表示该问卷已完成，可查看
			intInfo.setClass(activity.getApplicationContext(),
					FinishZtkcEssayActivity.class);
		} else {// 表示可进行问卷作答
			intInfo.setClass(activity.getApplicationContext(),
					DoproZtkcEssayActivity.class);
		}
		activity.startActivity(intInfo);
	}
}

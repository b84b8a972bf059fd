/*
 * Binds SyZtkcEssayActivity's paperItems to list rows, writing each PaperItem's name, info, paper
 * id and two time values into the row's text views.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.PaperItem;

class ZtkcEssayAdapter extends BaseAdapter {
	final SyZtkcEssayActivity activity;

	ZtkcEssayAdapter(SyZtkcEssayActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.paperItems.size();
	}

	public Object getItem(int position) {
		return activity.paperItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Reusing convertView works because all five text views are overwritten for every
		// position, so no values from an old row remain.
		if (v == null) {
			v = View.inflate(activity, R.layout.sy_ztlx_listview_item, null);
		}

		TextView txtZtlxTitle = (TextView) v
				.findViewById(R.id.sy_ztlx_title);
		TextView txtZtlxDesc = (TextView) v
				.findViewById(R.id.sy_ztlx_descrpition);
		// The paper id and the two time values are stored in row views so that
		// ZtkcEssayItemClickListener can read them back from the tapped view instead of from
		// paperItems.
		TextView txtZtlxIdPaper = (TextView) v
				.findViewById(R.id.sy_ztlx_idpaper);
		TextView txtContinueSecondTime = (TextView) v
				.findViewById(R.id.sy_ztlx_continuesecondtime);
		TextView txtMinuteTime = (TextView) v
				.findViewById(R.id.sy_ztlx_minutetime);
		txtZtlxTitle.setText(((PaperItem) activity.paperItems.get(position))
				.getPaperName());
		txtZtlxDesc.setText(((PaperItem) activity.paperItems.get(position))
				.getUserPaperInfo());
		txtZtlxIdPaper.setText(((PaperItem) activity.paperItems.get(position))
				.getIdPaper());
		txtContinueSecondTime.setText(((PaperItem) activity.paperItems.get(position))
				.getContinueSecondTime());
		txtMinuteTime.setText(((PaperItem) activity.paperItems.get(position))
				.getMinuteTime());

		return v;
	}
}

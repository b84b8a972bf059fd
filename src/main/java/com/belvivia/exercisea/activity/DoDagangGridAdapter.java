/*
 * Renders DatikaDoDagangActivity.dagangItems as a grid, inflating one datika_item view per
 * position. Each cell holds the item's dagang question ids in three text views and seq in a title
 * coloured by status and mark flag. DoDagangItemClickListener reads those same three views back on
 * a tap, so the ids set here are what it forwards. The activity's list is read on every call.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class DoDagangGridAdapter extends BaseAdapter {
	final DatikaDoDagangActivity doDagangActivity;

	DoDagangGridAdapter(DatikaDoDagangActivity act) {
		this.doDagangActivity = act;
	}

	/**
	 * DoDagangResponseHandler replaces dagangItems as a whole. Reading the field here each time
	 * means the new size is used, but it must be non-null when the grid first reads it.
	 */
	@Override
	public int getCount() {
		return doDagangActivity.dagangItems.size();
	}

	@Override
	public Object getItem(int position) {
		return doDagangActivity.dagangItems.get(position);
	}

	/**
	 * Position doubles as the id, so ids change if the list is swapped.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call inflates afresh and ignores convertView, so every cell starts from the layout
	 * defaults before the values below are applied.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(doDagangActivity.getApplicationContext(), R.layout.datika_item, null);
		TextView datika_idsingleprodagang = (TextView) convertView.findViewById(R.id.datika_idsingleprodagang);
		TextView datika_idmultiprodagang = (TextView) convertView.findViewById(R.id.datika_idmultiprodagang);
		TextView datika_idessayprodagang = (TextView) convertView.findViewById(R.id.datika_idessayprodagang);
		TextView datika_title = (TextView) convertView.findViewById(R.id.datika_grid_title);

		// Null ids are skipped, and the view keeps its layout text.
		if (doDagangActivity.dagangItems.get(position).getIdSingleProDagang() != null) {
			datika_idsingleprodagang.setText(doDagangActivity.dagangItems.get(position).getIdSingleProDagang());
		}
		if (doDagangActivity.dagangItems.get(position).getIdMultiProDagang() != null) {
			datika_idmultiprodagang.setText(doDagangActivity.dagangItems.get(position).getIdMultiProDagang());
		}
		if (doDagangActivity.dagangItems.get(position).getIdEssayProDagang() != null) {
			datika_idessayprodagang.setText(doDagangActivity.dagangItems.get(position).getIdEssayProDagang());
		}
		datika_title.setText(doDagangActivity.dagangItems.get(position).getSeq());
		// Text starts white, and status 4 and the default branch switch it to black. A status that
		// is not an integer string makes parseInt throw.
		datika_title.setTextColor(Color.parseColor("white"));
		//服务端返回的状态：3（绿色）表示答对，4（灰色）表示点击，没做完，6（蓝色）未做对，7（红色）做错
		switch (Integer.parseInt(doDagangActivity.dagangItems.get(position).getStatus())) {
		// With markFlag "1", the border_blue_green drawable replaces the plain #04FB42 fill.
		case 3:
			if (doDagangActivity.dagangItems.get(position).getMarkFlag().equals("1")) {
				datika_title.setBackground(doDagangActivity.getResources().getDrawable(R.drawable.border_blue_green));
			} else {
				datika_title.setBackgroundColor(Color.parseColor("#04FB42"));
			}
			break;
		// Status 4 always uses a drawable: the marked border when markFlag is "1" and the grey
		// border otherwise, with black text in both cases.
		case 4:
			datika_title.setTextColor(Color.parseColor("black"));
			if (doDagangActivity.dagangItems.get(position).getMarkFlag().equals("1")) {
				datika_title.setBackground(doDagangActivity.getResources().getDrawable(R.drawable.border_blue));
			} else {
				datika_title.setBackground(doDagangActivity.getResources().getDrawable(R.drawable.border_grey));
			}
			break;
		case 6:
			if (doDagangActivity.dagangItems.get(position).getMarkFlag().equals("1")) {
				datika_title.setBackground(doDagangActivity.getResources().getDrawable(R.drawable.border_blue_blue));
			} else {
				datika_title.setBackgroundColor(Color.parseColor("#0000FF"));
			}
			break;
		case 7:
			if (doDagangActivity.dagangItems.get(position).getMarkFlag().equals("1")) {
				datika_title.setBackground(doDagangActivity.getResources().getDrawable(R.drawable.border_blue_red));
			} else {
				datika_title.setBackgroundColor(Color.parseColor("#FF0000"));
			}
			break;
		// Unknown statuses never read markFlag, so a null flag only matters for 3, 4, 6 and 7.
		default:
			datika_title.setBackground(doDagangActivity.getResources().getDrawable(R.drawable.border_grey));
			datika_title.setTextColor(Color.parseColor("#000000"));
			break;
		}

		return convertView;
	}
}

/*
 * Renders DatikaDoFenleiActivity.fenleiItems as a grid with one freshly inflated datika_item view
 * per position. The item's fenlei question ids are written into three text views, which
 * DoFenleiItemClickListener reads back on a tap. The title shows seq with colours chosen from
 * status and markFlag. The adapter holds no copy of the list and reads the activity's field each
 * time.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class DoFenleiGridAdapter extends BaseAdapter {
	final DatikaDoFenleiActivity doFenleiActivity;

	DoFenleiGridAdapter(DatikaDoFenleiActivity act) {
		this.doFenleiActivity = act;
	}

	/**
	 * DoFenleiResponseHandler assigns a new fenleiItems list, and reading the field here means the
	 * grid sees it on its next pass. The field must not be null when first read.
	 */
	@Override
	public int getCount() {
		return doFenleiActivity.fenleiItems.size();
	}

	@Override
	public Object getItem(int position) {
		return doFenleiActivity.fenleiItems.get(position);
	}

	/**
	 * The id equals the position, so it carries no identity across list replacements.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is overwritten by a fresh inflation, so no cell inherits texts or colours from
	 * another position.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(doFenleiActivity.getApplicationContext(), R.layout.datika_item, null);
		TextView datika_idsingleprofenlei = (TextView) convertView.findViewById(R.id.datika_idsingleprofenlei);
		TextView datika_idmultiprofenlei = (TextView) convertView.findViewById(R.id.datika_idmultiprofenlei);
		TextView datika_idessayprofenlei = (TextView) convertView.findViewById(R.id.datika_idessayprofenlei);
		TextView datika_title = (TextView) convertView.findViewById(R.id.datika_grid_title);

		// Each id view is set only when the id is non-null; otherwise the view keeps its layout
		// text, which the listener will read.
		if (doFenleiActivity.fenleiItems.get(position).getIdSingleProFenlei() != null) {
			datika_idsingleprofenlei.setText(doFenleiActivity.fenleiItems.get(position).getIdSingleProFenlei());
		}
		if (doFenleiActivity.fenleiItems.get(position).getIdMultiProFenlei() != null) {
			datika_idmultiprofenlei.setText(doFenleiActivity.fenleiItems.get(position).getIdMultiProFenlei());
		}
		if (doFenleiActivity.fenleiItems.get(position).getIdEssayProFenlei() != null) {
			datika_idessayprofenlei.setText(doFenleiActivity.fenleiItems.get(position).getIdEssayProFenlei());
		}
		datika_title.setText(doFenleiActivity.fenleiItems.get(position).getSeq());
		// White is the starting text colour, overridden to black for status 4 and for the default
		// branch. parseInt fails with NumberFormatException if status is not an integer string.
		datika_title.setTextColor(Color.parseColor("white"));
		//服务端返回的状态：3（绿色）表示答对，4（灰色）表示点击，没做完，6（蓝色）未做对，7（红色）做错
		switch (Integer.parseInt(doFenleiActivity.fenleiItems.get(position).getStatus())) {
		// markFlag "1" swaps the plain fill for a bordered drawable. For example, status 3 with
		// flag "1" uses border_blue_green and with flag "0" uses #04FB42.
		case 3:
			if (doFenleiActivity.fenleiItems.get(position).getMarkFlag().equals("1")) {
				datika_title.setBackground(doFenleiActivity.getResources().getDrawable(R.drawable.border_blue_green));
			} else {
				datika_title.setBackgroundColor(Color.parseColor("#04FB42"));
			}
			break;
		// Status 4 uses a drawable on both paths, the marked border or the grey one, and always
		// black text.
		case 4:
			datika_title.setTextColor(Color.parseColor("black"));
			if (doFenleiActivity.fenleiItems.get(position).getMarkFlag().equals("1")) {
				datika_title.setBackground(doFenleiActivity.getResources().getDrawable(R.drawable.border_blue));
			} else {
				datika_title.setBackground(doFenleiActivity.getResources().getDrawable(R.drawable.border_grey));
			}
			break;
		case 6:
			if (doFenleiActivity.fenleiItems.get(position).getMarkFlag().equals("1")) {
				datika_title.setBackground(doFenleiActivity.getResources().getDrawable(R.drawable.border_blue_blue));
			} else {
				datika_title.setBackgroundColor(Color.parseColor("#0000FF"));
			}
			break;
		case 7:
			if (doFenleiActivity.fenleiItems.get(position).getMarkFlag().equals("1")) {
				datika_title.setBackground(doFenleiActivity.getResources().getDrawable(R.drawable.border_blue_red));
			} else {
				datika_title.setBackgroundColor(Color.parseColor("#FF0000"));
			}
			break;
		// A status outside 3, 4, 6 and 7 gets the grey border and black text without reading
		// markFlag.
		default:
			datika_title.setBackground(doFenleiActivity.getResources().getDrawable(R.drawable.border_grey));
			datika_title.setTextColor(Color.parseColor("#000000"));
			break;
		}

		return convertView;
	}
}

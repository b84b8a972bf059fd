/*
 * Builds each answer-sheet grid cell from datikaActivity.items by inflating one datika_item view
 * per position. The item's three question ids go into text views that DatikaItemClickListener
 * reads back on a tap. The title shows seq, coloured by status and mark flag. No list is kept
 * here: every call reads the activity's current list.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class DatikaGridAdapter extends BaseAdapter {

	final DatikaActivity datikaActivity;

	DatikaGridAdapter(DatikaActivity act) {
		this.datikaActivity = act;
	}

	/**
	 * Reads the field on each call, so the list that DatikaResponseHandler assigns is picked up on
	 * the next count. It must not be null when the grid first asks.
	 */
	@Override
	public int getCount() {
		return datikaActivity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return datikaActivity.items.get(position);
	}

	/**
	 * The row id is just the position, so ids shift if the list is replaced.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is replaced by a new inflation on every call, so no text from an earlier row can
	 * remain in a recycled cell.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(datikaActivity.getApplicationContext(), R.layout.datika_item, null);
		TextView datika_idsinglepro = (TextView) convertView.findViewById(R.id.datika_idsinglepro);
		TextView datika_idmultipro = (TextView) convertView.findViewById(R.id.datika_idmultipro);
		TextView datika_idessaypro = (TextView) convertView.findViewById(R.id.datika_idessaypro);
		TextView datika_title = (TextView) convertView.findViewById(R.id.datika_grid_title);

		// A null id is not written, which leaves that view's layout text in place, and the click
		// listener then reads that text instead.
		if (datikaActivity.items.get(position).getIdSinglePro() != null) {
			datika_idsinglepro.setText(datikaActivity.items.get(position).getIdSinglePro());
		}
		if (datikaActivity.items.get(position).getIdMultiPro() != null) {
			datika_idmultipro.setText(datikaActivity.items.get(position).getIdMultiPro());
		}
		if (datikaActivity.items.get(position).getIdEssayPro() != null) {
			datika_idessaypro.setText(datikaActivity.items.get(position).getIdEssayPro());
		}
		datika_title.setText(datikaActivity.items.get(position).getSeq());
		// White is the default text colour, and status 4 and unmatched values change it to black.
		// parseInt below throws NumberFormatException on a non-integer status.
		datika_title.setTextColor(Color.parseColor("white"));
		//服务端返回的状态：3（绿色）表示答对，4（灰色）表示点击，没做完，6（蓝色）未做对，7（红色）做错
		switch (Integer.parseInt(datikaActivity.items.get(position).getStatus())) {
		// For each handled status, a markFlag of exactly "1" selects a bordered drawable and
		// anything else a plain fill. For example, status "3" with flag "0" gives #04FB42.
		case 3:
			if (datikaActivity.items.get(position).getMarkFlag().equals("1")) {
				datika_title.setBackground(datikaActivity.getResources().getDrawable(R.drawable.border_blue_green));
			} else {
				datika_title.setBackgroundColor(Color.parseColor("#04FB42"));
			}
			break;
		case 4:
			datika_title.setTextColor(Color.parseColor("black"));
			if (datikaActivity.items.get(position).getMarkFlag().equals("1")) {
				datika_title.setBackground(datikaActivity.getResources().getDrawable(R.drawable.border_blue));
			} else {
				datika_title.setBackground(datikaActivity.getResources().getDrawable(R.drawable.border_grey));
			}
			break;
		case 6:
			if (datikaActivity.items.get(position).getMarkFlag().equals("1")) {
				datika_title.setBackground(datikaActivity.getResources().getDrawable(R.drawable.border_blue_blue));
			} else {
				datika_title.setBackgroundColor(Color.parseColor("#0000FF"));
			}
			break;
		case 7:
			if (datikaActivity.items.get(position).getMarkFlag().equals("1")) {
				datika_title.setBackground(datikaActivity.getResources().getDrawable(R.drawable.border_blue_red));
			} else {
				datika_title.setBackgroundColor(Color.parseColor("#FF0000"));
			}
			break;
		// Any other status, such as 5, never reads markFlag, so markFlag only needs to be non-null
		// for 3, 4, 6 and 7.
		default:
			datika_title.setBackground(datikaActivity.getResources().getDrawable(R.drawable.border_grey));
			datika_title.setTextColor(Color.parseColor("#000000"));
			break;
		}

		return convertView;
	}

}

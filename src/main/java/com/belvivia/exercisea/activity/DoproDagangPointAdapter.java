/*
 * Supplies the score choices in the activity's answerItems list as grid cells, each showing the
 * item's toString text. The cell whose index equals the activity's myPointValue gets a highlight
 * background and white text. Every other cell gets black text on the grey border drawable. Because
 * the highlight goes by position, myPointValue must hold a list index; a value outside the list
 * highlights no cell.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class DoproDagangPointAdapter extends BaseAdapter {
	final DoproDagangEssayActivity activity;
	  DoproDagangPointAdapter(DoproDagangEssayActivity homeActivity) {
			activity = homeActivity;
	}
	@Override
	public int getCount() {
		return activity.answerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.answerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on each call, so the style set below never carries over from an
		// earlier cell.
		View pointView = View.inflate(activity.getApplicationContext(), R.layout.dopro_dagang_essay_point_item, null);
		TextView pointValue = (TextView) pointView.findViewById(R.id.dopro_dagang_essay_point_value);
		pointValue.setText(activity.answerItems.get(position).toString());
		// highlight the currently selected score
		if (activity.myPointValue == position) {
			pointValue.setBackgroundColor(Color.parseColor("#04FB42"));
			pointValue.setTextColor(Color.parseColor("white"));
		} else {
			pointValue.setTextColor(Color.parseColor("black"));
			// setBackground needs a newer API level; the NewApi suppression on this method covers
			// that call.
			pointValue.setBackground(activity.getResources().getDrawable(R.drawable.border_grey));
		}
		return pointView;
	}

}

/*
 * Fills the answer-sheet grid of DatikaUnloginActivity. Each cell shows an item's sequence number,
 * holds the item's single, multi and essay problem ids in three extra text views, and is coloured
 * by the item's status and mark flag. Every call reads activity.items directly, so the grid
 * reflects whatever list the activity holds at that moment.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class DatikaUnloginAdapter extends BaseAdapter {
	final DatikaUnloginActivity activity;

	DatikaUnloginAdapter(DatikaUnloginActivity a) {
		activity = a;
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay meaningful only while the list order is
		// unchanged.
		return position;
	}

	// adding a grid value for each item
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// create a new view of the item layout
		convertView = View.inflate(activity.getApplicationContext(),
				R.layout.datika_item, null);

		// The passed convertView is discarded and a new layout is inflated on every call, so these
		// lookups always reach fresh views; the ViewHolder suppression covers this pattern.
		TextView idSinglePro = (TextView) convertView
				.findViewById(R.id.datika_idsinglepro);
		TextView idMultiPro = (TextView) convertView
				.findViewById(R.id.datika_idmultipro);
		TextView idEssayPro = (TextView) convertView
				.findViewById(R.id.datika_idessaypro);

		TextView grid = (TextView) convertView
				.findViewById(R.id.datika_grid_title);

		// Clearing first means an item with a null id shows no text in that view.
		idSinglePro.setText(null);
		idMultiPro.setText(null);
		idEssayPro.setText(null);
		if (activity.items.get(position).getIdSinglePro() != null) {
			idSinglePro.setText(activity.items.get(position).getIdSinglePro());
		}
		if (activity.items.get(position).getIdMultiPro() != null) {
			idMultiPro.setText(activity.items.get(position).getIdMultiPro());
		}
		if (activity.items.get(position).getIdEssayPro() != null) {
			idEssayPro.setText(activity.items.get(position).getIdEssayPro());
		}

		grid.setText(activity.items.get(position).getSeq());

		grid.setTextColor(Color.parseColor("white"));
		// colour the cell by item type; state "1" uses a bordered drawable
		switch (Integer.parseInt(activity.items.get(position).getStatus())) {
		// parseInt needs a numeric status string and throws NumberFormatException otherwise.
		// Status 3 is green, or the blue-green bordered drawable when the mark flag is "1".
		case 3:
			// equals is called on getMarkFlag() for statuses 3, 4, 6 and 7, so the flag must be
			// non-null there; status 8 and the default never read it.
			if (activity.items.get(position).getMarkFlag().equals("1")) {
				grid.setBackground(activity.getResources().getDrawable(
						R.drawable.border_blue_green));
			} else {
				grid.setBackgroundColor(Color.parseColor("#04FB42"));
			}
			break;
		// Status 4 switches to black text, with a blue border when marked and a grey border
		// otherwise.
		case 4:
			grid.setTextColor(Color.parseColor("black"));
			if (activity.items.get(position).getMarkFlag().equals("1")) {
				grid.setBackground(activity.getResources().getDrawable(
						R.drawable.border_blue));
			} else {
				grid.setBackground(activity.getResources().getDrawable(
						R.drawable.border_grey));
			}
			break;

		// Statuses 6 (blue) and 7 (red) are the ones the response handler collects into
		// wrongItems.
		case 6:

			if (activity.items.get(position).getMarkFlag().equals("1")) {
				grid.setBackground(activity.getResources().getDrawable(
						R.drawable.border_blue_blue));
			} else {
				grid.setBackgroundColor(Color.parseColor("#0000FF"));
			}

			break;
		case 7:
			if (activity.items.get(position).getMarkFlag().equals("1")) {
				grid.setBackground(activity.getResources().getDrawable(
						R.drawable.border_blue_red));
			} else {
				grid.setBackgroundColor(Color.parseColor("#FF0000"));
			}
			break;
		// Status 8 ignores the mark flag and uses grey text on the grey border.
		case 8:
			grid.setTextColor(Color.parseColor("#666666"));
			grid.setBackground(activity.getResources().getDrawable(
					R.drawable.border_grey));
			break;
		// Any other status, such as 0 or 5, replaces the white text set above with black on the
		// grey border.
		default:
			grid.setBackground(activity.getResources().getDrawable(
					R.drawable.border_grey));
			grid.setTextColor(Color.parseColor("#000000"));
			break;

		}

		return convertView;
	}
}

/*
 * Supplies the grid cells of DatikaOnlyWrongActivity. Each call reads activity.items directly, so
 * the grid reflects the list set by DatikaOnlyWrongResponseHandler. Each cell keeps the item's
 * three question ids in TextViews for DatikaOnlyWrongItemClickListener and shows its seq in a
 * title colored by status and markFlag.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class DatikaOnlyWrongAdapter extends BaseAdapter{

	final DatikaOnlyWrongActivity activity;

	DatikaOnlyWrongAdapter(DatikaOnlyWrongActivity activity) {
		super();
		this.activity = activity;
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
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each position inflates its own datika_item view. The id TextViews filled below are read
		// back by the item click listener.
		View view=View.inflate(activity.getApplicationContext(), R.layout.datika_item, null);
		TextView datikaIdsinglepro=(TextView)view.findViewById(R.id.datika_idsinglepro);
		TextView datikaIdmultipro=(TextView)view.findViewById(R.id.datika_idmultipro);
		TextView datikaIdessaypro=(TextView)view.findViewById(R.id.datika_idessaypro);
		TextView gridItem=(TextView)view.findViewById(R.id.datika_grid_title);
		// Null ids are skipped, leaving that TextView's text as the layout defines it.
		if(activity.items.get(position).getIdSinglePro()!=null)
		{
			datikaIdsinglepro.setText(activity.items.get(position).getIdSinglePro());
		}
		if(activity.items.get(position).getIdMultiPro()!=null)
		{
			datikaIdmultipro.setText(activity.items.get(position).getIdMultiPro());
		}
		if(activity.items.get(position).getIdEssayPro()!=null)
		{
			datikaIdessaypro.setText(activity.items.get(position).getIdEssayPro());
		}
		gridItem.setText(activity.items.get(position).getSeq());
		// White text is the default; status 4 and unknown statuses override it with black.
		gridItem.setTextColor(Color.parseColor("white"));
		// Parsing a non-numeric status throws NumberFormatException. For 3, 6 and 7, markFlag "1"
		// chooses a bordered drawable and anything else a solid color. Example: status "6" with
		// markFlag "1" gives border_blue_blue, and otherwise plain #0000FF.
		switch (Integer.parseInt(activity.items.get(position).getStatus())) {
		case 3:
			if(activity.items.get(position).getMarkFlag().equals("1"))
				gridItem.setBackground(activity.getResources().getDrawable(R.drawable.border_blue_green));
			else
				gridItem.setBackgroundColor(Color.parseColor("#04FB42"));
			break;
		case 6:
			if(activity.items.get(position).getMarkFlag().equals("1"))
				gridItem.setBackground(activity.getResources().getDrawable(R.drawable.border_blue_blue));
			else
				gridItem.setBackgroundColor(Color.parseColor("#0000FF"));
			break;
		case 7:
			if(activity.items.get(position).getMarkFlag().equals("1"))
				gridItem.setBackground(activity.getResources().getDrawable(R.drawable.border_blue_red));
			else
				gridItem.setBackgroundColor(Color.parseColor("#FF0000"));
			break;
		case 4:
			gridItem.setTextColor(Color.parseColor("black"));
			if(activity.items.get(position).getMarkFlag().equals("1"))
				gridItem.setBackground(activity.getResources().getDrawable(R.drawable.border_blue));
			else
				gridItem.setBackground(activity.getResources().getDrawable(R.drawable.border_grey));
			break;
		// Statuses other than 3, 4, 6 and 7 always get the grey border and black text.
		default:
			gridItem.setBackground(activity.getResources().getDrawable(R.drawable.border_grey));
			gridItem.setTextColor(Color.parseColor("#000000"));
		}
		return view;
	}
	
}

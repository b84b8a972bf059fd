/*
 * Renders the GuideStep entries of GetjifenActivity.items, styled by each step's type. Types 0 and
 * 1 are bold headings of two sizes with the image hidden. Type 2 is plain text with an image taken
 * from its resource id. Rows are recycled through convertView.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.GuideStep;

//添加数据
class JifenAdapter extends BaseAdapter {
	final GetjifenActivity activity;
	JifenAdapter(GetjifenActivity activity){
		this.activity=activity;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row may come from another type, so every branch sets size, colour, weight and
		// image visibility. A type other than 0, 1 or 2 keeps whatever the recycled or freshly
		// inflated row had.
		View view = convertView;
		if (view == null) {
			view = View.inflate(activity, R.layout.getjifen_listview_item, null);
		}

		ImageView imageView = (ImageView) view
				.findViewById(R.id.getjifen_listview_img);
		TextView wordText = (TextView) view
				.findViewById(R.id.getjifen_listview_title);
		if(((GuideStep) activity.items.get(position)).getType().equals(0)){
			wordText.setText(((GuideStep) activity.items.get(position)).getTitle());
			wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			wordText.setTextColor(Color.parseColor("#666666"));
			wordText.getPaint().setFakeBoldText(true);
			imageView.setVisibility(View.GONE);
		}
		if(((GuideStep) activity.items.get(position)).getType().equals(1)){
			wordText.setText(((GuideStep) activity.items.get(position)).getTitle());
			wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			wordText.setTextColor(Color.parseColor("#666666"));
			wordText.getPaint().setFakeBoldText(true);
			imageView.setVisibility(View.GONE);
		}
		if(((GuideStep) activity.items.get(position)).getType().equals(2)){
			wordText.setText(((GuideStep) activity.items.get(position)).getTitle());
			// The drawable is looked up from the step's getImageRes() resource id on each call.
			imageView
					.setImageDrawable(activity.getResources().getDrawable(
							((GuideStep) activity.items.get(position)).getImageRes()));
			wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			wordText.setTextColor(Color.parseColor("#666666"));
			wordText.getPaint().setFakeBoldText(false);
			imageView.setVisibility(View.VISIBLE);
		}
		return view;
	}
}

/*
 * Feeds the reviews shown in ProductDetailActivity's dialog to its ListView. Count and items are
 * read live from the fragment's reviews list, so when a filter listener edits that list and calls
 * notifyDataSetChanged, the rows follow. Each row shows the user name, time and content, plus five
 * star icons lit up to the review's star number.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.Pingjia;

class PingjiaListAdapter extends BaseAdapter {
	final ProductDetailActivity fragment;

	PingjiaListAdapter(ProductDetailActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever a filter shrinks the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated from the layout on every call and convertView is not reused, so no
		// state carries over between rows.
		View view = View.inflate(fragment.getActivity().getApplicationContext(),
				R.layout.guangchang_sy_pingjia_listview_item, null);
		TextView username = (TextView) view.findViewById(R.id.guangchang_sy_pingjia_username);
		TextView reviewtime = (TextView) view.findViewById(R.id.guangchang_sy_pingjia_time);
		TextView reviewcontent = (TextView) view.findViewById(R.id.guangchang_sy_pingjia_content);
		// Every field is read from the same position in reviews, so the row reflects the list as
		// filtered at draw time.
		username.setText(((Pingjia) fragment.reviews.get(position)).getUserName());
		reviewtime.setText(((Pingjia) fragment.reviews.get(position)).getTime());
		reviewcontent.setText(((Pingjia) fragment.reviews.get(position)).getContent());
		TextView star1View = (TextView) view.findViewById(R.id.guangchang_sy_star1);
		TextView star2View = (TextView) view.findViewById(R.id.guangchang_sy_star2);
		TextView star3View = (TextView) view.findViewById(R.id.guangchang_sy_star3);
		TextView star4View = (TextView) view.findViewById(R.id.guangchang_sy_star4);
		TextView star5View = (TextView) view.findViewById(R.id.guangchang_sy_star5);

		// Both drawables are fetched again for each row, and one instance of each is shared by all
		// five star views of that row.
		Drawable star22Drawable = fragment.getResources().getDrawable(R.drawable.star22);
		Drawable star22graydrawable = fragment.getResources().getDrawable(R.drawable.star22gray);
		// setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
		// the minimum size first; without this the stars would have zero size.
		star22Drawable.setBounds(0, 0, star22Drawable.getMinimumWidth(), star22Drawable.getMinimumHeight());
		star22graydrawable.setBounds(0, 0, star22graydrawable.getMinimumWidth(), star22graydrawable.getMinimumHeight());
		// The trimmed star text picks the pattern; for example "3" lights stars one to three and
		// grays stars four and five.
		String starnum = ((Pingjia) fragment.reviews.get(position)).getStarNum().trim();

		if (starnum.equals("1")) {
			star1View.setCompoundDrawables(star22Drawable, null, null, null);
			star2View.setCompoundDrawables(star22graydrawable, null, null, null);
			star3View.setCompoundDrawables(star22graydrawable, null, null, null);
			star4View.setCompoundDrawables(star22graydrawable, null, null, null);
			star5View.setCompoundDrawables(star22graydrawable, null, null, null);

		} else if (starnum.equals("2")) {
			star1View.setCompoundDrawables(star22Drawable, null, null, null);
			star2View.setCompoundDrawables(star22Drawable, null, null, null);
			star3View.setCompoundDrawables(star22graydrawable, null, null, null);
			star4View.setCompoundDrawables(star22graydrawable, null, null, null);
			star5View.setCompoundDrawables(star22graydrawable, null, null, null);
		} else if (starnum.equals("3")) {
			star1View.setCompoundDrawables(star22Drawable, null, null, null);
			star2View.setCompoundDrawables(star22Drawable, null, null, null);
			star3View.setCompoundDrawables(star22Drawable, null, null, null);
			star4View.setCompoundDrawables(star22graydrawable, null, null, null);
			star5View.setCompoundDrawables(star22graydrawable, null, null, null);
		} else if (starnum.equals("4")) {
			star1View.setCompoundDrawables(star22Drawable, null, null, null);
			star2View.setCompoundDrawables(star22Drawable, null, null, null);
			star3View.setCompoundDrawables(star22Drawable, null, null, null);
			star4View.setCompoundDrawables(star22Drawable, null, null, null);
			star5View.setCompoundDrawables(star22graydrawable, null, null, null);
		} else if (starnum.equals("5")) {
			star1View.setCompoundDrawables(star22Drawable, null, null, null);
			star2View.setCompoundDrawables(star22Drawable, null, null, null);
			star3View.setCompoundDrawables(star22Drawable, null, null, null);
			star4View.setCompoundDrawables(star22Drawable, null, null, null);
			star5View.setCompoundDrawables(star22Drawable, null, null, null);
		} else {
			// Any value other than "1" to "5", such as "0" or "3.5", shows all five stars gray.
			star1View.setCompoundDrawables(star22graydrawable, null, null, null);
			star2View.setCompoundDrawables(star22graydrawable, null, null, null);
			star3View.setCompoundDrawables(star22graydrawable, null, null, null);
			star4View.setCompoundDrawables(star22graydrawable, null, null, null);
			star5View.setCompoundDrawables(star22graydrawable, null, null, null);
		}

		return view;
	}
}

/*
 * Shows the search results of FenleiTianjiaActivity as list rows, one per entry in searchResults.
 * Each row fills only the id field that matches searchType ("s", "m" or "e"), plus the name, the
 * paper id and the add button's text. It then wires the add button to UpdateFenleiClickListener
 * and the select button to SelectFenleiClickListener, passing the row's TextViews so both
 * listeners can read the ids back.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class ProtypeListAdapter extends BaseAdapter {

	final FenleiTianjiaActivity activity;

	ProtypeListAdapter(FenleiTianjiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// searchResults must be non-null while this adapter is attached; the search listeners set
		// it to null before each new request.
		return activity.searchResults.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.searchResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused when one is offered; new listeners are attached on every call,
		// so the buttons of a reused row act on its freshly written views.
		if (view == null) {
			 view = View.inflate(activity,
					R.layout.fenlei_tianjia_protype_listview_item, null);
		}
		TextView idessaypro = (TextView) view
				.findViewById(R.id.fenlei_tianjia_protype_idessaypro);
		TextView idmultipro = (TextView) view
				.findViewById(R.id.fenlei_tianjia_protype_idmultipro);
		TextView idsinglepro = (TextView) view
				.findViewById(R.id.fenlei_tianjia_protype_idsinglepro);
		TextView pro = (TextView) view
				.findViewById(R.id.fenlei_tianjia_protype_pro);
		TextView idpaper = (TextView) view
				.findViewById(R.id.fenlei_tianjia_protype_idpaper);
		TextView tianjiaBtn = (TextView) view
				.findViewById(R.id.fenlei_tianjia_protype_tianjiaBtn);
		// At most one id field is written per call; for example, searchType "m" puts getIdMultiPro
		// into idmultipro and leaves the single and essay fields as they were.
		if (activity.searchType.equals("s")) {
			idsinglepro
					.setText(activity.searchResults.get(position).getIdSinglePro());
		}
		if (activity.searchType.equals("m")) {
			idmultipro
					.setText(activity.searchResults.get(position).getIdMultiPro());
		}
		if (activity.searchType.equals("e")) {
			idessaypro
					.setText(activity.searchResults.get(position).getIdEssayPro());
		}

		tianjiaBtn.setText(activity.searchResults.get(position).getTianjia());
		pro.setText(activity.searchResults.get(position).getShoucangName());
		idpaper.setText(activity.searchResults.get(position).getIdPaper());
		TextView selectFenleiBtn = (TextView) view
				.findViewById(R.id.fenlei_tianjia_protype_showansBtn);
		// The select button is made visible on every row.
		selectFenleiBtn.setVisibility(View.VISIBLE);
		// The listeners receive the TextViews rather than their values, so they read whatever text
		// the row holds at click time.
		tianjiaBtn.setOnClickListener(new UpdateFenleiClickListener(this, idpaper, tianjiaBtn, idsinglepro, idmultipro, idessaypro));
		selectFenleiBtn.setOnClickListener(new SelectFenleiClickListener(this, idpaper, idsinglepro, idmultipro, idessaypro));
		return view;
	}
}

/*
 * Renders SySousuoActivity's mixed result list, where each ProItem's item type decides whether the
 * row shows a section header with a count or a question title. Every row uses one layout holding
 * all header blocks, the title block and the id views. getView hides everything, then reveals only
 * what the type needs. The id and paper views are handed to CollectClickListener2 and
 * ShowAnswerClickListener2, which read them back when the row's buttons are clicked.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.ProItem;

class SearchResultAdapter extends BaseAdapter {
	final SySousuoActivity activity;

	SearchResultAdapter(SySousuoActivity activity) {
		this.activity = activity;
	}

	/**
	 * resultItems must be non-null whenever the list asks for its count, yet SearchClickListener2
	 * sets it to null before each search.
	 */
	public int getCount() {
		return this.activity.resultItems.size();
	}

	public Object getItem(int i) {
		return this.activity.resultItems.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		View view1 = view;
		// Recycled rows are reused, so each visible part is reset below rather than relying on the
		// layout's defaults.
		if (view1 == null) {
			view1 = View.inflate(this.activity, R.layout.sy_sousuo_listview_item, null);
		}
		TextView txtSousuoSinglePros = (TextView) view1
				.findViewById(R.id.sy_sousuo_idsinglepro);
		TextView txtSousuoTitle = (TextView) view1
				.findViewById(R.id.sy_sousuo_pro);
		TextView txtSousuoShowAnsBtn = (TextView) view1
				.findViewById(R.id.sy_sousuo_showansBtn);
		TextView txtSousuoCollectBtn = (TextView) view1
				.findViewById(R.id.sy_sousuo_collectBtn);
		TextView txtSousuoMutiPros = (TextView) view1
				.findViewById(R.id.sy_sousuo_idmultipro);
		TextView txtSousuoEssayPros = (TextView) view1
				.findViewById(R.id.sy_sousuo_idessaypro);
		TextView txtSousuoPapers = (TextView) view1
				.findViewById(R.id.sy_sousuo_idpaper);
		TextView txtSousuoPaperPros = (TextView) view1
				.findViewById(R.id.sy_sousuo_iduserpaper);
		LinearLayout layoutSousuoTitle = (LinearLayout) view1
				.findViewById(R.id.sy_sousuo_proBlock);
		LinearLayout layoutSyProSingleTitle = (LinearLayout) view1
				.findViewById(R.id.sy_sousuo_single_title_block);
		LinearLayout layoutSyProMultiTitle = (LinearLayout) view1
				.findViewById(R.id.sy_sousuo_multi_title_block);
		LinearLayout layoutSyProEssayTitle = (LinearLayout) view1
				.findViewById(R.id.sy_sousuo_essay_title_block);
		TextView txtSyProSingleCount = (TextView) view1
				.findViewById(R.id.sy_sousuo_single_title_num_info);
		TextView txtSyProMultiCount = (TextView) view1
				.findViewById(R.id.sy_sousuo_multi_title_num_info);
		TextView txtSyProEssayCount = (TextView) view1
				.findViewById(R.id.sy_sousuo_essay_title_num_info);
		// Hiding all four blocks first is needed because a recycled row may still show a header or
		// title from its previous item.
		layoutSyProSingleTitle.setVisibility(View.GONE);
		layoutSyProMultiTitle.setVisibility(View.GONE);
		layoutSyProEssayTitle.setVisibility(View.GONE);
		layoutSousuoTitle.setVisibility(View.GONE);
		txtSousuoPapers.setText(((ProItem) activity.resultItems
				.get(i)).getIdPaper());
		txtSousuoCollectBtn
				.setText(((ProItem) activity.resultItems
						.get(i)).getCollect());
		// "ss" and "ms" rows act as headers showing a total; for example, a singleCount of 25
		// gives "(共25题)".
		if (((ProItem) activity.resultItems.get(i)).getItemType().equals(
				"ss")) {
			txtSyProSingleCount.setText((new StringBuilder("(共"))
					.append(activity.singleCount).append("题)")
							.toString());
			layoutSyProSingleTitle.setVisibility(View.VISIBLE);
		}
		if (((ProItem) activity.resultItems.get(i)).getItemType()
				.equals("ms")) {
			txtSyProMultiCount.setText((new StringBuilder("(共"))
					.append(activity.multiCount).append("题)").toString());
			layoutSyProMultiTitle.setVisibility(View.VISIBLE);
		}
		// The "es" header appears only when the user's kemu name contains 实务; otherwise an "es"
		// row shows none of the blocks.
		if (activity.app.getUserInfo().getKemuName().contains("实务")
				&& ((ProItem) activity.resultItems.get(i))
						.getItemType().equals("es")) {
			txtSyProEssayCount.setText((new StringBuilder("(共"))
					.append(activity.essayCount).append("题)").toString());
			layoutSyProEssayTitle.setVisibility(View.VISIBLE);
		}
		if (((ProItem) activity.resultItems.get(i)).getItemType()
				.equals("si")) {
			layoutSousuoTitle.setVisibility(View.VISIBLE);

			// The single id goes into the row's id view, where CollectClickListener2 and
			// ShowAnswerClickListener2 read it on click.
			if (((ProItem) activity.resultItems.get(i))
					.getIdSinglePro() != null)
				txtSousuoSinglePros
						.setText(((ProItem) activity.resultItems
								.get(i)).getIdSinglePro());
			txtSousuoTitle
					.setText(((ProItem) activity.resultItems
							.get(i)).getProName());
		}
		if (((ProItem) activity.resultItems.get(i)).getItemType()
				.equals("mi")) {
			layoutSousuoTitle.setVisibility(View.VISIBLE);
			if (((ProItem) activity.resultItems.get(i))
					.getIdMultiPro() != null)
				txtSousuoMutiPros
						.setText(((ProItem) activity.resultItems
								.get(i)).getIdMultiPro());
			txtSousuoTitle
					.setText(((ProItem) activity.resultItems
							.get(i)).getProName());
		}
		// "ep" rows write their essay id into the essay view. The listeners send that id as
		// idessaypro or store it as extraC.
		if (((ProItem) activity.resultItems.get(i)).getItemType()
				.equals("ep")) {
			layoutSousuoTitle.setVisibility(View.VISIBLE);
			txtSousuoTitle
					.setText(((ProItem) activity.resultItems
							.get(i)).getProName());
			txtSousuoEssayPros
					.setText(((ProItem) activity.resultItems
							.get(i)).getIdEssayPro());
		}
		// New listeners are attached on every bind so they capture this row's position and views,
		// replacing those left on a recycled row.
		txtSousuoCollectBtn.setOnClickListener(new CollectClickListener2(this,
				txtSousuoPapers, txtSousuoCollectBtn, i, txtSousuoSinglePros,
				txtSousuoMutiPros, txtSousuoEssayPros));
		txtSousuoShowAnsBtn.setOnClickListener(new ShowAnswerClickListener2(
				this, txtSousuoPapers, i, txtSousuoSinglePros,
				txtSousuoMutiPros, txtSousuoEssayPros));
		return view1;
	}
}

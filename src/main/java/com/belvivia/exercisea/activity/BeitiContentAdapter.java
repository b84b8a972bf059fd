/*
 * Renders each Beiti in the activity's items list as a list row and reuses recycled rows. Each row
 * contains header blocks and separate blocks for choice, essay and essay-pro questions. All of
 * them are hidden first, and the item's type code decides which ones are shown: "ss", "ms" and
 * "es" show a section header, "si" and "mi" the choice block, "ei" the essay block and "ep" the
 * essay-pro block. Listeners get the row's views and position so they can load options, answers
 * and explanations, or change the collect and huibei state. The adapter reads items, pageCount,
 * pageSize, pageIndex and app directly from BeitiContentActivity.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.Beiti;

import java.util.ArrayList;

class BeitiContentAdapter extends BaseAdapter {

	/**
	 * The adapter keeps no list of its own. Every call reads activity.items, so the count and rows
	 * follow whatever that list holds at the time of the call.
	 */
	final BeitiContentActivity activity;
	
	BeitiContentAdapter(BeitiContentActivity activity) {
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
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItemView = convertView;
		// A new row is inflated only when no recycled view is given. A recycled row keeps its
		// earlier text and visibility.
		if(listItemView == null) {
			listItemView = View.inflate(activity, R.layout.beiticontent_listview_item, null);
		}
		
		TextView positionTextView = (TextView) listItemView.findViewById(R.id.beiticontent_position);
		
		//choice obj
		TextView singleProId = (TextView) listItemView.findViewById(R.id.beiticontent_idsinglepro);
		TextView proInfo = (TextView) listItemView.findViewById(R.id.beiticontent_pro);
		
		TextView showOptButton = (TextView) listItemView.findViewById(R.id.beiticontent_showoptionBtn);
		TextView showAnsButton = (TextView) listItemView.findViewById(R.id.beiticontent_showansBtn);
		TextView showExpButton = (TextView) listItemView.findViewById(R.id.beiticontent_showexplainBtn);
		TextView favoriteButton =  (TextView) listItemView.findViewById(R.id.beiticontent_collectBtn);
		TextView huibeiButton =  (TextView) listItemView.findViewById(R.id.beiticontent_huibeiBtn);
		
		//choice answer list
		ListView ansList = (ListView) listItemView.findViewById(R.id.beiticontent_ansListView);
		//choice explanation
		TextView explanationView = (TextView) listItemView.findViewById(R.id.beiticontent_exp);
		LinearLayout expLayout = (LinearLayout) listItemView.findViewById(R.id.beiticontent_expviewGroup);
		
		LinearLayout proView = (LinearLayout) listItemView.findViewById(R.id.beiticontent_proviewGroup);
		
		TextView multiproid = (TextView) listItemView.findViewById(R.id.beiticontent_idmultipro);
		
		//Essay obj
		TextView userPaperId = (TextView) listItemView.findViewById(R.id.beiticontent_iduserpaper);
		TextView ieId = (TextView) listItemView.findViewById(R.id.beiticontent_essay_idessay);
		TextView proEssay = (TextView) listItemView.findViewById(R.id.beiticontent_essay_pro);
		
		//EssayPro obj
		TextView idEssayProCollect = (TextView) listItemView.findViewById(R.id.beiticontent_essaypro_idessayprocollect);
		TextView proEssayPro = (TextView) listItemView.findViewById(R.id.beiticontent_essaypro_pro);
		TextView proEssayProId = (TextView) listItemView.findViewById(R.id.beiticontent_essaypro_idessaypro);
		TextView essayproShowExpButton = (TextView) listItemView.findViewById(R.id.beiticontent_essaypro_showexplainBtn);
		TextView essayproExpTextView = (TextView) listItemView.findViewById(R.id.beiticontent_essaypro_exp);
		TextView essayProCollectButton = (TextView) listItemView.findViewById(R.id.beiticontent_essaypro_collectBtn);
		TextView essayProHuibeiButton =  (TextView) listItemView.findViewById(R.id.beiticontent_essaypro_huibeiBtn);
		LinearLayout essayproExpLayout = (LinearLayout) listItemView.findViewById(R.id.beiticontent_essaypro_expviewGroup);
		
		//block to add header
		LinearLayout chooseBlock = (LinearLayout) listItemView.findViewById(R.id.beiticontent_chooseBlock);
		LinearLayout essayBlock = (LinearLayout) listItemView.findViewById(R.id.beiticontent_essayBlock);
		LinearLayout essayProBlock = (LinearLayout) listItemView.findViewById(R.id.beiticontent_essayproBlock);
		
		//Sections
		LinearLayout singleTitleBlock = (LinearLayout) listItemView.findViewById(R.id.beiticontentessay_single_title_block);
		LinearLayout multiTitleBlock = (LinearLayout) listItemView.findViewById(R.id.beiticontentessay_multi_title_block);
		LinearLayout essayTitleBlock = (LinearLayout) listItemView.findViewById(R.id.beiticontentessay_essay_title_block);
		TextView singleTitleNumInfo = (TextView) listItemView.findViewById(R.id.beiticontentessay_single_title_num_info);
		TextView multiTitleNumInfo = (TextView) listItemView.findViewById(R.id.beiticontentessay_multi_title_num_info);
		TextView essayTitleNumInfo = (TextView) listItemView.findViewById(R.id.beiticontentessay_essay_title_num_info);
		
		//Initialize visibility of the views, their parent views will check to decide self visibility
		essayproExpTextView.setVisibility(View.GONE);
		essayproExpLayout.setVisibility(View.GONE);
		proView.setVisibility(View.GONE);
		explanationView.setVisibility(View.GONE);
		expLayout.setVisibility(View.GONE);
		ansList.setVisibility(View.GONE);
		singleTitleBlock.setVisibility(View.GONE);
		multiTitleBlock.setVisibility(View.GONE);
		essayTitleBlock.setVisibility(View.GONE);
		chooseBlock.setVisibility(View.GONE);
		essayBlock.setVisibility(View.GONE);
		essayProBlock.setVisibility(View.GONE);
		
		// The row index is written as text. It is passed to both huibei listeners together with
		// this view.
		positionTextView.setText(String.valueOf(position));
		
		//favorite button
		favoriteButton.setText( ((Beiti) activity.items.get(position)).getCollect());
		essayProCollectButton.setText(((Beiti) activity.items.get(position)).getCollect());
		//huibeiButton
		huibeiButton.setText((((Beiti) activity.items.get(position)).getHuibeiFlag()));
		essayProHuibeiButton.setText((((Beiti) activity.items.get(position)).getHuibeiFlag()));
		
		// Each header shows its total as "(共N题)" from a different activity field: "ss" uses
		// pageCount, "ms" pageSize and "es" pageIndex. For example, pageCount 20 gives "(共20题)".
		if(((Beiti) activity.items.get(position)).getType().equals("ss")) {
			singleTitleNumInfo.setText("(共"+activity.pageCount+"题)");
			singleTitleBlock.setVisibility(View.VISIBLE);
		}
		if(((Beiti) activity.items.get(position)).getType().equals("ms")) {
			multiTitleNumInfo.setText("(共"+activity.pageSize+"题)");
			multiTitleBlock.setVisibility(View.VISIBLE);
		}
		//Only show the essay title for "实务" users
		if(activity.app.getUserInfo().getKemuName().contains("实务")&&((Beiti) activity.items.get(position)).getType().equals("es")) {
			essayTitleNumInfo.setText("(共"+activity.pageIndex+"题)");
			essayTitleBlock.setVisibility(View.VISIBLE);
		}
		
		//populate specific views for choice questions depending on question type
		if(((Beiti) activity.items.get(position)).getType().equals("si")) {
			chooseBlock.setVisibility(View.VISIBLE);
			// The id view is filled only when the item has an id. Listeners later read it back to
			// know which question to request.
			if(((Beiti) activity.items.get(position)).getIdSinglePro()!=null) {
				singleProId.setText(((Beiti) activity.items.get(position)).getIdSinglePro());
			}
			proInfo.setText(((Beiti) activity.items.get(position)).getBeitiName());
		}
		if(((Beiti) activity.items.get(position)).getType().equals("mi")) {
			chooseBlock.setVisibility(View.VISIBLE);
			if(((Beiti) activity.items.get(position)).getIdMultiPro()!=null) {
				multiproid.setText(((Beiti) activity.items.get(position)).getIdMultiPro());
			}
			proInfo.setText(((Beiti) activity.items.get(position)).getBeitiName());
		}
		
		//populate specific views for essay question depending on question type
		if(((Beiti) activity.items.get(position)).getType().equals("ei")) {
			essayBlock.setVisibility(View.VISIBLE);
			if(((Beiti) activity.items.get(position)).getIdEssay()!=null) {
				ieId.setText(((Beiti) activity.items.get(position)).getIdEssay());
			}
			// Essay info entries are shown in a nested ListView through EssayInfoAdapter. The list
			// is hidden when the entries are null or empty.
			ListView essayInfoList = (ListView) listItemView.findViewById(R.id.beiticontent_essay_infoviewGroup);
			proEssay.setText(((Beiti) activity.items.get(position)).getBeitiName());
			ArrayList essayInfoItems = ((Beiti) activity.items.get(position)).getEssayInfos();
			if(essayInfoItems!=null&&essayInfoItems.size()>0) {
				essayInfoList.setVisibility(View.VISIBLE);
				essayInfoList.setAdapter(new EssayInfoAdapter(activity, essayInfoItems));
			}else {
				essayInfoList.setVisibility(View.GONE);
			}
		}
		if(((Beiti) activity.items.get(position)).getType().equals("ep")) {
			essayProBlock.setVisibility(View.VISIBLE);
			proEssayPro.setText(((Beiti) activity.items.get(position)).getBeitiName());
			// The essay-pro id is held in this view, where the essay-pro explain, collect and
			// huibei listeners read it.
			proEssayProId.setText(((Beiti) activity.items.get(position)).getIdEssayPro());
		}
		
		
		
		
		// The option, answer and choice-explain listeners each get the two other buttons, so that
		// one of them can reset the others' labels when clicked.
		showOptButton.setOnClickListener(new OptionToggleListener(this, showOptButton, position, singleProId, multiproid,ansList,
				explanationView, expLayout, proView, showAnsButton, showExpButton));

		showAnsButton.setOnClickListener(new ShowAnswerListener(this, showAnsButton, position, singleProId, multiproid,
				ansList, explanationView, expLayout, proView, showOptButton, showExpButton));
		
		//explain listener for essaypro
		essayproShowExpButton.setOnClickListener(new ShowEssayExplainListener(this, essayproShowExpButton, position, proEssayProId,essayproExpTextView,essayproExpLayout));

		showExpButton.setOnClickListener(new ShowChoiceExplainListener(this, showExpButton, position, singleProId, multiproid,
				ansList, explanationView, expLayout, proView, showOptButton, showAnsButton));
		
		//collect listener for essaypro
		essayProCollectButton.setOnClickListener(new CollectEssayListener(this, position, proEssayProId, essayProCollectButton));
		
		//set onclick listener for favorite button
		favoriteButton.setOnClickListener(new CollectChoiceListener(this, position, singleProId, multiproid, favoriteButton));
		
		//huibei listener for essaypro
		essayProHuibeiButton.setOnClickListener(new EssayHuibeiFlagListener(this, position, proEssayProId, positionTextView, essayProHuibeiButton));
		
		//set onclick listener for huibei button
		huibeiButton.setOnClickListener(new ChoiceHuibeiFlagListener(this, position, singleProId, multiproid, positionTextView, huibeiButton));
		
		
		return listItemView;
	}


}

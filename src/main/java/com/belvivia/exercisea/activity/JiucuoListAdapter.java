/*
 * Supplies the rows of the jiucuo list from activity.items, reusing recycled row views. Each row
 * shows a coloured result label, the problem name and info, and hidden text views holding the
 * row's ids. getView wires the row's three buttons to listeners that read those views at click
 * time, so the ids reflect the row's current binding. The item id is the position, and items are
 * read live from the activity, so code that changes items must call notifyDataSetChanged.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class JiucuoListAdapter extends BaseAdapter{
	final SyJiucuoEssayActivity activity;
	
	
	JiucuoListAdapter(SyJiucuoEssayActivity activity) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 此方法对应item界面
		View v = convertView;
		// A recycled view still shows its previous row's text, which is why row-specific fields
		// are overwritten below, with empty strings where the item has no value.
		if (v == null) {
			// 如果缓存中没有复用的view对象, 需要创建一个view对象
			v = View.inflate(
					activity,
					R.layout.sy_jiucuoessay_protype_listview_item,
					null);
		}
		
		TextView idIcollectTextView = (TextView)v.findViewById(R.id.sy_jiucuoessay_protype_idessaycollect);
		TextView idIProTextView = (TextView)v.findViewById(R.id.sy_jiucuoessay_protype_idessaypro);
		TextView idMIcollectTextView = (TextView)v.findViewById(R.id.sy_jiucuoessay_protype_idmulticollect);
		TextView idMIProTextView = (TextView)v.findViewById(R.id.sy_jiucuoessay_protype_idmultipro);
		TextView idSIcollectTextView = (TextView)v.findViewById(R.id.sy_jiucuoessay_protype_idsinglecollect);
		TextView idSIProTextView = (TextView)v.findViewById(R.id.sy_jiucuoessay_protype_idsinglepro);
		TextView idUPTextView = (TextView)v.findViewById(R.id.sy_jiucuoessay_protype_iduserpaper);
		TextView proTextView = (TextView)v.findViewById(R.id.sy_jiucuoessay_protype_pro);
		TextView resultTextView = (TextView)v.findViewById(R.id.sy_jiucuoessay_protype_result);
		// 处理结果: 1=仅给分, 2=已拒绝, 3=已采纳
		resultTextView.setText("");
		// The null check guards the equals calls below. Color.parseColor accepts the names green
		// and red, so no hex values are needed.
		if(activity.items.get(position).getResult()!=null){
		if(activity.items.get(position).getResult().equals("1")){
			resultTextView.setTextColor(Color.parseColor("green"));
			resultTextView.setText("-仅给分");
		}
		if(activity.items.get(position).getResult().equals("2")){
			resultTextView.setTextColor(Color.parseColor("red"));
			resultTextView.setText("-已拒绝");
		}
		if(activity.items.get(position).getResult().equals("3")){
			resultTextView.setTextColor(Color.parseColor("green"));
			resultTextView.setText("-已采纳");
		}}
		// A null id becomes empty text, so a click listener reads "" rather than an id left over
		// from a reused view.
		if(activity.items.get(position).getIdSinglePro()!=null)
			idSIProTextView.setText(activity.items.get(position).getIdSinglePro());
		else
			idSIProTextView.setText("");
		if(activity.items.get(position).getIdMultiPro()!=null)
			idMIProTextView.setText(activity.items.get(position).getIdMultiPro());
		else
			idMIProTextView.setText("");
		if(activity.items.get(position).getIdEssayPro()!=null)
			idIProTextView.setText(activity.items.get(position).getIdEssayPro());
		else
			idIProTextView.setText("");
		// Concatenating onto "" first makes a null name or info appear as the text null. For
		// example, a null name with info "(2)" shows "null(2)".
		proTextView.setText(""+activity.items.get(position).getName() + activity.items.get(position).getInfo());
		idUPTextView.setText(activity.items.get(position).getUserPaperId());
		TextView editIBtnView = (TextView)v.findViewById(R.id.sy_jiucuoessay_protype_editJiucuoBtn);
		TextView delIBtnView = (TextView)v.findViewById(R.id.sy_jiucuoessay_protype_delJiucuoBtn);
		TextView showProBtnView = (TextView)v.findViewById(R.id.sy_jiucuoessay_protype_showProBtn);
		
		// Listeners receive the text views rather than their values and read them when clicked.
		// The delete listener also gets the position, which the reply handler uses to remove the
		// item.
		showProBtnView.setOnClickListener(new ShowAnswerClickListener(this,idUPTextView, idSIProTextView, idSIcollectTextView, idMIProTextView, idMIcollectTextView, idIProTextView, idIcollectTextView));

		delIBtnView.setOnClickListener(new CancelJiucuoClickListener(this, position,idUPTextView, idSIProTextView, idSIcollectTextView, idMIProTextView, idMIcollectTextView, idIProTextView, idIcollectTextView));
		// ViewProClickListener also gets proTextView, so it can take the question text before its
		// bracket.
		editIBtnView.setOnClickListener(new ViewProClickListener(this, idUPTextView,
				idSIProTextView, idSIcollectTextView, idMIProTextView,
				idMIcollectTextView, idIProTextView, idIcollectTextView,
				proTextView));
		

		return v;
	}


}

/*
 * List adapter over SyNoteEssayActivity.items for note rows. getView inflates the row layout when
 * no view is recycled and writes the problem ids, paper id and hint text into the row's TextViews.
 * It also binds the show, delete and edit buttons to fresh listeners that capture this row's
 * views. Those listeners read the views at click time, so the TextViews also serve as per-row
 * storage for ids.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class NoteEssayAdapter extends BaseAdapter{
	final SyNoteEssayActivity activity;
	
	NoteEssayAdapter(SyNoteEssayActivity activity){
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
		// Positions serve as ids, so ids shift when NoteCancelCollectResponseHandler removes a
		// row.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view is reused as it is; the lookups below find its children again.
		if(view==null){
			
			view = View.inflate(activity, R.layout.sy_noteessay_protype_listview_item, null);
	
		}
		
		TextView essayCollectView = (TextView)view.findViewById(R.id.sy_noteessay_protype_idessaycollect);
		TextView essayProView = (TextView)view.findViewById(R.id.sy_noteessay_protype_idessaypro);
		TextView multiCollectView = (TextView)view.findViewById(R.id.sy_noteessay_protype_idmulticollect);
		TextView multiProView = (TextView)view.findViewById(R.id.sy_noteessay_protype_idmultipro);
		TextView singleCollectView = (TextView)view.findViewById(R.id.sy_noteessay_protype_idsinglecollect);
		TextView singleProView = (TextView)view.findViewById(R.id.sy_noteessay_protype_idsinglepro);
		TextView userPaperView = (TextView)view.findViewById(R.id.sy_noteessay_protype_iduserpaper);
		TextView hintView = (TextView)view.findViewById(R.id.sy_noteessay_protype_pro);
		TextView useroptionView = (TextView)view.findViewById(R.id.sy_noteessay_protype_userpapertype);

		// Only ids present on the item are written, while the paper id and hint are always set.
		if(activity.items.get(position).getIdSinglePro()!=null)
			singleProView.setText(activity.items.get(position).getIdSinglePro());
		if(activity.items.get(position).getIdMultiPro()!=null)
			multiProView.setText(activity.items.get(position).getIdMultiPro());
		if(activity.items.get(position).getIdEssayPro()!=null)
			essayProView.setText(activity.items.get(position).getIdEssayPro());
		
		// The hint is name followed by info. NoteOpenEditClickListener takes the part of this text
		// before "(" as the note.
		hintView.setText(activity.items.get(position).getName()+activity.items.get(position).getInfo());
		userPaperView.setText(activity.items.get(position).getUserPaperId());
		
		
		//笔记操作
    	TextView editNoteBtn = (TextView)view.findViewById(R.id.sy_noteessay_protype_editNoteBtn);
    	TextView delNoteBtn = (TextView)view.findViewById(R.id.sy_noteessay_protype_delNoteBtn);
    	TextView showProBtn = (TextView)view.findViewById(R.id.sy_noteessay_protype_showProBtn);
    	
    	
    	// Listeners are recreated on each bind and replace the previous ones, so a recycled view's
    	// buttons act on its current position and views.
    	showProBtn.setOnClickListener(
    			new NoteShowAnswerClickListener(this, userPaperView, singleProView, singleCollectView, multiProView, multiCollectView, essayProView, essayCollectView));
    	
    	delNoteBtn.setOnClickListener(
    			new NoteDeleteClickListener(this, position, userPaperView, singleProView, singleCollectView, multiProView, multiCollectView, essayProView, essayCollectView));
    	
    	editNoteBtn.setOnClickListener(
    			new NoteOpenEditClickListener(this, userPaperView, singleProView, singleCollectView, multiProView, multiCollectView, essayProView, essayCollectView, hintView));
  
		return view;
	}

	
	
}

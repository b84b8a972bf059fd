/*
 * Item-click listener for the note list. It rebinds the clicked row's edit, delete and show
 * buttons to listeners that share this object. It then copies the row's paper id, single-problem
 * id and single-collect text onto SyNoteEssayActivity for those buttons to use.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class NoteItemClickListener2 implements AdapterView.OnItemClickListener {
	final SyNoteEssayActivity activity;
	
	NoteItemClickListener2(SyNoteEssayActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		//笔记操作
    	TextView editNoteBtn = (TextView)view.findViewById(R.id.sy_noteessay_protype_editNoteBtn);
    	TextView delNoteBtn = (TextView)view.findViewById(R.id.sy_noteessay_protype_delNoteBtn);
    	TextView showProBtn = (TextView)view.findViewById(R.id.sy_noteessay_protype_showProBtn);
    	// These replace the listeners that NoteEssayAdapter.getView set on the same buttons, until
    	// that row is bound again.
    	editNoteBtn.setOnClickListener(new NoteEditClickListener(this));
    	delNoteBtn.setOnClickListener(new NoteCancelCollectClickListener(this));
    	showProBtn.setOnClickListener(new NoteShowProClickListener(this));
    	
    	TextView userPaperView = (TextView)view.findViewById(R.id.sy_noteessay_protype_iduserpaper);
		TextView singleProView = (TextView)view.findViewById(R.id.sy_noteessay_protype_idsinglepro);
		TextView singleCollectView = (TextView)view.findViewById(R.id.sy_noteessay_protype_idsinglecollect);

    	activity.userPaperId = userPaperView.getText().toString();
    	activity.singleProId = singleProView.getText().toString();
    	activity.extraPath = singleCollectView.getText().toString();
    	// Clears the multi fields so later requests treat the row as a single problem; essayProId
    	// and extraInfo keep their earlier values.
    	activity.extraName = null;
    	activity.multiProId = null;		
	}

}

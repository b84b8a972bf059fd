/*
 * Edit button for one NoteEssayAdapter row that opens NoteActivity for that row's note. On click
 * it reads the row's TextViews and stores the paper id and the selected type's ids on
 * SyNoteEssayActivity, clearing the other types' ids. It also hands the row's hint view to the
 * activity. The Intent extras carry the problem id and its parameter name, the paper id, a
 * "syNote" origin tag and the note text cut from the hint.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.apache.commons.lang.StringUtils;

class NoteOpenEditClickListener implements View.OnClickListener {
	final NoteEssayAdapter adapter;
	
	/**
	 * Views of the row this listener was bound to; their text is read at click time, not at bind
	 * time.
	 */
	private final TextView userPaperView;
	private final TextView singleProView;
	private final TextView singleCollectView;
	private final TextView multiProView;
	private final TextView multiCollectView;
	private final TextView essayProView;
	private final TextView essayCollectView;
	private final TextView hintView;
	
	NoteOpenEditClickListener(NoteEssayAdapter adapter, TextView userPaperView, TextView singleProView
			, TextView singleCollectView, TextView multiProView, TextView multiCollectView,  
			TextView essayProView, TextView essayCollectView, TextView hintView){
		this.adapter = adapter;
		this.userPaperView = userPaperView;
		this.singleProView = singleProView;
		this.singleCollectView = singleCollectView;
		this.multiProView = multiProView;
		this.multiCollectView = multiCollectView;
		this.essayProView = essayProView;
		this.essayCollectView = essayCollectView;
		this.hintView = hintView;
	}
	

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        Bundle data = new Bundle();
        adapter.activity.userPaperId = userPaperView.getText().toString();
        // For "single" the extras become value = singleProId and selectedtype = "idsinglepro";
        // "multi" and "essay" use idmultipro and idessaypro. If selectedType matches none of
        // these, neither extra is set and the earlier type ids on the activity stay as they were.
        if(adapter.activity.selectedType.equals("single")){
        	adapter.activity.singleProId = singleProView.getText().toString();
        	adapter.activity.extraPath = singleCollectView.getText().toString();
        	adapter.activity.multiProId = null;
        	adapter.activity.extraName = null;
        	adapter.activity.essayProId = null;
        	adapter.activity.extraInfo = null;
        	
        	data.putSerializable("value", adapter.activity.singleProId);
        	data.putSerializable("selectedtype", "idsinglepro");
        }
        if(adapter.activity.selectedType.equals("multi")){
        	adapter.activity.multiProId = multiProView.getText().toString();
        	adapter.activity.extraName = multiCollectView.getText().toString();
        	adapter.activity.singleProId = null;
        	adapter.activity.extraPath = null;
        	adapter.activity.essayProId = null;
        	adapter.activity.extraInfo = null;
        	
        	data.putSerializable("value", adapter.activity.multiProId);
        	data.putSerializable("selectedtype", "idmultipro");
        }
        if(adapter.activity.selectedType.equals("essay")){
        	adapter.activity.essayProId = essayProView.getText().toString();
        	adapter.activity.extraInfo = essayCollectView.getText().toString();
        	adapter.activity.singleProId = null;
        	adapter.activity.extraPath = null;
        	adapter.activity.multiProId = null;
        	adapter.activity.extraName = null;
        	
        	data.putSerializable("value", adapter.activity.essayProId);
        	data.putSerializable("selectedtype", "idessaypro");
        }
        
        // Stored on the activity alongside the ids, giving it the hint view of the row last opened
        // for editing.
        adapter.activity.hintView = hintView;

        System.out.println("iduserpaper:"+adapter.activity.userPaperId+"  idsinglepro:"+adapter.activity.singleProId+"  idsinglecollect:"+adapter.activity.extraPath+
        		"  idmultipro:"+adapter.activity.multiProId+"  idmulticollect:"+adapter.activity.extraName+"  idessaypro:"+adapter.activity.essayProId+"  idessaycollect:"+adapter.activity.extraInfo);
        
        // the note is the part of the shown text before "("
        String result = StringUtils.substringBefore(hintView.getText().toString(), "(");

        data.putSerializable("activityType", "syNote");
        data.putSerializable("iduserpaper", adapter.activity.userPaperId);

        // For example, the hint "Remember the formula(Q3)" gives "Remember the formula". A hint
        // with no "(" is passed whole, because substringBefore returns the full string when the
        // separator is absent.
        data.putSerializable("note", result);
        
        intent.putExtras(data);
        intent.setClass(adapter.activity.getApplicationContext(), NoteActivity.class);
    	adapter.activity.startActivity(intent);
		
		
	}

}

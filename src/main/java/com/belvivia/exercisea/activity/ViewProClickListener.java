/*
 * Opens JiucuoActivity for one jiucuo row. On click, it reads the row's ids for the activity's
 * selectedType into the activity's shared fields, clearing the other kinds. It also records the
 * row's problem text view as the activity's hintView. The started activity receives a bundle with
 * the chosen id, its parameter name, the user paper id, a fixed activity type and the problem text
 * before its first bracket.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.apache.commons.lang.StringUtils;

class ViewProClickListener implements View.OnClickListener {
	final JiucuoListAdapter adapter;
	private final TextView userPaperText;
    private final TextView singleProText;
    private final TextView singleCollectText;
    private final TextView multiProText;
    private final TextView multiCollectText;
    private final TextView essayProText;
    private final TextView essayCollectText;
    private final TextView proText;

    ViewProClickListener(JiucuoListAdapter adapter, TextView userPaperText,
                         TextView singleProText, TextView singleCollectText,
                         TextView multiProText, TextView multiCollectText,
                         TextView essayProText, TextView essayCollectText,
                         TextView proTextView) {
        this.adapter = adapter;
        this.userPaperText = userPaperText;
        this.singleProText = singleProText;
        this.singleCollectText = singleCollectText;
        this.multiProText = multiProText;
        this.multiCollectText = multiCollectText;
        this.essayProText = essayProText;
        this.essayCollectText = essayCollectText;
        this.proText = proTextView;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The ids go both into the activity's shared fields and into the bundle built in the
		// branches below.
		adapter.activity.userPaperId = userPaperText.getText().toString();
		if (adapter.activity.selectedType.equals("single")) {
			adapter.activity.singleProId = singleProText.getText().toString();
			adapter.activity.extraPath = singleCollectText.getText().toString();
			adapter.activity.multiProId = null;
			adapter.activity.extraName = null;
			adapter.activity.essayProId = null;
			adapter.activity.extraInfo = null;
			// value carries the id, and selectedtype carries the request parameter name used for
			// that kind elsewhere, such as idsinglepro in CancelJiucuoClickListener.
			bundle.putSerializable("value", adapter.activity.singleProId);
			bundle.putSerializable("selectedtype","idsinglepro");
		}
		if (adapter.activity.selectedType.equals("multi")) {
			adapter.activity.multiProId = multiProText.getText().toString();
			adapter.activity.extraName = multiCollectText.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.extraPath = null;
			adapter.activity.essayProId = null;
			adapter.activity.extraInfo = null;
			bundle.putSerializable("value", adapter.activity.multiProId);
			bundle.putSerializable("selectedtype","idmultipro");	
		}
		// If selectedType matches none of the three, no value or selectedtype entry is added, yet
		// the intent is still started below.
		if (adapter.activity.selectedType.equals("essay")) {
			adapter.activity.essayProId = essayProText.getText().toString();
			adapter.activity.extraInfo = essayCollectText.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.extraPath = null;
			adapter.activity.multiProId = null;
			adapter.activity.extraName = null;
			bundle.putSerializable("value", adapter.activity.essayProId);
			bundle.putSerializable("selectedtype","idessaypro");
		}
		// hintView keeps a reference to this row's view on the activity. A recycled row view may
		// later show another item.
		adapter.activity.hintView = proText;
		System.out.println("iduserpaper:"
				+ adapter.activity.userPaperId + "  idsinglepro:"
				+ adapter.activity.singleProId + "  idsinglecollect:"
				+ adapter.activity.extraPath + "  idmultipro:" + adapter.activity.multiProId
				+ "  idmulticollect:" + adapter.activity.extraName + "  idessaypro:"
				+ adapter.activity.essayProId + "  idessaycollect:" + adapter.activity.extraInfo);
		// 取 "(" 之前的题目文字作为纠错内容
		String q = StringUtils.substringBefore(proText.getText()
				.toString(), "(");
		// q holds the whole problem text when there is no bracket. For example, "Name(3)" gives
		// "Name", while "Name" stays "Name".
		bundle.putSerializable("activityType", "syJiucuo");
		bundle.putSerializable("iduserpaper", adapter.activity.userPaperId);
		bundle.putSerializable("jiucuo", q);
		intent.putExtras(bundle);
		// The intent names the target class using the application context, and the start goes
		// through the activity.
		intent.setClass(adapter.activity.getApplicationContext(), JiucuoActivity.class);
		adapter.activity.startActivity(intent);
		
	}

}

/*
 * Opens BeitiContentActivity for a tapped row of the SyBeitiEssayActivity list, passing the paper
 * id read from the row's sy_beiti_idpaper TextView as the "idpaper" extra.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class BeitiItemClickListener implements AdapterView.OnItemClickListener
{
	final SyBeitiEssayActivity activity;
	BeitiItemClickListener(SyBeitiEssayActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemClick(
		AdapterView <?> parent,
		View view,
		int position,
		long arg3)
	{

		// 获取每个item的控件
		TextView tv_title = (TextView) view
			.findViewById(R.id.sy_beiti_idpaper);
		Intent intent4 = new Intent();
		Bundle bundleB21 = new Bundle();

		// The id comes from the row's text rather than from the position, so it relies on
		// BeitiListAdapter having written getIdPaper() into that TextView.
		bundleB21.putSerializable(
			"idpaper",
			tv_title.getText()
			.toString());

		intent4.putExtras(bundleB21);
		intent4.setClass(
			activity
			.getApplicationContext(),
			BeitiContentActivity.class);
		activity
			.startActivity(intent4);
	}
}

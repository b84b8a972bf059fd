/*
 * Builds the essay rows of SyDagangContentActivity from activity.essayItems. Each row shows the
 * item name and info and its user paper type, and keeps the paper id, essay-pro id and collect id
 * in TextViews. Those three views are handed to a DagangShowAnsClickListener on the row's
 * show-answer button, which reads them back when tapped.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class DagangEssayAdapter extends BaseAdapter
{
	final SyDagangContentActivity activity;
	DagangEssayAdapter(SyDagangContentActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public int getCount()
	{
		return activity.essayItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return activity.essayItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(
		int position,
		View convertView,
		ViewGroup parent)
	{
		// 初始化布局
		if (convertView == null)
		{
			// Only a null convertView is inflated; every text view is rewritten below, so a reused
			// row shows the current item.
			convertView = View.inflate(
					activity,
					R.layout.sy_dagangcontent_listview_item,
					null);
		}
		// 初始化各种控件
		TextView tvIdEssayCollect = (TextView) convertView
			.findViewById(R.id.sy_dagangcontent_idessaycollect);
		TextView tvIdEassyPro = (TextView) convertView
			.findViewById(R.id.sy_dagangcontent_idessaypro);
		TextView tvPaperId = (TextView) convertView
			.findViewById(R.id.sy_dagangcontent_idpaper);
		TextView tvDaogangPro = (TextView) convertView
			.findViewById(R.id.sy_dagangcontent_pro);
		TextView tvUserPaperType = (TextView) convertView
			.findViewById(R.id.sy_dagangcontent_userpapertype);

		// Both ids are cleared when getIdEssayPro() is null, so a reused row does not keep the
		// previous item's ids. The collect id is shown only when the pro id exists.
		if (activity.essayItems.get(position)
			.getIdEssayPro() != null)
		{
			tvIdEassyPro.setText(activity.essayItems
				.get(position).getIdEssayPro());
			tvIdEssayCollect.setText(
				activity.essayItems
				.get(position).getIdEssayCollect());
		}
		else
		{
			tvIdEassyPro.setText("");
			tvIdEssayCollect.setText("");
		}
		// 设置题目内容
		tvDaogangPro.setText((activity.essayItems
			.get(position)).getShoucangName()
				+ activity.essayItems
				.get(position).getShoucangInfo());
		// 设置用户试卷类型
		tvUserPaperType.setText(activity.essayItems
			.get(position)
			.getUserPaperType());
		// 设置试卷id
		tvPaperId.setText(activity.essayItems
			.get(position).getIdPaper());

		// 获取显示答案的button
		TextView showAnsBtn = (TextView) convertView
			.findViewById(R.id.sy_dagangcontent_showansBtn);
		// 添加监听器
		showAnsBtn.setOnClickListener(
				new DagangShowAnsClickListener(
						this,
						tvPaperId,
						tvIdEassyPro,
						tvIdEssayCollect));
		return convertView;
	}
}

/*
 * Shows SyCuotiEssayActivity.items as rows with the paper name, the user-paper info line and the
 * user-paper id. CuotiItemClickListener reads that id back when a row is tapped.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class CuotiListAdapter extends BaseAdapter
{
	final SyCuotiEssayActivity activity;
	CuotiListAdapter(SyCuotiEssayActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public int getCount()
	{
		// items must be non-null while this adapter is attached; CuotiLoadHandler sets it before
		// building the adapter.
		return activity.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position,
			View convertView,
			ViewGroup parent)
	{
		// 初始化布局
		if (convertView == null)
		{
			// Only a null convertView is inflated; a reused row keeps its views, and all three
			// texts are overwritten below.
			convertView = View.inflate(activity,
					R.layout.sy_ztlx_listview_item,
					null);
		}
		// 初始化各种控件
		TextView tv_title = (TextView) convertView
				.findViewById(R.id.sy_ztlx_title);
		TextView tv_description = (TextView) convertView
				.findViewById(R.id.sy_ztlx_descrpition);
		TextView tv_iduserpaper= (TextView) convertView
				.findViewById(R.id.sy_ztlx_iduserpaper);

		tv_title.setText(activity.items
				.get(position).getPaperName());
		tv_description.setText(activity.items
				.get(position).getUserPaperInfo());
		//设置userpaperid
		tv_iduserpaper.setText(activity.items
				.get(position).getIdUserPaper());
		return convertView;
	}
}

/*
 * Feeds SyBeitiEssayActivity.paperList to its list view, one row per paper, showing the paper name
 * and, in sy_beiti_idpaper, the paper id that BeitiItemClickListener later reads back.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class BeitiListAdapter extends BaseAdapter
{
	final SyBeitiEssayActivity activity;
	BeitiListAdapter(SyBeitiEssayActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public int getCount()
	{
		// paperList must be non-null while this adapter is attached; BeitiLoadHandler assigns it
		// before creating the adapter.
		return activity.paperList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return activity.paperList
			.get(position);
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
			// Only a null convertView is inflated; a reused row keeps its views, and both texts
			// are overwritten below.
			convertView = View.inflate(
					activity,
					R.layout.sy_beiti_listview_item,
					null);
		}
		// 初始化各种控件
		TextView tv_title = (TextView) convertView
			.findViewById(R.id.sy_beiti_title);
		TextView tv_id = (TextView) convertView
			.findViewById(R.id.sy_beiti_idpaper);

		tv_title.setText(activity.paperList
			.get(position)
			.getPaperName());
		tv_id.setText(activity.paperList
			.get(position)
			.getIdPaper());
		return convertView;
	}
}

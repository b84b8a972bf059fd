/*
 * Builds history list rows from activity.items, reusing recycled row views. Each row shows a type
 * label, paper name, update time and hidden paper ids. The item's type code is first placed in the
 * label view, read back, and then replaced by a display word that LishiItemClickListener later
 * matches exactly.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class LishiListAdapter extends BaseAdapter {
	final SyLishiActivity activity;

	LishiListAdapter(SyLishiActivity activity) {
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
		if (v == null) {
			// 如果缓存中没有复用的view对象, 需要创建一个view对象
			v = View.inflate(
					activity,
					R.layout.sy_lishi_listview_item,
					null);
		}

		TextView userPaperTypeTextView = (TextView) v
				.findViewById(R.id.sy_lishi_userpapertype);
		TextView idpaperTextView = (TextView) v.findViewById(R.id.sy_lishi_idpaper);
		TextView titleTextView = (TextView) v.findViewById(R.id.sy_lishi_title);
		TextView timeTextView = (TextView) v.findViewById(R.id.sy_lishi_time);
		userPaperTypeTextView.setText(activity.items.get(position).getUserPaperType());
		// The raw code is read back from the view and trimmed before it is classified below.
		String userPaperType = userPaperTypeTextView.getText().toString().trim();

		idpaperTextView.setText(activity.items.get(position).getIdPaper());
		String idpaper = idpaperTextView.getText().toString().trim();
		System.out.println("userpapertype:" + userPaperType + "  idpaper:"
				+ idpaper);
		// 类型代码转换为显示文字: k=考场, b=背题, 其余为练习
		if (userPaperType.contains("k")) {
			userPaperTypeTextView.setText("考场");
		} else if (userPaperType.contains("b")) {
			userPaperTypeTextView.setText("背题");
		} else {
			userPaperTypeTextView.setText("练习");
		}

		timeTextView.setText(activity.items.get(position).getUpdateTime().trim());
		TextView idupTextView = (TextView) v
				.findViewById(R.id.sy_lishi_iduserpaper);
		// Title and user paper id are set on every call, so a recycled view never keeps another
		// row's values.
		titleTextView.setText(activity.items.get(position).getPaperName());
		idupTextView.setText(activity.items.get(position).getIdUserPaper());
		return v;
	}

}

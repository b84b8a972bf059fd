/*
 * Supplies the rows of FenleiDialogFragment's list from its fenleiList, one category per row. Each
 * row shows the category id and name. The name gets a checked or unchecked box, depending on what
 * FenleiDialogFragment.isCollected returns for that id.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.FenleiItem;

class FenleiDialogAdapter extends BaseAdapter {

	final FenleiDialogFragment dialogFragment;

	FenleiDialogAdapter(final FenleiDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public int getCount() {
		// The list is read live from the fragment, so it must be non-null; initData only installs
		// this adapter when it is.
		return dialogFragment.fenleiList.size();
	}

	@Override
	public Object getItem(final int position) {
		return dialogFragment.fenleiList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// The row layout is inflated on each call. The id TextView filled here is what
		// FenleiItemClickListener2 reads back to learn which category was tapped.
		View v = View.inflate(dialogFragment.getActivity().getApplicationContext(), R.layout.fenlei_listview_item, null);
		TextView fenleiId = (TextView) v.findViewById(R.id.fenleilistview_idfenlei);
		TextView fenleiName = (TextView) v.findViewById(R.id.fenleilistview_fenleiName);
		fenleiId.setText(((FenleiItem) dialogFragment.fenleiList.get(position)).getIdFenlei());
		fenleiName.setText(((FenleiItem) dialogFragment.fenleiList.get(position)).getFenleiName());
		fenleiName.setCompoundDrawablePadding(2);
		// 载入分类收藏情况。检查当前分类是否在已收藏的分类，如果在，就把左边方框设为已点击，反之设为未点击
		Drawable unchecked = dialogFragment.getResources().getDrawable(R.drawable.unchecked_grey);
		Drawable checked = dialogFragment.getResources().getDrawable(R.drawable.checked_grey);
		if (!dialogFragment.isCollected((((FenleiItem) dialogFragment.fenleiList.get(position)).getIdFenlei()))) {
			// 没有被收藏到该分类
			unchecked.setBounds(0, 0, unchecked.getMinimumWidth(), unchecked.getMinimumHeight());
			fenleiName.setCompoundDrawables(unchecked, null, null, null);
		} else {
			// 已经被收藏到该分类
			checked.setBounds(0, 0, checked.getMinimumWidth(), checked.getMinimumHeight());
			fenleiName.setCompoundDrawables(checked, null, null, null);
		}
		return v;
	}

}

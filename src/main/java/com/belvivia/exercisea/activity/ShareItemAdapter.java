/*
 * Feeds the share grid by reading the owning fragment's label and icon arrays on each call, so it
 * always shows whatever the fragment holds.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class ShareItemAdapter extends BaseAdapter {
	final ShareDialogFragment ownerDialog;
	
	ShareItemAdapter(ShareDialogFragment ownerDialog){
		this.ownerDialog = ownerDialog;
	}

	@Override
	public int getCount() {
		// The count comes only from shareNames, so shareIcons must be at least as long, or getView
		// fails with an out-of-bounds index.
		return ownerDialog.shareNames.length;
	}

	@Override
	public Object getItem(int position) {
		return ownerDialog.shareNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, which is acceptable for a grid
		// with only two items.
		View view = View.inflate(ownerDialog.getActivity().getApplicationContext(),R.layout.shareblock_item,null );
		TextView prdName = (TextView)view.findViewById(R.id.shareblock_title);
		ImageView image = (ImageView)view.findViewById(R.id.shareblock_icon);
		prdName.setText(ownerDialog.shareNames[position]);
		image.setBackgroundResource(ownerDialog.shareIcons[position]);
		return view;
	}

}

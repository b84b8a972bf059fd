package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

/**
 * Rows of an essay's material images (the proimg file names of a Beiti), one image per row,
 * fetched from the upload folder like the other Beiti images.
 */
class EssayInfoAdapter extends BaseAdapter {
	final BeitiContentActivity activity;
	private ArrayList items;

	EssayInfoAdapter(BeitiContentActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String imageUrl = activity.app.getUploadBaseUrl() + "uploadluFiles/" + (String) items.get(position);
		// a row already showing this image is kept, so measuring the list does not fetch it again
		if (convertView instanceof SmartImageView && imageUrl.equals(convertView.getTag())) {
			return convertView;
		}
		SmartImageView imageView = new SmartImageView(activity);
		imageView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		imageView.setPadding(0, 0, 0, 0);
		imageView.setTag(imageUrl);
		System.out.println("essayinfo img url:" + imageUrl);
		imageView.setImageUrl(imageUrl);
		return imageView;
	}
}

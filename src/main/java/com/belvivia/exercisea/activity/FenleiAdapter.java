/*
 * Adapts the activity's singleItems list of FenleiItem objects to category rows, reading that list
 * directly on every call so the rows follow whatever list the activity currently holds. Each
 * getView fills the row's text views from its item. It also attaches four new listeners that share
 * this adapter and the row's id TextView: open the category, publish or unpublish it, move it to
 * the top, and delete it.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.FenleiItem;

class FenleiAdapter extends BaseAdapter {
	final SyShoucangEssayActivity activity;
	FenleiAdapter(SyShoucangEssayActivity activity){
		this.activity = activity;
	}
	@Override
	public int getCount() {
		
		return activity.singleItems.size();
	}

	@Override
	public Object getItem(int position) {
		
		return activity.singleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The row id is just the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row keeps its old views, so every text and listener below is set again each
		// time so the previous item's data does not show.
		if(convertView == null){
			 convertView = View.inflate(activity, R.layout.sy_shoucangessay_fenlei_listview_item,
					null);			
		}
		//提取控件
		final TextView idfenleiText = (TextView) convertView.findViewById(R.id.sy_shoucangessay_fenlei_idfenlei);
		final TextView fenleiNameText = (TextView) convertView.findViewById(R.id.sy_shoucangessay_fenlei_Name);
		final TextView releaseBtn = (TextView) convertView.findViewById(R.id.sy_shoucangessay_fenlei_releaseBtn);
		final TextView explainText = (TextView) convertView.findViewById(R.id.sy_shoucangessay_fenlei_explain);
		final TextView jifenText = (TextView) convertView.findViewById(R.id.sy_shoucangessay_fenlei_jifen);
		final TextView toTopBtn = (TextView) convertView.findViewById(R.id.sy_shoucangessay_fenlei_toTopBtn);
		final TextView delFenleiBtn = (TextView) convertView.findViewById(R.id.sy_shoucangessay_fenlei_delFenleiBtn);
		final TextView proNumText = (TextView) convertView.findViewById(R.id.sy_shoucangessay_fenlei_pronum);
		//分类数量
		if(((FenleiItem) activity.singleItems.get(position)).getProNum().equals("")){
			proNumText.setText("1");
		}else {
			proNumText.setText(((FenleiItem) activity.singleItems.get(position)).getProNum());
		}
		//分类id
		idfenleiText.setText(((FenleiItem) activity.singleItems.get(position)).getIdFenlei());
		
		//积分解释
		explainText.setText(((FenleiItem) activity.singleItems.get(position)).getFenleiExplain());
		//积分数量
		jifenText.setText(((FenleiItem) activity.singleItems.get(position)).getJifen());

		//给该分类赋上名字
		//如果有后缀
		if(((FenleiItem) activity.singleItems.get(position)).getNameSuffix() != null){
			fenleiNameText.setText(((FenleiItem) activity.singleItems.get(position)).getFenleiName()+((FenleiItem) activity.singleItems.get(position)).getNameSuffix());
		}else {
			fenleiNameText.setText(((FenleiItem) activity.singleItems.get(position)).getFenleiName());
		}
		
		//显示发布or取消发布到广场
		if(((FenleiItem) activity.singleItems.get(position)).getReleased().equals("0")){
			releaseBtn.setText("发布收藏夹广场");
		}else {
			releaseBtn.setText("取消发布到广场");
		}
		
		// These listeners read the id from idfenleiText when clicked, so they use whatever id the
		// row displays at that moment.
		fenleiNameText.setOnClickListener(new FenleiNameClickListener(this,idfenleiText));
		//发布or取消发布到广场
		releaseBtn.setOnClickListener(new ReleaseFenleiClickListener(this,releaseBtn,idfenleiText));
		//置顶
		toTopBtn.setOnClickListener(new ToTopFenleiClickListener(this,idfenleiText));
		//删除分类
		delFenleiBtn.setOnClickListener(new DelFenleiClickListener(this, proNumText,
				idfenleiText));
		return convertView;
	}

}

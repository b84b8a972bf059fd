/*
 * Binds SyGuangchangActivity.resultList to list rows and wires each row's clickable views to
 * listener objects. The adapter holds no data of its own: count, items and row contents are all
 * read from the activity's list, so that list must be replaced or grown before a new adapter is
 * set or notifyDataSetChanged is called. getView fills the row's texts and picks a whole or
 * three-part name from the activity's inputText. It also lights stars from the item's star string
 * and sets button labels from the download and review flags. Finally it attaches new listeners
 * that capture this row's views and reach the activity through the adapter's activity field.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class GuangchangAdapter extends BaseAdapter {
	/**
	 * Every listener in this package reaches the activity's shared fields and screens through this
	 * reference, as adapter.activity.
	 */
	final SyGuangchangActivity activity;

	GuangchangAdapter (SyGuangchangActivity a){
		super();
		activity = a;
	}
	@Override
	public int getCount() {
		return activity.resultList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return activity.resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id is only meaningful for the list order at
		// the time it was read.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old texts, visibilities and listeners. That is why each view
		// below is set again on every call, in both branches of each choice.
		View view=convertView;
		if (view==null){
			view=View.inflate(activity, R.layout.guangchang_listview_item, null);
		}
		TextView guangchangExplain=(TextView) view.findViewById(R.id.guangchang_guangchangExplain);
		TextView guangchangInfo=(TextView) view.findViewById(R.id.guangchang_guangchangInfo);
		TextView guangchangName=(TextView) view.findViewById(R.id.guangchang_guangchangName);
		TextView guangchangName1=(TextView) view.findViewById(R.id.guangchang_guangchangName1);
		TextView guangchangName2=(TextView) view.findViewById(R.id.guangchang_guangchangName2);
		TextView guangchangName3=(TextView) view.findViewById(R.id.guangchang_guangchangName3);
		TextView star1=(TextView) view.findViewById(R.id.guangchang_star1);
		TextView star2=(TextView) view.findViewById(R.id.guangchang_star2);
		TextView star3=(TextView) view.findViewById(R.id.guangchang_star3);
		TextView star4=(TextView) view.findViewById(R.id.guangchang_star4);
		TextView star5=(TextView) view.findViewById(R.id.guangchang_star5);
		TextView idfenlei=(TextView) view.findViewById(R.id.guangchang_idfenlei);
		TextView myPoint=(TextView) view.findViewById(R.id.guangchang_mypoint);
		TextView owndiduser=(TextView) view.findViewById(R.id.guangchang_owniduser);
		TextView guangchangOwnuser=(TextView)view.findViewById(R.id.guangchang_ownusername);
		TextView guangchangReleaseTime=(TextView)view.findViewById(R.id.guangchang_releasetime);
		TextView guangchangIdDownto=(TextView)view.findViewById(R.id.guangchang_idfenleidownto);
		guangchangReleaseTime.setText(activity.resultList.get(position).getReleaseTime());
		guangchangOwnuser.setText(activity.resultList.get(position).getOwnUserName());
		owndiduser.setText(activity.resultList.get(position).getOwnIdUser());
		idfenlei.setText(activity.resultList.get(position).getIdFenlei());
		guangchangIdDownto.setText(activity.resultList.get(position).getIdFenleiDownto());
		myPoint.setText(activity.resultList.get(position).getMyPoint());
		// Explain, info2 and the download count are joined into one line, e.g. a count of 12
		// produces a text ending in ",共下载12次".
		guangchangExplain.setText(activity.resultList.get(position).getExplain()+activity.resultList.get(position).getInfo2()+",共下载"+activity.resultList.get(position).getDownloadCount()+"次");
		guangchangInfo.setText(activity.resultList.get(position).getInfo());
		// without a search keyword the whole name is shown, otherwise it is shown in three parts
		if (activity.inputText==null){
			guangchangName.setText(activity.resultList.get(position).getName());
			guangchangName.setVisibility(View.VISIBLE);
			guangchangName1.setVisibility(View.GONE);
			guangchangName2.setVisibility(View.GONE);
			guangchangName3.setVisibility(View.GONE);
		} else if (activity.inputText.equals("")){
			guangchangName.setText(activity.resultList.get(position).getName());
			guangchangName.setVisibility(View.VISIBLE);
			guangchangName1.setVisibility(View.GONE);
			guangchangName2.setVisibility(View.GONE);
			guangchangName3.setVisibility(View.GONE);
		} else {
			guangchangName1.setText(activity.resultList.get(position).getName1());
			guangchangName2.setText(activity.resultList.get(position).getName2());
			guangchangName3.setText(activity.resultList.get(position).getName3());
			guangchangName.setVisibility(View.GONE);
			guangchangName1.setVisibility(View.VISIBLE);
			guangchangName2.setVisibility(View.VISIBLE);
			guangchangName3.setVisibility(View.VISIBLE);
		}
		// setBounds is required because setCompoundDrawables draws nothing for a drawable without
		// bounds. One lit and one grey drawable instance are shared by all five stars of the row.
		Drawable onestar=activity.getResources().getDrawable(R.drawable.star22);
		Drawable zerostar=activity.getResources().getDrawable(R.drawable.star22gray);
		onestar.setBounds(0,0,onestar.getMinimumWidth(),onestar.getMinimumHeight());
		zerostar.setBounds(0,0,zerostar.getMinimumWidth(),zerostar.getMinimumHeight());
		// light up as many stars as the rating
		String num=activity.resultList.get(position).getStarNum().trim();
		// Only the exact trimmed strings "1" to "5" light stars, e.g. "3" lights stars 1 to 3 and
		// greys 4 and 5. Values such as "0", "" or "3.5" fall through to all grey.
		if (num.equals("1")){
			star1.setCompoundDrawables(onestar, null, null, null);
			star2.setCompoundDrawables(zerostar, null, null, null);
			star3.setCompoundDrawables(zerostar, null, null, null);
			star4.setCompoundDrawables(zerostar, null, null, null);
			star5.setCompoundDrawables(zerostar, null, null, null);
		} else if (num.equals("2")){
			star1.setCompoundDrawables(onestar, null, null, null);
			star2.setCompoundDrawables(onestar, null, null, null);
			star3.setCompoundDrawables(zerostar, null, null, null);
			star4.setCompoundDrawables(zerostar, null, null, null);
			star5.setCompoundDrawables(zerostar, null, null, null);
		} else if (num.equals("3")){
			star1.setCompoundDrawables(onestar, null, null, null);
			star2.setCompoundDrawables(onestar, null, null, null);
			star3.setCompoundDrawables(onestar, null, null, null);
			star4.setCompoundDrawables(zerostar, null, null, null);
			star5.setCompoundDrawables(zerostar, null, null, null);
		} else if (num.equals("4")){
			star1.setCompoundDrawables(onestar, null, null, null);
			star2.setCompoundDrawables(onestar, null, null, null);
			star3.setCompoundDrawables(onestar, null, null, null);
			star4.setCompoundDrawables(onestar, null, null, null);
			star5.setCompoundDrawables(zerostar, null, null, null);
		} else if (num.equals("5")){
			star1.setCompoundDrawables(onestar, null, null, null);
			star2.setCompoundDrawables(onestar, null, null, null);
			star3.setCompoundDrawables(onestar, null, null, null);
			star4.setCompoundDrawables(onestar, null, null, null);
			star5.setCompoundDrawables(onestar, null, null, null);
		} else {
			star1.setCompoundDrawables(zerostar, null, null, null);
			star2.setCompoundDrawables(zerostar, null, null, null);
			star3.setCompoundDrawables(zerostar, null, null, null);
			star4.setCompoundDrawables(zerostar, null, null, null);
			star5.setCompoundDrawables(zerostar, null, null, null);
		}
		TextView foldBtn=(TextView)view.findViewById(R.id.guangchang_checkFoldBtn);
		TextView pingjiaBtn=(TextView)view.findViewById(R.id.guangchang_pingjiaBtn);
		TextView reXiazaiBtn=(TextView)view.findViewById(R.id.guangchang_rexiazaiBtn);
		// The fold button is hidden when the current user's id equals the item's owner id.
		if (activity.currentUser.getIdUser().equals(activity.resultList.get(position).getOwnIdUser())){
			foldBtn.setVisibility(View.GONE);
		} else {
			foldBtn.setVisibility(View.VISIBLE);
		}
		// The flags are trimmed before comparing. A download flag of "0" sets the download label
		// and hides the review and redownload buttons. Any other value sets the view label and
		// shows both, and the review label then depends on whether the review flag is "0". The
		// listeners branch on these label texts, so the labels carry the row's state.
		final String flagDownHouzai=activity.resultList.get(position).getDownloadFlag().trim();
		final String flagPingjia=activity.resultList.get(position).getPingjiaFlag().trim();
		if (flagDownHouzai.equals("0")){
			foldBtn.setText("下载收藏夹");
			pingjiaBtn.setVisibility(View.GONE);
			reXiazaiBtn.setVisibility(View.GONE);
		} else {
			if (flagPingjia.equals("0")){
				pingjiaBtn.setText("评价");
			} else {
				pingjiaBtn.setText("已评价");
			}
			foldBtn.setText("查看收藏夹");
			pingjiaBtn.setVisibility(View.VISIBLE);
			reXiazaiBtn.setVisibility(View.VISIBLE);
		}
		// New listener objects are made on every bind, so they hold this row's current views. num
		// is captured as a string value at bind time.
		pingjiaBtn.setOnClickListener(new ReviewClickListener(this,pingjiaBtn,guangchangName,guangchangName1,guangchangName2,guangchangName3,guangchangOwnuser,guangchangReleaseTime,idfenlei,owndiduser,num));
		foldBtn.setOnClickListener(new FoldBtnClickListener(this,foldBtn,pingjiaBtn,reXiazaiBtn,guangchangOwnuser,idfenlei,myPoint,owndiduser,guangchangName,guangchangName1,guangchangName2,guangchangName3,guangchangIdDownto));
		RelativeLayout starBlock=(RelativeLayout)view.findViewById(R.id.guangchang_starBlock);
		// The star block and all five stars share the same behaviour: store idfenlei in the
		// activity and show the same dialog.
		starBlock.setOnClickListener(new StarBlockClickListener(this,idfenlei));
		star1.setOnClickListener(new Star1ClickListener(this,idfenlei));
		star2.setOnClickListener(new Star2ClickListener(this,idfenlei));
		star3.setOnClickListener(new Star3ClickListener(this,idfenlei));
		star4.setOnClickListener(new Star4ClickListener(this,idfenlei));
		star5.setOnClickListener(new Star5ClickListener(this,idfenlei));
		// The explain text branches on the fold button's label at click time, so it follows the
		// download flag set above.
		guangchangExplain.setOnClickListener(new ExplainClickListener(this,foldBtn,idfenlei,guangchangIdDownto));
		// Redownload sends the row's idfenlei and owner id.
		reXiazaiBtn.setOnClickListener(new RedownloadClickListener(this,idfenlei,owndiduser));
		return view;
	}
}

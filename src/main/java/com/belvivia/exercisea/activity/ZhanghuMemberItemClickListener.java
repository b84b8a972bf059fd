/*
 * Marks a tapped membership option. It clears the previous selection through the activity, then
 * shows the tapped row's check image and gives the row the checked border. For positions 0 to 3 it
 * also stores the option's points cost and shows the user's balance and the total.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.belvivia.exercisea.R;

class ZhanghuMemberItemClickListener implements AdapterView.OnItemClickListener {
	final ZhanghuMemberActivity activity;

	ZhanghuMemberItemClickListener(ZhanghuMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//恢复背景和是否显示勾勾
		activity.clearSelection();
		//设置背景颜色
		ImageView checked = (ImageView)view.findViewById(R.id.zhanghu_huiyuan_checked);
		// The check image and the checked border are applied to the tapped row view only.
		checked.setVisibility(1);
		view.setBackground(activity.getResources().getDrawable(R.drawable.myborderchecked));
		
		//将余额和积分填上
		switch (position) {
		// Positions 0 to 3 map to costs 20, 48, 88 and 158, and selectedIndex receives the cost
		// rather than the position; tapping the third row, for example, sets it to 88. Any other
		// position keeps the visual mark but leaves selectedIndex and the texts unchanged.
		case 0:
			activity.selectedIndex = 20;
			String leftStr = "余额" + activity.user.getPoint() + "积分";
			activity.leftPoints.setText(leftStr);
			activity.totalPoints.setText("总计20积分");
			break;
		case 1:
			activity.selectedIndex = 48;
			leftStr = "余额" + activity.user.getPoint() + "积分";
			activity.leftPoints.setText(leftStr);
			activity.totalPoints.setText("总计48积分");
			break;
		case 2:
			activity.selectedIndex = 88;
			leftStr = "余额" + activity.user.getPoint() + "积分";
			activity.leftPoints.setText(leftStr);
			activity.totalPoints.setText("总计88积分");
			break;
		case 3:
			activity.selectedIndex = 158;
			leftStr = "余额" + activity.user.getPoint() + "积分";
			activity.leftPoints.setText(leftStr);
			activity.totalPoints.setText("总计158积分");
			break;
		default:
			break;
		}
	}
}

/*
 * Shows the account page. setupContent fills the header texts from the user held in MyApplication
 * and builds two menu lists from index-aligned title, subtitle and icon arrays. It then attaches
 * the item, copy, password and logout listeners. onCreate sets the layout before bindViews, since
 * findViewById needs it.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

public class SyZhanghuActivity extends Activity {
	private TextView nicknameView;
	private TextView subjectNameView;
	TextView referralCodeView;
	/**
	 * memberTitles, memberSubtitles and memberIcons have three entries each and are matched by
	 * index.
	 */
	String[] memberTitles;
	String[] memberSubtitles;
	String[] pointTitles;
	String[] pointSubtitles;
	int[] memberIcons;
	int[] pointIcons;
	private ListView memberList;
	private ListView pointList;
	private TextView logoutButton;
	UserInfo userInfo;
	MyApplication app;
	Activity activity;
	private TextView modifyPwdButton;

	private void bindViews() {
		nicknameView = (TextView) this.findViewById(R.id.zhanghu_nickname);
		subjectNameView = (TextView) this.findViewById(R.id.zhanghu_kemuname);
		referralCodeView = (TextView) this.findViewById(R.id.zhanghu_tuijianma);

		memberList = (ListView) this.findViewById(R.id.zhanghu_member_listview);
		pointList = (ListView) this.findViewById(R.id.zhanghu_point_listview);
		logoutButton = (TextView) this.findViewById(R.id.zhanghu_quitlogin);
		this.modifyPwdButton = (TextView) this.findViewById(R.id.modify_pwd);
	}

	private void setupContent() {
		userInfo = app.getUserInfo();
		nicknameView.setText(ExerciseUtils.maskPhoneNumber(userInfo
				.getPhone()));
		// The subject name and referral code keep the layout's own text when the user has none.
		if (userInfo.getKemuName() != null)
			subjectNameView.setText(userInfo.getKemuName());
		if (userInfo.getReferralCode() != null)
			referralCodeView.setText(userInfo.getReferralCode()
					+ "(推荐码)");
		pointTitles = new String[] { "我的积分", "获得积分途径" };
		// Holds only the points value, one entry for the two pointTitles.
		pointSubtitles = new String[] { userInfo
				.getPoint() };
		memberTitles = new String[] { "我的VIP会员", "我的推广", "推荐人手机号或推荐码" };
		String memberDate = userInfo.getValidDate();
		String tjcode = userInfo.getTuijianPhone();
		// "0" means no referrer has been entered yet
		if (tjcode.equals("0")) {
			tjcode = "填写可得10积分";
		}
		// The first subtitle is the valid date with "到期" appended.
		memberSubtitles = new String[] { memberDate + "到期", "推广二维码",
				tjcode };

		memberIcons = new int[] { R.drawable.huiyuan, R.drawable.tuiguang,
				R.drawable.phone };
		pointIcons = new int[] { R.drawable.jifen, R.drawable.tujing };
		memberList.setAdapter(new MemberMenuAdapter(this));
		pointList.setAdapter(new PointMenuAdapter(this));
		pointList.setOnItemClickListener(new ZhanghuItemClickListener(this));
		memberList.setOnItemClickListener(new ZhanghuMenuClickListener(this));
		referralCodeView.setOnClickListener(new CopyClickListener(this));
		this.modifyPwdButton.setOnClickListener(new ModifyPwdClickListener(this));
		logoutButton.setOnClickListener(new SyZhanghuLogoutClickListener(this));
	}

	/**
	 * Repeats onCreate's setup without setContentView, so the layout must already be set; each
	 * call creates new adapters and listeners.
	 */
	public void initialize() {
		app = (MyApplication) this.getApplication();
		bindViews();
		setupContent();
	}

	public void finishActivity(View view) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(1);
		activity = this;
		this.setContentView(R.layout.activity_sy_zhanghu);
		app = (MyApplication) this.getApplication();
		bindViews();
		setupContent();
	}
}

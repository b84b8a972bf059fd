/*
 * Builds a fixed, in-memory guide to earning points and shows it in a ListView. onCreate removes
 * the title bar, inflates the layout and binds the list view. loadItems then fills items with
 * GuideStep entries in display order and attaches a JifenAdapter and a JifenItemClickListener,
 * both constructed with this activity. The entries use three type levels: 0 for the three top
 * headings, 1 for the heading that opens each walkthrough, and 2 for a numbered step that also
 * carries a drawable. loadItems must run after bindViews because it uses listView.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.GuideStep;
import com.belvivia.exercisea.utils.MyApplication;

import java.util.ArrayList;

// 圖解
public class GetjifenActivity extends Activity {

	/**
	 * Assigned in onCreate by casting getApplication() to MyApplication; the cast throws
	 * ClassCastException if the running Application object is of another class.
	 */
	private MyApplication app;
	ListView listView;
	/**
	 * A raw ArrayList, so its elements are untyped. loadItems adds only GuideStep objects, in
	 * display order: 3 type-0 headings, then 1+7, 1+16 and 1+9 entries for the three walkthroughs,
	 * which makes 38 in all. It is package-private, so same-package classes handed this activity
	 * can reach it.
	 */
	ArrayList items;

	private void bindViews() {
		// Must run after setContentView, since findViewById searches the inflated layout; called
		// earlier it returns null, and loadItems would then fail on listView.
		listView = (ListView) findViewById(R.id.getjifen_listview);
	}

	// 关闭当前活动
	public void finishActivity(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if a window
		// feature is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_getjifen);
		app = (MyApplication) getApplication();
		bindViews();
		loadItems();
	}

	private void loadItems() {
		// A new list is assigned rather than appended to, so each call rebuilds the guide from
		// scratch.
		items = new ArrayList();

		// Type 0 entries get a title but no image resource. These three name the three
		// walkthroughs built below, in the same order.
		GuideStep itemfive = new GuideStep();
		itemfive.setTitle("一、推广APP");
		itemfive.setType(0);
		items.add(itemfive);

		GuideStep itemsix = new GuideStep();
		itemsix.setTitle("二、自己制作的收藏夹被下载");
		itemsix.setType(0);
		items.add(itemsix);

		GuideStep itemzero = new GuideStep();
		itemzero.setTitle("三、纠错被采纳");
		itemzero.setType(0);
		items.add(itemzero);

		// A type 1 entry opens a walkthrough. The type 2 entries after it, each with a title and a
		// drawable, are its steps, numbered (1), (2) and so on until the next type 1 entry.
		GuideStep itemone = new GuideStep();
		itemone.setTitle("1、推广 APP");
		itemone.setType(1);
		items.add(itemone);

		GuideStep itemtwo = new GuideStep();
		itemtwo.setTitle("(1)从我的账户中点击推广二维码即可进入二维码页面");
		itemtwo.setImageRes(R.drawable.agetjifen100);
		itemtwo.setType(2);
		items.add(itemtwo);

		GuideStep itemthree = new GuideStep();
		itemthree.setTitle("(2)生成二维码后，会出现含有二维码的图片");
		itemthree.setImageRes(R.drawable.tuiguangerweima);
		itemthree.setType(2);
		items.add(itemthree);

		
		GuideStep itemfour = new GuideStep();
		itemfour
				.setTitle("(3)点击右上角分享按钮后，将二维码分享到受邀人微信或qq，在微信或qq里受邀人长按扫描二维码，出现邀请页面，填写相关信息接受邀请后下载安装示例题库一建app后，打开app,点击注册");
		itemfour.setImageRes(R.drawable.agetjifen101);
		itemfour.setType(2);
		items.add(itemfour);

		GuideStep itemfive1 = new GuideStep();
		itemfive1.setTitle("(4)受邀人输入手机号， 推荐码一栏会自动出现邀请人的推荐码");
		itemfive1.setImageRes(R.drawable.agetjifen102);
		itemfive1.setType(2);
		items.add(itemfive1);

		GuideStep itemsix1 = new GuideStep();
		itemsix1.setTitle("(5)受邀人成功注册后，你登录本人的账号，点击右上角账号图标");
		itemsix1.setImageRes(R.drawable.agetjifen103);
		itemsix1.setType(2);
		items.add(itemsix1);

		GuideStep itemseven = new GuideStep();
		itemseven.setTitle("(6)点击我的推广");
		itemseven.setImageRes(R.drawable.agetjifen104);
		itemseven.setType(2);
		items.add(itemseven);

		GuideStep itemeight = new GuideStep();
		itemeight.setTitle("(7)可以看到积分已经增加10分，同时受邀人因为接受邀请注册也得到10积分");
		itemeight.setImageRes(R.drawable.agetjifen105);
		itemeight.setType(2);
		items.add(itemeight);

		
		// The second walkthrough starts here and is followed by 16 type 2 steps, numbered (1) to
		// (16).
		GuideStep itemnine = new GuideStep();
		itemnine.setTitle("2、自己制作的收藏夹被下载图解");
		itemnine.setType(1);
		items.add(itemnine);

		GuideStep itemten = new GuideStep();
		itemten.setTitle("(1)网站首页，点击我的收藏");
		itemten.setImageRes(R.drawable.agetjifen201);
		itemten.setType(2);
		items.add(itemten);

		GuideStep itemeleven = new GuideStep();
		itemeleven.setTitle("(2)点击我的分类");
		itemeleven.setImageRes(R.drawable.agetjifen202);
		itemeleven.setType(2);
		items.add(itemeleven);

		GuideStep itemtwle = new GuideStep();
		itemtwle.setTitle("(3)点击白色十字");
		itemtwle.setImageRes(R.drawable.agetjifen203);
		itemtwle.setType(2);
		items.add(itemtwle);

		GuideStep itemthirteen = new GuideStep();
		itemthirteen.setTitle("(4)输入新建分类名称，这里以混凝土为例");
		itemthirteen.setImageRes(R.drawable.agetjifen204);
		itemthirteen.setType(2);
		items.add(itemthirteen);

		GuideStep itemfourteen = new GuideStep();
		itemfourteen.setTitle("(5)点击新建分类名称");
		itemfourteen.setImageRes(R.drawable.agetjifen205);
		itemfourteen.setType(2);
		items.add(itemfourteen);

		GuideStep itemfifteen = new GuideStep();
		itemfifteen.setTitle("(6)点击添加");
		itemfifteen.setImageRes(R.drawable.agetjifen206);
		itemfifteen.setType(2);
		items.add(itemfifteen);

		GuideStep itemsixteen = new GuideStep();
		itemsixteen.setTitle("(7)搜索相关主题，然后点击添加");
		itemsixteen.setImageRes(R.drawable.agetjifen206);
		itemsixteen.setType(2);
		items.add(itemsixteen);

		GuideStep itemseventeen = new GuideStep();
		itemseventeen.setTitle("(8)点击编辑");
		itemseventeen.setImageRes(R.drawable.agetjifen2071);
		itemseventeen.setType(2);
		items.add(itemseventeen);
		
		
		GuideStep itemeighteen = new GuideStep();
		itemeighteen.setTitle("(9)输入设置的下载所需积分数和分类说明，点击完成");
		itemeighteen.setImageRes(R.drawable.agetjifen208);
		itemeighteen.setType(2);
		items.add(itemeighteen);
		

		GuideStep itemnineteen = new GuideStep();
		itemnineteen.setTitle("(10)点击发布收藏夹广场");
		itemnineteen.setImageRes(R.drawable.agetjifen209);
		itemnineteen.setType(2);
		items.add(itemnineteen);

		GuideStep itemtwentys = new GuideStep();
		itemtwentys.setTitle("(11)其他会员可以点击收藏夹广场");
		itemtwentys.setImageRes(R.drawable.agetjifen210);
		itemtwentys.setType(2);
		items.add(itemtwentys);

		GuideStep itemtwentyone = new GuideStep();
		itemtwentyone.setTitle("(12)可在收藏夹广场找到刚刚发布的收藏夹（分类），点击下载收藏夹");
		itemtwentyone.setImageRes(R.drawable.agetjifen211);
		itemtwentyone.setType(2);
		items.add(itemtwentyone);

		GuideStep itemtwentytwo = new GuideStep();
		itemtwentytwo.setTitle("(13)点击确认");
		itemtwentytwo.setImageRes(R.drawable.agetjifen212);
		itemtwentytwo.setType(2);
		items.add(itemtwentytwo);

		GuideStep itemtwentythree = new GuideStep();
		itemtwentythree.setTitle("(14)点击首页右上角账户图标");
		itemtwentythree.setImageRes(R.drawable.agetjifen213);
		itemtwentythree.setType(2);
		items.add(itemtwentythree);

		GuideStep itemtwentyfour = new GuideStep();
		itemtwentyfour.setTitle("(15)点击我的积分");
		itemtwentyfour.setImageRes(R.drawable.agetjifen214);
		itemtwentyfour.setType(2);
		items.add(itemtwentyfour);

		GuideStep itemtwentyfive = new GuideStep();
		itemtwentyfive.setTitle("(16)可以看到已经得到相应的积分");
		itemtwentyfive.setImageRes(R.drawable.agetjifen215);
		itemtwentyfive.setType(2);
		items.add(itemtwentyfive);

		
		// The third walkthrough starts here and is followed by 9 type 2 steps, numbered (1) to
		// (9).
		GuideStep itemtwentysix = new GuideStep();
		itemtwentysix.setTitle("3、纠错被采纳图解");
		itemtwentysix.setType(1);
		items.add(itemtwentysix);

		GuideStep itemtwentyseven = new GuideStep();
		itemtwentyseven.setTitle("(1)首页，点击真题练习");
		itemtwentyseven.setImageRes(R.drawable.agetjifen301);
		itemtwentyseven.setType(2);
		items.add(itemtwentyseven);
		
		GuideStep itemtwentyeight = new GuideStep();
		itemtwentyeight.setTitle("(2)选择需要纠错的试卷，然后点击进入");
		itemtwentyeight.setImageRes(R.drawable.agetjifen302);
		itemtwentyeight.setType(2);
		items.add(itemtwentyeight);

		GuideStep itemtwentynine = new GuideStep();
		itemtwentynine.setTitle("(3)点击纠错");
		itemtwentynine.setImageRes(R.drawable.agetjifen303);
		itemtwentynine.setType(2);
		items.add(itemtwentynine);
		
		GuideStep itemthirty = new GuideStep();
		itemthirty.setTitle("(4)填写纠错内容后，点击提交");
		itemthirty.setImageRes(R.drawable.agetjifen304);
		itemthirty.setType(2);
		items.add(itemthirty);
		
		GuideStep itemthirtyone = new GuideStep();
		itemthirtyone.setTitle("(5)回到首页，点击我的纠错");
		itemthirtyone.setImageRes(R.drawable.agetjifen305);
		itemthirtyone.setType(2);
		items.add(itemthirtyone);

		GuideStep itemthirtytwo= new GuideStep();
		itemthirtytwo.setTitle("(6)可以查看到纠错是否被采纳");
		itemthirtytwo.setImageRes(R.drawable.agetjifen306);
		itemthirtytwo.setType(2);
		items.add(itemthirtytwo);
		
		GuideStep itemthirtythree = new GuideStep();
		itemthirtythree.setTitle("(7)回到首页，点击右上角账户图标");
		itemthirtythree.setImageRes(R.drawable.agetjifen307);
		itemthirtythree.setType(2);
		items.add(itemthirtythree);

		GuideStep itemthirtyfour= new GuideStep();
		itemthirtyfour.setTitle("(8)点击我的积分");
		itemthirtyfour.setImageRes(R.drawable.agetjifen308);
		itemthirtyfour.setType(2);
		items.add(itemthirtyfour);

		GuideStep itemthirtyfive = new GuideStep();
		itemthirtyfive.setTitle("(9)可以看到积分已经到账");
		itemthirtyfive.setImageRes(R.drawable.agetjifen309);
		itemthirtyfive.setType(2);
		items.add(itemthirtyfive);

		
		// Created only after all 38 entries are added, so nothing is appended to items after the
		// adapter is attached.
		JifenAdapter adapter = new JifenAdapter(this);

		listView.setAdapter(adapter);

		// Forces the list to be shown, whatever visibility the layout gave it.
		listView.setVisibility(View.VISIBLE);

		// The listener is constructed with this activity, so it can reach the package-private
		// listView and items fields.
		listView.setOnItemClickListener(new JifenItemClickListener(this));

	}

}

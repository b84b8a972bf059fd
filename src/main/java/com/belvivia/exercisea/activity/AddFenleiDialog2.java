/*
 * Builds a centred, untitled dialog for entering a new category name and wires its add button to a
 * listener that receives this fragment. onCreateDialog must run first, because it creates the
 * Dialog that bindViews searches for the input field and the button. bindListeners then needs the
 * button that bindViews found. The class also offers parseFenleiList, which turns an XML string
 * into FenleiItem objects through toInputStream and a pull parser.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.FenleiItem;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class AddFenleiDialog2 extends DialogFragment {
	
	private TextView addButton;
	MyApplication app;
	Activity activity;
	Dialog dialog;
	EditText inputEdit;
	DoproZtlxEssayWrongActivity hostActivity;
	
	private void bindListeners() {
		// The cast throws ClassCastException unless the fragment is shown from a
		// DoproZtlxEssayWrongActivity.
		hostActivity = (DoproZtlxEssayWrongActivity)getActivity();
		addButton.setOnClickListener(new AddCategoryClickListener4(this));
	}
	private void bindViews() {
		inputEdit = (EditText)dialog.findViewById(R.id.addfenlei_input);
		addButton = (TextView)dialog.findViewById(R.id.addfenlei_addfenleiBtn);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = (MyApplication) getActivity().getApplication();
		activity = getActivity();
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		dialog.setContentView(R.layout.fragment_addfenlei_dialog);
		
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;// 位置

		Display d = getActivity().getWindow().getWindowManager()
				.getDefaultDisplay(); // 获取屏幕宽、高
		DisplayMetrics metrics = new DisplayMetrics(); // 创建DisplayMetrics对象
		d.getMetrics(metrics); // 给DisplayMetrics对象赋值
		// Width is the screen width in pixels minus 30, so a 1080-pixel-wide screen gives a
		// 1050-pixel dialog, and setAttributes below applies it.
		lp.width = metrics.widthPixels - 30;
		dialogWindow.setAttributes(lp);
		
		// bindViews must come before bindListeners, which attaches the listener to the button that
		// bindViews looks up.
		bindViews();
		bindListeners();
		
		return dialog;
	}

	/**
	 * Walks the pull-parser events once. A fenleiItem start tag begins a new item, idfenlei and
	 * fenleiName tags fill its id and name with trimmed text, and a fenleiItem end tag appends it.
	 * Tags seen before the first fenleiItem are skipped because the current item is still null.
	 */
	public ArrayList parseFenleiList (String xml){
		FenleiItem fenleiItem = null;
		XmlPullParser xmlpullparser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		ArrayList<FenleiItem> fenleiItemList = null; // 解析结果
		try {
			xmlpullparser.setInput(toInputStream(xml), "UTF-8"); // 设置输入流
																	// 并指明编码方式

			int eventType = xmlpullparser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					fenleiItemList = new ArrayList<FenleiItem>();
					break;
				case XmlPullParser.START_TAG:

					if ("fenleiItem".equals(xmlpullparser.getName())) {
						fenleiItem = new FenleiItem();
					}

					if (fenleiItem != null) {
						if ("idfenlei".equals(xmlpullparser.getName())) { 
							fenleiItem.setIdFenlei(xmlpullparser.nextText().trim());
						}
						if ("fenleiName".equals(xmlpullparser.getName())) { 
							fenleiItem.setFenleiName(xmlpullparser.nextText().trim());
						}
						
					}

					break;
				case XmlPullParser.END_TAG:
					if ("fenleiItem".equals(xmlpullparser.getName())) {
						fenleiItemList.add(fenleiItem);
					}
					break;
				}

				eventType = xmlpullparser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fenleiItemList = new ArrayList<FenleiItem>(); // 解析失败时不返回部分结果
		}
		return fenleiItemList;
	}
	public InputStream toInputStream(String xml) {
		InputStream tInputStringStream = null;
		try {

			// Encodes the string as UTF-8, which matches the encoding parseFenleiList declares to
			// the parser. If this throws, the stack trace is printed and null is returned.
			tInputStringStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tInputStringStream;
	}
}

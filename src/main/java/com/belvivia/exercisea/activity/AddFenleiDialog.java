/*
 * Builds a title-less dialog fragment that sits centred on screen and spans nearly the full
 * display width. onCreateDialog sets the content layout first, then findViews looks up the input
 * and button, and bindEvents attaches the click listener; that order matters because the views
 * exist only once the layout is set. The fragment keeps the application, the host activity and the
 * dialog in fields for the listener to use. It also offers parseFenleiList, which turns an XML
 * string into a list of FenleiItem through toInputStream and a pull parser.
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

public class AddFenleiDialog extends DialogFragment {

	MyApplication app;
	Activity activity;
	SyShoucangEssayActivity essayActivity;
	Dialog dialog;
	EditText inputView;
	private TextView addButton;
	
	private void bindEvents() {
		// The host activity must be a SyShoucangEssayActivity; any other host makes this cast
		// throw ClassCastException.
		essayActivity = (SyShoucangEssayActivity) getActivity();
		addButton.setOnClickListener(new AddCategoryClickListener3(this));
	}

	private void findViews() {
		// The dialog's findViewById finds nothing until setContentView has run, so this must
		// follow it.
		inputView = (EditText) dialog.findViewById(R.id.addfenlei_input);
		addButton = (TextView) dialog.findViewById(R.id.addfenlei_addfenleiBtn);
	}
	
	/**
	 * Walks the pull-parser events: START_DOCUMENT creates the list, a fenleiItem start tag opens
	 * a new item, and the text of the idfenlei and fenleiName tags inside it is trimmed and
	 * stored. Each closing fenleiItem tag appends the item. For example, <r><fenleiItem><idfenlei>
	 * 3 </idfenlei><fenleiName>A</fenleiName></fenleiItem></r> gives one item with id "3" and name
	 * "A". A document with no fenleiItem tags gives an empty list.
	 */
	public ArrayList parseFenleiList(String xml){
		//创建FenleiItem实例
		FenleiItem fenleiItem = null;
		ArrayList items = null;
		//实例化解析器
		XmlPullParser parser = Xml.newPullParser();
		try {
			// 设置解析器的输入为给定流，并指定解析器编码
			parser.setInput(toInputStream(xml), "UTF-8");
			// 从parser中获得一个关于当前事件的数字及整型表示(事件类型)
			int eventCode = parser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					items = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					//解析元素标签
					if ("fenleiItem".equals(parser.getName())) {
						fenleiItem = new FenleiItem();
					}
					// Until the first fenleiItem start tag, fenleiItem is still null, so any
					// idfenlei or fenleiName tags before it are ignored.
					if (fenleiItem != null) {
						//parser.nextText()获得该标签也即开始标签和结束标签中间的内容
						if ("idfenlei".equals(parser.getName())) {
							fenleiItem.setIdFenlei(parser.nextText().trim());
						}
						if ("fenleiName".equals(parser.getName())) {
							fenleiItem.setFenleiName(parser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("fenleiItem".equals(parser.getName())) {
						//判断当前标签是否是</fenleiItem>,若是则将fenleiItem添加到items中
						items.add(fenleiItem);
					}
					break;
				}
				//获得下一个事件类型
				eventCode = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any parse error, items parsed so far are dropped and the caller gets null.
			items = null;
		}
		return items;
	}
	
	/**
	 * Wraps the string's UTF-8 bytes in a stream that parseFenleiList can read; if the encoding
	 * step throws, it returns null.
	 */
	public InputStream toInputStream(String input){
		ByteArrayInputStream is = null;
		try {
			is = new ByteArrayInputStream(input.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = (MyApplication) getActivity().getApplication();
		activity = getActivity();
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_addfenlei_dialog);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes(); // 获取对话框当前的参数值
		// 可以设定dialog的样式
		params.gravity = Gravity.CENTER; // 设置对话框位置为屏幕居中
		// 获取屏幕宽度
		Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		// 设置对话框的宽度
		params.width = displayMetrics.widthPixels - 30;
		window.setAttributes(params);
		findViews();
		bindEvents();
		return dialog;
	}
}

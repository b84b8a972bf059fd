/*
 * Shows a centered, untitled dialog that lists the majors held by the application, so a user who
 * is not logged in can pick one. onCreateDialog builds the dialog, binds the ListView, and
 * attaches MajorAdapter and MajorItemClickListener2. That listener posts the choice, and
 * MajorUnloginResponseHandler calls parseMajorXml to turn the reply into a Kemu list. The
 * package-visible fields dialog, activity, app, majors and idMajor are shared state that those
 * helper classes read and write.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.Kemu;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class MajorDialogFragment2 extends DialogFragment implements
		OnClickListener {
	private ListView listView;
	Dialog dialog;
	Activity activity;
	MyApplication app;
	/**
	 * setupList fills this from app.getMajorList(); it holds the Major objects that MajorAdapter
	 * reads by position.
	 */
	ArrayList majors;
	/**
	 * The item click listener sets this before sending its request, and the response handler reads
	 * it when the reply arrives.
	 */
	String idMajor;

	/**
	 * 绑定列表
	 */
	private void setupList() {
		majors = app.getMajorList();
		listView.setAdapter(new MajorAdapter(this));
		listView.setOnItemClickListener(new MajorItemClickListener2(this));
	}

	/**
	 * Walks the pull-parser events: START_DOCUMENT creates the list, each kemu start tag begins a
	 * Kemu, its idkemu and kemuName children set its fields, and the kemu end tag adds it. For
	 * example, a kemu element with idkemu " 3 " and kemuName "A" yields one Kemu with id "3" and
	 * name "A". Any exception is printed and the list built so far is returned, which is null if
	 * parsing failed before START_DOCUMENT.
	 */
	public ArrayList parseMajorXml(String xmlStr) {
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		ArrayList kemusList = null;
		Kemu kemu = null;
		try {
			parser.setInput(toInputStream(xmlStr), "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					kemusList = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("kemu".equals(parser.getName())) {
						kemu = new Kemu();
					}
					// Tags that appear before the first kemu start tag are skipped, because kemu
					// is still null.
					if (kemu != null) {
						if ("idkemu".equals(parser.getName())) {
							// nextText() leaves the parser on the matching end tag, so the next()
							// call below moves past it.
							kemu.setKemuId(parser.nextText().trim());
						}
						if ("kemuName".equals(parser.getName())) {
							kemu.setKemuName(parser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("kemu".equals(parser.getName())) {
						kemusList.add(kemu);
					}
					break;
				default:
					break;
				}
				eventType = parser.next(); // 获取下一个触发事件
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kemusList;
	}

	/**
	 * Encodes the string as UTF-8 bytes, matching the encoding passed to setInput; it returns null
	 * if encoding throws.
	 */
	public InputStream toInputStream(String in) { // 通过byteBuffer流将解析的对象转换为可以读取的InputStream对象
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(in.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = (MyApplication) getActivity().getApplication();
		activity = getActivity();
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_major_dialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		// bindViews must run before setupList, because setupList uses listView.
		bindViews();
		setupList();
		return dialog;
	}

	private void bindViews() {
		listView = (ListView) dialog.findViewById(R.id.major_listview);

	}

}

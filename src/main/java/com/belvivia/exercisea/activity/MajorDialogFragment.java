/*
 * Shows a centered, title-less dialog listing the majors held in MyApplication, and parses server
 * XML into subject lists. onCreateDialog sets the content view, findViews looks up the list, and
 * initList attaches MajorListAdapter and MajorItemClickListener. Both of these read majorList,
 * app, activity and dialog from this fragment. When a major is tapped it is sent to the server.
 * MajorSubmitHandler then calls parseMajorList on the reply and stores the resulting subject list
 * in MyApplication.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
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

public class MajorDialogFragment extends DialogFragment implements
		View.OnClickListener {
	private ListView listView;
	MyApplication app;
	ArrayList majorList;
	Dialog dialog;
	Activity activity;

	private void initList() {
		// Read from the application when the dialog is created. The adapter reads this field on
		// every call.
		majorList = app.getMajorList();
		listView.setAdapter(new MajorListAdapter(this));
		listView.setOnItemClickListener(new MajorItemClickListener(this));
	}

	private void findViews() {
		listView = (ListView) dialog.findViewById(R.id.major_listview);
	}

	/**
	 * Builds Kemu items. A kemu start tag begins an item, the trimmed idkemu and kemuName texts
	 * are copied into it, and the kemu end tag appends it. For example,
	 * "<l><kemu><idkemu>7</idkemu><kemuName>M</kemuName></kemu></l>" gives one Kemu with id "7".
	 * On an exception the list built so far is returned. That list is null if START_DOCUMENT was
	 * never handled.
	 */
	public ArrayList parseMajorList(String aa) {
		Kemu item = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例，因为要解析不需要命名空间
		ArrayList list = null;
		try {
			parser.setInput(toInputStream(aa), "UTF-8"); // 设置输入流 并指明编码方式
			int event = parser.getEventType(); // 产生第一个事件
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("kemu".equals(parser.getName())) {
						item = new Kemu();
					}
					// Tags that come before the first kemu start are skipped, because item is
					// still null then.
					if (item != null) {
						if ("idkemu".equals(parser.getName()))
							item.setKemuId((parser.nextText().trim()));
						if ("kemuName".equals(parser.getName()))
							item.setKemuName((parser.nextText().trim()));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("kemu".equals(parser.getName())) {
						list.add(item);
					}
					break;
				}

				event = parser.next(); // 进入下一个元素并触发相应事件
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Encodes the string as UTF-8 to match setInput. An encoding error or a null value is caught,
	 * and null is returned.
	 */
	public InputStream toInputStream(String value) {
		InputStream in = null;
		try {
			in = new ByteArrayInputStream(value.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}


	/**
	 * Empty. Taps on rows are handled by MajorItemClickListener instead.
	 */
	@Override
	public void onClick(View view) {
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = ((MyApplication) getActivity().getApplication());
		activity = getActivity();
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_major_dialog);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(params);

		findViews();
		initList();

		return dialog;
	}

}

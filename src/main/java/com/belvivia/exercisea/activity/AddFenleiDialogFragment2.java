/*
 * Builds a centered, title-less dialog with a text input and an add button, sized almost to the
 * screen width, and turns category XML into lists. onCreateDialog must create the dialog and set
 * its content first, because findViews looks the widgets up inside that dialog and bindListeners
 * then puts the click listener on the button it found. bindListeners casts the host activity to
 * FinishZtkcEssayActivity, so the fragment has to be shown from that activity. parseFenleiList
 * reads XML strings through toInputStream.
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

public class AddFenleiDialogFragment2 extends DialogFragment {
	private TextView addButton;
	EditText inputEditText;
	FinishZtkcEssayActivity essayActivity;
	MyApplication app;
	Activity activity;
	Dialog dialog;

	private void bindListeners() {
		essayActivity = (FinishZtkcEssayActivity) getActivity();
		addButton.setOnClickListener(new AddCategoryClickListener2(this));
	}
	private void findViews() {
		inputEditText = (EditText) dialog.findViewById(R.id.addfenlei_input);
		addButton = (TextView) dialog.findViewById(R.id.addfenlei_addfenleiBtn);
	}
	/**
	 * Walks the parser events. START_DOCUMENT creates the list, a fenleiItem start tag begins a
	 * new item, and the trimmed idfenlei and fenleiName texts are copied into it. The fenleiItem
	 * end tag appends the item. For example, "<r><fenleiItem><idfenlei> 3
	 * </idfenlei><fenleiName>A</fenleiName></fenleiItem></r>" gives one item with id "3" and name
	 * "A". Any exception makes the method return null, not a partial list.
	 */
	public ArrayList parseFenleiList(String aa) {
		
		FenleiItem item = null;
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
					if ("fenleiItem".equals(parser.getName())) {
						item = new FenleiItem();
					}
					// Child tags that come before the first fenleiItem start are skipped, because
					// item is still null then.
					if (item != null) {
						if ("idfenlei".equals(parser.getName()))
							item.setIdFenlei(parser.nextText().trim());
						if ("fenleiName".equals(parser.getName()))
							item.setFenleiName(parser.nextText().trim());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("fenleiItem".equals(parser.getName())) {
						list.add(item);
					}
					break;
				}

				event = parser.next(); // 进入下一个元素并触发相应事件
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	/**
	 * Encodes the string as UTF-8, the same encoding passed to setInput. If the encoding throws,
	 * or value is null, the exception is caught and null is returned.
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

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = ((MyApplication) getActivity().getApplication());
		activity = getActivity();
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_addfenlei_dialog);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.gravity = Gravity.CENTER;

		WindowManager windowManager = getActivity().getWindow()
				.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Leaves 30 pixels in total for margins. On a screen 1080 pixels wide the dialog is 1050
		// pixels wide.
		params.width = dm.widthPixels - 30;
		dialogWindow.setAttributes(params);
		findViews();
		bindListeners();
		return dialog;
	}
}

/*
 * Turns taps on the share grid into share actions. Position 0 sends the host activity's image file
 * through ShareHelper's WeChat route, and position 1 through its QQ route. Each handled tap then
 * dismisses the dialog, and any other position is ignored.
 */
package com.belvivia.exercisea.activity;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.belvivia.exercisea.utils.ShareHelper;

class ShareItemClickListener  implements OnItemClickListener{

	final ShareDialogFragment ownerDialog;
	
	ShareItemClickListener(ShareDialogFragment ownerDialog){
		this.ownerDialog = ownerDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		switch(position)
		{
		// These positions must match the order of shareNames and shareIcons in
		// ShareDialogFragment.
		case 0:
			// Only prints the file URI to standard output and does not affect the share.
			System.out.println("listener.getFile().uri:"+Uri.fromFile(ownerDialog.activity.getImageFile()));
			ShareHelper.shareImageToWechat(ownerDialog.activity.getApplicationContext(), ownerDialog.activity.getImageFile(), ownerDialog.activity);			
			ownerDialog.shareDialog.dismiss();
			break;
		case 1:
			ShareHelper.shareImageToQQ(ownerDialog.activity.getApplicationContext(), ownerDialog.activity.getImageFile(), ownerDialog.activity);
			ownerDialog.shareDialog.dismiss();
			break;
		default:
			break;
		}		
	}
	
	

}

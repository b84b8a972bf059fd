package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class DeleteCollectResponseHandler2 extends AsyncHttpResponseHandler {
	final WrongEssayFenleiDialogFragment owner;
	
	public DeleteCollectResponseHandler2(WrongEssayFenleiDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errResponse, Throwable e) {
		
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		if (statusCode == 200) {
			try {
				String response = new String(body, "utf-8").trim();
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", owner.hostActivity);
				} else {
					String rst = ExerciseUtils.parseSessionId(response);
					if (!rst.equals("0")) {
						owner.app.setMessage(rst);
					}
					if (owner.singleProId != null) {
						owner.activity.getMultiCollectText().setText("收藏");
						
						owner.activity.setSingleCollectList(null);
						ExerciseUtils.showToast("收藏已取消!", owner.hostActivity);
					} 
					if (owner.multiProId != null) {
						owner.activity.getEssayCollectText().setText("收藏");
						owner.activity.setMultiCollectList((ArrayList) null);
						ExerciseUtils.showToast("收藏已取消!", owner.hostActivity);
					}
					
					if (owner.essayProId != null) {
						owner.activity.getSingleCollectList().setText("收藏");
						owner.activity.setEssayCollectList((ArrayList) null);
						ExerciseUtils.showToast("收藏已取消!", owner.hostActivity);
					}
					owner.dialog.dismiss();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", owner.hostActivity);
		}
	}
	
}

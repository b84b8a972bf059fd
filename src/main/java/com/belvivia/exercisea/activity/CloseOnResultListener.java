/*
 * Finishes SpaceImageDetailActivity when the animation callback reports message 2; any other
 * message is ignored.
 */
package com.belvivia.exercisea.activity;

import com.belvivia.exercisea.utils.AnimationEndCallback;

// 收到消息2时关闭页面
class CloseOnResultListener implements AnimationEndCallback
{
	final SpaceImageDetailActivity activity;
	CloseOnResultListener(SpaceImageDetailActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onResult(int message)
	{
		if (message == 2)
		{
			activity.finish();
		}
	}
}

/*
 * Runnable that drives the send-code countdown on the listener's Handler. Each run with seconds
 * left decrements the shared counter, reposts itself and shows the remaining seconds on the
 * button; at zero it restores the button.
 */
package com.belvivia.exercisea.activity;

import com.belvivia.exercisea.R;

class SendCodeCountdownTask implements Runnable{
	final RegisterSendCodeClickListener task;
	
	SendCodeCountdownTask(RegisterSendCodeClickListener task){
		this.task = task;
	}

	@Override
	public void run() {
		// For example, starting from 3, the first run (posted at once) shows 02, the later runs
		// show 01 and 00 a second apart, and the fourth run re-enables the button.
		if (task.countdown > 0) {
    		
    		task.countdown--;
            String countdownStr = String.format(task.countdownFormat, task.countdown);
            
            task.handler.postDelayed(this, task.countdownDelayMillis);            

            task.activity.phoneCodeButton.setText("发送验证码"+" ("+countdownStr+"s)");
            
        } else{        	
        	task.activity.phoneCodeButton.setClickable(true);
        	task.activity.phoneCodeButton.setBackgroundResource(R.drawable.shape_corner_blue_solid);
        	task.activity.phoneCodeButton.setText("发送验证码"+" ");

            
            task.handler.removeCallbacks(this);
        }
	}

}

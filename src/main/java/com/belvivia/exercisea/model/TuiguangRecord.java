/*
 * Holds jifenTime, jifenWeek, jifenAct and jifenNum as strings; jifenNum is text, so totalling
 * records means parsing each value, and a null or non-numeric one makes that parse fail.
 */
package com.belvivia.exercisea.model;

public class TuiguangRecord {
	private String jifenTime;
	private String jifenWeek;
	private String jifenAct;
	private String jifenNum;

	public String getJifenTime() {
		return jifenTime;
	}

	public void setJifenTime(String jifenTime) {
		this.jifenTime = jifenTime;
	}

	public String getJifenWeek() {
		return jifenWeek;
	}

	public void setJifenWeek(String jifenWeek) {
		this.jifenWeek = jifenWeek;
	}

	public String getJifenAct() {
		return jifenAct;
	}

	public void setJifenAct(String jifenAct) {
		this.jifenAct = jifenAct;
	}

	public String getJifenNum() {
		return jifenNum;
	}

	public void setJifenNum(String jifenNum) {
		this.jifenNum = jifenNum;
	}
}

/*
 * Holds content, starNum, time and userName as strings; starNum is text, so any numeric use of it
 * needs parsing first, and an unset one reads null.
 */
package com.belvivia.exercisea.model;

public class Pingjia {
	private String content;
	private String starNum;
	private String time;
	private String userName;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStarNum() {
		return starNum;
	}

	public void setStarNum(String starNum) {
		this.starNum = starNum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

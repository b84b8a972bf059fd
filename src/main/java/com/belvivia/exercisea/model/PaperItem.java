/*
 * Holds paper and user paper ids, a name, an info text and two time values, all strings stored
 * unchecked and null until set. minuteTime and continueSecondTime are text, so any timer built on
 * them must parse both first, and a null or non-numeric value makes that parse fail.
 */
package com.belvivia.exercisea.model;

public class PaperItem {
	private String idPaper;
	private String idUserPaper;
	private String paperName;
	private String userPaperInfo;
	private String minuteTime;
	private String continueSecondTime;

	public String getIdPaper() {
		return idPaper;
	}

	public void setIdPaper(String idPaper) {
		this.idPaper = idPaper;
	}

	public String getIdUserPaper() {
		return idUserPaper;
	}

	public void setIdUserPaper(String idUserPaper) {
		this.idUserPaper = idUserPaper;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getUserPaperInfo() {
		return userPaperInfo;
	}

	public void setUserPaperInfo(String userPaperInfo) {
		this.userPaperInfo = userPaperInfo;
	}

	public String getMinuteTime() {
		return minuteTime;
	}

	public void setMinuteTime(String minuteTime) {
		this.minuteTime = minuteTime;
	}

	public String getContinueSecondTime() {
		return continueSecondTime;
	}

	public void setContinueSecondTime(String continueSecondTime) {
		this.continueSecondTime = continueSecondTime;
	}
}

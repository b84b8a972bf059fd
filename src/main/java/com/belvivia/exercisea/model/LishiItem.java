/*
 * Holds a paper id, a user paper id, a paper name, an update time and a user paper type, all
 * strings. updateTime is kept as text, so ordering by it is string ordering and only matches time
 * order when every value shares one fixed-width format.
 */
package com.belvivia.exercisea.model;

public class LishiItem {
	private String idPaper;
	private String idUserPaper;
	private String paperName;
	private String updateTime;
	private String userPaperType;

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

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserPaperType() {
		return userPaperType;
	}

	public void setUserPaperType(String userPaperType) {
		this.userPaperType = userPaperType;
	}
}

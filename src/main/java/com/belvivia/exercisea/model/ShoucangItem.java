/*
 * Holds one entry's ids, with Single, Multi and Essay variants for each of the pro, the collect
 * record and the fenlei link. It also holds the user paper and paper ids, a user paper type, a
 * name, an info text, a tianjia marker and a checked flag. Fifteen fields are strings stored as
 * set and null until then; checked is a primitive boolean that starts false.
 */
package com.belvivia.exercisea.model;

public class ShoucangItem {
	private String idSinglePro;
	private String idMultiPro;
	private String idEssayPro;
	private String idSingleCollect;
	private String idMultiCollect;
	private String idEssayCollect;
	private String idSingleProFenlei;
	private String idMultiProFenlei;
	private String idEssayProFenlei;
	private String idUserPaper;
	private String idPaper;
	private String userPaperType;
	private String shoucangName;
	private String shoucangInfo;
	private String tianjia;
	/**
	 * checked is the only field that is not a string and has a value before any setter runs:
	 * false.
	 */
	private boolean checked;

	public String getIdSinglePro() {
		return idSinglePro;
	}

	public void setIdSinglePro(String idSinglePro) {
		this.idSinglePro = idSinglePro;
	}

	public String getIdMultiPro() {
		return idMultiPro;
	}

	public void setIdMultiPro(String idMultiPro) {
		this.idMultiPro = idMultiPro;
	}

	public String getIdEssayPro() {
		return idEssayPro;
	}

	public void setIdEssayPro(String idEssayPro) {
		this.idEssayPro = idEssayPro;
	}

	public String getIdSingleCollect() {
		return idSingleCollect;
	}

	public void setIdSingleCollect(String idSingleCollect) {
		this.idSingleCollect = idSingleCollect;
	}

	public String getIdMultiCollect() {
		return idMultiCollect;
	}

	public void setIdMultiCollect(String idMultiCollect) {
		this.idMultiCollect = idMultiCollect;
	}

	public String getIdEssayCollect() {
		return idEssayCollect;
	}

	public void setIdEssayCollect(String idEssayCollect) {
		this.idEssayCollect = idEssayCollect;
	}

	public String getIdSingleProFenlei() {
		return idSingleProFenlei;
	}

	public void setIdSingleProFenlei(String idSingleProFenlei) {
		this.idSingleProFenlei = idSingleProFenlei;
	}

	public String getIdMultiProFenlei() {
		return idMultiProFenlei;
	}

	public void setIdMultiProFenlei(String idMultiProFenlei) {
		this.idMultiProFenlei = idMultiProFenlei;
	}

	public String getIdEssayProFenlei() {
		return idEssayProFenlei;
	}

	public void setIdEssayProFenlei(String idEssayProFenlei) {
		this.idEssayProFenlei = idEssayProFenlei;
	}

	public String getIdUserPaper() {
		return idUserPaper;
	}

	public void setIdUserPaper(String idUserPaper) {
		this.idUserPaper = idUserPaper;
	}

	public String getIdPaper() {
		return idPaper;
	}

	public void setIdPaper(String idPaper) {
		this.idPaper = idPaper;
	}

	public String getUserPaperType() {
		return userPaperType;
	}

	public void setUserPaperType(String userPaperType) {
		this.userPaperType = userPaperType;
	}

	public String getShoucangName() {
		return shoucangName;
	}

	public void setShoucangName(String shoucangName) {
		this.shoucangName = shoucangName;
	}

	public String getShoucangInfo() {
		return shoucangInfo;
	}

	public void setShoucangInfo(String shoucangInfo) {
		this.shoucangInfo = shoucangInfo;
	}

	public String getTianjia() {
		return tianjia;
	}

	public void setTianjia(String tianjia) {
		this.tianjia = tianjia;
	}

	/**
	 * getChecked boxes the primitive, so it returns Boolean.TRUE or Boolean.FALSE and never null;
	 * comparing two results with == still works because boxing uses those cached instances.
	 */
	public Boolean getChecked() {
		return checked;
	}

	/**
	 * The setter takes a primitive, so passing a null Boolean unboxes it at the call site and
	 * throws NullPointerException there.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

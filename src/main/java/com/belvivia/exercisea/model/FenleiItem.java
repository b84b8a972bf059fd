/*
 * Seven string fields with plain getters and setters, each null until set. jifen, proNum and
 * released are text rather than numbers or booleans, so a caller comparing or summing them must
 * parse or match strings. nameSuffix is stored apart from fenleiName, and nothing here joins the
 * two.
 */
package com.belvivia.exercisea.model;

public class FenleiItem {
	private String idFenlei;
	private String fenleiName;
	private String fenleiExplain;
	private String jifen;
	private String proNum;
	private String released;
	private String nameSuffix;

	public String getIdFenlei() {
		return idFenlei;
	}

	public void setIdFenlei(String idFenlei) {
		this.idFenlei = idFenlei;
	}

	public String getFenleiName() {
		return fenleiName;
	}

	public void setFenleiName(String fenleiName) {
		this.fenleiName = fenleiName;
	}

	public String getFenleiExplain() {
		return fenleiExplain;
	}

	public void setFenleiExplain(String fenleiExplain) {
		this.fenleiExplain = fenleiExplain;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getProNum() {
		return proNum;
	}

	public void setProNum(String proNum) {
		this.proNum = proNum;
	}

	public String getReleased() {
		return released;
	}

	public void setReleased(String released) {
		this.released = released;
	}

	public String getNameSuffix() {
		return nameSuffix;
	}

	public void setNameSuffix(String nameSuffix) {
		this.nameSuffix = nameSuffix;
	}
}

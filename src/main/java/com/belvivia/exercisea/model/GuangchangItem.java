/*
 * Holds one entry as eighteen independent strings: ids, descriptive texts, several name variants,
 * owner details, points, a rating flag and star count, a release time and download data. Every
 * value is stored exactly as set, with no parsing, trimming or checks, and reads null until its
 * setter runs.
 */
package com.belvivia.exercisea.model;

public class GuangchangItem {
	private String idFenlei;
	/**
	 * idFenleiDownto is a second fenlei id kept beside idFenlei; the class does not relate the
	 * two.
	 */
	private String idFenleiDownto;
	private String explain;
	private String info;
	private String info2;
	/**
	 * myPoint and ownPoint are separate strings, so comparing them needs parsing: as text "100"
	 * orders before "99".
	 */
	private String myPoint;
	private String name;
	/**
	 * name1 to name3 are independent of name; setting one does not change the others.
	 */
	private String name1;
	private String name2;
	private String name3;
	private String ownIdUser;
	private String ownUserName;
	private String ownPoint;
	private String pingjiaFlag;
	private String releaseTime;
	/**
	 * starNum and downloadCount are text, so a change means parse, add and store back, e.g. "4" is
	 * parsed, becomes 5, then is stored as "5".
	 */
	private String starNum;
	private String downloadFlag;
	private String downloadCount;

	public String getIdFenlei() {
		return idFenlei;
	}

	public void setIdFenlei(String idFenlei) {
		this.idFenlei = idFenlei;
	}

	public String getIdFenleiDownto() {
		return idFenleiDownto;
	}

	public void setIdFenleiDownto(String idFenleiDownto) {
		this.idFenleiDownto = idFenleiDownto;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInfo2() {
		return info2;
	}

	public void setInfo2(String info2) {
		this.info2 = info2;
	}

	public String getMyPoint() {
		return myPoint;
	}

	public void setMyPoint(String myPoint) {
		this.myPoint = myPoint;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getName3() {
		return name3;
	}

	public void setName3(String name3) {
		this.name3 = name3;
	}

	public String getOwnIdUser() {
		return ownIdUser;
	}

	public void setOwnIdUser(String ownIdUser) {
		this.ownIdUser = ownIdUser;
	}

	public String getOwnUserName() {
		return ownUserName;
	}

	public void setOwnUserName(String ownUserName) {
		this.ownUserName = ownUserName;
	}

	public void setOwnPoint(String ownPoint) {
		this.ownPoint = ownPoint;
	}

	public String getPingjiaFlag() {
		return pingjiaFlag;
	}

	public void setPingjiaFlag(String pingjiaFlag) {
		this.pingjiaFlag = pingjiaFlag;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getStarNum() {
		return starNum;
	}

	public void setStarNum(String starNum) {
		this.starNum = starNum;
	}

	public String getDownloadFlag() {
		return downloadFlag;
	}

	public void setDownloadFlag(String downloadFlag) {
		this.downloadFlag = downloadFlag;
	}

	public String getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}
}

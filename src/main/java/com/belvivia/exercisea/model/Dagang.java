/*
 * Seven string fields with plain getters and setters. doNum, proNum, wrongNum and level are held
 * as text, not numbers, so any sum or comparison on them must parse first, and parsing fails on an
 * unset (null) or non-numeric value.
 */
package com.belvivia.exercisea.model;

public class Dagang {
	private String idDagang;
	private String dagangName;
	private String code;
	private String doNum;
	private String level;
	private String proNum;
	private String wrongNum;

	public String getIdDagang() {
		return idDagang;
	}

	public void setIdDagang(String idDagang) {
		this.idDagang = idDagang;
	}

	public String getDagangName() {
		return dagangName;
	}

	public void setDagangName(String dagangName) {
		this.dagangName = dagangName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDoNum() {
		return doNum;
	}

	public void setDoNum(String doNum) {
		this.doNum = doNum;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getProNum() {
		return proNum;
	}

	public void setProNum(String proNum) {
		this.proNum = proNum;
	}

	public String getWrongNum() {
		return wrongNum;
	}

	public void setWrongNum(String wrongNum) {
		this.wrongNum = wrongNum;
	}
}

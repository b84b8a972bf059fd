/*
 * Holds a status, a seq value, a markFlag and nine id strings in three groups (plain pro, Dagang
 * and Fenlei), each group split into Single, Multi and Essay variants. All twelve fields are
 * strings stored unchecked and null until set, so a reader decides from the values present which
 * variant applies.
 */
package com.belvivia.exercisea.model;

public class DatikaItem {
	private String status;
	/**
	 * seq is text, so sorting items by it compares strings unless parsed: "10" sorts before "9".
	 */
	private String seq;
	private String markFlag;
	/**
	 * The Single, Multi and Essay ids are independent fields; for example an item with only
	 * idMultiPro set returns null from the other two getters.
	 */
	private String idSinglePro;
	private String idMultiPro;
	private String idEssayPro;
	private String idSingleProDagang;
	private String idMultiProDagang;
	private String idEssayProDagang;
	private String idSingleProFenlei;
	private String idMultiProFenlei;
	private String idEssayProFenlei;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getMarkFlag() {
		return markFlag;
	}

	public void setMarkFlag(String markFlag) {
		this.markFlag = markFlag;
	}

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

	public String getIdSingleProDagang() {
		return idSingleProDagang;
	}

	public void setIdSingleProDagang(String idSingleProDagang) {
		this.idSingleProDagang = idSingleProDagang;
	}

	public String getIdMultiProDagang() {
		return idMultiProDagang;
	}

	public void setIdMultiProDagang(String idMultiProDagang) {
		this.idMultiProDagang = idMultiProDagang;
	}

	public String getIdEssayProDagang() {
		return idEssayProDagang;
	}

	public void setIdEssayProDagang(String idEssayProDagang) {
		this.idEssayProDagang = idEssayProDagang;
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
}

/*
 * Pairs fenleiId with idSingleProFenlei, two strings stored unchecked and null until their setters
 * run.
 */
package com.belvivia.exercisea.model;

public class EssayCollectItem {
	private String fenleiId;
	private String idSingleProFenlei;

	public String getFenleiId() {
		return fenleiId;
	}

	public void setFenleiId(String fenleiId) {
		this.fenleiId = fenleiId;
	}

	public void setIdSingleProFenlei(String idSingleProFenlei) {
		this.idSingleProFenlei = idSingleProFenlei;
	}
}

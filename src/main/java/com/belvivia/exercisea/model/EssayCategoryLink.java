/*
 * Pairs fenleiId with idEssayProFenlei, two strings stored as given and null until their setters
 * run.
 */
package com.belvivia.exercisea.model;

public class EssayCategoryLink {
	private String fenleiId;
	private String idEssayProFenlei;

	public String getFenleiId() {
		return fenleiId;
	}

	public void setFenleiId(String fenleiId) {
		this.fenleiId = fenleiId;
	}

	public void setIdEssayProFenlei(String idEssayProFenlei) {
		this.idEssayProFenlei = idEssayProFenlei;
	}
}

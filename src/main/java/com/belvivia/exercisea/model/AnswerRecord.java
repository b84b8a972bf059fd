/*
 * Pairs a paper id with a user paper type, two strings stored unchecked and null until their
 * setters run.
 */
package com.belvivia.exercisea.model;

public class AnswerRecord {
	private String paperId;
	private String userPaperType;

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getUserPaperType() {
		return userPaperType;
	}

	public void setUserPaperType(String userPaperType) {
		this.userPaperType = userPaperType;
	}
}

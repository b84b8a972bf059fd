/*
 * Carries one answer entry: its text, two id strings, selection and correctness markers kept as
 * strings, and a list of AnswerImage records. Setters store values unchecked and getters hand back
 * the stored values, so every field is null until its setter runs.
 */
package com.belvivia.exercisea.model;

import java.util.ArrayList;

public class AnswerItem {
	private String ansContent;
	private String idSingleAns;
	private String idMultiAns;
	private String selectStatus;
	private String isRight;
	/**
	 * getAnsImages returns this same list object, so adding to or clearing it through the getter
	 * changes the item itself.
	 */
	private ArrayList<AnswerImage> ansImages;

	public String getAnsContent() {
		return ansContent;
	}

	public void setAnsContent(String ansContent) {
		this.ansContent = ansContent;
	}

	public String getIdSingleAns() {
		return idSingleAns;
	}

	public void setIdSingleAns(String idSingleAns) {
		this.idSingleAns = idSingleAns;
	}

	public String getIdMultiAns() {
		return idMultiAns;
	}

	public void setIdMultiAns(String idMultiAns) {
		this.idMultiAns = idMultiAns;
	}

	public String getSelectStatus() {
		return selectStatus;
	}

	public void setSelectStatus(String selectStatus) {
		this.selectStatus = selectStatus;
	}

	public String getIsRight() {
		return isRight;
	}

	public void setIsRight(String isRight) {
		this.isRight = isRight;
	}

	public ArrayList<AnswerImage> getAnsImages() {
		return ansImages;
	}

	public void setAnsImages(ArrayList<AnswerImage> ansImages) {
		this.ansImages = ansImages;
	}
}

/*
 * Holds a title, a boxed Integer type that reads null until set, and an int imageRes that defaults
 * to 0.
 */
package com.belvivia.exercisea.model;

public class GuideStep {
	private String title;
	private Integer type;
	private int imageRes;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public int getImageRes() {
		return imageRes;
	}

	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}
}

/*
 * Holds an image file name with its width and height; the sizes are boxed Integers, so they read
 * null until set, and unboxing a null one throws NullPointerException.
 */
package com.belvivia.exercisea.model;

public class AnswerImage {
	private String imgFileName;
	private Integer width;
	private Integer height;

	public String getImgFileName() {
		return imgFileName;
	}

	public void setImgFileName(String imgFileName) {
		this.imgFileName = imgFileName;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}
}

/*
 * Pairs majorId with majorName, two strings stored as given and null until their setters run.
 */
package com.belvivia.exercisea.model;

public class Major {
	private String majorId;
	private String majorName;

	public String getMajorId() {
		return majorId;
	}

	public void setMajorId(String majorId) {
		this.majorId = majorId;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}
}

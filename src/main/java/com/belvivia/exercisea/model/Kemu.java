/*
 * Pairs kemuId with kemuName, two strings stored as given and null until set.
 */
package com.belvivia.exercisea.model;

public class Kemu {
	private String kemuId;
	private String kemuName;

	public String getKemuId() {
		return kemuId;
	}

	public void setKemuId(String kemuId) {
		this.kemuId = kemuId;
	}

	public String getKemuName() {
		return kemuName;
	}

	public void setKemuName(String kemuName) {
		this.kemuName = kemuName;
	}
}

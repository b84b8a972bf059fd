/*
 * Holds two string ids, fenleiId and idMultiProFenlei, each set through a setter; only fenleiId
 * has a getter.
 */
package com.belvivia.exercisea.model;

public class MultiCollectItem {
	private String fenleiId;
	private String idMultiProFenlei;

	public String getFenleiId() {
		return fenleiId;
	}

	public void setFenleiId(String fenleiId) {
		this.fenleiId = fenleiId;
	}

	public void setIdMultiProFenlei(String idMultiProFenlei) {
		this.idMultiProFenlei = idMultiProFenlei;
	}
}

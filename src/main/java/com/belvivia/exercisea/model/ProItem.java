/*
 * Holds three pro id variants, a paper id, a name, an info text, a collect marker and an itemType,
 * all strings stored unchecked. The three ids are independent fields and itemType is plain text
 * that nothing here ties to them, so a caller choosing which id to use must read itemType or test
 * each id for null itself.
 */
package com.belvivia.exercisea.model;

public class ProItem {
	private String idSinglePro;
	private String idMultiPro;
	private String idEssayPro;
	private String idPaper;
	private String proName;
	private String proInfo;
	private String collect;
	private String itemType;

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

	public String getIdPaper() {
		return idPaper;
	}

	public void setIdPaper(String idPaper) {
		this.idPaper = idPaper;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public void setProInfo(String proInfo) {
		this.proInfo = proInfo;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
}

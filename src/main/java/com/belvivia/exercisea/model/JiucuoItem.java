/*
 * Holds three pro id variants, a user paper id, a name, an info text and a result, all strings.
 * Setters store values unchecked and the three id fields are independent, so any of them may be
 * null while another is set; a reader choosing which id applies has to test each for null.
 */
package com.belvivia.exercisea.model;

public class JiucuoItem {
	private String idSinglePro;
	private String idMultiPro;
	private String idEssayPro;
	private String userPaperId;
	private String name;
	private String info;
	private String result;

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

	public String getUserPaperId() {
		return userPaperId;
	}

	public void setUserPaperId(String userPaperId) {
		this.userPaperId = userPaperId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}

/*
 * Holds an id, a name, collect and huibeiFlag markers, and content and answer text for one
 * EssayPro entry, all as strings. Beiti.getEssayPros returns a list of these; getters return the
 * stored values, so unset fields read null.
 */
package com.belvivia.exercisea.model;

public class EssayPro {
	private String idEssayPro;
	private String essayProName;
	private String collect;
	private String huibeiFlag;
	private String content;
	private String answer;

	public String getIdEssayPro() {
		return idEssayPro;
	}

	public void setIdEssayPro(String idEssayPro) {
		this.idEssayPro = idEssayPro;
	}

	public String getEssayProName() {
		return essayProName;
	}

	public void setEssayProName(String essayProName) {
		this.essayProName = essayProName;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getHuibeiFlag() {
		return huibeiFlag;
	}

	public void setHuibeiFlag(String huibeiFlag) {
		this.huibeiFlag = huibeiFlag;
	}

	public String getContent() {
		return content;
	}

	public String getAnswer() {
		return answer;
	}
}

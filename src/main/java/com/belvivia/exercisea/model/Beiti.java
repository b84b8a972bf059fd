/*
 * A record with a type, a name, four id strings, collect and huibeiFlag markers, content and
 * answer text, and two lists: one of EssayPro entries and one of plain strings. Values are stored
 * exactly as given with no cross-field checks, so each field is null until its setter runs.
 */
package com.belvivia.exercisea.model;

import java.util.ArrayList;

public class Beiti {
	private String type;
	private String beitiName;
	private String idEssay;
	private String idSinglePro;
	private String idMultiPro;
	private String idEssayPro;
	private String collect;
	private String huibeiFlag;
	/**
	 * essayPros and essayInfos keep the caller's list objects as they are: the getters return
	 * those same lists, so changes made through either getter or through the list passed in show
	 * up here.
	 */
	private ArrayList<EssayPro> essayPros;
	private ArrayList<String> essayInfos;
	private String content;
	private String answer;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBeitiName() {
		return beitiName;
	}

	public void setBeitiName(String beitiName) {
		this.beitiName = beitiName;
	}

	public String getIdEssay() {
		return idEssay;
	}

	public void setIdEssay(String idEssay) {
		this.idEssay = idEssay;
	}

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

	public ArrayList<EssayPro> getEssayPros() {
		return essayPros;
	}

	public void setEssayPros(ArrayList<EssayPro> essayPros) {
		this.essayPros = essayPros;
	}

	public ArrayList<String> getEssayInfos() {
		return essayInfos;
	}

	public void setEssayInfos(ArrayList<String> essayInfos) {
		this.essayInfos = essayInfos;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}

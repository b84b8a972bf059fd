/*
 * Holds one user's account data as fifteen strings: phone and password, names, ids for the user,
 * kemu and major, several flags, a valid date, point, referral values, a barcode image path and
 * status. It is Serializable, so an instance can be written with Java serialization, for example
 * as a Serializable extra in an Intent or Bundle, and read back as a separate object.
 */
package com.belvivia.exercisea.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * The fixed serialVersionUID keeps earlier serialized forms readable after fields are added; a
	 * field missing from the stream is left null when read back, while changing this number makes
	 * old streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String phone;
	private String password;
	private String nickName;
	private String idUser;
	private String kemuName;
	private String idKemu;
	private String idMajor;
	/**
	 * kemuIfEssay, expiredFlag and status are text flags, and validDate and point are text too, so
	 * checks against them compare strings or parse first.
	 */
	private String kemuIfEssay;
	private String expiredFlag;
	private String validDate;
	private String point;
	private String tuijianPhone;
	private String referralCode;
	private String imgPathBarcode;
	private String status;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIdUser() {
		return idUser;
	}

	public void setIdUser(String idUser) {
		this.idUser = idUser;
	}

	public String getKemuName() {
		return kemuName;
	}

	public void setKemuName(String kemuName) {
		this.kemuName = kemuName;
	}

	public void setIdKemu(String idKemu) {
		this.idKemu = idKemu;
	}

	public void setIdMajor(String idMajor) {
		this.idMajor = idMajor;
	}

	public String getKemuIfEssay() {
		return kemuIfEssay;
	}

	public void setKemuIfEssay(String kemuIfEssay) {
		this.kemuIfEssay = kemuIfEssay;
	}

	public String getExpiredFlag() {
		return expiredFlag;
	}

	public void setExpiredFlag(String expiredFlag) {
		this.expiredFlag = expiredFlag;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getTuijianPhone() {
		return tuijianPhone;
	}

	public void setTuijianPhone(String tuijianPhone) {
		this.tuijianPhone = tuijianPhone;
	}

	public String getReferralCode() {
		return referralCode;
	}

	public void setReferralCode(String referralCode) {
		this.referralCode = referralCode;
	}

	public String getImgPathBarcode() {
		return imgPathBarcode;
	}

	public void setImgPathBarcode(String imgPathBarcode) {
		this.imgPathBarcode = imgPathBarcode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

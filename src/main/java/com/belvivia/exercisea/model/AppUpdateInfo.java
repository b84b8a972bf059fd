/*
 * Six string fields with plain getters and setters and no checks. The flag and version fields are
 * text too, so any comparison against them is a string comparison or needs parsing by the caller,
 * and any field not yet set reads as null.
 */
package com.belvivia.exercisea.model;

public class AppUpdateInfo {
	private String appName;
	private String lastForce;
	private String serverFlag;
	private String serverVersion;
	private String updateUrl;
	private String updateInfo;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getLastForce() {
		return lastForce;
	}

	public void setLastForce(String lastForce) {
		this.lastForce = lastForce;
	}

	public String getServerFlag() {
		return serverFlag;
	}

	public void setServerFlag(String serverFlag) {
		this.serverFlag = serverFlag;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}
}

/*
 * Serializable holder for the latest Android release: APK location, version code, version name and
 * release notes, all strings behind getters and setters.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionInfo implements Serializable{
	// 最新版本安装包地址
	private String android_apk_path;
	// 最新版本code
	private String android_versoncode;
	// 最新版本Name
	private String android_verson;
	
	//发布日志
	private String android_verson_note;

	public String getAndroid_apk_path() {
		return android_apk_path;
	}

	public void setAndroid_apk_path(String android_apk_path) {
		this.android_apk_path = android_apk_path;
	}

	/**
	 * Held as a string, so any numeric comparison needs parsing first.
	 */
	public String getAndroid_versoncode() {
		return android_versoncode;
	}

	public void setAndroid_versoncode(String android_versoncode) {
		this.android_versoncode = android_versoncode;
	}


	
	public String getAndroid_verson() {
		return android_verson;
	}

	public void setAndroid_verson(String android_verson) {
		this.android_verson = android_verson;
	}



	public String getAndroid_verson_note() {
		return android_verson_note;
	}
	/**
	 * Setters store values as given, with no null or format check.
	 */
	public void setAndroid_verson_note(String android_verson_note) {
		this.android_verson_note = android_verson_note;
	}
	
}

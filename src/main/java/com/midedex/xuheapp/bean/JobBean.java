/*
 * Holds one job option as a pair of strings, an id and a name, each with a plain getter and
 * setter.
 */
package com.midedex.xuheapp.bean;

// 职业实体类
public class JobBean {
	private String job_id;// 职业id
	private String job_name;// 职业名称

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}
}

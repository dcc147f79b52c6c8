/*
 * Object storage settings: endpoint, bucket, path, access key pair, security token and two expiry
 * fields.
 */
package com.midedex.xuheapp.bean;

// oss实体类
public class OosBean{

	public String endpoint;
	public String bucket;
	public String path;
	public String AccessKeyId;
	public String AccessKeySecret;
	public String SecurityToken;
	public String expire_time;
	public String Expiration;
}

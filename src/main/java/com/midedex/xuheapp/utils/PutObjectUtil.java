/*
 * Uploads one local file to Alibaba Cloud OSS. The constructor fixes the client, bucket, object
 * key and file path. `asyncPutObjectFromLocalFile` builds a `PutObjectRequest` and forwards the
 * SDK's success or failure callback unchanged to the `upLoadToAliInterface` set by
 * `setUpLoadInterface`. That setter must be called before the upload starts, because the callbacks
 * call the interface without a null check.
 */
package com.midedex.xuheapp.utils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 上传本地文件到阿里云 OSS
 */
public class PutObjectUtil {

	private OSS oss;
	private String bucketName;
	private String objectKey;
	private String uploadFilePath;
	private upLoadToAliInterface upLoadInterface;

	public PutObjectUtil(OSS client, String bucketName, String objectKey, String uploadFilePath) {
		this.oss = client;
		this.bucketName = bucketName;
		this.objectKey = objectKey;
		this.uploadFilePath = uploadFilePath;
	}

	public void setUpLoadInterface(upLoadToAliInterface upLoadInterface) {
		this.upLoadInterface = upLoadInterface;
	}

	// 异步上传，结果交给 upLoadInterface
	public void asyncPutObjectFromLocalFile() {
		// Each call builds a new request from the stored fields, so the same instance can upload
		// the same file again.
		PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
		oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				upLoadInterface.onSuccess(request, result);
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				upLoadInterface.onFailure(request, clientExcepion, serviceException);
			}
		});
	}

	/**
	 * Receives the upload outcome. On failure the client-side exception or the service exception
	 * may be set, and implementations should expect either one to be null.
	 */
	public interface upLoadToAliInterface {
		void onSuccess(PutObjectRequest request, PutObjectResult result);

		void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException);
	}
}

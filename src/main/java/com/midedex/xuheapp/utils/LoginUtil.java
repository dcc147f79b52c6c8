/*
 * Runs WeChat login in two Umeng steps and hands the profile result to a caller-supplied listener.
 * wxLogin shows a loading dialog and starts OAuth. umAuthListener closes the dialog and, on
 * success, asks for the platform user info. mAuthListener forwards that info result to mListener.
 * The caller must register mListener through setumAuthListener before the second step reports
 * back.
 */
package com.midedex.xuheapp.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.midedex.xuheapp.dialog.LoadingDialog;

import java.util.Map;

public class LoginUtil {
	 public UMShareAPI mShareAPI ;
	 private Context mContext ;
	 private LoadingDialog dialog;
	 
	 public LoginUtil(Context context){
		 mContext = context ;
	 }
	 //第三方登录
	 public void wxLogin(){
		 // A new dialog is created on each call and kept in the field, so only the latest one is
		 // dismissed by the callbacks.
		 dialog = new LoadingDialog(mContext);
		 dialog.show();
	     mShareAPI = UMShareAPI.get(mContext);
         SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
         // The stored Context is cast to Activity here and in the first callback, so the
         // constructor must receive an Activity.
         mShareAPI.doOauthVerify((Activity) mContext, platform, umAuthListener);

	 }
	 
	 
	 private UMAuthListener umAuthListener = new UMAuthListener() {
	        @Override
	        public void onComplete(SHARE_MEDIA platform, int action, Map<String,String> data) {
	        	// The dialog covers only the OAuth step; the platform info request that follows
	        	// runs without it.
	        	dialog.dismiss();
	            mShareAPI.getPlatformInfo((Activity) mContext, platform, mAuthListener);
	        }

	        @Override
	        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
	        	dialog.dismiss();
	            Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
	        }

	        @Override
	        public void onCancel(SHARE_MEDIA platform, int action) {
	        	dialog.dismiss();
	        	Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT).show();
	        }
	    };

	    /**
	     * auth callback interface
	     */
	    private UMAuthListener mAuthListener = new UMAuthListener() {
	        @Override
	        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
	        	// mListener is called without a null check, so it must already be set by the time
	        	// the platform info result arrives.
	        	mListener.onComplete(platform, action, data);
	        }

	        @Override
	        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
	        	mListener.onError(platform, action, t);
	        }

	        @Override
	        public void onCancel(SHARE_MEDIA platform, int action) {
	        	mListener.onCancel(platform, action);
	        }
	    };
	    
	 public void setumAuthListener(mUMAuthListener umAuthListener){
	    	// A null argument is ignored, which leaves any listener registered earlier in place.
	    	if(umAuthListener != null){
	    		this.mListener = umAuthListener;
	    	}
	    	
	    }
	    private mUMAuthListener mListener ;
	    public interface  mUMAuthListener{
	    	 void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) ;
	    	 void onError(SHARE_MEDIA platform, int action, Throwable t) ;
	    	 void onCancel(SHARE_MEDIA platform, int action) ;
	    }
	    
}

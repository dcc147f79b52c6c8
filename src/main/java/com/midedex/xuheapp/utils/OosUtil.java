/*
 * Fetches an Oos configuration from the server and stores it in the public oosBean field.
 * getOosConfig puts the request values into a map, turns it into one JSON string, and sends it as
 * the single form field "json". The response arrives asynchronously through a loading handler.
 * Readers therefore see oosBean as null, or as an older value, until the "data" field of a
 * successful response has been parsed.
 */
package com.midedex.xuheapp.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.OosBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OosUtil {
	private Context mContext ;
	public OosBean oosBean ;
	public OosUtil(Context context){
		mContext = context ;
	}
	/**
	 * 
	 * 获取Oos配置
	 * @param token
	 * @param type
	 */
	public void getOosConfig(String token ,String type){
		Map<String, String> params2Map = new HashMap<>();
		 // The username is sent only when a user is logged in; otherwise the key is left out.
		 if(XuHeApplication.mUser != null){
			 params2Map.put("username",XuHeApplication.mUser.getUsername());
		 }
	     params2Map.put("token", token);
	     params2Map.put("client", "clienta");
	     params2Map.put("type", type);
	     // The result is a JSON object such as {"token":"t","client":"clienta","type":"x"}.
	     String mapStr = JSON.toJSONString(params2Map);
	     RequestParams params = new RequestParams();
	     params.put("json", mapStr);
	     RestClient.post(UrlUtils.getOosConfig(), params, mContext, new LoadingResponseHandler(mContext, true, null) {

            @Override
            protected void success(String result) {

                try {
                	String data = new JSONObject(result).getString("data");
                	// org.json returns the text "null" when "data" is a JSON null, so that case is
                	// skipped and any earlier oosBean is kept.
                	if(!"null".equals(data) && data != null){
                		oosBean = JSON.parseObject(data, OosBean.class);
                	}
                } catch (JSONException e) {
                    // getString throws when "data" is missing; the exception is printed, and
                    // oosBean keeps its previous value.
                    e.printStackTrace();
                }

            }
        });
	}
}

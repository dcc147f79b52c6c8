/*
 * Lets a logged-in user change their nickname and reports the change back to the calling screen.
 * BaseActivity calls the hooks to inflate the layout, look up the field and button, and register
 * this activity as their click listener. A press checks the login state before commit posts the
 * new nickname with the session token. On a success code the shared user's nickname is replaced by
 * the value the server returns, the result is set and the screen closes.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import cz.msebera.android.httpclient.Header;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;

/**
 * 修改用户的昵称
 *
 */
public class ChangeNameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for logging the raw response body.
     */
    private final String TAG=getClass().getSimpleName();
    private EditText et_nickname;
    private Button btn_commit;
    private Map<String, String> map;
    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_changename);
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        return new TopView(topbar_iv_back,topbar_tv_title);
    }

    @Override
    protected void findViewById() {
        et_nickname= (EditText) findViewById(R.id.et_nickname);
        btn_commit= (Button) findViewById(R.id.btn_commit);
    }

    @Override
    protected void setListener() {
        btn_commit.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        setTopTitle("修改昵称");
    }

    @Override
    protected void onClickEvent(View view) {
    switch (view.getId()){
        case  R.id.btn_commit:
            // When the login check fails, the login screen opens on top while this screen stays
            // open.
            if (isLogin()){
                commit();
            }else {
                ToastUtils.show(this,"登录过期，请重新登录");
                Intent intent=new Intent(this,LoginActivity.class);
                startActivity(intent);
            }
            break;
        default:break;
    }
    }

    /***
     * 提交用户的昵称修改的
     */
    private void commit() {
        // A Hashtable refuses null values, so a null shared token would throw at the token put
        // below.
        map=new Hashtable<String, String>();
        String nickname = et_nickname.getText().toString().trim();
        if (nickname.length()>0){
            map.put("nickname",nickname);
            map.put("token", XuHeApplication.token);
            // The fastjson JSONObject serialises the map, while the reply is parsed with the fully
            // qualified org.json class.
            String jsonString= JSONObject.toJSONString(map);
            RequestParams params=new RequestParams();
            params.add("json",jsonString);
            RestClient.post(UrlUtils.update_member_info(),params,this,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Decodes the body with the platform default charset.
                    String result=new String(responseBody);
                    Log.d(TAG,result);
                    try {
                        org.json.JSONObject jsonObject=new org.json.JSONObject(result);
                        String code=jsonObject.getString("code");
                        // msg is read before the code check, so a reply lacking either field
                        // throws JSONException, which is only printed.
                        String msg=jsonObject.getString("msg");
                        if ("0".equals(code)){
                            ToastUtils.show(ChangeNameActivity.this, msg);
                            org.json.JSONObject dataJsonObject=jsonObject.getJSONObject("data");
                            // Stores the nickname the server echoes in data, not the text typed
                            // here.
                            XuHeApplication.mUser.setNickname(dataJsonObject.getString("nickname"));
                            Intent intent=new Intent();
                            // The extra and RESULT_OK let the caller see that user info changed.
                            intent.putExtra("changeuserinfo","changeuserinfo");
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        }else {
                            ToastUtils.show(ChangeNameActivity.this,msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Network failures show 网络异常; there is no retry.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    ToastUtils.show(ChangeNameActivity.this, "网络异常");

                }
            });
        }else {
            ToastUtils.show(this,"请输入昵称");
        }
    }
}

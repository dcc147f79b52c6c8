/*
 * Collects a real name and saves it to the member profile. A tap on the commit button first checks
 * isLogin: if it fails, LoginActivity is opened. Otherwise commit trims the input, rejects an
 * empty value, and posts truename with the token as one JSON form field. When the reply has code
 * "0", the returned truename is stored on the shared user and the screen closes with RESULT_OK and
 * a changeuserinfo extra. Any other code shows a fixed message saying the name did not change.
 */
package com.midedex.xuheapp.activity;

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
 * 选择真实姓名
 */

public class TruenameActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_truename;
    private Button btn_commit;
    private Map<String, String> map;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_truename);
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        return new TopView(topbar_iv_back, topbar_tv_title);
    }

    @Override
    protected void findViewById() {
        et_truename = (EditText) findViewById(R.id.et_truename);
        btn_commit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    protected void setListener() {
        btn_commit.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        setTopTitle("真实姓名");
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.btn_commit:
                // When isLogin is false nothing is posted, and LoginActivity starts without
                // finishing this screen, so the form is still here on return.
                if(isLogin()){
                    commit();
                }else {
                    ToastUtils.show(TruenameActivity.this , "登录过期，请重新登录");
                    Intent intent = new Intent(TruenameActivity.this , LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存真实姓名
     */
    private void commit(){
        // Hashtable rejects null values, so a null XuHeApplication.token throws here; the trimmed
        // name itself is never null.
        map = new Hashtable<>();
        String truename = et_truename.getText().toString().trim();
        // Trimming first means input of only spaces counts as empty: "   " becomes "" and ends in
        // the 请输入真实姓名 toast with no request.
        if(truename.length() > 0){
            map.put("truename" , truename);
            map.put("token" , XuHeApplication.token);
            String data = JSONObject.toJSONString(map);
            RequestParams params = new RequestParams();
            // The server receives the truename and token JSON as one form field named json.
            params.add("json" , data);
            Log.d("age" , truename);
            RestClient.post(UrlUtils.update_member_info(), params, this, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    Log.d("truename" , result);
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                        // code and msg must both be present; a missing field ends in a printed
                        // JSONException with no toast.
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        if("0".equals(code)){
                            org.json.JSONObject resultObject = jsonObject.getJSONObject("data");
                            // The cached user takes the name the server returns in data.truename,
                            // not the text typed.
                            XuHeApplication.mUser.setTruename(resultObject.getString("truename"));
                            ToastUtils.show(TruenameActivity.this, "设置成功");
                            Intent intent = new Intent();
                            intent.putExtra("changeuserinfo", "changeuserinfo");
                            setResult(RESULT_OK, intent);
                            finish();
                        }else {
                            // Every nonzero code gets this same fixed text, whatever the server
                            // put in msg, and the form stays open.
                            ToastUtils.show(TruenameActivity.this, "真实姓名没有改变" );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Failures show 网络异常, and the screen stays open.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    ToastUtils.show(TruenameActivity.this, "网络异常");
                }
            });
        }else {
            ToastUtils.show(TruenameActivity.this , "请输入真实姓名");
        }
    }
}

/*
 * Shows the user's team: an optional inviter row plus up to three level rows, each opening a
 * member list. processLogic sets the title, shows the inviter with a circular avatar only when the
 * current user has an up-level nickname, and then calls getMyPeople. getMyPeople fetches the team
 * levels with the token. For each entry whose status is "1", it shows the matching row and stores
 * its name and member count. A click on a row starts ManagerActivity with that row's title, a
 * level of "1", "2" or "3", and the stored count. The three count strings are shared between the
 * response callback and the click handler, and they stay null until an active entry for their
 * level arrives.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.MyteamBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.GlideCircleTransform;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的团队
 *
 */
public class MyteamActivity extends BaseActivity {

    private final String TAG = "MyteamActivity";

    private List<MyteamBean> list = new ArrayList<>();
    private RelativeLayout rl_invite;
    private TextView tv_invitor;
    private ImageView iv_invitor_avatar;
    private LinearLayout ll_myteam_manager;
    private LinearLayout ll_myteam_director;
    private LinearLayout ll_myteam_staff;
    private TextView tv_pep_one;
    private TextView tv_pep_two;
    private TextView tv_pep_three;
    private TextView tv_manager;
    private TextView tv_director;
    private TextView tv_staff;

    /**
     * Member counts kept as the raw "num" strings from the response and passed on as the
     * personCount extra.
     */
    private String managercount;
    private String directorcount;
    private String staffcount;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myteam);
        XuHeApplication.getInstance().addActivity(this);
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
        // findViewById returns null for an id absent from activity_myteam, and setListener would
        // then throw on the null rows.
        rl_invite = (RelativeLayout) findViewById(R.id.rl_invite);
        tv_invitor = (TextView) findViewById(R.id.tv_invitor);
        iv_invitor_avatar = (ImageView) findViewById(R.id.iv_invitor_avatar);
        ll_myteam_manager = (LinearLayout) findViewById(R.id.ll_myteam_manager);
        ll_myteam_director = (LinearLayout) findViewById(R.id.ll_myteam_director);
        ll_myteam_staff = (LinearLayout) findViewById(R.id.ll_myteam_staff);

        tv_pep_one = (TextView) findViewById(R.id.tv_pep_one);
        tv_pep_two = (TextView) findViewById(R.id.tv_pep_two);
        tv_pep_three = (TextView) findViewById(R.id.tv_pep_three);

        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_director = (TextView) findViewById(R.id.tv_director);
        tv_staff = (TextView) findViewById(R.id.tv_staff);
    }

    @Override
    protected void setListener() {
        // The activity itself is the listener, and onClickEvent below switches on the clicked
        // view's id.
        ll_myteam_manager.setOnClickListener(this);
        ll_myteam_director.setOnClickListener(this);
        ll_myteam_staff.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        setTopTitle("我的团队");
        // Comparing the "" literal first cannot throw on null, and "".equals(null) is false, so a
        // null nickname still reaches the null test and hides the row.
        if (!"".equals(XuHeApplication.mUser.getUp_level_nickname()) && XuHeApplication.mUser.getUp_level_nickname() != null) {
            rl_invite.setVisibility(View.VISIBLE);
            tv_invitor.setText("邀请人：" + XuHeApplication.mUser.getUp_level_nickname());
            // The avatar is center-cropped and drawn as a circle by GlideCircleTransform. The
            // default head image stands in while loading and when the load fails.
            Glide.with(context).load(XuHeApplication.mUser.getUp_level_avatar()).centerCrop().placeholder(R.mipmap.default_head_img).error(R.mipmap.default_head_img).bitmapTransform(new GlideCircleTransform(context)).into(iv_invitor_avatar);
        }else{
            rl_invite.setVisibility(View.GONE);
        }
        getMyPeople();
    }

    @Override
    protected void onClickEvent(View v) {
        // One Intent serves all cases; an id matching none of them starts nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_myteam_manager:
                intent.setClass(this, ManagerActivity.class);
                // Passes the row's current label, which the response replaced with the level name
                // from the server.
                intent.putExtra("title",tv_manager.getText());
                intent.putExtra("level", "1");
                // Null if no active level-1 entry has been received yet.
                intent.putExtra("personCount", managercount);
                startActivity(intent);
                break;
            case R.id.ll_myteam_director:
                intent.setClass(this, ManagerActivity.class);
                intent.putExtra("title",tv_director.getText());
                intent.putExtra("level", "2");
                intent.putExtra("personCount", directorcount);
                startActivity(intent);
                break;
            case R.id.ll_myteam_staff:
                intent.setClass(this, ManagerActivity.class);
                intent.putExtra("title",tv_staff.getText());
                intent.putExtra("level", "3");
                intent.putExtra("personCount", staffcount);
                startActivity(intent);
                break;
        }
    }

//============================================网络请求开始==============================================

    private void getMyPeople(){
        // The token is built into the URL. No refresh layout is passed, because this screen has
        // none.
        RestClient.get(UrlUtils.getMyteam(XuHeApplication.token), context, new LoadingResponseHandler(this, true, null) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a code of "0" is treated as success; any other code shows the server's
                    // msg as a toast.
                    if (jsonObject.getString("code").equals("0")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dataJsonObject = data.getJSONObject(i);
                            // Entries whose status is not "1" leave their row untouched, so it
                            // keeps whatever visibility and text the layout gave it.
                            String status = dataJsonObject.getString("status");
                            // Levels other than "1", "2" and "3" are skipped. If two active
                            // entries share a level, the later one overwrites the earlier name and
                            // count.
                            switch (dataJsonObject.getString("level")) {
                                case "1":
                                    if ("1".equals(status)) {
                                        ll_myteam_manager.setVisibility(View.VISIBLE);
                                        tv_manager.setText(dataJsonObject.getString("name"));
                                        managercount = dataJsonObject.getString("num");
                                        // The count is shown with a unit suffix, for example num
                                        // "5" becomes "5人".
                                        tv_pep_one.setText(managercount + "人");
                                    }
                                    break;
                                case "2":
                                    if ("1".equals(status)) {
                                        ll_myteam_director.setVisibility(View.VISIBLE);
                                        tv_director.setText(dataJsonObject.getString("name"));
                                        directorcount=dataJsonObject.getString("num");
                                        // Same handling as level 1, stored in directorcount for
                                        // the director row.
                                        tv_pep_two.setText(directorcount + "人");
                                    }
                                    break;
                                case "3":
                                    if ("1".equals(status)) {
                                        ll_myteam_staff.setVisibility(View.VISIBLE);
                                        tv_staff.setText(dataJsonObject.getString("name"));
                                        staffcount = dataJsonObject.getString("num");
                                        // Same handling again, stored in staffcount for the staff
                                        // row.
                                        tv_pep_three.setText(staffcount + "人");
                                    }
                                    break;
                            }
                        }
                    } else {
                        ToastUtils.show(context,jsonObject.getString("msg"));
                    }
                } catch (Exception e) {}
            }
        });
    }
}

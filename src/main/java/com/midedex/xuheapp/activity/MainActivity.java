/*
 * Hosts a four-tab home screen, showing one of four layout-declared fragments at a time, and opens
 * LoginActivity instead when the last tab is picked without a token. Setup runs through the
 * BaseActivity hooks: loadViewLayout sets the layout and starts a version check, findViewById
 * wires fragments and tab buttons, and processLogic shows tab 0, fetches the limit data and
 * replays any stored push intent. A string returned with result code 21 goes either to the "spm"
 * invitation flow (getInvite, then bind) or to the "activ_id" flow (scanQrcode). These flows pass
 * values through shared fields rather than parameters. Leaving needs two back presses within two
 * seconds.
 */
package com.midedex.xuheapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.LimitBean;
import com.midedex.xuheapp.dialog.InviteDialog;
import com.midedex.xuheapp.dialog.RichScanDialog;
import com.midedex.xuheapp.fragment.InteractionFragment;
import com.midedex.xuheapp.fragment.MineFragment;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UpgradeAppHelper;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.widget.NativeTabButton;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    /**
     * mTabButtons and mFragments are parallel arrays indexed 0 to 3; findViewById fills both in
     * the same order, and setFragmentShow depends on that match.
     */
    private NativeTabButton[] mTabButtons;
    /**
     * Index of the visible tab. Only setFragmentShow writes it; onResume and onActivityResult read
     * it to act when tab 3 is showing.
     */
    private int currentIndex;
    /**
     * title, unCheckImage and checkImage are read by the same index in findViewById's loop, so
     * their order must follow the tab buttons: home, interaction, course, mine.
     */
    private int[] title = {R.string.tab_home, R.string.tab_interaction, R.string.tab_course, R.string.tab_mine};
    private int[] unCheckImage = {R.mipmap.icon_home_nor, R.mipmap.icon_interaction_nor, R.mipmap.icon_course_nor, R.mipmap.icon_mine_nor};
    private int[] checkImage = {R.mipmap.icon_home_sel, R.mipmap.icon_interaction_sel, R.mipmap.icon_course_sel, R.mipmap.icon_mine_sel};
    private Fragment[] mFragments;

    //Fragment转换
    public void setFragmentShow(int position) {
        if (position == 3 && TextUtils.isEmpty(XuHeApplication.token)) {    //如果没有登录 展示我的页面进行 则进行登录页面
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // commitAllowingStateLoss lets this run even after the state is saved, for example
            // from onActivityResult; the hide/show change may then be lost if the activity is
            // restored.
            getSupportFragmentManager().beginTransaction().hide(mFragments[0])
                    .hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                    .show(mFragments[position]).commitAllowingStateLoss();
            mTabButtons[0].setSelectedButton(false);
            mTabButtons[1].setSelectedButton(false);
            mTabButtons[2].setSelectedButton(false);
            mTabButtons[3].setSelectedButton(false);
            mTabButtons[position].setSelectedButton(true);
            currentIndex = position;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //umeng
        MobclickAgent.onResume(context);

        // A null token while tab 3 is showing, for example after logging out elsewhere, falls back
        // to tab 0 when the screen returns.
        if (XuHeApplication.token == null && currentIndex == 3) {
            setFragmentShow(0);
        }
    }

    @Override
    protected void onPause() {
        //umeng
        MobclickAgent.onPause(context);
        super.onPause();
    }

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        XuHeApplication.getInstance().addActivity(this);

        UpgradeAppHelper.checkAppVersion(context, true);
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        // Returns null, so BaseActivity gets no TopView for this screen.
        return null;
    }

    @Override
    protected void findViewById() {
        // The fragments are looked up from the layout by id, not created here, so all four exist
        // before setFragmentShow hides and shows them.
        mFragments = new Fragment[4];
        mFragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_home);
        mFragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_interaction);
        mFragments[2] = getSupportFragmentManager().findFragmentById(R.id.fragment_course);
        mFragments[3] = getSupportFragmentManager().findFragmentById(R.id.fragment_mine);

        mTabButtons = new NativeTabButton[4];
        mTabButtons[0] = (NativeTabButton) findViewById(R.id.tab_button_home);
        mTabButtons[1] = (NativeTabButton) findViewById(R.id.tab_button_interaction);
        mTabButtons[2] = (NativeTabButton) findViewById(R.id.tab_button_course);
        mTabButtons[3] = (NativeTabButton) findViewById(R.id.tab_button_mine);

        // The bound of 4 must match the length of the three resource arrays and of mTabButtons.
        for (int i = 0; i < 4; i++) {
            mTabButtons[i].setTitle(getResources().getString(title[i]));
            mTabButtons[i].setIndex(i);
            mTabButtons[i].setSelectedImage(getResources().getDrawable(checkImage[i]));
            mTabButtons[i].setUnselectedImage(getResources().getDrawable(unCheckImage[i]));
        }
    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void processLogic() {
        // Showing tab 0 first puts fragment visibility and button state in step before any network
        // result arrives.
        setFragmentShow(0);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        getLimit();

        // A push intent stored on the application object is handled here once; receiver clears it,
        // so a later processLogic does not open it again.
        if (XuHeApplication.getInstance().pushIntent != null) {
            receiver(XuHeApplication.getInstance().pushIntent);
        }
    }


    /**
     * Maps the "pushtype" extra to a screen: "1" opens WebViewActivity with link as the URL, "2"
     * puts link as an id into a fixed page path and adds type 1, "3" opens VideoPlayingActivity
     * with link as gid plus title and playtype, "4" and "5" open the offline course and activity
     * details, and "6" opens TutorInforActivity. Any other value starts nothing. The stored push
     * intent is cleared after the switch.
     */
    private void receiver(Intent intent) {
        Intent it;
        String pushtype = intent.getStringExtra("pushtype");
        String title = intent.getStringExtra("title");
        String link = intent.getStringExtra("link");
        switch (pushtype) {
            case "1":
                it = new Intent(context, WebViewActivity.class);
                it.putExtra("url", link);
                startActivity(it);
                break;
            case "2":
                it = new Intent(context, WebViewActivity.class);
                it.putExtra("url", "http://api.app.example/index.php?s=/home/app/textrec/id/" + link + ".html");
                it.putExtra("type", 1);
                startActivity(it);
                break;
            case "3":
                it = new Intent(context, VideoPlayingActivity.class);
                it.putExtra("gid", link);
                it.putExtra("course_name", title);
                it.putExtra("playtype", intent.getStringExtra("playtype"));
                startActivity(it);
                break;
            case "4":
                it = new Intent(context, OfflineCourseDetailActivity.class);
                it.putExtra("activ_id", link);
                startActivity(it);
                break;
            case "5":
                it = new Intent(context, OfflineActDetailActivity.class);
                it.putExtra("activ_id", link);
                startActivity(it);
                break;
            case "6":
                it = new Intent(context, TutorInforActivity.class);
                it.putExtra("tid", link);
                startActivity(it);
                break;
        }

        XuHeApplication.getInstance().pushIntent = null;
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs before the switch for every result: when logged in with tab 3 showing,
        // MineFragment reloads through my_zone.
        if (isLogin() && currentIndex == 3) {
            MineFragment mineFragment = (MineFragment) mFragments[3];
            mineFragment.my_zone();
        }
        // Result codes: 11 returns to tab 0, 121 calls refreshData on the interaction fragment,
        // 142 calls refreshHaert on it, and 21 carries a string under "resultString" in the
        // extras.
        switch (resultCode) {
            case 11:    //退出登录 回到首页
                setFragmentShow(0);
                break;
            case 121:
                InteractionFragment interactionFragment = (InteractionFragment) mFragments[1];
                interactionFragment.refreshData();
                break;
            case 142:
                InteractionFragment interactionFragment2 = (InteractionFragment) mFragments[1];
                interactionFragment2.refreshHaert();
                break;
            case 21:
                // For code 21, data and its extras must be present, or this line throws.
                String result = data.getExtras().getString("resultString");
                // Everything after "spm=" up to the end becomes spm. For "x?spm=42", spmIndex is
                // 2, so the substring runs from 6 to 8 and gives "42".
                int spmIndex = result.indexOf("spm=");
                if (spmIndex != -1) {
                    spm = result.trim().substring(spmIndex + 4, result.trim().length());
                    Log.d(TAG + "截取" + spmIndex + spm);
                    getInvite();
                } else {
                    // The activ_id form is tried only when the string has no "spm=".
                    int activIndex = result.indexOf("activ_id/");
                    // 扫到不含 activ_id 的二维码时不处理
                    if (activIndex != -1) {
                        // Takes the text after "activ_id/" (9 characters) and drops a closing
                        // ".html" (5 characters). For "x/activ_id/88.html", activIndex is 2, so the
                        // result runs from 11 to length 17 - 5 = 12 and gives "88"; "x/activ_id/88"
                        // gives "88" too.
                        activ_id = result.trim().substring(activIndex + 9, result.trim().length() - (result.trim().endsWith(".html") ? 5 : 0));
                        Log.d(TAG + "截取" + activIndex + activ_id);
                        scanQrcode();
                    }
                }
                break;
        }
    }

    /**
     * These fields carry values across calls. spm and activ_id are set in onActivityResult before
     * getInvite or scanQrcode reads them. username is set in getInvite's response and later sent
     * by bind. result keeps scanQrcode's response for its dialog click.
     */
    private String spm;
    private String activ_id;
    private Map<String, String> map;
    private String result;
    private Intent intent;

    //扫码获取上级推荐人信息
    private void getInvite() {
        map = new HashMap<>();
        map.put("username", XuHeApplication.mUser.getUsername());
        map.put("token", XuHeApplication.token);
        map.put("spm", spm);
        String jsonString = JSONObject.toJSONString(map);
        RequestParams params = new RequestParams();
        params.add("json", jsonString);
        RestClient.post(UrlUtils.get_puser(), params, this, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.d(TAG, result + "--------" + spm);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("0".equals(code)) {
                        org.json.JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        // This must be stored before the dialog's button can call bind, which
                        // sends it as "invite".
                        username = dataJsonObject.getString("username");
                        String nickname = dataJsonObject.getString("nickname");
                        String avatar = dataJsonObject.getString("avatar");
                        InviteDialog.Builder builder = new InviteDialog.Builder(MainActivity.this);
                        builder.setMessage(nickname);
                        builder.setImgUrl(avatar);
                        builder.setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                bind();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        ToastUtils.show(MainActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    private String username;

    //绑定上级用户
    private void bind() {
        map = new HashMap<>();
        map.put("invite", username);
        map.put("username", XuHeApplication.mUser.getUsername());
        map.put("token", XuHeApplication.token);
        String jsonString = JSONObject.toJSONString(map);
        RequestParams params = new RequestParams();
        params.add("json", jsonString);
        RestClient.post(UrlUtils.add_invite(), params, this, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                try {
                    Log.d(TAG + "bind", result);
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    ToastUtils.show(MainActivity.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    //扫码获取weixincode
    private void scanQrcode() {
        map = new HashMap<>();
        map.put("token", XuHeApplication.token);
        map.put("activ_id", activ_id);
        String jsonString = JSONObject.toJSONString(map);
        RestClient.get(UrlUtils.scan_qrcode(jsonString), this, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Kept in a field because the dialog's click handler runs later and parses the
                // same response again.
                result = new String(responseBody);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("0".equals(code)) {
                        ToastUtils.show(MainActivity.this, msg);
                    } else {
                        ToastUtils.show(MainActivity.this, msg);
                        RichScanDialog.Builder builder = new RichScanDialog.Builder(MainActivity.this);
                        builder.setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                try {
                                    // If the response has no "data" object or "type", the
                                    // exception is printed and no screen opens.
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                                    Log.d(TAG + "购买页面", result);
                                    org.json.JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                    String type = dataJsonObject.getString("type");
                                    // type "0" opens OfflineActDetailActivity; every other type
                                    // opens OfflineCourseDetailActivity, both with the scanned
                                    // activ_id.
                                    if ("0".equals(type)) {  //活动页面
                                        intent = new Intent(MainActivity.this, OfflineActDetailActivity.class);
                                        intent.putExtra("activ_id", activ_id);
                                        startActivity(intent);
                                    } else {  //课程页面
                                        intent = new Intent(MainActivity.this, OfflineCourseDetailActivity.class);
                                        intent.putExtra("activ_id", activ_id);
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.create().show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super: exit decides between warning and leaving, and false is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * isExit stays true for 2000 ms after a first back press; mHandler clears it when the delayed
     * message arrives.
     */
    private boolean isExit;
    /**
     * Handler() binds to the looper of the thread that creates the activity, here the main thread,
     * so the reset runs there too.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * The first press sets isExit, shows the warning and schedules the reset; a press while isExit
     * is true finishes this activity and calls exitActivity. For presses at 0 ms and 1500 ms the
     * app exits. At 0 ms and 2500 ms the second press only warns again.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            ToastUtils.show(this, "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            XuHeApplication.getInstance().exitActivity();
        }
    }

    //拉取分润上浮限制
    private void getLimit() {
        RestClient.get(UrlUtils.limit_list(), context, new LoadingResponseHandler(this, true, null) {
            @Override
            protected void success(String result) {
                try {
                    String data = new org.json.JSONObject(result).getString("data");
                    XuHeApplication.limit = JSON.parseObject(data, LimitBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

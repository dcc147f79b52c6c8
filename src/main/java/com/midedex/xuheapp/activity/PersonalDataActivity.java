/*
 * Shows and edits the signed-in user's profile, which is held in XuHeApplication.mUser: avatar,
 * nickname, phone, hobby, job, income, age, sex, industry, real name, ID number and WeChat
 * binding. When the user is logged in, processLogic calls setTrade, which fetches the industry
 * id-to-name table and then calls loaddata to fill every label from mUser. Age and sex are posted
 * straight to the member-info endpoint from dialogs. The WeChat row starts an authorization whose
 * callback posts a bind request, and most other rows open editor screens with request code 1. An
 * avatar change goes from the camera or gallery to CropImageActivity and then to uploadPic, and
 * any returned result except code 11 makes my_zone reload mUser from the server and redraw the
 * labels.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.Config;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.HangyeBean;
import com.midedex.xuheapp.bean.UserInfo;
import com.midedex.xuheapp.bean.WxUserInfo;
import com.midedex.xuheapp.dialog.AgeDialog;
import com.midedex.xuheapp.dialog.LoadingDialog;
import com.midedex.xuheapp.dialog.SelectImgPopupWindow;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.photochoose.CropImageActivity;
import com.midedex.xuheapp.utils.GlideCircleTransform;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.LoginUtil;
import com.midedex.xuheapp.utils.PreferenceUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.widget.HeadImageView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 个人资料
 */

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Request codes for the three avatar steps (gallery, camera, crop). They differ from 1, used
     * for editor screens, and from 11, so onActivityResult can tell each returning step apart.
     */
    private static final int FLAG_CHOOSE_IMG = 0x05;// 从相册选择
    private static final int FLAG_TAKE_PHOTO = 0x06;// 拍照
    private static final int FLAG_MODIFY_FINISH = 0x07;

    /**
     * Holds the camera file name between launching the camera and handling FLAG_TAKE_PHOTO.
     * Being static, it outlives this instance within the process; it is overwritten on every
     * camera launch.
     */
    private static String localTempImageFileName = "";
    /**
     * Camera photos are saved under external storage/xuhe/images/screenshots. The directory is
     * resolved once, when the class loads, and is created on demand before each capture.
     */
    public static final String IMAGE_PATH = "xuhe";
    public static final File FILE_SDCARD = Environment
            .getExternalStorageDirectory();
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
            "images/screenshots");

    private HeadImageView img_headimg;
    private RelativeLayout layout_binding_tel, layout_change_password,
            layout_change_pay_pwd, layout_hobby, layout_profession,
            layout_income, layout_age, layout_sex, layout_industry, layout_name,
            layout_truename, layout_id_number, layout_binding_wechat;
    private Button btn_exit;
    /**
     * Each server call rebuilds map as its request body. hangyeMap maps industry id strings to
     * names and is only created by setTrade, so loaddata needs setTrade to have run first.
     */
    private Map<String, String> map, hangyeMap;
    private TextView tv_phone, tv_nickname, tv_hobby, tv_profession, tv_income, tv_age, tv_sex, tv_hangye, tv_id_number, tv_truename, tv_wechat;
    /**
     * A new popup is created on each avatar tap, and itemOnClick dismisses that popup before
     * acting on the chosen button.
     */
    private SelectImgPopupWindow selectImgPopupWindow;//弹出框

    /**
     * onActivityResult reuses this field when it sets this screen's result; onClickEvent uses its
     * own local intent instead.
     */
    private Intent intent;
    /**
     * Shown when the WeChat authorization completes and dismissed by either bindWeChat callback,
     * so bindWeChat may only run after onComplete has assigned it.
     */
    private LoadingDialog dialog;

    //微信
    private ImageView img_wechat;
    private LoginUtil loginUtil;
    /**
     * Holds the last authorized WeChat profile, filled in onComplete just before bindWeChat sends
     * it.
     */
    private WxUserInfo wxuserInfo;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personaldata);

        // Created here because the WeChat branch of onClickEvent needs it to start the
        // authorization.
        loginUtil = new LoginUtil(this);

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
        tv_wechat = (TextView) findViewById(R.id.tv_wechat);
        tv_nickname = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_tel);
        tv_hobby = (TextView) findViewById(R.id.tv_hobby);
        tv_profession = (TextView) findViewById(R.id.tv_profession);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);

        //微信
        img_wechat = (ImageView) findViewById(R.id.img_wechat);

        tv_truename = (TextView) findViewById(R.id.tv_truename);
        tv_id_number = (TextView) findViewById(R.id.tv_id_number);
        tv_hangye = (TextView) findViewById(R.id.tv_hangye);
        img_headimg = (HeadImageView) findViewById(R.id.img_headimg);
        layout_binding_tel = (RelativeLayout) findViewById(R.id.layout_binding_tel);
        layout_change_password = (RelativeLayout) findViewById(R.id.layout_change_password);
        layout_change_pay_pwd = (RelativeLayout) findViewById(R.id.layout_change_pay_pwd);
        layout_hobby = (RelativeLayout) findViewById(R.id.layout_hobby);
        layout_profession = (RelativeLayout) findViewById(R.id.layout_profession);
        layout_income = (RelativeLayout) findViewById(R.id.layout_income);
        layout_age = (RelativeLayout) findViewById(R.id.layout_age);
        layout_sex = (RelativeLayout) findViewById(R.id.layout_sex);
        layout_industry = (RelativeLayout) findViewById(R.id.layout_industry);
        layout_name = (RelativeLayout) findViewById(R.id.layout_name);
        layout_truename = (RelativeLayout) findViewById(R.id.layout_truename);
        layout_id_number = (RelativeLayout) findViewById(R.id.layout_id_number);
        layout_binding_wechat = (RelativeLayout) findViewById(R.id.layout_binding_wechat);
    }

    @Override
    protected void setListener() {
        img_headimg.setOnClickListener(this);
        layout_binding_tel.setOnClickListener(this);
        layout_change_password.setOnClickListener(this);
        layout_change_pay_pwd.setOnClickListener(this);
        layout_hobby.setOnClickListener(this);
        layout_profession.setOnClickListener(this);
        layout_income.setOnClickListener(this);
        layout_age.setOnClickListener(this);
        layout_sex.setOnClickListener(this);
        layout_industry.setOnClickListener(this);
        layout_name.setOnClickListener(this);
        layout_truename.setOnClickListener(this);
        layout_id_number.setOnClickListener(this);
        layout_binding_wechat.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
        setTopTitle("个人资料");
        // Only a logged-in user gets setTrade, which in turn calls loaddata; otherwise the labels
        // keep their layout defaults.
        if (isLogin()) {
            setTrade();
        }

    }

    @Override
    protected void onClickEvent(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_headimg:
                //弹出pop，选择图片
                selectImgPopupWindow = new SelectImgPopupWindow(context, itemOnClick);
                selectImgPopupWindow.showAtLocation(findViewById(R.id.layout_person), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                // Drops Picasso's cached copy of the current avatar, so the next load after an
                // upload fetches the image again.
                Uri uri = Uri.parse(XuHeApplication.mUser.getAvatar());
                Picasso.with(context).invalidate(uri);

                break;

            case R.id.layout_name:
                intent = new Intent(PersonalDataActivity.this, ChangeNameActivity.class);
                // Editor screens are started with request code 1, and when they return, the
                // default branch of onActivityResult reloads the profile.
                startActivityForResult(intent, 1);
                break;
            case R.id.layout_binding_tel:
                intent = new Intent(PersonalDataActivity.this, BindTellActivity.class);
                startActivityForResult(intent, 1);
                break;

            //微信授权信息跟新
            case R.id.layout_binding_wechat:

                Config.dialogSwitch = false;
                // The listener must be set before wxLogin so that its onComplete, which starts
                // bindWeChat, receives the authorization result.
                loginUtil.setumAuthListener(new MyAuthListener());
                loginUtil.wxLogin();

                break;

            case R.id.layout_change_password:
                intent = new Intent(PersonalDataActivity.this, ChangePasswordActivity.class);
                // The password screens are started without a request code, so returning from them
                // does not reload the profile.
                startActivity(intent);
                break;
            case R.id.layout_change_pay_pwd:
                //更改支付密码
                intent = new Intent(PersonalDataActivity.this, SetPayPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_hobby:
                intent = new Intent(PersonalDataActivity.this, HobbyActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.layout_profession:
                intent = new Intent(PersonalDataActivity.this, JobActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.layout_income:
                intent = new Intent(PersonalDataActivity.this, IncomeActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.layout_age:
                // The builder is final because the positive listener reads the chosen age from it
                // after the user confirms.
                final AgeDialog.Builder builder = new AgeDialog.Builder(PersonalDataActivity.this);
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only 确定 posts the age through ageCommit; 取消 just dismisses the
                                // dialog.
                                ageCommit(builder.getAge());
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            case R.id.layout_sex:
                sexDialog();
                break;
            case R.id.layout_truename:
                intent = new Intent(PersonalDataActivity.this, TruenameActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.layout_id_number:
                intent = new Intent(PersonalDataActivity.this, IdNumberActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.layout_industry:
                intent = new Intent(PersonalDataActivity.this, TradeActivity.class);
                startActivityForResult(intent, 1);

                break;

        }
    }

    // 修改性别
    private void selectSex(final String item) {
        // The body is {sex, token}, serialized as one JSON string in the form field json. For
        // example, choosing 女 sends sex "1" together with the current token.
        map = new Hashtable<String, String>();
        map.put("sex", item);
        map.put("token", XuHeApplication.token);
        String json = JSONObject.toJSONString(map);
        RequestParams params = new RequestParams();
        params.add("json", json);
        Log.d("sex", json);
        RestClient.post(UrlUtils.update_member_info(), params, PersonalDataActivity.this, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.d("sex", result);
                try {
                    org.json.JSONObject resultJson = new org.json.JSONObject(result);
                    String code = resultJson.getString("code");
                    resultJson.getString("msg");
                    // Only code "0" updates the global user and marks the result "changeuserinfo";
                    // any other code is reported as no change. A failed request only shows 网络异常,
                    // so the label set in sexDialog keeps the new value while mUser keeps the old
                    // one.
                    if("0".equals(code)){
                        org.json.JSONObject jsonObject = resultJson.getJSONObject("data");
                        XuHeApplication.mUser.setSex(jsonObject.getString("sex"));
                        ToastUtils.show(PersonalDataActivity.this, "设置成功");
                        Intent intent = new Intent();
                        intent.putExtra("changeuserinfo", "changeuserinfo");
                        // The result extra changeuserinfo tells the calling screen that profile
                        // data has changed.
                        setResult(RESULT_OK, intent);
                    }else{
                        ToastUtils.show(PersonalDataActivity.this, "性别没有改变");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.show(PersonalDataActivity.this, "网络异常");

            }
        });
    }

    private void loaddata() {
        // Does nothing while mUser is null; otherwise it copies each field of mUser into its
        // label.
        if (XuHeApplication.mUser != null) {
            Uri loadUri = Uri.parse(XuHeApplication.mUser.getAvatar());

            tv_phone.setText(XuHeApplication.mUser.getUsername());
            tv_nickname.setText(XuHeApplication.mUser.getNickname());
            tv_hobby.setText(XuHeApplication.mUser.getFancy());
            tv_profession.setText(XuHeApplication.mUser.getJob());
            // The industry is stored as an id, and hangyeMap turns, for example, "3" into the
            // third name received by setTrade. An unknown id looks up null, which the TextView
            // shows as empty text.
            tv_hangye.setText(hangyeMap.get(XuHeApplication.mUser.getHangye()));

            // Income codes "1" to "4" map to ranges, for example "2" shows 1000-5000元. Any other
            // code leaves the label as it was.
            switch (XuHeApplication.mUser.getIncome()) {
                case "1":
                    tv_income.setText("0-1000元");
                    break;
                case "2":
                    tv_income.setText("1000-5000元");
                    break;
                case "3":
                    tv_income.setText("5000-10000元");
                    break;
                case "4":
                    tv_income.setText("10000+元");
                    break;
            }

            tv_age.setText(XuHeApplication.mUser.getAge() + "岁");

            // Sex is stored as "0" for 男 and "1" for 女, the same codes that sexDialog sends.
            switch (XuHeApplication.mUser.getSex()) {
                case "0":
                    tv_sex.setText("男");
                    break;
                case "1":
                    tv_sex.setText("女");
                    break;
            }

            tv_truename.setText(XuHeApplication.mUser.getTruename());
            tv_id_number.setText(XuHeApplication.mUser.getSn());

            // The invalidate call removes Picasso's memory copy and NO_CACHE skips the HTTP cache,
            // so an avatar uploaded to the same URL is fetched fresh.
            Picasso.with(context).invalidate(loadUri);
            Picasso.with(PersonalDataActivity.this).load(loadUri).networkPolicy(NetworkPolicy.NO_CACHE).into(img_headimg);


            // Bound state is the string "1". The WeChat avatar is drawn round, with the default
            // head image used as placeholder and on error.
            if ("1".equals(XuHeApplication.mUser.getIs_bindwx())) {
                Glide.with(context).load(XuHeApplication.mUser.getWx_headimgurl())
                        .placeholder(R.mipmap.default_head_img)
                        .error(R.mipmap.default_head_img)
                        .bitmapTransform(new GlideCircleTransform(context))
                        .into(img_wechat);
                tv_wechat.setText(XuHeApplication.mUser.getWx_nickname());

            } else {
                tv_wechat.setText("请绑定微信号");


            }


        }
    }

    // 弹出的重写监听方法
    private View.OnClickListener itemOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            selectImgPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_photograph:
                    // 照相
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        try {
                            localTempImageFileName = "";
                            // The name is the current time in milliseconds plus .jpg, so each
                            // capture gets a new file in FILE_PIC_SCREENSHOT.
                            localTempImageFileName = String.valueOf(new Date()
                                    .getTime())
                                    + ".jpg";
                            File filePath = FILE_PIC_SCREENSHOT;
                            if (!filePath.exists()) {
                                filePath.mkdirs();
                            }
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            File f = new File(filePath, localTempImageFileName);
                            Uri u = Uri.fromFile(f);
                            intent.putExtra("orientation", 0);
                            // With EXTRA_OUTPUT the camera writes the full image to this file, so
                            // the FLAG_TAKE_PHOTO branch rebuilds the path from
                            // localTempImageFileName instead of reading the result intent.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                            // If no camera app can handle the intent, the
                            // ActivityNotFoundException is caught and nothing else happens.
                            startActivityForResult(intent, FLAG_TAKE_PHOTO);
                        } catch (ActivityNotFoundException e) {

                        }
                    }
                    break;
                case R.id.btn_pickphoto:
                    // 相册选择图片
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // The gallery result comes back under FLAG_CHOOSE_IMG, with the chosen image's
                    // URI in the result intent's data.
                    startActivityForResult(intent, FLAG_CHOOSE_IMG);
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Both the gallery and camera branches hand a file path to CropImageActivity under
        // FLAG_MODIFY_FINISH, and the path the cropper returns is then uploaded.
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                // A URI with an authority, such as a content URI, is resolved to a file path
                // through the media DATA column. A URI without an authority is taken to be a file
                // path already.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    // 查询选择图片
                    Cursor cursor = getContentResolver().query(
                            uri,
                            new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);
                    // 返回 没找到选择图片
                    if (null == cursor) {
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 光标移动至开头 获取图片路径；没有这一行或没有 DATA 列时同样是没找到
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String path = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;

                    cursor.close();
                    if (null == path) {
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //跳转到图片裁剪界面
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                } else {
                    //跳转到图片裁剪界面
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", uri.getPath());
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }
            }

        } else if (requestCode == FLAG_TAKE_PHOTO
                && resultCode == Activity.RESULT_OK) {
            // The path is rebuilt from the static file name, and the result intent is not read.
            File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);

            //跳转到图片裁剪界面
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("path", file.getAbsolutePath());
            startActivityForResult(intent, FLAG_MODIFY_FINISH);
        } else if (requestCode == FLAG_MODIFY_FINISH
                && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                // The cropper returns the cropped file's path in the extra named path; a null
                // result intent skips the upload.
                String path = data.getStringExtra("path");

                //上传数据
                uploadPic(path);
            }

        }
// 用于重新获取个人信息并保存到全局变量
        switch (requestCode) {
            // Request code 11 passes result code 11 on to the caller and closes this screen.
            case 11:
                intent = new Intent();
                setResult(11, intent);
                finish();
                break;
            default:
                // Every other request code, including the avatar steps and cancelled results,
                // reloads mUser through my_zone when the user is logged in, and marks this
                // screen's result with refresh.
                if (isLogin()) {
                    my_zone();
                    intent = new Intent();
                    intent.putExtra("refresh", "refresh");
                    setResult(RESULT_OK, intent);
                }
                break;
        }
    }

    /**
     * 上传图片
     *
     * @param path
     */
    private void uploadPic(String path) {
        // Sent as a multipart form: field json holds {username, token} and field avatar holds the
        // image file.
        map = new Hashtable<String, String>();
        map.put("username", XuHeApplication.mUser.getUsername());
        map.put("token", XuHeApplication.token);
        String json = JSONObject.toJSONString(map);
        RequestParams params = new RequestParams();
        params.put("json", json);
        try {
            params.put("avatar", new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        RestClient.post(UrlUtils.editAvatar(), params, PersonalDataActivity.this, new LoadingResponseHandler(PersonalDataActivity.this, true, null) {
            @Override
            protected void success(String result) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    String code = jsonObject.getString("code");

                    // On code "0", loaddata redraws the labels and reloads the avatar past
                    // Picasso's caches, and the server message is shown; any other code shows
                    // nothing.
                    if ("0".equals(code)) {
                        String msg = jsonObject.getString("msg");
                        loaddata();
                        ToastUtils.show(PersonalDataActivity.this, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void sexDialog() {
        Log.d(TAG + "sex", XuHeApplication.mUser.getSex());
        final String[] items = new String[]{"男", "女"};
        /**
         * 创建一个AlertDialog
         */
        AlertDialog.Builder builder = new AlertDialog.Builder(PersonalDataActivity.this);
        builder.setTitle("请选择性别");
        // Preselects the current sex, so getSex must parse as an integer: 0 checks 男 and 1 checks
        // 女.
        builder.setSingleChoiceItems(items, Integer.parseInt(XuHeApplication.mUser.getSex()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping an item posts the change and sets the label at once, before the
                        // server has answered.
                        if (which == 0) {
                            selectSex("0");
                            tv_sex.setText("男");
                        } else {
                            selectSex("1");
                            tv_sex.setText("女");
                        }
                        dialog.dismiss();
                    }
                });
        // The only button is labelled 取消 and just closes the dialog.
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 请求个人中心的数据
     */
    public void my_zone() {
        // With an empty token, the user is sent to LoginActivity instead of the request being
        // made.
        if (!"".equals(XuHeApplication.token)) {
            Map<String, String> tokenMap = new Hashtable<String, String>();

            tokenMap.put("token", XuHeApplication.token);

            String json = JSONObject.toJSONString(tokenMap);
            RestClient.get(UrlUtils.my_zone(json), PersonalDataActivity.this, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    Log.d("my_zone", result);
                    try {
                        org.json.JSONObject resultJson = new org.json.JSONObject(result);
                        String code = resultJson.getString("code");
                        if ("0".equals(code)) {
                            String data = resultJson.getString("data");
                            // The whole data object is parsed into a new UserInfo, which replaces
                            // the global user.
                            UserInfo userInfo = JSON.parseObject(data, UserInfo.class);

                            XuHeApplication.mUser = (userInfo);
                            // Stores pay_pass in preferences, writing "0" when the server value is
                            // empty.
                            String pay_pass = resultJson.getJSONObject("data").getString("pay_pass");
                            if (TextUtils.isEmpty(pay_pass)) {
                                PreferenceUtil.putString("pay_pass", "0");
                            } else {
                                PreferenceUtil.putString("pay_pass", pay_pass);
                            }

                            loaddata();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } else {
            Intent intent = new Intent(PersonalDataActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 设置所属行业
     */
    private void setTrade() {
        // Both maps are recreated, so each call starts from an empty industry table.
        hangyeMap = new HashMap<>();
        map = new HashMap<String, String>();
        map.put("token", XuHeApplication.token);
        String json = JSONObject.toJSONString(map);
        RestClient.get(UrlUtils.get_hangye(json), PersonalDataActivity.this, new LoadingResponseHandler(PersonalDataActivity.this, true, null) {
            @Override
            protected void success(String result) {
                try {
                    org.json.JSONObject resultJson = new org.json.JSONObject(result);
                    JSONArray jsonArray = resultJson.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HangyeBean hangyeBean = new HangyeBean();
                        org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Element i holds one entry keyed by i+1. For example, element 0 {"1":
                        // name} becomes the hangyeMap entry "1" to that name, so the ids come from
                        // each element's position.
                        hangyeBean.setHangye_id(String.valueOf(i + 1));
                        hangyeBean.setHangye_name(jsonObject.getString(String.valueOf(i + 1)));

                        hangyeMap.put(hangyeBean.getHangye_id(), hangyeBean.getHangye_name());
                        Log.d(TAG + "行业", hangyeBean);
                    }

                    // The labels are filled only after the table is built, so the industry label
                    // can resolve its id.
                    loaddata();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 更新年龄
     *
     * @param age
     */
    private void ageCommit(final String age) {
        map = new Hashtable<String, String>();
        map.put("age", age);
        map.put("token", XuHeApplication.token);
        String json = JSONObject.toJSONString(map);
        RequestParams params = new RequestParams();
        params.add("json", json);
        Log.d(TAG, json);
        RestClient.post(UrlUtils.update_member_info(), params, PersonalDataActivity.this, new LoadingResponseHandler(PersonalDataActivity.this, true, null) {
            @Override
            protected void success(String result) {
                // The response code is not checked. The age from data is stored in mUser, the
                // result is marked changed, and the label shows the age the user picked; a body
                // without data changes nothing.
                Log.d(TAG, result);
                try {
                    org.json.JSONObject resultJson = new org.json.JSONObject(result);
                    org.json.JSONObject jsonObject = resultJson.getJSONObject("data");
                    XuHeApplication.mUser.setAge(jsonObject.getString("age"));

                    Intent intent = new Intent();
                    intent.putExtra("changeuserinfo", "changeuserinfo");
                    setResult(RESULT_OK, intent);
                    tv_age.setText(age + "岁");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //授权
    private class MyAuthListener implements LoginUtil.mUMAuthListener {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Non-null data carries the WeChat profile, which is copied into wxuserInfo and posted
            // by bindWeChat behind the loading dialog. Null data, errors and cancels all do
            // nothing.
            if (data != null) {
                dialog = new LoadingDialog(PersonalDataActivity.this);
                dialog.show();
                Log.e("MyAuthListener onComplete");
                wxuserInfo = new WxUserInfo();
                wxuserInfo.setUnionid(data.get("unionid"));
                wxuserInfo.setCountry(data.get("country"));
                wxuserInfo.setNickname(data.get("nickname"));
                wxuserInfo.setCity(data.get("city"));
                wxuserInfo.setProvince(data.get("province"));
                wxuserInfo.setLanguage(data.get("language"));
                wxuserInfo.setHeadimgurl(data.get("headimgurl"));
                wxuserInfo.setSex(data.get("sex"));
                wxuserInfo.setOpenid(data.get("openid"));
                bindWeChat(wxuserInfo);

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    }

    // 绑定更新用户微信信息
    private void bindWeChat(final WxUserInfo info) {
        // The body holds username and token plus the WeChat nickname, avatar URL, sex, openid and
        // unionid, serialized as JSON in field json.
        map = new Hashtable<String, String>();
        map.put("username", XuHeApplication.mUser.getUsername());
        map.put("token", XuHeApplication.token);
        map.put("nickname", info.getNickname());
        map.put("headimgurl", info.getHeadimgurl());
        map.put("sex", info.getSex());
        map.put("openid", info.getOpenid());
        map.put("unionid", info.getUnionid());
        String json = JSON.toJSONString(map);
        RequestParams params = new RequestParams();
        params.add("json", json);
        RestClient.post(UrlUtils.bind_wx(), params, this, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // The dialog shown by onComplete is closed before parsing, and onFailure closes it
                // too.
                dialog.dismiss();
                try {
                    org.json.JSONObject resultJson = new org.json.JSONObject(result);
                    String code = resultJson.getString("code");
                    // On code "0" only the WeChat label and avatar are updated; mUser is not
                    // changed here, so the bind shows in its fields only after the next my_zone.
                    if ("0".equals(code)) {
                        String msg = resultJson.getString("msg");
                        ToastUtils.show(PersonalDataActivity.this, msg);
                        tv_wechat.setText(info.getNickname());
                        Glide.with(context).load(info.getHeadimgurl())
                                .bitmapTransform(new GlideCircleTransform(context))
                                .placeholder(R.mipmap.default_head_img)
                                .error(R.mipmap.default_head_img)
                                .into(img_wechat);
                    } else {
                        String msg = resultJson.getString("msg");
                        ToastUtils.show(PersonalDataActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                ToastUtils.show(PersonalDataActivity.this, "网络异常");
            }
        });

    }

}

/*
 * Screen where a user writes an answer to a question. A user whose profile marks them as a teacher
 * may also record a voice clip, which needs a chosen fee standard. processLogic reads ask_id, caps
 * the text length and loads the profile, and for a teacher profile getUserInfo then shows the
 * recorder, loads the fee list and fetches upload credentials. On submit, a voice answer is first
 * uploaded with an OSS client; the success callback posts submitComit, which sends the answer as
 * JSON and closes the screen with result 120 when the server returns code "0". mHandler is the
 * shared channel: dialogs send confirmations and the chosen fee item to it, and upload callbacks
 * post their follow-up work onto it.
 */
package com.midedex.xuheapp.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.QuestionSortBean;
import com.midedex.xuheapp.bean.UserInfo;
import com.midedex.xuheapp.dialog.LoadingDialog;
import com.midedex.xuheapp.dialog.SelectRequestionSortDialog;
import com.midedex.xuheapp.dialog.TipDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.MediaManager;
import com.midedex.xuheapp.utils.OosUtil;
import com.midedex.xuheapp.utils.PutObjectUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.widget.AudioRecorderButton;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我来回答的Activity
 */
public class AnswerQuestionActivity extends BaseActivity {
    /**
     * Its trimmed text becomes answerContent when submit is pressed.
     */
    @BindView(R.id.et_answer_content) EditText answerContentView;
    // 录音的View
    @BindView(R.id.rl_recoder_voice) RelativeLayout recoderVoiceLayout;
    // 动画播放View
    @BindView(R.id.id_recoder_anim) View hornePalyView;
    // 播放录音Layout
    @BindView(R.id.id_paly_answer_recode) LinearLayout playRecordeLayout;
    @BindView(R.id.tv_answer_voice_time) TextView answerVioceTimeView;
    /**
     * Tapping it opens the fee standard picker, and afterwards it shows the title of the chosen
     * item.
     */
    @BindView(R.id.tv_answer_price_stander) TextView answerVoiceStander;
    @BindView(R.id.tv_answer_voice_delete) TextView deleteVoiceView;
    @BindView(R.id.tv_submit_answer) TextView submitAnswerView;
    /**
     * Each finished recording is reported through the listener set in setListener.
     */
    @BindView(R.id.start_voice_recorde) AudioRecorderButton startRecordeBtn;
    /**
     * Made visible only when getUserInfo finds a teacher profile.
     */
    @BindView(R.id.rl_voice_recorde) RelativeLayout rlVoiceRecorde;
    @BindView(R.id.tv_record_maxTime) TextView tvRecordMaxTime;

    private Context mcontext;
    private AnimationDrawable animation;
    /**
     * -1 means no fee standard has been chosen; any other value indexes priceStanderList, and that
     * entry's cid is sent as amt.
     */
    private int clickItem = -1;// 上一次点选的收费标准
    /**
     * null means no clip is kept. A first recording sets it, and a confirmed delete clears it.
     */
    private String voiceFilePath = null;//录音文件的路径
    /**
     * Holds a second recording until the user confirms that it should replace the current one.
     */
    private String newVoiceFilePath;//提示录音文件路径
    private float voiceSeconds, newVoiceSeconds;//录音时长 提示录音 时长
    /**
     * Decides whether a tap on the play area starts playback or stops it.
     */
    private boolean isplaying = false;// 判断是否正在播放录音
    private String answerContent;
    private TipDialog tipDialog;
    private SelectRequestionSortDialog dialog;
    private List<QuestionSortBean> priceStanderList;
    private String askId;
    private UserInfo userInfo;
    private LoadingDialog progressDialog;
    private OosUtil oosUtil;
    private OSS oss;
    /**
     * Last path segment of voiceFilePath, set in submitVoice. It is both the tail of the upload
     * key and the audio value that submitComit sends, so submitVoice must run before submitComit
     * for a voice answer.
     */
    private String fName;
    private PutObjectUtil putObjectUtil;
    /**
     * 1 means replace and 2 means delete; the handler treats any value other than 1 as delete.
     */
    private int whichTip;//哪一个提示

    /**
     * Created as a field, so it is tied to the thread that builds the activity, and both dialog
     * results and the runnables posted from upload callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent when TipDialog is confirmed. whichTip tells which question was asked, so it
                // must be set before the dialog is shown.
                case TipDialog.WHICH_DIALOG:
                    if (whichTip == 1) {//覆盖当前录音

                        // Adopt the pending clip and its length. The label shows seconds with a ''
                        // suffix, so 3.5 becomes 3.5''.
                        voiceFilePath = newVoiceFilePath;
                        voiceSeconds = newVoiceSeconds;
                        answerVioceTimeView.setText(voiceSeconds + "''");
                    } else {//删除当前录音
                        // Deletes the file, then clears the path and the fee choice, so the next
                        // recording is taken as a first clip and a submit without voice goes the
                        // text-only way.
                        File file = new File(voiceFilePath);
                        file.delete();
                        voiceFilePath = null;
                        clickItem = -1;
                        recoderVoiceLayout.setVisibility(View.GONE);
                    }
                    break;
                case SelectRequestionSortDialog.CLICK_ITEM_CODE:
                    dialog.dismiss();
                    // msg.obj carries the tapped index as a boxed Integer and is used directly as
                    // a list index; for example, 2 selects the third fee standard.
                    clickItem = (int) msg.obj;
                    answerVoiceStander.setText(priceStanderList.get(clickItem).title);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the views in it.
        setContentView(R.layout.activity_answer_question);
        ButterKnife.bind(this);
        mcontext = this;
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
    }

    @Override
    protected void setListener() {
        playRecordeLayout.setOnClickListener(this);
        answerVoiceStander.setOnClickListener(this);
        deleteVoiceView.setOnClickListener(this);
        submitAnswerView.setOnClickListener(this);
        // A first clip is kept at once. A later clip is held in the newVoice fields and only
        // replaces the current one after the confirmation reaches mHandler with whichTip set to 1.
        startRecordeBtn.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                if(voiceFilePath==null){
                    voiceFilePath = filePath;
                    recoderVoiceLayout.setVisibility(View.VISIBLE);
                    voiceSeconds = seconds;
                    answerVioceTimeView.setText(voiceSeconds + "''");
                }else{
                    newVoiceSeconds = seconds;
                    newVoiceFilePath = filePath;
                    whichTip = 1;
                    tipDialog = new TipDialog(mcontext, "提示", "是否替换原来的录音？", false, mHandler);
                    tipDialog.show();

                }

            }
        });
    }

    @Override
    protected void processLogic() {
        setTopTitle("我来回答");
        // Sent unchanged as ask_id in every answer post.
        askId = getIntent().getStringExtra("ask_id");
        // Besides loading the profile, this decides whether the voice features appear.
        getUserInfo();
        // Shown by submitAnswer, and dismissed by the answer-post callbacks or by a failed upload.
        progressDialog = new LoadingDialog(mcontext);
        // The limit is applied only when it is present, non-empty and not the text null. For
        // example, "200" sets the hint and caps input at 200 characters.
        if(XuHeApplication.limit.ask_comment_limit!=null&&!"".equals(XuHeApplication.limit.ask_comment_limit)&&
                !"null".equals(XuHeApplication.limit.ask_comment_limit)){
                answerContentView.setHint("请详细写出你的回答（限制"+XuHeApplication.limit.ask_comment_limit+"字）");
            answerContentView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(XuHeApplication.limit.ask_comment_limit)) });
        }

    }


    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.id_paly_answer_recode://播放录音
                // The animation and isplaying switch on only once the player is prepared, and
                // completion puts back the still horn image.
                if (!isplaying) {

                    MediaManager.playSound(voiceFilePath,
                            new MediaManager.MediaPlayerPrepareListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    hornePalyView.setBackgroundResource(R.drawable.play_anim);
                                    animation = (AnimationDrawable) hornePalyView
                                            .getBackground();
                                    animation.start();
                                    isplaying = true;
                                }
                            }, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    isplaying = false;
                                    hornePalyView.setBackgroundResource(R.drawable.horn_03);
                                }
                            });
                } else {
                    // A tap while playing stops playback by releasing the player and restores the
                    // still image.
                    MediaManager.release();
                    hornePalyView.setBackgroundResource(R.drawable.horn_03);
                    isplaying = false;
                }
                break;
            case R.id.tv_answer_price_stander://收费标准
                // The list is filled only by getPriceStanderList, which runs only for teacher
                // profiles, so other users, or an empty fee list, get a toast here.
                if (priceStanderList != null && priceStanderList.size() > 0) {
                    dialog = new SelectRequestionSortDialog(this,
                            priceStanderList, "请选择语音收费标准", mHandler, clickItem);
                    dialog.show();
                } else {
                    ToastUtils.show(mcontext, "暂无收费的标准");
                }
                break;
            case R.id.tv_answer_voice_delete:
                // Set before the dialog is shown, because the handler reads it only when the
                // confirmation arrives.
                whichTip = 2;
                tipDialog = new TipDialog(mcontext, "提示", "是否删除该录音？", false, mHandler);
                tipDialog.show();
                break;
            case R.id.tv_submit_answer://提交回答
                submitAnswer();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player so playback does not outlive the screen.
        MediaManager.release();
    }

    /**
     * 获取收费标准
     */
    public void getPriceStanderList() {
        // Reads data.fee_list from the response. If it is the text null, priceStanderList stays
        // unset and a toast is shown.
        RestClient.get(UrlUtils.getAnswerPrice(), mcontext, new LoadingResponseHandler(mcontext,true,null) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject mobject = new JSONObject(result);
                    String fee_list = mobject.getJSONObject("data").getString("fee_list");
                    if (!"null".equals(fee_list)) {
                        priceStanderList = JSON.parseArray(fee_list, QuestionSortBean.class);
                    } else {
                        ToastUtils.show(mcontext, "暂无收费标准");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * oos获取密钥
     */
    public void getOosMsg() {
        oosUtil = new OosUtil(this);
        // Credentials are requested only when the new OosUtil has none; submitVoice later reads
        // the oosBean fields.
        if (oosUtil.oosBean == null) {
            oosUtil.getOosConfig(XuHeApplication.token, "audio");
        }
    }

    /**
     * 获取我的信息
     */
    public void getUserInfo() {
        // The token is wrapped as a JSON object, which UrlUtils.my_zone turns into the request
        // URL.
        Map<String, String> map = new Hashtable<>();
        map.put("token", XuHeApplication.token);
        String jsonString = com.alibaba.fastjson.JSONObject.toJSONString(map);
        RestClient.get(UrlUtils.my_zone(jsonString), mcontext, new LoadingResponseHandler(mcontext,true,null) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject mjson = new JSONObject(result);
                    String code = mjson.getString("code");
                    // Only code "0" is handled. The user is stored both here and in
                    // XuHeApplication.mUser, which submitComit reads for the username.
                    if ("0".equals(code)) {
                        String dataString = mjson.getString("data");
                        userInfo = JSON.parseObject(dataString, UserInfo.class);
                        XuHeApplication.mUser = userInfo;
                        // Teacher profiles, with is_teacher "1", get the max-time label, the
                        // recorder, the fee list and the upload credentials.
                        if (userInfo.getIs_teacher().equals("1")) {
                            tvRecordMaxTime.setText("录音最大时长:" +
                                    XuHeApplication.limit.audio_limit_time + "秒");
                            rlVoiceRecorde.setVisibility(View.VISIBLE);
                            getPriceStanderList();
                            getOosMsg();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交回答
     */
    public void submitAnswer() {
        // Trimming means a reply made only of spaces counts as empty.
        answerContent = answerContentView.getText().toString().trim();
        // A teacher's answer may carry text, voice or both. A non-teacher's answer ("0") must have
        // text. If userInfo has not loaded yet, nothing happens.
        if (userInfo != null && userInfo.getIs_teacher().equals("1")) {
            if (answerContent == null || ("".equals(answerContent) && voiceFilePath == null) ||
                    "".equals(voiceFilePath)) {
                ToastUtils.show(this, "请录制语音或者输入回答内容");
            } else if (voiceFilePath != null) {
                // A voice answer, with or without text, needs a fee standard, because submitComit
                // sends its cid as "amt". The text goes along with the voice in submitComit.
                if(clickItem==-1){
                    ToastUtils.show(mcontext,"请选择收费标准");
                }else {
                    submitVoice();//上传录音
                    // The upload is asynchronous. The dialog is dismissed in submitComit's
                    // response handlers, or in upLoadVoice.onFailure.
                    progressDialog.show();

                }
            } else if (answerContent!= null && !"".equals(answerContent) && voiceFilePath == null ||
                    "".equals(voiceFilePath)) {
                submitComit();
                progressDialog.show();
            }
        } else if (userInfo != null && userInfo.getIs_teacher().equals("0")) {
            if (!"".equals(answerContent) && answerContent != null) {
                submitComit();
                progressDialog.show();
            } else {
                ToastUtils.show(this, "请输入回答的内容");
            }
        }

    }

    /**
     * 上传录音
     */
    public void submitVoice() {
        // Builds a new OSS client on each submit from the STS fields in oosUtil.oosBean, with 15
        // second connect and socket timeouts, up to 5 concurrent requests and 2 retries.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(oosUtil.oosBean.AccessKeyId, oosUtil.oosBean.AccessKeySecret,
                oosUtil.oosBean.SecurityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        oss = new OSSClient(getApplicationContext(), oosUtil.oosBean.endpoint, credentialProvider, conf);
        // fName is the text after the last '/'; for example, /sdcard/rec/a1.amr gives a1.amr, and
        // the object key becomes oosBean.path + "/" + fName.
        fName = voiceFilePath.substring(voiceFilePath.lastIndexOf("/") + 1, voiceFilePath.length());
        putObjectUtil = new PutObjectUtil(oss, oosUtil.oosBean.bucket, oosUtil.oosBean.path + "/" + fName, voiceFilePath);
        putObjectUtil.setUpLoadInterface(new upLoadVoice());
        // The upload runs from mHandler, and its outcome arrives through the upLoadVoice callbacks
        // set above.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                putObjectUtil.asyncPutObjectFromLocalFile();
            }
        });
    }

    /**
     * 提交
     */
    public void submitComit() {
        // The whole answer goes as one JSON string in the form field json. username and token are
        // added only when they are known.
        Map<String, String> map = new HashMap<>();
        if (XuHeApplication.mUser != null) {
            map.put("username", XuHeApplication.mUser.getUsername());
        }
        if (!"".equals(XuHeApplication.token) && XuHeApplication.token != null) {
            map.put("token", XuHeApplication.token);
        }
        map.put("ask_id", askId);
        // Voice fields are sent only with a recording. amt is the cid of the chosen fee standard,
        // which is why submitAnswer requires clickItem to be other than -1 first. audio_time is
        // the float seconds as text, for example 12.0.
        if (voiceFilePath != null && !"".equals(voiceFilePath)) {
            map.put("amt",priceStanderList.get(clickItem).cid);
            map.put("audio", fName);
            map.put("audio_time", voiceSeconds + "");
        }
        // Content is left out when the answer is voice only.
        if (!"".equals(answerContent) && answerContent != null) {
            map.put("content", answerContent);
        }
        String mapStr = JSON.toJSONString(map);
        final RequestParams params = new RequestParams();
        params.put("json", mapStr);
        RestClient.post(UrlUtils.answerQustion(), params, mcontext, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                AsyncHttpClient.log.e("", UrlUtils.answerQustion());
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Dismissed before parsing, so the dialog closes even when the body is not valid
                // JSON.
                progressDialog.dismiss();
                String result = new String(responseBody);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    String code = resultJson.getString("code");
                    String msg = resultJson.getString("msg");
                    // Code "0" sets result 120 for the caller and closes the screen. Any other
                    // code shows the server's msg and keeps the screen open.
                    if ("0".equals(code)) {
                        ToastUtils.show(mcontext, msg);
                        setResult(120);
                        finish();
                    } else {
                        ToastUtils.show(mcontext, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                ToastUtils.show(mcontext, "网络异常");
            }
        });


    }


    /**
     * Callbacks for the audio upload. Success moves on to posting the answer; failure is reported.
     */
    class upLoadVoice implements PutObjectUtil.upLoadToAliInterface {
        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            // Posted to mHandler so that submitComit, and the dialog its callbacks dismiss, run on
            // the handler's thread and not the upload's callback thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    submitComit();
                }
            });
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientExcepion, final ServiceException serviceException) {
            // A client-side error is only printed; the retry prompt below is shown for both kinds
            // of error.
            if (clientExcepion != null) {
                clientExcepion.printStackTrace();
            }
            // Posted to mHandler: the config request and the dialog need the main thread. The
            // failure is reported and the next submit tap uploads again.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any service error code (e.g. expired credentials) fetches new upload
                    // credentials for that next attempt.
                    if (serviceException != null && !"".equals(serviceException.getErrorCode())) {
                        oosUtil.getOosConfig(XuHeApplication.token, "audio");
                    }
                    progressDialog.dismiss();
                    ToastUtils.show(mcontext, "语音上传失败，请重试");
                }
            });
        }
    }
}

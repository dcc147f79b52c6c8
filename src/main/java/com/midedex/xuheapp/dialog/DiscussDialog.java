/*
 * Uses the same bottom-pinned 200-character comment layout, but hands the text back to the caller
 * instead of posting it. When the publish click passes the blank check and the 200-character
 * check, publishComment wraps the text in a Message whose what is COMMENT_CODE. It sends that
 * message to the Handler given to the three-argument constructor and leaves the dialog open. A
 * Timer task toggles the soft keyboard 300 ms after the view is built.
 */
package com.midedex.xuheapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 讨论弹窗。输入的内容通过 Handler 以 COMMENT_CODE 消息回传。
 */
public class DiscussDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LayoutInflater factory;
    private Handler mHandler;
    /**
     * This is msg.what on every message the dialog sends; the receiving Handler should switch on
     * it and read the String from msg.obj.
     */
    public static final int COMMENT_CODE = 0x1E;
    public DiscussDialog(Context context) {
        super(context);
        this.context = context;
        factory = LayoutInflater.from(this.context);
    }

    /**
     * Only this constructor sets the Handler that receives each published text.
     */
    public DiscussDialog(Context context, int theme, Handler handler) {
        super(context, theme);
        this.context = context;
        mHandler = handler;
        factory = LayoutInflater.from(this.context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private TextView tv_comment_publish;
    private EditText et_comment;
    private TextView tv_comment_sum;
    private void initView() {
        setContentView(factory.inflate(R.layout.aty_comment_publish, null));
        // Needs an Activity context, because the cast throws otherwise. The window is full screen
        // width and 40% of its height, so a 1280-pixel-tall screen gives 512.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高   
        Window window = this.getWindow();
        WindowManager.LayoutParams dialogParams = window.getAttributes();//获取对话框当前的参数值   
        dialogParams.width = display.getWidth();    //宽度设置为屏幕宽度
        dialogParams.height = (int) (display.getHeight() * 0.4);
        window.setGravity(Gravity.BOTTOM); // 让其显示在底部
        window.setWindowAnimations(R.style.mydialogstyle);
        window.setAttributes(dialogParams);
        tv_comment_publish = (TextView) findViewById(R.id.tv_comment_publish);
        tv_comment_sum = (TextView) findViewById(R.id.tv_comment_sum);
        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_comment_publish.setOnClickListener(this);
        et_comment.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        // Trimmed length drives both the button background and the counter: "  ok"
                        // shows 198 left and a blue button.
                        int sum = et_comment.getText().toString().trim().length();
                        Log.e("字体字数 ", count);
                        if (et_comment.getText().toString().trim().length() > 0) {
                            tv_comment_publish.setBackgroundResource(R.drawable.bg_comment_blue);
                        } else {
                            tv_comment_publish.setBackgroundResource(R.drawable.bg_comment);
                        }
                        tv_comment_sum.setText("剩余:" + (200 - sum) + "字");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
        // 延迟弹出软键盘
        Timer timer = new Timer();
        // The task runs on the Timer's own thread after 300 ms. toggleSoftInput flips the current
        // state, so it shows the keyboard only if the keyboard is hidden at that moment.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)et_comment .getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_publish:
                String content = et_comment.getText().toString();
                // Blank text is refused first; the length test then counts untrimmed characters,
                // surrounding spaces included.
                if(StringUtil.isBlank(content)){
                    ToastUtils.show(context, "请输入文字");
                    break;
                } else if(content.length() > 200){
                    ToastUtils.show(context, "字数超出限制，请控制在200字以内");
                    break;
                }

                publishComment(content);
                break;
        }
    }

    private void publishComment(String content){
        // Message.obtain takes a message from the shared pool. Delivery happens on the Handler's
        // looper. The dialog is not dismissed, so the caller decides when to close it.
        Message msg = Message.obtain();
        msg.obj = content;
        msg.what = COMMENT_CODE;
        mHandler.sendMessage(msg);
    }
}

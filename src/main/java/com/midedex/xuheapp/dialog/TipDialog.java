/*
 * Shows a centered confirm/cancel dialog, 80% of the screen wide and 35% tall. The flag
 * isShowpwdLayout chooses whether it shows a message or a payment-password field. In password
 * mode, confirm checks the trimmed input and shows a toast, keeping the dialog open, when the
 * input is empty or shorter than 6 characters. Otherwise confirm sends WHICH_DIALOG to the
 * caller's Handler, with the password as obj in password mode, and cancel sends CANCLE_DIALOG.
 * Each path that sends a message then dismisses the dialog.
 */
package com.midedex.xuheapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.utils.ToastUtils;

/**
 * 提示框
 *
 */
public class TipDialog extends Dialog implements View.OnClickListener {

    /**
     * Message.what codes for the caller's Handler: 1 means confirmed, 2 means cancelled.
     */
    public static final int WHICH_DIALOG = 1; // 确认码
    public static final int CANCLE_DIALOG = 2; // 取消码


    private Context context;
    private String title;
    private String tip;
    private TextView tvTitle;
    private LinearLayout pwdLayout;
    private TextView tipContent;
    private EditText pwdEdittext;
    private TextView btnOk;
    private TextView btnCancel;
    private boolean isShowpwdLayout = false;
    private LayoutInflater factory;
    // 对话框Handler
    private Handler mHandler;

    public TipDialog(Context context, int theme) {
        super(context, theme);
    }

    public TipDialog(Context context, String title,boolean isShowpwdLayout, Handler mHandler) {
        // Chains to the theme constructor to apply the dialog style, then stores what onCreate and
        // onClick need. The context must be an Activity, since onCreate casts it.
        this(context, R.style.mydialogstyle);
        this.context = context;
        this.isShowpwdLayout = isShowpwdLayout;
        factory = LayoutInflater.from(context);
        this.title = title;
        this.mHandler = mHandler;
    }

    /**
     * Same as the other constructor, but with a message text for the non-password mode.
     */
    public TipDialog(Context context, String title, String  tip,boolean isShowpwdLayout, Handler mHandler) {
        this(context, R.style.mydialogstyle);
        this.context = context;
        this.isShowpwdLayout = isShowpwdLayout;
        factory = LayoutInflater.from(context);
        this.title = title;
        this.tip = tip;
        this.mHandler = mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(factory.inflate(R.layout.tipdialog, null));
        tvTitle = findViewById(R.id.tv_tipDialog_title);
        pwdLayout = findViewById(R.id.ll_tipDialog_pwd);
        tipContent = findViewById(R.id.tv_tipDialog_content);
        pwdEdittext = findViewById(R.id.dialog_pullout_pass);
        btnOk = findViewById(R.id.tv_tipDialog_confirm);
        btnCancel = findViewById(R.id.tv_tipDialog_cancle);
        // Exactly one of the password row and the message text is visible, chosen by the flag.
        if(isShowpwdLayout){
            pwdLayout.setVisibility(View.VISIBLE);
            tipContent.setVisibility(View.GONE);
        }else{
            pwdLayout.setVisibility(View.GONE);
            tipContent.setVisibility(View.VISIBLE);
        }
        // A null tip leaves the text that the layout defines.
        if(tip!= null){
            tipContent.setText(tip);
        }
        tvTitle.setText(title);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        WindowManager m = ((Activity)context).getWindowManager();
        Display d = m.getDefaultDisplay();   //为获取屏幕宽、高
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8);    //宽度为屏幕的80%
        p.height = (int) (d.getHeight() * 0.35);    //高度为屏幕的35%
        window.setGravity(Gravity.CENTER);
        // Touching outside the dialog does not close it, so the user must pick one of the two
        // buttons.
        setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.mydialogstyle);
        window.setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_tipDialog_confirm:
                if(isShowpwdLayout){
                    String strPWD = pwdEdittext.getText().toString().trim();
                    if(strPWD == null || "".equals(strPWD)){
                        ToastUtils.show(context,"支付密码不能为空");
                        return;
                    }
                    // Example: "12345" gets a toast and the dialog stays open, while "  123456 "
                    // trims to 6 characters and passes.
                    if(strPWD.length()  < 6){
                        ToastUtils.show(context,"支付密码长度不低于6位");
                        return;
                    }
                    // The password travels as a String in obj under the same code that plain
                    // confirm uses; the receiver can tell the cases apart by whether obj is null.
                    Message msg = Message.obtain();
                    msg.what = WHICH_DIALOG;
                    msg.obj = strPWD;
                    mHandler.sendMessage(msg);
                    dismiss();
                }else{
                    // No payload in plain mode, so obj is null.
                    mHandler.sendEmptyMessage(WHICH_DIALOG);
                    dismiss();
                }
                break;
            case R.id.tv_tipDialog_cancle:
                // Cancel sends its code without reading the password field.
                mHandler.sendEmptyMessage(CANCLE_DIALOG);
                dismiss();
                break;
        }
    }
}

/*
 * Shows a centered two-button confirmation, 80% of screen width and 35% of its height, that
 * ignores touches outside it. Confirm calls confirmSuccess and cancel calls cancelSuc; both only
 * dismiss, so a subclass overrides them to act on the choice.
 */
package com.midedex.xuheapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.midedex.xuheapp.R;

public class LiuLiangTipDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private LayoutInflater factory;
    private TextView btnOk;
    private TextView btnCancel;

    public LiuLiangTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor sets context and factory, which onCreate needs, so build the dialog
     * through it.
     */
    public LiuLiangTipDialog(Context context) {
        this(context, R.style.mydialogstyle);
        this.context = context;
        factory = LayoutInflater.from(this.context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must be set before the findViewById calls, since they search this layout.
        setContentView(factory.inflate(R.layout.lltipdialog, null));
        btnOk = (TextView) findViewById(R.id.tv_confirm);
        btnCancel = (TextView) findViewById(R.id.tv_cancle);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高   
        Window window = this.getWindow();
        WindowManager.LayoutParams dialogParams = window.getAttributes();//获取对话框当前的参数值   
        // On a 720x1280 screen this gives 576 wide and (int)(1280*0.35)=448 tall.
        dialogParams.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        dialogParams.height = (int) (d.getHeight() * 0.35);
        window.setGravity(Gravity.CENTER); // 让其显示在中间
        setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.mydialogstyle);
        window.setAttributes(dialogParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                confirmSuccess();
                break;
            case R.id.tv_cancle:
                cancelSuc();
                break;
        }
    }

    public void confirmSuccess(){
        dismiss();
    }

    public void cancelSuc(){
        dismiss();
    }
}

/*
 * Shows the forgot-password step, which collects an account, a phone number and an SMS code. The
 * code button calls LoginPresenter.sendSMSForget. A successful send starts a 60-second TimeCount
 * that disables the button and shows the seconds left; onHide cancels it and onShow re-enables the
 * button. Submitting does not call the server: once all three fields are filled, the values travel
 * in an Intent to the OnShowFragmentListener with FORGET_2. The back link is also routed through
 * that listener, and the server link opens ServerListDialog.
 */
package com.dorvenor.plugin.hezi.mine.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.mine.account.FragmentType;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentListener;
import com.dorvenor.plugin.hezi.mine.account.ServerListDialog;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.utils.ToastUtil;

public class ForgetAccountFragment  extends YTSFragment {

    private View view;
    private Context mContext;
    private EditText phoneEt;
    private EditText codeEt;
    private EditText accountEt;
    private boolean isClose1 ;
    private boolean isClose2 ;
    private ViewGroup root_view;
    YTSFragmentManager ytsFragmentManager ;
    OnShowFragmentListener listener ;
    /**
     * Counts down 60 seconds after a code is sent. It is created in initView, so onShow and onHide
     * expect onCreateView to have run first.
     */
    private TimeCount mTimeCount;
    /**
     * The code-request button. TimeCount writes its text and enabled state on every tick and when
     * the count ends.
     */
    private TextView verifyTV ;

    public ForgetAccountFragment(Context context){
        this(context,null);
    }

    /**
     * listener may be null, since the one-argument constructor passes null. Every use checks it
     * first, so without a listener the navigation buttons do nothing.
     */
    public ForgetAccountFragment(Context context, OnShowFragmentListener listener){
        this.mContext = context ;
        this.listener = listener ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_phone_forget, container, false);
        root_view = view.findViewById(R.id.rl_item_container) ;
        ytsFragmentManager = getChildFragmentManager() ;
        ytsFragmentManager.setUp(root_view) ;
        initView(view);
        return view;
    }

    /**
     * 初始化View和事件监听
     * @param view view
     */
    private void initView(View view) {
        view.findViewById(R.id.btn_platform_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account is taken as typed, while phone and code are trimmed, so spaces
                // around the account are kept in the Intent.
                String account = accountEt.getText().toString() ;
                String phone = phoneEt.getText().toString().trim() ;
                String verifyCode = codeEt.getText().toString().trim() ;
                if(TextUtils.isEmpty(account) || TextUtils.isEmpty(phone)|| TextUtils.isEmpty(verifyCode) ){
                    ToastUtil.makeText(mContext,"请填全信息");
                }else{
                    // Nothing is sent to the server here. The three values reach the next step in
                    // an Intent under the keys account, phone and verifyCode, and the receiver
                    // must read them by those names.
                    if(listener != null){
                        Intent intent = new Intent() ;
                        intent.putExtra("account", account);
                        intent.putExtra("phone", phone);
                        intent.putExtra("verifyCode", verifyCode);
                        listener.loginCall(FragmentType.FORGET_2, intent);
                    }
                }
            }
        });

        view.findViewById(R.id.account_forget_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.loginCall(FragmentType.LOGIN_ACCOUNT, null);
                }
            }
        });

        view.findViewById(R.id.tv_forget_toServer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServerListDialog.toServerList(mContext);
            }
        });

        // These fields are read only inside click handlers, so assigning them after the handlers
        // above are registered still happens before any click.
        phoneEt = view.findViewById(R.id.edt_jy_platform_forget_phone) ;
        codeEt = view.findViewById(R.id.edt_jy_platform_forget_pwd) ;
        accountEt = view.findViewById(R.id.edt_jy_platform_forget_account) ;

        view.findViewById(R.id.iv_jy_forget_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneEt.setText("");
            }
        });

        view.findViewById(R.id.iv_jy_forget_delete_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeEt.setText("");
            }
        });
        view.findViewById(R.id.iv_jy_forget_delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountEt.setText("");
            }
        });

        // The count runs 60 * 1000 ms in total with a tick every 1000 ms, so the button shows
        // about 60 countdown steps before it is enabled again.
        mTimeCount = new TimeCount(60 * 1000, 1000);
        verifyTV = view.findViewById(R.id.iv_forget_verify_code) ;
        view.findViewById(R.id.iv_forget_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSms();
            }
        });
    }

    /**
     * 切换显示时调用
     */
    @Override
    public void onShow() {
        super.onShow();
        // onFinish is called directly to re-enable the button at once, without waiting for the
        // timer. The text it sets is then replaced by the initial label on the next line.
        mTimeCount.onFinish();
        verifyTV.setText("获取验证码");
    }

    /**
     *  切换隐藏时调用
     */
    @Override
    public void onHide() {
        super.onHide();
        // Stops the countdown so no ticks update the button while the screen is hidden; onShow
        // re-enables it later.
        mTimeCount.cancel();
    }
    private void sendSms(){
        // The presenter checks account, phone and phone format. If a check fails it shows a toast
        // and calls neither method below, so the countdown does not start.
        LoginPresenter.sendSMSForget(mContext, accountEt.getText().toString(), phoneEt.getText().toString().trim(),new HttpCallBack<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext,e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                // The countdown starts only after the server accepted the request, so a failed
                // send leaves the button usable.
                mTimeCount.start();
            }
        });
    }

    // 按返回键
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed() ;
    }

    /**
     * 倒计时计时器
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onTick(long millisUntilFinished) {
            verifyTV.setClickable(false);
            verifyTV.setEnabled(false);
            // Shows whole seconds by integer division; for example, 59,400 ms left shows (59s).
            verifyTV.setText("(" + millisUntilFinished / 1000 + "s)");//设置倒计时时间
        }
        @Override
        public void onFinish() {
            verifyTV.setClickable(true);//设置可点击
            verifyTV.setEnabled(true);//设置可点击
            verifyTV.setText("重新获取");
        }
    }
}

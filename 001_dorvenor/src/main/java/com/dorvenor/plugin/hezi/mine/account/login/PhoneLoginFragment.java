/*
 * Shows phone-number login with an SMS code. Requesting a code and logging in both require the
 * PrivacyView agreement to be checked. The code request goes through LoginPresenter.sendSMS and
 * starts a 60-second countdown on the code button; login goes through LoginPresenter.loginByPhone.
 * On login success the returned token is saved and the listener receives LOGIN_BACK. The back
 * button and the links to account login and registration also go through the
 * OnShowFragmentListener, while onShow and onHide reset and cancel the countdown.
 */
package com.dorvenor.plugin.hezi.mine.account.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.account.LoginBean;
import com.dorvenor.plugin.hezi.mine.account.FragmentType;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentListener;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.plugin.widget.PrivacyView;
import com.dorvenor.utils.SharedPreferencesUtils;
import com.dorvenor.utils.ToastUtil;

public class PhoneLoginFragment extends YTSFragment {
    private View view;
    private Context mContext;
    private EditText phoneEt;
    private EditText codeEt;
    private ViewGroup root_view;
    YTSFragmentManager ytsFragmentManager ;
    OnShowFragmentListener listener ;
    /**
     * 60-second countdown on the code button, created in initView; onShow and onHide expect it to
     * exist.
     */
    private TimeCount mTimeCount;
    private TextView verifyTV ;

    public PhoneLoginFragment(Context context){
        this(context,null);
    }

    /**
     * listener may be null, since the one-argument constructor passes null. Each navigation
     * handler checks it first.
     */
    public PhoneLoginFragment(Context context, OnShowFragmentListener listener){
        this.mContext = context ;
        this.listener = listener ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_phone_login, container, false);
        root_view = view.findViewById(R.id.rl_item_container) ;
        ytsFragmentManager = getChildFragmentManager() ;
        ytsFragmentManager.setUp(root_view) ;
        initView(view);
        return view;
    }
    /**
     * Holds the agreement checkbox. Both sendSms and toLoginByPhone read it, and initView sets it
     * before either button can be clicked.
     */
    private PrivacyView privacyView ;
    /**
     * 初始化View和事件监听
     * @param view view
     */
    private void initView(View view) {
        view.findViewById(R.id.btn_platform_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLoginByPhone();
            }
        });
        view.findViewById(R.id.account_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // LOGIN_BACK is sent both from this back button and after a successful login.
                    listener.loginCall(FragmentType.LOGIN_BACK, null);
                }
            }
        });
        view.findViewById(R.id.tv_account_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.loginCall(FragmentType.LOGIN_ACCOUNT, null);
                }
            }
        });
        view.findViewById(R.id.tv_account_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.loginCall(FragmentType.REGISTER, null);
                }
            }
        });

        // 60 * 1000 ms in total with one tick each 1000 ms.
        mTimeCount = new TimeCount(60 * 1000, 1000);
        verifyTV = view.findViewById(R.id.iv_login_verify_code) ;
        view.findViewById(R.id.iv_login_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSms();
            }
        });
        phoneEt = view.findViewById(R.id.edt_jy_platform_login_phone) ;
        codeEt = view.findViewById(R.id.edt_jy_platform_login_pwd) ;
        privacyView = view.findViewById(R.id.jy_privacyView);

        view.findViewById(R.id.iv_jy_login_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneEt.setText("");
            }
        });
        view.findViewById(R.id.iv_jy_login_delete_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeEt.setText("");
            }
        });
    }


    private void sendSms(){
        // The agreement is checked before anything else, so no code request is made without it.
        // Phone checks then happen in LoginPresenter.sendSMS, which shows a toast and calls no
        // callback on failure.
        if(!privacyView.getAgreementStatus()){
            ToastUtil.makeText(mContext,"请先同意用户协议");
            return ;
        }
        LoginPresenter.sendSMS(mContext,phoneEt.getText().toString().trim(),new HttpCallBack<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext,e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                // The countdown starts only after the server accepted the request.
                mTimeCount.start();
            }
        });
    }

    private void toLoginByPhone(){
        if(!privacyView.getAgreementStatus()){
            ToastUtil.makeText(mContext,"请先同意用户协议");
            return ;
        }
        // Phone and code are trimmed before the presenter validates them, so surrounding spaces do
        // not count toward the 6-character code minimum.
        LoginPresenter.loginByPhone(mContext, phoneEt.getText().toString().trim(), codeEt.getText().toString().trim(), new HttpCallBack<LoginBean>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext,e.getMessage());
            }

            @Override
            public void onSuccess(LoginBean loginBean) {
                // LoginPresenter only sets the login flag, so the token is saved here. It is
                // stored before the listener is notified.
                SharedPreferencesUtils.getInstance().setToken(mContext,loginBean.getToken());
                if(listener != null){
                    listener.loginCall(FragmentType.LOGIN_BACK, null);
                }
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // Calls onFinish directly to re-enable the button without waiting for the timer; the text
        // it sets is replaced on the next line.
        mTimeCount.onFinish();
        verifyTV.setText("获取验证码");
    }

    @Override
    public void onHide() {
        super.onHide();
        // Cancels the countdown so ticks stop while the screen is hidden.
        mTimeCount.cancel();
    }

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
            // Whole seconds by integer division; for example, 12,800 ms left shows (12s).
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

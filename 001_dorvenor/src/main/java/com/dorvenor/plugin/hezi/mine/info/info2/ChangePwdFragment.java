/*
 * Changes the password in one of two modes taken from stored login data. When
 * SharedPreferencesUtils holds a non-empty login-first value, the phone rows are shown. The user
 * then requests an SMS code through LoginPresenter.sendSMSForget and resets the password with that
 * code through AccountApi.forgetUpdatePassword. Otherwise the account rows are shown, and the old
 * and new passwords go to AccountApi.updatePassword. Both paths require the two new-password
 * fields to match, and both close the page through the listener on success. A successful SMS send
 * starts a 60-second countdown that locks the verify text, and onHide cancels it.
 */
package com.dorvenor.plugin.hezi.mine.info.info2;

import android.content.Context;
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
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentClose;
import com.dorvenor.plugin.hezi.mine.account.login.LoginPresenter;
import com.dorvenor.plugin.hezi.net.AccountApi;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.utils.PhoneFormatUtils;
import com.dorvenor.utils.SharedPreferencesUtils;
import com.dorvenor.utils.ToastUtil;

/**
 * [修改密码通过手机号码获取短信验证码]
 */
public class ChangePwdFragment extends YTSFragment {

    /**
     * 填充布局
     */
    View view;

    /**
     * 不同Fragment的容器
     */
    private ViewGroup root_view;

    /**
     * Set up on the inflated container in onCreateView and not used by any other method here.
     */
    YTSFragmentManager ytsFragmentManager;

    private Context mContext;

    OnShowFragmentClose listener;

    /**
     * 新密码
     */
    private EditText newpwdEt;
    /**
     * 重复新密码
     */
    private EditText newpwd2Et;
    /**
     * 旧密码
     */
    private EditText oldpwdEt;

    private EditText verifyCodeEt;

    private TextView phoneNumTv;

    private TimeCount mTimeCount;

    private TextView verifyTV;

    /**
     * Context and listener are used by every toast, preference read and close call, so both must
     * be non-null before the page is used.
     */
    public ChangePwdFragment(Context mContext, OnShowFragmentClose listener) {
        this.mContext = mContext;
        this.listener = listener;


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_change_pwd_fragment, container, false);
        root_view = view.findViewById(R.id.rl_item_container);

        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(root_view);
        initView(view);
        return view;
    }

    private void initView(View view) {


        /* 展示手机号  **/
        phoneNumTv = view.findViewById(R.id.tv_change_by_phone_number);
        View ll_Phone_prompt = view.findViewById(R.id.ll_change_by_phone_ll);
        View ll_Phone = view.findViewById(R.id.ll_change_by_phone);
        View ll_account = view.findViewById(R.id.ll_change_by_account);
        // Which rows are visible depends on this login-first value being non-empty, while the
        // number shown comes from getPhone, a separate stored value.
        String phoneStr = SharedPreferencesUtils.getInstance().getLoginFirst(mContext);
        if (!TextUtils.isEmpty(phoneStr)) {
            ll_Phone.setVisibility(View.VISIBLE);
            ll_Phone_prompt.setVisibility(View.VISIBLE);
            ll_account.setVisibility(View.GONE);
            // The submit handler later chooses its request from this label's text, so the value
            // getPhone returns here decides which path runs.
            phoneNumTv.setText(SharedPreferencesUtils.getInstance().getPhone(mContext));
        } else {
            // phoneNumTv is not given a value in this branch, so the submit choice depends on
            // whatever text the layout gives it.
            ll_Phone.setVisibility(View.GONE);
            ll_Phone_prompt.setVisibility(View.GONE);
            ll_account.setVisibility(View.VISIBLE);
        }


        verifyCodeEt = view.findViewById(R.id.edt_jy_platform_verify_code);

        newpwdEt = view.findViewById(R.id.edt_jy_platform_newpwd);

        newpwd2Et = view.findViewById(R.id.edt_jy_platform_newpwd2);

        oldpwdEt = view.findViewById(R.id.edt_jy_platform_oldpwd);


        view.findViewById(R.id.iv_jy_verify_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyCodeEt.setText("");
            }
        });


        view.findViewById(R.id.iv_jy_newpwd_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newpwdEt.setText("");
            }
        });


        view.findViewById(R.id.iv_jy_newpwd2_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newpwd2Et.setText("");
            }
        });


        view.findViewById(R.id.iv_jy_oldpwd_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldpwdEt.setText("");
            }
        });


        // 60000 ms in total with one tick per 1000 ms; the same instance is reused for every send.
        mTimeCount = new TimeCount(60000, 1000);
        verifyTV = view.findViewById(R.id.iv_changepwd_verify_code);
        verifyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSMSForget();

            }
        });


        view.findViewById(R.id.btn_platform_newpwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The mode is chosen from this label, not from the getLoginFirst check used for
                // visibility: non-empty text runs the code-based reset, and empty text runs the
                // old-password change.
                String phone = phoneNumTv.getText().toString().trim();

                if (!TextUtils.isEmpty(phone)) {
                    updatePasswordByPhone();
                } else {
                    updatePassword();
                }


            }
        });


    }

    /**
     * 发送验证码
     */
    private void sendSMSForget() {
        // Both the phone and the account come from stored preferences, not from any input field,
        // and both must be non-empty before a code is requested.
        final String phone = SharedPreferencesUtils.getInstance().getLoginFirst(mContext);
        final String account = SharedPreferencesUtils.getInstance().getAccount(mContext);

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(account)) {
            ToastUtil.makeText(mContext, "手机号和账号为null");
            return;
        }
        // On success the countdown is the only feedback. On error a toast shows the message and
        // the verify text stays enabled for a retry.
        LoginPresenter.sendSMSForget(mContext, account, phone, new HttpCallBack<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());

            }

            @Override
            public void onSuccess(String msg) {
                //获取到验证码
                mTimeCount.start();
            }
        });

    }

    /**
     * 修改密码
     */
    public void updatePassword() {
        // All three fields are trimmed, so leading or trailing spaces in a password are dropped
        // before both the checks and the request.
        final String oldPwd = oldpwdEt.getText().toString().trim();
        final String newPwd = newpwdEt.getText().toString().trim();
        final String newPwd2 = newpwd2Et.getText().toString().trim();


        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwd2)) {
            ToastUtil.makeText(mContext, "新老密码都不能为空");
            return;
        }
        // Compared after trimming, so "abc " and "abc" count as equal.
        if (!newPwd.equals(newPwd2)) {
            ToastUtil.makeText(mContext, "2次密码不相同");
            return;
        }
        // Only newPwd2 is sent; after the equals check it holds the same text as newPwd.
        AccountApi.updatePassword(oldPwd, newPwd2, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onResponse(String data) {
                ToastUtil.makeText(mContext, "修改成功");
                listener.close();
            }
        });
    }


    /**
     * 通过手机验证码修改密码
     */
    public void updatePasswordByPhone() {
        // Checks run in the order code, phone, passwords, and the first failure shows its toast
        // and stops.
        final String code = verifyCodeEt.getText().toString().trim();
        final String newPwd = newpwdEt.getText().toString().trim();
        final String newPwd2 = newpwd2Et.getText().toString().trim();
        final String phone = SharedPreferencesUtils.getInstance().getLoginFirst(mContext);

        // Only a minimum length of 6 is enforced: "12345" is rejected, while "123456" and
        // "1234567" both pass to the server.
        if (TextUtils.isEmpty(code) || code.length() < 6) {
            ToastUtil.makeText(mContext, "验证码格式错误");
            return;
        }
        // The phone checked here is the stored login-first value, so this rejects bad stored data
        // rather than anything the user typed.
        if (TextUtils.isEmpty(phone) || !PhoneFormatUtils.isPhoneLegal(phone)) {
            ToastUtil.makeText(mContext, "手机号码格式错误");
            return;
        }
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwd2)) {
            ToastUtil.makeText(mContext, "新老密码都不能为空");
            return;
        }
        if (!newPwd.equals(newPwd2)) {
            ToastUtil.makeText(mContext, "2次密码不相同");
            return;
        }
        // Read without its own empty check and sent as stored, together with the phone, the code
        // and both new passwords.
        String accountStr = SharedPreferencesUtils.getInstance().getAccount(mContext);
        AccountApi.forgetUpdatePassword(accountStr, phone, code, newPwd, newPwd2, new JsonCallback<String>() {
            @Override
            public void onError(final Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onResponse(String data) {
                ToastUtil.makeText(mContext, "修改成功");
                listener.close();
            }

        });
    }


    /**
     * The page is hidden when its dialog closes: the countdown stops with it.
     */
    @Override
    public void onHide() {
        super.onHide();
        // CountDownTimer.cancel does not call onFinish, so the label keeps the text and enabled
        // state the last tick left it with.
        mTimeCount.cancel();
    }

    /**
     * [倒计时]
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the label locked for the whole 60 s run.
            verifyTV.setClickable(false);
            verifyTV.setEnabled(false);

            // Integer division truncates: 42700 ms left shows "(42s)".
            verifyTV.setText("(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // Runs only when the full run elapses, not after cancel in onHide.
            verifyTV.setClickable(true);//重新获得点击
            verifyTV.setEnabled(true);
            verifyTV.setText("重新获取");


        }
    }


}

/*
 * Binds a phone number to the account in two steps. A tap on the verify text sends an SMS code to
 * the typed number through AccountApi.bindPhoneSms, and the bind button sends the number and code
 * through AccountApi.bindPhone. A successful SMS send starts a 60-second countdown that disables
 * the verify text until it finishes, and onHide cancels it. A successful bind stores the number in
 * SharedPreferencesUtils and closes the page through the OnShowFragmentClose listener. Server
 * errors are shown as a toast with the exception message.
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
import com.dorvenor.plugin.hezi.net.AccountApi;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.utils.SharedPreferencesUtils;
import com.dorvenor.utils.ToastUtil;

/**
 * [设置手机号栏目]
 */
public class BindPhoneFragment extends YTSFragment {

    /**
     * 填充布局
     */
    View view;

    /**
     * 不同Fragment的容器
     */
    private ViewGroup root_view;

    /**
     * Set up on the inflated container in onCreateView; no other method of this class touches it
     * afterwards.
     */
    YTSFragmentManager ytsFragmentManager;

    private Context mContext;

    OnShowFragmentClose listener;

    /**
     * 绑定手机号
     */
    private EditText phoneEt;
    /**
     * 验证吗
     */
    private EditText codeEt;


    private TimeCount mTimeCount;

    private TextView verifyTV;


    /**
     * Context and listener are kept for every toast, preference write and close call, so both have
     * to be non-null before any button or callback runs.
     */
    public BindPhoneFragment(Context mContext, OnShowFragmentClose listener) {
        this.mContext = mContext;
        this.listener = listener;


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned and the fragment machinery attaches
        // it to the container.
        view = inflater.inflate(R.layout.fragment_bind_phone_fragment, container, false);
        root_view = view.findViewById(R.id.rl_item_container);

        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(root_view);
        initView(view);
        return view;
    }

    private void initView(View view) {

        phoneEt = view.findViewById(R.id.edt_jy_platform_bind_phone);
        codeEt = view.findViewById(R.id.edt_jy_platform_verify_code);

        view.findViewById(R.id.edt_jy_platform_num_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneEt.setText("");
            }
        });
        view.findViewById(R.id.iv_jy_verify_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeEt.setText("");
            }
        });


        // 60000 ms in total with a tick every 1000 ms; created once per view, so starting it again
        // while it runs restarts the same timer.
        mTimeCount = new TimeCount(60000, 1000);
        verifyTV = view.findViewById(R.id.iv_changepwd_verify_code);
        verifyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindPhoneSms();
            }
        });


        view.findViewById(R.id.btn_platform_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindPhone();
            }
        });


    }

    /**
     * 绑定手机号
     */
    public void bindPhone() {

        // Both values are trimmed, so a field holding only spaces counts as empty and no request
        // is sent.
        final String phone = phoneEt.getText().toString().trim();
        final String code = codeEt.getText().toString().trim();

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtil.makeText(mContext, "绑定信息不能为空");
            return;
        }
        AccountApi.bindPhone(phone, code, new JsonCallback<String>() {
            @Override
            public void onError(final Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onResponse(String data) {
                // The number stored is the trimmed value captured before the request, not whatever
                // the field holds when the response arrives.
                SharedPreferencesUtils.getInstance().setPhone(mContext, phone);
                ToastUtil.makeText(mContext, "绑定成功");
                listener.close();
            }
        });


    }


    /**
     * 发送验证码
     */
    private void bindPhoneSms() {
        // Only emptiness is checked here; the number's format is left to the server.
        final String phone = phoneEt.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.makeText(mContext, "手机号null");
            return;
        }

        // The countdown starts only in onResponse, so after a failed send the verify text stays
        // tappable for another try.
        AccountApi.bindPhoneSms(phone, new JsonCallback<String>() {
            @Override
            public void onError(final Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onResponse(String data) {
                ToastUtil.makeText(mContext, "发送成功");
                //获取到验证码
                mTimeCount.start();
            }
        });
    }






    /**
     * The page is hidden when its dialog closes: the countdown stops with it.
     */
    @Override
    public void onHide() {
        super.onHide();
        // CountDownTimer.cancel does not call onFinish, so the label keeps the text and disabled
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
            // Disabling on every tick, not once at start, keeps the label locked for the whole
            // run.
            verifyTV.setClickable(false);
            verifyTV.setEnabled(false);

            // Integer division truncates: 59400 ms left shows "(59s)", and the last ticks under
            // 1000 ms show "(0s)".
            verifyTV.setText("(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // Runs only when the full 60 s elapse, not after cancel in onHide.
            verifyTV.setClickable(true);//重新获得点击
            verifyTV.setEnabled(true);
            verifyTV.setText("重新获取");


        }
    }


}

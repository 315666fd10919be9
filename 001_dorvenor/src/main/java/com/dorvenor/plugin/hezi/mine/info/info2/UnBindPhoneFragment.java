/*
 * Shows the phone number saved in shared preferences and lets the user ask for an SMS code for a
 * number they type, then send that number and code to unbind. The main button works in two steps,
 * chosen by its label. When it reads "更换手机号" it changes to "确定" and shows the input area; any
 * other label sends the unbind request. A code request that succeeds starts a 60-second countdown
 * that locks the code button, and onHide cancels it. A successful unbind opens a new
 * UserInfoChangeDialog on the bind-phone page.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentListener;
import com.dorvenor.plugin.hezi.net.AccountApi;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.utils.SharedPreferencesUtils;
import com.dorvenor.utils.ToastUtil;

public class UnBindPhoneFragment extends YTSFragment {

    private View view;
    private Context mContext;
    private EditText codeEt;
    private EditText bindPhoneEt;
    private TextView verifyTV;
    /**
     * Created once in initView, started after each accepted code request and cancelled in onHide.
     */
    private TimeCount mTimeCount;
    private View rl_bind_layout;
    private TextView phoneShow;
    private TextView phoneTips;
    private Button btn;
    OnShowFragmentListener listener;
    private ViewGroup root_view;
    YTSFragmentManager ytsFragmentManager;

    /**
     * UserInfoChangeDialog builds the page through this form, so the listener stays null.
     */
    public UnBindPhoneFragment(Context context) {
        this(context,null);
    }

    public UnBindPhoneFragment(Context context, OnShowFragmentListener l) {
        mContext = context;
        listener = l;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false; the framework attaches the returned view,
        // and the widgets are looked up in it by initView.
        view = inflater.inflate(R.layout.fragment_unbind_phone_fragment, container, false);
        root_view = view.findViewById(R.id.rl_item_container);
        //设置YTSFragment管理器
        ytsFragmentManager = getChildFragmentManager();
        // The child manager is bound to rl_item_container, so pages nested in this fragment are
        // placed inside that view.
        ytsFragmentManager.setUp(root_view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rl_bind_layout = view.findViewById(R.id.rl_bind_layout);
        phoneShow = view.findViewById(R.id.tv_bind_phone_show);
        phoneTips = view.findViewById(R.id.tv_bind_phone_tips);
        bindPhoneEt = view.findViewById(R.id.edt_jy_platform_bind_phone);
        String phone = SharedPreferencesUtils.getInstance().getPhone(mContext);
        phoneShow.setText("当前已绑定手机号码：" + phone);
        // The input area stays hidden until the button is pressed while its label is "更换手机号".
        rl_bind_layout.setVisibility(View.GONE);
        codeEt = view.findViewById(R.id.edt_jy_platform_verify_code);

        // The clear buttons empty a single field each and send nothing to the server.
        view.findViewById(R.id.iv_jy_verify_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEt.setText("");
            }
        });

        view.findViewById(R.id.iv_jy_verify_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEt.setText("");
            }
        });
        view.findViewById(R.id.edt_jy_platform_num_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhoneEt.setText("");
            }
        });

        // The timer runs 60000 ms with a 1000 ms tick, so the code button stays locked for about a
        // minute after each accepted request.
        mTimeCount = new TimeCount(60000, 1000);

        verifyTV = view.findViewById(R.id.iv_changepwd_verify_code);
        verifyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone field is checked here; the code field is not needed to ask for a
                // code.
                unBindPhoneSms();
            }
        });
        btn = view.findViewById(R.id.btn_platform_unbind);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty login-first value stops the press before the label is read, so
                // neither step runs for such an account.
                if (!TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getLoginFirst(mContext))) {
                    ToastUtil.makeText(mContext, "手机号登录不允许更换绑定");
                    return;
                }
                String btnTxt = btn.getText().toString().trim();
                // The label is trimmed and compared exactly, so it doubles as the page's state
                // flag.
                if ("更换手机号".equals(btnTxt)) {
                    btn.setText("确定");
                    phoneTips.setText("需要先验证已绑定的手机号码，才能换绑新手机号码");
                    rl_bind_layout.setVisibility(View.VISIBLE);
                } else {
                    unBindPhone();
                }

            }
        });
    }

    public void unBindPhone() {

        // The number sent is the one typed into the input field, not the stored number shown above
        // it.
        String phone = bindPhoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();

        // Both fields must be non-empty after trimming, or only a toast is shown and no request is
        // made.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtil.makeText(mContext, "手机号和验证码不能为null");
            return;
        }
        AccountApi.unBindPhone(phone, code, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // The response body is ignored. Success opens a bind-phone dialog, and the dialog
                // holding this page is left as it is.
                UserInfoChangeDialog.toUserChangeActivity(mContext, UserInfoChangeDialog.BIND_PHONE);
            }
        });

    }

    //换绑手机号验证码
    private void unBindPhoneSms() {

        // The number is trimmed and must be non-empty before the code request is sent.
        String phone = bindPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.makeText(mContext, "手机号null");
            return;
        }
        AccountApi.unBindPhoneSms(phone, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.makeText(mContext, "发送成功");
                // The countdown starts only after the server accepts the request; a failed request
                // leaves the code button usable.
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
        mTimeCount.cancel();
    }

    /**
     * Drives the code button's lock. Each tick disables it and shows the seconds left, and the
     * finish re-enables it as "重新获取".
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            verifyTV.setClickable(false);
            verifyTV.setEnabled(false);
            // The seconds come from integer division. For example, 42300 ms left shows "(42s)",
            // and 999 ms left shows "(0s)".
            verifyTV.setText("(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            verifyTV.setClickable(true);
            verifyTV.setEnabled(true);
            verifyTV.setText("重新获取");
        }
    }
}

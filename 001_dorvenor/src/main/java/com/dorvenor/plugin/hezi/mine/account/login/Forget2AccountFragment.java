/*
 * Second step of a password reset: the user enters a new password twice, and the account, phone
 * and verification code come from the Intent extras filled by the first step. Validation runs in
 * order: data present, all five values non-empty, then the two passwords equal; only then is
 * LoginPresenter.forgetUpdatePassword called. On success the host is told to show the account
 * login page, and the back button returns to the first reset step. Two independent flags drive the
 * eye toggles of the two password fields.
 */
package com.dorvenor.plugin.hezi.mine.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.mine.account.FragmentType;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentListener;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.utils.ToastUtil;

public class Forget2AccountFragment extends YTSFragment {
    private Context mContext;

    private ViewGroup root_view;

    private View view;

    private EditText pwdEt, pwdEt2;

    /**
     * Carries the "account", "phone" and "verifyCode" extras; it stays null with the two shorter
     * constructors until setData is called.
     */
    private Intent data;

    YTSFragmentManager ytsFragmentManager;

    OnShowFragmentListener listener;

    /**
     * Both start false, so the first tap on an eye takes the masking branch and the second tap
     * reveals the text.
     */
    private boolean isClose1;
    private boolean isClose2;

    private TextView verifyTV;


    public Forget2AccountFragment(Context context) {
        this(context, null);
    }

    /**
     * Leaves data null, so a submit shows the go-back toast until setData supplies values.
     */
    public Forget2AccountFragment(Context context, OnShowFragmentListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public Forget2AccountFragment(Context mContext, OnShowFragmentListener listener, Intent data) {
        this.mContext = mContext;
        this.listener = listener;
        this.data = data;
    }

    /**
     * Replaces the first step's values; data must carry the same extras as in the constructor.
     */
    public void setData(Intent data) {
        this.data = data;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_phone_forget2, container, false);
        root_view = view.findViewById(R.id.rl_item_container);
        ytsFragmentManager = getChildFragmentManager();

        ytsFragmentManager.setUp(root_view);


        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.btn_platform_ok).setOnClickListener(v -> forgetUpdatePassword()
        );
        view.findViewById(R.id.account_forget_back).setOnClickListener(v -> {
            if (listener != null) {
                listener.loginCall(FragmentType.FORGET, null);
            }
        });
        pwdEt = view.findViewById(R.id.edt_jy_platform_register_pwd);
        pwdEt2 = view.findViewById(R.id.edt_jy_platform_register_pwd2);
        view.findViewById(R.id.iv_jy_register_delete_pass2).setOnClickListener(v ->
                pwdEt2.setText(""));
        view.findViewById(R.id.iv_jy_register_delete_pass).setOnClickListener(v -> pwdEt.setText(""));
        // The last argument picks the flag: 1 for the first field, 2 for the confirmation field.
        view.findViewById(R.id.iv_wan91_register_eye).setOnClickListener(v -> changeEyes((ImageView) v, pwdEt, 1));
        view.findViewById(R.id.iv_wan91_register_eye2).setOnClickListener(v -> changeEyes((ImageView) v, pwdEt2, 2));
    }

    public void changeEyes(ImageView iv, EditText et, int num) {
        // Any num other than 1 reads and writes isClose2.
        if (num == 1 ? isClose1 : isClose2) {//密码可见
            et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            iv.setImageResource(R.mipmap.jy_eye_open);
            CharSequence text = et.getText();
            Spannable spanText = (Spannable) text;
            // The cursor is moved after the last character, so it is not left elsewhere after the
            // input type switch.
            Selection.setSelection(spanText, text.length());
            if (num == 1) {
                isClose1 = false;
            } else {
                isClose2 = false;
            }
        } else {
            //密码隐藏
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            iv.setImageResource(R.mipmap.jy_eye_close);
            CharSequence text = et.getText();
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
            if (num == 1) {
                isClose1 = true;

            } else {
                isClose2 = true;

            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    private void forgetUpdatePassword() {
        // Guards the extras reads below; a missing Intent stops here with a toast asking the user
        // to go back a step.
        if (data == null) {
            ToastUtil.makeText(mContext, "手机号、账号、验证码不全，请返回上一步");
            return;
        }
        String account = data.getStringExtra("account");
        String phone = data.getStringExtra("phone");
        String verifyCode = data.getStringExtra("verifyCode");
        // Passwords are trimmed before the comparison, so "abc " and "abc" count as equal.
        String password = pwdEt.getText().toString().trim();
        String password2 = pwdEt2.getText().toString().trim();

        // getStringExtra returns null for an absent extra, and TextUtils.isEmpty treats null like
        // an empty string, so a missing extra gives the same toast as a blank field.
        if (TextUtils.isEmpty(account) ||
                TextUtils.isEmpty(phone) ||
                TextUtils.isEmpty(verifyCode) ||
                TextUtils.isEmpty(password) ||
                TextUtils.isEmpty(password2)) {
            ToastUtil.makeText(mContext, "必要信息不能为空");
            return;
        }

        if (!password.equals(password2)) {
            ToastUtil.makeText(mContext, "2次密码不相同");
            return;
        }

        // Both password values are sent, even though they already match at this point.
        LoginPresenter.forgetUpdatePassword(
                account,
                phone, verifyCode,
                password,
                password2,
                new HttpCallBack<String>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.makeText(mContext, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        ToastUtil.makeText(mContext, "修改成功");
                        if (listener != null) {
                            // Null data is passed because the account page reads nothing from this
                            // step.
                            listener.loginCall(FragmentType.LOGIN_ACCOUNT, null);
                        }
                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }
}

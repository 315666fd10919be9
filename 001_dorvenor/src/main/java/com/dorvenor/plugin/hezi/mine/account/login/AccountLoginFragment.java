/*
 * Account-and-password login page inside the login dialog. Its links and back button hand
 * navigation to the OnShowFragmentListener. A successful login stores the returned token and
 * reports LOGIN_BACK so the host can close. Login is blocked until the privacy view reports
 * agreement. A single flag tracks whether the password is masked, and the eye icon flips it.
 */
package com.dorvenor.plugin.hezi.mine.account.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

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

public class AccountLoginFragment extends YTSFragment {

    private Context mContext;

    private ViewGroup root_view;

    private View view;

    private EditText accountEt, pwdEt;

    private ImageView iv_eye;

    private PrivacyView privacyView;

    /**
     * True while the password is masked; it starts true, so the first tap on the eye reveals the
     * text.
     */
    private boolean isClose = true;

    YTSFragmentManager ytsFragmentManager;

    /**
     * Null when the page is built through the one-argument constructor; every use checks it first,
     * so navigation taps and the post-login report then do nothing.
     */
    OnShowFragmentListener listener;


    public AccountLoginFragment(Context context) {
        this(context, null);
    }

    public AccountLoginFragment(Context context, OnShowFragmentListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account_login, container, false);
        root_view = view.findViewById(R.id.rl_item_container);
        // Bound to the container found just above, so root_view must be set before setUp runs.
        ytsFragmentManager = getChildFragmentManager();

        ytsFragmentManager.setUp(root_view);

        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.btn_platform_login).setOnClickListener(v -> toLogin());
        view.findViewById(R.id.account_login_back).setOnClickListener(v -> {
            if (listener != null) {
                listener.loginCall(FragmentType.LOGIN_BACK, null);
            }
        });
        view.findViewById(R.id.tv_account_phone).setOnClickListener(v -> {
            if (listener != null) {
                listener.loginCall(FragmentType.LOGIN_PHONE, null);
            }
        });

        view.findViewById(R.id.tv_account_register).setOnClickListener(v -> {
            if (listener != null) {
                listener.loginCall(FragmentType.REGISTER, null);
            }
        });

        view.findViewById(R.id.btn_platform_forget).setOnClickListener(v -> {
            if (listener != null) {
                listener.loginCall(FragmentType.FORGET, null);
            }
        });

        accountEt = view.findViewById(R.id.edt_jy_platform_login_account);
        privacyView = view.findViewById(R.id.jy_privacyView);
        pwdEt = view.findViewById(R.id.edt_jy_platform_login_pwd);
        view.findViewById(R.id.tv_account_register);
        // Each clear icon empties only its own field; the other field and the agreement state stay
        // as they are.
        view.findViewById(R.id.iv_jy_login_delete).setOnClickListener(v -> accountEt.setText(""));
        view.findViewById(R.id.iv_jy_login_delete_pass).setOnClickListener(v -> pwdEt.setText(""));
        iv_eye = view.findViewById(R.id.iv_wan91_login_eye);
        iv_eye.setOnClickListener(v -> changeEyes());
    }

    public void changeEyes() {

        // After the input type changes in either branch, the cursor is put after the last
        // character, e.g. at 6 for a six-character password.
        if (isClose) {
            pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            iv_eye.setImageResource(R.mipmap.jy_eye_open);
            CharSequence text = pwdEt.getText();
            // EditText text is an Editable, which is Spannable, so this cast holds.
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
            isClose = false;
        } else {
            pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            iv_eye.setImageResource(R.mipmap.jy_eye_close);
            CharSequence text = pwdEt.getText();
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
            isClose = true;

        }
    }

    public void toLogin() {
        // Agreement is checked before the fields are read, so no request is sent without it.
        if (!privacyView.getAgreementStatus()) {
            ToastUtil.makeText(mContext, "请先同意用户协议");
            return;
        }
        // Both fields are trimmed, so "  user1 " is sent as "user1".
        LoginPresenter.toLogin(mContext, accountEt.getText().toString().trim(),
                pwdEt.getText().toString().trim(), new HttpCallBack<LoginBean>() {
                    @Override
                    public void onError(Exception e) {
                        // The exception's message is shown as the toast text without change.
                        ToastUtil.makeText(mContext, e.getMessage());
                    }

                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // The token is saved before the listener call, so it is already stored
                        // when the host closes the dialog.
                        SharedPreferencesUtils.getInstance().setToken(mContext, loginBean.getToken());
                        if (listener != null) {
                            listener.loginCall(FragmentType.LOGIN_BACK, null);
                        }
                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }
}

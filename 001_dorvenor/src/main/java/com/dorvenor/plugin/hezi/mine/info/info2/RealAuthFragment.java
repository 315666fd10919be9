/*
 * Shows real-name verification in one of two modes, chosen by the stored age status. With status 0
 * the name and ID fields are editable, have clear buttons, and the button submits them through
 * AccountApi.realNameVerify. With any other status the stored name and ID are shown read-only, the
 * clear buttons are hidden and the button only closes the page. After a successful verification
 * the user info is fetched again through MinePresenter before the page closes.
 */
package com.dorvenor.plugin.hezi.mine.info.info2;

import android.content.Context;
import android.os.Bundle;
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
import com.dorvenor.plugin.hezi.bean.account.MineBean;
import com.dorvenor.plugin.hezi.mine.MinePresenter;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentClose;
import com.dorvenor.plugin.hezi.net.AccountApi;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.utils.SharedPreferencesUtils;
import com.dorvenor.utils.ToastUtil;

/**
 * [实名信息]
 */
public class RealAuthFragment extends YTSFragment {

    /**
     * 填充布局
     */
    View view;

    /**
     * 不同Fragment的容器
     */
    private ViewGroup root_view;

    YTSFragmentManager ytsFragmentManager;

    private Context mContext;

    /**
     * Closes the page after a successful verification and on the button tap in verified mode, so
     * it must be non-null.
     */
    OnShowFragmentClose listener;

    /**
     * 姓名
     */
    private EditText realNameEt;
    /**
     * 号码
     */
    private EditText realNumEt;
    /**
     * 昵称
     */
    private EditText nikeEt;


    /**
     * Context and listener are used for every preference read, toast and close.
     */
    public RealAuthFragment(Context mContext, OnShowFragmentClose listener) {
        this.mContext = mContext;
        this.listener = listener;


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_real_auth_fragment, container, false);
        root_view = view.findViewById(R.id.rl_item_container);

        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(root_view);
        initView(view);
        return view;
    }

    /**
     * ageStatus 为 0 表示未实名
     */

    private void initView(View view) {

        realNameEt = view.findViewById(R.id.edt_jy_platform_real_name);

        realNumEt = view.findViewById(R.id.edt_jy_platform_real_num);

        TextView typeText = view.findViewById(R.id.tv_real_or_not);
        TextView btn_real = view.findViewById(R.id.btn_platform_real);
        // Read once when the view is built and captured as final, so the button keeps the mode
        // chosen here even if the stored status changes while the page is open.
        final int ageStatus = SharedPreferencesUtils.getInstance().getAgeStatus(mContext);

        if (ageStatus == 0) {
            typeText.setText("为响应国家法律法规相关要求，手机游戏用户需要进 行实名认证");
            btn_real.setText("提交认证");
            view.findViewById(R.id.edt_jy_platform_name_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    realNameEt.setText("");
                }
            });

            view.findViewById(R.id.edt_jy_platform_num_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    realNumEt.setText("");
                }
            });

        } else {
            // In this mode the clear buttons are hidden and never get click listeners.
            view.findViewById(R.id.edt_jy_platform_name_delete).setVisibility(View.GONE);
            view.findViewById(R.id.edt_jy_platform_num_delete).setVisibility(View.GONE);


            btn_real.setText("返回");
            typeText.setText("您已进行过实名认证，无需认证");
            String myNum = SharedPreferencesUtils.getInstance().getIdCard(mContext);
            String realName = SharedPreferencesUtils.getInstance().getRealName(mContext);

            // A null or empty stored value is shown as an empty field.
            realNameEt.setText(TextUtils.isEmpty(realName) ? "" : realName);
            realNumEt.setText(TextUtils.isEmpty(myNum) ? "" : myNum);

            realNameEt.setClickable(false);  //不可点击再输入
            realNumEt.setClickable(false);  //不可点击再输入
            // Removing the key listener is what blocks keyboard input; setClickable(false) alone
            // would only stop click handling.
            realNameEt.setKeyListener(null);//不可输入
            realNumEt.setKeyListener(null);//不可输入


        }

        btn_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 0 submits; any other value, including a negative one, just closes the
                // page.
                if (ageStatus == 0) {
                    realNameVerify();
                } else {
                    listener.close();
                }

            }
        });


    }

    public void realNameVerify() {

        // Both values are trimmed and only checked for emptiness; the ID number's format is left
        // to the server.
        final String realName = realNameEt.getText().toString().trim();
        final String realNum = realNumEt.getText().toString().trim();

        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(realNum)) {
            ToastUtil.makeText(mContext, "实名信息不能为空");
            return;
        }
        // On error the page stays open with the message toast, so the user can correct the fields
        // and submit again.
        AccountApi.realNameVerify(realName, realNum, new JsonCallback<String>() {
            @Override
            public void onError(final Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onResponse(String data) {

                // User info is fetched again after verification so that stored data matches the
                // server. The screen closes either way, as the verification has succeeded.
                MinePresenter.getUserInfo(mContext, new HttpCallBack<MineBean>() {
                    // The refresh's own exception is not shown; the user sees the same success
                    // toast as in onSuccess.
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.makeText(mContext, "认证成功");
                        listener.close();
                    }

                    @Override
                    public void onSuccess(MineBean mineBean) {
                        // This callback writes no preferences itself; it only reports success and
                        // closes the page.
                        ToastUtil.makeText(mContext, "认证成功");
                        listener.close();
                    }
                });
            }
        });


    }


}

/*
 * Edits the user's nickname. A TextWatcher on the input removes, after each edit, every character
 * outside ASCII letters, digits and the CJK range U+4E00 to U+9FA5, so the field holds only those
 * characters. The submit button sends the trimmed text through AccountApi.updateNickName. On
 * success the name is stored in SharedPreferencesUtils and the page closes through the listener.
 */
package com.dorvenor.plugin.hezi.mine.info.info2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentClose;
import com.dorvenor.plugin.hezi.net.AccountApi;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.utils.SharedPreferencesUtils;
import com.dorvenor.utils.ToastUtil;

/**
 * [修改昵称]
 */
public class NikeNameFragment extends YTSFragment {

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
     * Called only after a successful update; it must be non-null by then.
     */
    OnShowFragmentClose listener;

    /**
     * 昵称
     */
    private EditText nikeEt;


    public NikeNameFragment(Context mContext, OnShowFragmentClose listener) {
        this.mContext = mContext;
        this.listener = listener;


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_nikename_fragment, container, false);
        root_view = view.findViewById(R.id.rl_item_container);

        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(root_view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Wired before nikeEt is assigned; that is fine because no click can arrive until initView
        // has returned.
        view.findViewById(R.id.btn_platform_nikeName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateNickName();
            }
        });

        // The clear listener refers to nikeEt, which is assigned a few lines below, and it can
        // only fire once the view is shown.
        view.findViewById(R.id.iv_jy_nikename_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nikeEt.setText("");
            }
        });

        nikeEt = view.findViewById(R.id.edt_jy_platform_nikename);
        nikeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "ab c!" leaves "abc", because the space and the "!" both match
                // the negated class and are removed.
                String editable = s.toString();
                String str = clearLimitStr(DEFAULT_REGEX, editable);
                //替换时暂时移除监听，避免重复回调
                nikeEt.removeTextChangedListener(this);
                s.replace(0, s.length(), str.trim());
                // Re-adding the same watcher right after the replace keeps the filter active for
                // the next edit.
                nikeEt.addTextChangedListener(this);
            }
        });


    }

    /**
     * A negated character class: it matches any single character that is not a-z, A-Z, 0-9 or in
     * U+4E00 to U+9FA5.
     */
    private String DEFAULT_REGEX = "[^a-zA-Z0-9\u4E00-\u9FA5]";
    /**
     * 用来去除输入框中的非法字符，如全角
     * <p>
     *
     * @param regex       需要删除全角字符的正则 默认传 [^a-zA-Z0-9\u4E00-\u9FA5]  如有需要直接修改即可
     * @param searchText: 需要处理的字符
     * @return 替换掉非法字符后的结果
     */
    private String clearLimitStr(String regex, String searchText) {
        // Returns the input unchanged when nothing matches; an empty input gives an empty string.
        return searchText.replaceAll(regex, "");
    }

    /**
     * An empty nickname returns without a toast or request, so the tap does nothing visible.
     */
    public void updateNickName() {

        final String nike = nikeEt.getText().toString().trim();
        if (TextUtils.isEmpty(nike)) {
            return;
        }
        AccountApi.updateNickName(nike, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onResponse(String data) {
                // The stored nickname is the trimmed value captured before the request, not the
                // field's text at response time.
                SharedPreferencesUtils.getInstance().setNickname(mContext, nike);
                ToastUtil.makeText(mContext, "修改成功");
                listener.close();
            }
        });
    }


}

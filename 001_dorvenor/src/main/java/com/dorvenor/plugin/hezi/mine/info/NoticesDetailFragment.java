/*
 * Shows one notice's HTML content in a com.tencent.smtt.sdk WebView. The notice arrives as JSON in
 * the constructor. onViewCreated parses it into GameNotices, wraps its content in a small HTML
 * page, and loads that page as a string. initView configures the WebView during onCreateView,
 * which runs first, so the settings are in place before anything is loaded.
 */
package com.dorvenor.plugin.hezi.mine.info;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.GameNotices;
import com.dorvenor.plugin.hezi.bean.user.ListGift;
import com.dorvenor.plugin.hezi.mine.MinePresenter;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentListener;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.utils.GsonUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class NoticesDetailFragment extends YTSFragment {
    private View view;
    private Context mContext;

    private ViewGroup root_view;
    YTSFragmentManager ytsFragmentManager;

    private String dataJson;
    private WebView webView;

    /**
     * This constructor delegates with a null listener.
     */
    public NoticesDetailFragment(Context mContext,String dataJson) {
        this(mContext,dataJson,null);
    }
    OnShowFragmentListener listener;
    public NoticesDetailFragment(Context mContext,String dataJson,OnShowFragmentListener listener) {
        this.mContext = mContext;
        this.dataJson = dataJson;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        view = inflater.inflate(R.layout.notices_detail_fragment, container, false);    //装载页面样式
        root_view =  view.findViewById(R.id.rl_item_container);
        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(root_view);

        initView(view);

        return view;
    }

    private void initView(View view) {
        webView = view.findViewById(R.id.wb_notices_detail);

        WebSettings mWebSetting = webView.getSettings();
        // Wide viewport and overview mode make the page follow its viewport meta tag and fit the
        // screen width. Network images stay enabled, so remote images in the content load.
        mWebSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSetting.setUseWideViewPort(true);
        mWebSetting.setLoadWithOverviewMode(true);
        mWebSetting.setBlockNetworkImage(false);
        // File URLs may not read other files or other origins. This page is loaded from a string,
        // not from a file.
        mWebSetting.setAllowFileAccessFromFileURLs(false);
        mWebSetting.setAllowUniversalAccessFromFileURLs(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty JSON string, or one that parses to null, leaves the WebView blank with no
        // message.
        if (!TextUtils.isEmpty(dataJson)){
            GameNotices notices = GsonUtil.parseJsonToBean(dataJson, GameNotices.class);
            if (notices != null){
                String htmlData = getHtmlData(notices.getContent());
                // The base URL is null, so the content is loaded without a site origin. The HTML
                // is set as UTF-8 text instead of being fetched.
                webView.loadDataWithBaseURL(null,htmlData, "text/html", "utf-8", null);
            }
        }
    }

    /**
     * The body is inserted unchanged between fixed head and body tags. The viewport meta sets the
     * page width to the device width and disables user zoom. The img rule shrinks wide images and
     * keeps their proportions. For example, a 1200px-wide image in a 360px-wide page is drawn
     * 360px wide.
     */
    private String getHtmlData(String bodyHTML) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head>" + "<body>" + bodyHTML + "</body></html>";
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    public void getMyOrder() {
        MinePresenter.getMyGiftList(new HttpCallBack<ListGift>() {
            @Override
            public void onSuccess(ListGift data) {
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public boolean onBackPressed() {//soft press Back
        return super.onBackPressed();
    }
}

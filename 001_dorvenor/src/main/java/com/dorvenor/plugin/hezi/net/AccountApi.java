/*
 * Builds the form parameters for each account and user request and posts them through NetApi.post
 * to one endpoint from ApiConstants. Every method follows the same path: a fresh HashMap of string
 * values, then for requests about the current user the stored token read through
 * SharedPreferencesUtils with DorveNorConstants.appContent, then the endpoint and the caller's
 * JsonCallback. Nothing is returned, and results arrive later on the callback. The callback's type
 * argument decides whether parseNetworkResponse hands back the raw data string or a bean parsed by
 * Gson. Numbers are turned into text with + "", and paged lists take their page size from
 * NetApi.limit.
 */
package com.dorvenor.plugin.hezi.net;

import android.text.TextUtils;

import com.dorvenor.plugin.hezi.ApiConstants;
import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.bean.CurrencyList;
import com.dorvenor.plugin.hezi.bean.Novice;
import com.dorvenor.plugin.hezi.bean.QuestionList;
import com.dorvenor.plugin.hezi.bean.SmallList;
import com.dorvenor.plugin.hezi.bean.account.LoginBean;
import com.dorvenor.plugin.hezi.bean.account.MineBean;
import com.dorvenor.plugin.hezi.bean.account.PayBean;
import com.dorvenor.plugin.hezi.bean.find.FindGamesList;
import com.dorvenor.plugin.hezi.bean.user.ListGift;
import com.dorvenor.plugin.hezi.bean.user.ListOder;
import com.dorvenor.utils.AppUtils;
import com.dorvenor.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static request builders that keep no state between calls, so each call reads the
 * token and other stored values afresh.
 */
public final class AccountApi {
    private static final String TAG = "NetApi";

    /**
     * 发送验证码
     *
     * @param phone
     * @param callback
     */
    public static void sendSMS(String phone, JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Sent without a token, unlike the requests further down that act on the logged-in user.
        NetApi.post(params, ApiConstants.APP_USER_sendSms, callback);
    }

    /**
     * 发送验证码(忘记密码)
     *
     * @param phone
     * @param callback
     */
    public static void sendSMSForget(String account, String phone, JsonCallback<String> callback) {
        // Sends both account and phone, and forgetUpdatePassword later takes the same two values
        // together with the code.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("phone", phone);
        NetApi.post(params, ApiConstants.APP_USER_forgetPasswordSms, callback);
    }

    /**
     * 快捷登陆
     *
     * @param phone
     * @param code
     * @param callback
     */
    public static void loginByPhone(String phone, String code, JsonCallback<LoginBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        // type is fixed at "1" for this login path, and the LoginBean type argument makes
        // JsonCallback parse the data object with Gson.
        params.put("type", "1");
        NetApi.post(params, ApiConstants.APP_USER_LOGIN_PHONE, callback);
    }


    /**
     * 用户注册
     *
     * @param account
     * @param password
     * @param confirmPassword
     * @param callback
     */
    public static void register(String account, String password, String confirmPassword, JsonCallback<LoginBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        // This method does not compare confirmPassword with password, and both go out exactly as
        // given.
        params.put("confirm_password", confirmPassword);
        NetApi.post(params, ApiConstants.APP_USER_REGISTER, callback);
    }

    /**
     * 用户登录
     *
     * @param account
     * @param password
     * @param callback
     */
    public static void login(String account, String password, JsonCallback<LoginBean> callback) {
        Map<String, String> params = new HashMap<>();
        // Shares the LoginBean result type with loginByPhone and register, so one kind of callback
        // can serve all three logins.
        params.put("account", account);
        params.put("password", password);
        NetApi.post(params, ApiConstants.APP_USER_LOGIN, callback);
    }

    /**
     * 退出登录
     */
    public static void logout(JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // Read from storage on every call, so the request carries whatever token is stored at that
        // moment, and the methods below repeat this step.
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        NetApi.post(params, ApiConstants.APP_USER_LOGOUT, callback);
    }

    /**
     * 获取个人信息
     *
     * @param callback
     */
    public static void getUserInfo(JsonCallback<MineBean> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        // Only the token identifies whose profile comes back as a MineBean.
        params.put("token", token);
        NetApi.post(params, ApiConstants.APP_USER_Info, callback);
    }

    /**
     * 忘记密码
     *
     * @param account
     * @param phone
     * @param code
     * @param callback
     */
    public static void forgetUpdatePassword(String account, String phone, String code, String password, String confirmPassword, JsonCallback<String> callback) {
        // Sent without a token, with the account, phone and SMS code travelling alongside the new
        // password and its confirmation.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        params.put("confirm_password", confirmPassword);
        NetApi.post(params, ApiConstants.APP_USER_forgetUpdatePassword, callback);
    }

    /**
     * 游戏页面
     *
     * @param page
     * @param callback
     */
    public static void getUserMyGame(int page, JsonCallback<FindGamesList> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        // page + "" turns the int into its decimal text, so page 2 becomes "2"; limit is the
        // shared page size from NetApi.
        params.put("page", page + "");
        params.put("limit", NetApi.limit + "");
        NetApi.post(params, ApiConstants.APP_USER_MyGame, callback);
    }

    /**
     * 获取用户的订单
     * 订单页面
     *
     * @param page
     * @param callback
     */
    public static void getUserMyOrder(int page, JsonCallback<ListOder> callback) {
        // Passing null for both dates makes the overload below leave out begin_date and end_date,
        // giving the unfiltered order list.
        getUserMyOrder(page, null, null, callback);
    }

    /**
     * 订单页面
     * 获取用户的订单(可按时间范围筛选)
     *
     * @param page
     * @param beginDate
     * @param endDate
     * @param callback
     */
    public static void getUserMyOrder(int page, String beginDate, String endDate, JsonCallback<ListOder> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        params.put("page", page + "");
        params.put("limit", NetApi.limit + "");
        // TextUtils.isEmpty treats null and "" alike, so either value omits the key; a begin date
        // with a null end date sends only begin_date.
        if (!TextUtils.isEmpty(beginDate)) {
            params.put("begin_date", beginDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("end_date", endDate);
        }
        NetApi.post(params, ApiConstants.APP_USER_orderLists, callback);
    }

    /**
     * 礼包列表
     *
     * @param callback
     */
    public static void getUserMyGift(JsonCallback<ListGift> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        // Not paged, unlike getUserMyGame, so the whole record list comes back in one ListGift.
        params.put("token", token);
        NetApi.post(params, ApiConstants.APP_USER_giftRecordLists, callback);
    }

    /**
     * 兑换码列表
     *
     * @param giftId
     * @param callback
     */
    public static void getSmallList(String giftId, JsonCallback<SmallList> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        // gift_id picks which gift's redemption codes are listed, and the reply is parsed into
        // SmallList.
        params.put("gift_id", giftId);
        NetApi.post(params, ApiConstants.APP_USER_smallList, callback);
    }

    public static void receiveGameGift(String id, String smallUid, JsonCallback<Novice> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        // id and small_uid are sent as given, and the Novice result is parsed from the data
        // object.
        params.put("id", id);
        params.put("small_uid", smallUid);
        NetApi.post(params, ApiConstants.APP_USER_receiveGameGift, callback);
    }

    /**
     * 货币记录
     *
     * @param page
     * @param type
     * @param callback
     */
    public static void currencyLists(int page, int type, JsonCallback<CurrencyList> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        params.put("page", page + "");
        params.put("limit", NetApi.limit + "");
        // type is not interpreted here; it is only converted to text, so 1 becomes "1".
        params.put("type", type + "");
        NetApi.post(params, ApiConstants.APP_USER_currencyLists, callback);
    }

    /**
     * 代金劵
     *
     * @param page
     * @param type
     * @param callback
     */
    public static void voucherLists(int page, int type, JsonCallback<CurrencyList> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        params.put("page", page + "");
        params.put("limit", NetApi.limit + "");
        // Same parameters and result type as currencyLists, and only the endpoint differs.
        params.put("type", type + "");
        NetApi.post(params, ApiConstants.APP_USER_voucherLists, callback);
    }

    /**
     * 兑换货币(充值游戏币)
     *
     * @param payWay
     * @param payAmount
     * @param callback
     */
    public static void payCurrency(int payWay, int payAmount, JsonCallback<PayBean> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        params.put("pay_way", payWay + "");
        //当手机未安装对应的支付应用时,type填写f2f
        if (payWay == 1 && !AppUtils.isAliPayInstalled(DorveNorConstants.appContent)) {
            params.put("type", "f2f");
        } else if (payWay == 2 && !AppUtils.isWxInstalled(DorveNorConstants.appContent)) {
            params.put("type", "f2f");
        } else {
            params.put("type", "app");
        }
        // payAmount is sent as its decimal text, so 100 becomes "100".
        params.put("pay_amount", payAmount + "");
        // account comes from stored login data rather than a parameter, so the request carries
        // both token and account.
        params.put("account", SharedPreferencesUtils.getInstance().getAccount(DorveNorConstants.appContent));
        NetApi.post(params, ApiConstants.APP_USER_payCurrency, callback);
    }

    /**
     * 订单查询
     *
     * @param orderSn
     * @param callback
     */
    public static void queryOrder(String orderSn, JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        // order_sn is the value PayWechatWebViewDialog holds as orderID, and the reply reaches the
        // callback as the raw data String.
        params.put("order_sn", orderSn);
        NetApi.post(params, ApiConstants.APP_USER_queryOrder, callback);
    }

    /**
     * 常见问题
     *
     * @param callback
     */
    public static void problemLists(String categoryId, JsonCallback<QuestionList> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", "YOUR_TOKEN");
        // Does not read the stored token, and category_id selects which group of questions is
        // listed.
        params.put("category_id", categoryId);
        NetApi.post(params, ApiConstants.APP_USER_ProblemLists, callback);
    }

    /**
     * 收藏游戏
     *
     * @param gameId
     * @param callback
     */
    public static void collectionGame(String gameId, JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        // collectionGame and cancelCollectionGame send identical parameters, and only the endpoint
        // decides whether the game is added or removed.
        params.put("game_id", gameId);
        NetApi.post(params, ApiConstants.APP_USER_collectionGame, callback);
    }

    /**
     * 取消收藏游戏
     *
     * @param gameId
     * @param callback
     */
    public static void cancelCollectionGame(String gameId, JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        params.put("game_id", gameId);
        NetApi.post(params, ApiConstants.APP_USER_cancelCollectionGame, callback);
    }

    /**
     * 我的收藏游戏
     *
     * @param page
     * @param callback
     */
    public static void myCollectionGame(int page, JsonCallback<FindGamesList> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        // Paged like getUserMyGame and parsed into the same FindGamesList type.
        params.put("page", page + "");
        params.put("limit", NetApi.limit + "");
        NetApi.post(params, ApiConstants.APP_USER_myCollectionGame, callback);
    }


    /**
     * 修改昵称
     *
     * @param nickname
     * @param callback
     */
    public static void updateNickName(String nickname, JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        // Only the token and the new nickname are sent, and the String callback receives the data
        // field as text.
        params.put("nickname", nickname);
        NetApi.post(params, ApiConstants.APP_USER_updateNickName, callback);
    }

    /**
     * 修改密码
     *
     * @param oldPassword
     * @param newPassword
     * @param callback
     */
    public static void updatePassword(String oldPassword, String newPassword, JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        // newPassword is sent as both new_password and confirm_password, so the two always match
        // and callers supply it once.
        params.put("confirm_password", newPassword);
        NetApi.post(params, ApiConstants.APP_USER_updatePassword, callback);
    }

    /**
     * 实名认证
     *
     * @param realName
     * @param idCard
     * @param callback
     */
    public static void realNameVerify(String realName, String idCard, JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        // Sends the real name and ID card number with the token, and the reply is handed back as a
        // raw String.
        params.put("real_name", realName);
        params.put("id_card", idCard);
        NetApi.post(params, ApiConstants.APP_USER_realNameVerify, callback);
    }

    /**
     * 绑定手机号
     *
     * @param phone
     * @param code
     * @param callback
     */
    public static void bindPhone(String phone, String code, JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        // Sends the phone with the code, the same pair of fields that bindPhoneSms starts by
        // sending the phone alone.
        params.put("phone", phone);
        params.put("code", code);
        NetApi.post(params, ApiConstants.APP_USER_bindPhone, callback);
    }

    /**
     * 绑定手机验证码
     *
     * @param phone
     * @param callback
     */
    public static void bindPhoneSms(String phone, JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        params.put("phone", phone);
        NetApi.post(params, ApiConstants.APP_USER_bindPhoneSms, callback);
    }

    /**
     * 解除手机绑定
     *
     * @param phone
     * @param code
     * @param callback
     */
    public static void unBindPhone(String phone, String code, JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        // Same fields as bindPhone but aimed at the unbind endpoint, with the code requested
        // through unBindPhoneSms.
        params.put("phone", phone);
        params.put("code", code);
        NetApi.post(params, ApiConstants.APP_USER_unBindPhone, callback);
    }

    /**
     * 解除手机绑定验证码
     *
     * @param phone
     * @param callback
     */
    public static void unBindPhoneSms(String phone, JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        params.put("token", token);
        params.put("phone", phone);
        NetApi.post(params, ApiConstants.APP_USER_unBindPhoneSms, callback);
    }
}

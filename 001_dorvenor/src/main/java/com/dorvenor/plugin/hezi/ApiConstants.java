/*
 * Holds every server path as a public static String and rewrites all of them in place when a base
 * address is set, so callers read ready-made URLs from the fields. initAPI may run more than once;
 * each call replaces the previous base instead of stacking a second one, and APP_BASE records the
 * base last applied.
 */
package com.dorvenor.plugin.hezi;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class ApiConstants {

    //接口基本地址(AppStartBean.api_url)
    public static String APP_BASE = "";

    /**
     * Start path; like the rest it is a relative path until initAPI prefixes it.
     */
    public static String APP_START = "start";
    public static String APP_BANNERList = "api/banner_list";
    public static String APP_HeavyGames = "api/heavy_games";
    public static String APP_todayGameLists = "api/today_games";
    public static String APP_hotGameLists = "api/hot_games";
    public static String APP_H5Games = "api/h5_games";
    public static String APP_gameCategory = "api/game_category";
    public static String APP_gameCategoryLists = "api/category_games";
    public static String APP_topHotGameLists = "api/top_hot";
    public static String APP_topNewGameLists = "api/top_new";
    public static String APP_serverLists = "api/server_games";
    public static String APP_dayGameLists = "api/day_games";
    public static String APP_gameDetail = "api/game_detail";
    public static String APP_gameDetailGift = "api/game_gifts";
    public static String APP_gameDetailNotices = "api/game_notices";
    public static String APP_gameDetailVip = "api/game_vips";
    public static String APP_Recommend = "api/recommend";
    public static String APP_getGameSelectHistory = "api/search_history";
    public static String APP_HotGame = "api/hot_names";
    public static String APP_SearchGame = "api/search";
    public static String APP_downloadUrl = "api/download_url";

    public static String APP_USER_sendSms = "user/send_sms";
    public static String APP_USER_forgetPasswordSms = "user/forget_sms";
    public static String APP_USER_LOGIN_PHONE = "user/login_phone";
    public static String APP_USER_REGISTER = "user/register";
    public static String APP_USER_LOGIN = "user/login";
    public static String APP_USER_LOGOUT = "user/logout";
    public static String APP_USER_Info = "user/info";
    public static String APP_USER_forgetUpdatePassword = "user/forget_password";
    public static String APP_USER_MyGame = "user/my_games";
    public static String APP_USER_orderLists = "user/orders";
    public static String APP_USER_giftRecordLists = "user/gifts";
    public static String APP_USER_smallList = "user/small_list";
    public static String APP_USER_receiveGameGift = "user/receive_gift";
    public static String APP_USER_currencyLists = "user/currency";
    public static String APP_USER_voucherLists = "user/vouchers";
    public static String APP_USER_payCurrency = "user/pay";
    public static String APP_USER_queryOrder = "user/query_order";
    public static String APP_USER_ProblemLists = "user/problems";
    public static String APP_USER_collectionGame = "user/collect";
    public static String APP_USER_cancelCollectionGame = "user/uncollect";
    public static String APP_USER_myCollectionGame = "user/collections";
    public static String APP_USER_updateNickName = "user/nickname";
    public static String APP_USER_updatePassword = "user/password";
    public static String APP_USER_realNameVerify = "user/real_name";
    public static String APP_USER_bindPhone = "user/bind_phone";
    public static String APP_USER_bindPhoneSms = "user/bind_phone_sms";
    public static String APP_USER_unBindPhone = "user/unbind_phone";
    public static String APP_USER_unBindPhoneSms = "user/unbind_phone_sms";

    /**
     * Empty or null input is ignored and leaves every field unchanged.
     */
    public static void initAPI(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl))
            return;
        // Adds a trailing slash when missing, so "b1" and "b1/" give the same base "b1/".
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        // Every APP_ field is prefixed once; a previous base is swapped for the new one.
        try {
            // getFields returns every public field, so each one here must be a non-null String:
            // another type fails the cast and a null fails startsWith.
            for (Field field : ApiConstants.class.getFields()) {
                String value = (String) field.get(null);
                // A field that already starts with the new base is left alone, so repeating the
                // same call changes nothing.
                if (!field.getName().equals("APP_BASE") && !value.startsWith(base)) {
                    // Example: after initAPI("b1") APP_START is "b1/start"; initAPI("b2") strips
                    // the old prefix "b1/" by its length and gives "b2/start".
                    field.set(null, base + value.substring(value.startsWith(APP_BASE) ? APP_BASE.length() : 0));
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Set after the loop because the loop needs the previous base to strip it.
        APP_BASE = base;
    }
}

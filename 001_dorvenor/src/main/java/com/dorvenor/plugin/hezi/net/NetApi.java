/*
 * Static wrappers that turn each app screen's data request into an HTTP call and hand it to a
 * typed JsonCallback. Every endpoint method builds a fresh parameter map and passes it to get or
 * post. Those two attach headers from getHeaders, build the request through OkHttpUtils and
 * execute it with the caller's callback, whose type parameter names the bean the response is meant
 * to become. Methods that concern a user's view of a game also read the saved login token from
 * SharedPreferencesUtils at call time and add it as the "token" parameter.
 */
package com.dorvenor.plugin.hezi.net;

import android.text.TextUtils;

import com.dorvenor.plugin.hezi.APPStart;
import com.dorvenor.plugin.hezi.ApiConstants;
import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.bean.AppStartBean;
import com.dorvenor.plugin.hezi.bean.GameDownBean;
import com.dorvenor.plugin.hezi.bean.GameGiftList;
import com.dorvenor.plugin.hezi.bean.GameNoticesList;
import com.dorvenor.plugin.hezi.bean.GameVipList;
import com.dorvenor.plugin.hezi.bean.GamesDetail;
import com.dorvenor.plugin.hezi.bean.SearchHistory;
import com.dorvenor.plugin.hezi.bean.find.FindGamesList;
import com.dorvenor.plugin.hezi.bean.find.FindTypes;
import com.dorvenor.plugin.hezi.bean.find.GameName;
import com.dorvenor.plugin.hezi.bean.home.GameBean;
import com.dorvenor.plugin.hezi.bean.home.HomeBanner;
import com.dorvenor.plugin.hezi.bean.home.HomeH5;
import com.dorvenor.plugin.hezi.bean.home.HomeHeavy;
import com.dorvenor.plugin.hezi.bean.home.HomeToday;
import com.dorvenor.plugin.libs.net.OkHttpUtils;
import com.dorvenor.plugin.libs.net.builder.GetBuilder;
import com.dorvenor.plugin.libs.net.builder.PostFormBuilder;
import com.dorvenor.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members, so callers use NetApi.method(...) directly, and state is shared
 * through static fields.
 */
public final class NetApi {
    private static final String TAG = "NetApi";
    /**
     * Page size sent as "limit" by getGameCategoryLists and getSearchGame; it is public and
     * mutable, so a change affects every later paged request.
     */
    public static int limit = 20;

    /**
     * Builds a GET with query parameters from params; headers are recomputed on each call, so
     * header values always reflect the current APPStart state.
     */
    public static void get(Map<String, String> params, String url, JsonCallback callback) {
        OkHttpUtils.get().url(url).headers(getHeaders()).params(params).build().execute(callback);
    }

    /**
     * Same chain as get but through the post builder, so params travel with a POST instead of a
     * GET.
     */
    public static void post(Map<String, String> params, String url, JsonCallback callback) {
        OkHttpUtils.post().url(url).headers(getHeaders()).params(params).build().execute(callback);
    }

    /**
     * A new map is returned each time, so callers may modify it without affecting other requests.
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Read at request time, so APPStart.appId must already be set when the first request goes
        // out, or this header carries whatever value it has before then.
        headers.put("appId", APPStart.appId);
        // Concatenating with an empty string turns agentId into text, so a value of 12 is sent as
        // "12".
        headers.put("agentId", APPStart.agentId + "");
        return headers;
    }

    /**
     * App初始化接口
     *
     * @param callback
     */
    public static void appInit(JsonCallback<AppStartBean> callback) {
        get(new HashMap<String, String>(), ApiConstants.APP_START, callback);
    }

    /**
     * 首页轮播
     *
     * @param callback
     */
    public static void getBannerList(JsonCallback<List<HomeBanner>> callback) {
        // No parameters are sent; the server can tell callers apart only by the appId and agentId
        // headers.
        post(new HashMap<String, String>(), ApiConstants.APP_BANNERList, callback);
    }

    /**
     * PC重游戏
     *
     * @param callback
     */
    public static void getHomeHeavy(JsonCallback<List<HomeHeavy>> callback) {
        post(new HashMap<String, String>(), ApiConstants.APP_HeavyGames, callback);
    }

    /**
     * 今日游戏
     *
     * @param callback
     */
    public static void getTodayGameLists(JsonCallback<List<HomeToday>> callback) {
        post(new HashMap<String, String>(), ApiConstants.APP_todayGameLists, callback);
    }

    /**
     * APP热门推荐
     *
     * @param callback
     */
    public static void getHomeHot(int take, JsonCallback<List<GameBean>> callback) {
        // take sets how many hot games to ask for, so take = 6 sends take=6.
        Map<String, String> params = new HashMap<>();
        params.put("take", take + "");
        get(params, ApiConstants.APP_hotGameLists, callback);
    }

    /**
     * H5游戏
     *
     * @param callback
     */
    public static void getHomeH5(JsonCallback<List<List<HomeH5>>> callback) {
        // The callback type is a list of lists, so the response is mapped to groups of H5 games
        // rather than one flat list.
        post(new HashMap<String, String>(), ApiConstants.APP_H5Games, callback);
    }

    /**
     * 发现游戏页面游戏类型信息
     *
     * @param callback
     */
    public static void getFindGameTypes(JsonCallback<FindTypes> callback) {
        get(new HashMap<String, String>(), ApiConstants.APP_gameCategory, callback);
    }

    /**
     * 根据游戏类型获取游戏信息
     *
     * @param page
     * @param gameType     游戏类别
     * @param gameCategory 游戏分类
     * @param callback
     */
    public static void getGameCategoryLists(int page, int gameType, int gameCategory, JsonCallback<FindGamesList> callback) {
        // Paging uses page plus the shared limit, so page = 2 with the default limit of 20 sends
        // page=2&limit=20 along with both category filters.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", limit + "");
        params.put("game_type", gameType + "");
        params.put("game_category", gameCategory + "");
        get(params, ApiConstants.APP_gameCategoryLists, callback);
    }

    /**
     * 排行榜热门排行
     *
     * @param callback
     */
    public static void getTopHot(int platform, JsonCallback<List<GameBean>> callback) {
        // The platform number is passed as given and selects which platform's ranking the server
        // returns.
        Map<String, String> params = new HashMap<>();
        params.put("platform", platform + "");
        get(params, ApiConstants.APP_topHotGameLists, callback);
    }

    /**
     * 排行榜最新排行
     *
     * @param callback
     */
    public static void getTopNews(int platform, JsonCallback<List<GameBean>> callback) {
        // Same platform parameter as getTopHot, only the endpoint differs.
        Map<String, String> params = new HashMap<>();
        params.put("platform", platform + "");
        get(params, ApiConstants.APP_topNewGameLists, callback);
    }

    /**
     * 开服讯
     *
     * @param date
     * @param callback
     */
    public static void getServerGames(int date, JsonCallback<List<GameBean>> callback) {
        // The date is sent as the integer's decimal text under "server_date", with no formatting
        // applied.
        Map<String, String> params = new HashMap<>();
        params.put("server_date", date + "");
        get(params, ApiConstants.APP_serverLists, callback);
    }

    /**
     * 每日游戏列表
     *
     * @param page
     * @param callback
     */
    public static void dayGameLists(int page, JsonCallback<String> callback) {
        // The callback is typed String, so the caller receives this response as text rather than
        // as a bean.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        post(params, ApiConstants.APP_dayGameLists, callback);
    }

    /**
     * 游戏详情
     *
     * @param gameId
     * @param callback
     */
    public static void getGameDetail(String gameId, JsonCallback<GamesDetail> callback) {
        // The game detail, gift, notice and VIP requests all send the game id under "id".
        Map<String, String> params = new HashMap<>();
        params.put("id", gameId);
        // The token is read from storage on each call, so a login or logout takes effect on the
        // next request without any reset here.
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        // TextUtils.isEmpty is true for null and for "", so a logged-out user's request goes out
        // with no token key at all.
        if (!TextUtils.isEmpty(token))
            params.put("token", token);
        get(params, ApiConstants.APP_gameDetail, callback);
    }

    /**
     * 获取游戏礼包
     *
     * @param gameId
     * @param callback
     */
    public static void gameDetailGift(String gameId, JsonCallback<GameGiftList> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", gameId);
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        if (!TextUtils.isEmpty(token))
            params.put("token", token);
        get(params, ApiConstants.APP_gameDetailGift, callback);
    }

    /**
     * 获取游戏公告
     *
     * @param gameId
     * @param callback
     */
    public static void gameDetailNotices(String gameId, JsonCallback<GameNoticesList> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", gameId);
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        if (!TextUtils.isEmpty(token))
            params.put("token", token);
        get(params, ApiConstants.APP_gameDetailNotices, callback);
    }

    /**
     * 获取游戏VIP信息
     *
     * @param gameId
     * @param callback
     */
    public static void gameDetailVip(String gameId, JsonCallback<GameVipList> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", gameId);
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        if (!TextUtils.isEmpty(token))
            params.put("token", token);
        get(params, ApiConstants.APP_gameDetailVip, callback);
    }

    /**
     * 搜索-推荐游戏
     *
     * @param callback
     */
    public static void searchRecommendGame(JsonCallback<List<HomeToday>> callback) {
        // Same empty-map POST pattern as the home lists, and results use the HomeToday bean.
        post(new HashMap<String, String>(), ApiConstants.APP_Recommend, callback);
    }

    /**
     * 获取搜索历史记录
     *
     * @param callback
     */
    public static void getGameSelectHistory(JsonCallback<List<SearchHistory>> callback) {
        // Search history is per user, so this map holds only the token.
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        // Unlike the detail calls, the token is put without the isEmpty check, so the value passes
        // on exactly as read from storage.
        params.put("token", token);
        post(params, ApiConstants.APP_getGameSelectHistory, callback);
    }

    /**
     * 获取热门游戏名称
     *
     * @param callback
     */
    public static void getHotGameName(JsonCallback<List<GameName>> callback) {
        get(new HashMap<String, String>(), ApiConstants.APP_HotGame, callback);
    }

    /**
     * 获取查询游戏信息
     *
     * @param page
     * @param name
     * @param type
     * @param callback
     */
    public static void getSearchGame(int page, String name, int type, JsonCallback<FindGamesList> callback) {
        // Search reuses the shared limit for paging; with page = 1 and the default it asks for the
        // first 20 matches.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", limit + "");
        // The search text is placed unchanged; any encoding is left to the request builder.
        params.put("name", name);
        params.put("type", type + "");
        // The token is optional here, as in the detail calls, so anonymous searches still go out.
        String token = SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent);
        if (!TextUtils.isEmpty(token))
            params.put("token", token);
        post(params, ApiConstants.APP_SearchGame, callback);
    }

    /**
     * 根据游戏ID获取游戏下载链接
     *
     * @param gameId
     * @param callback
     */
    public static void downloadUrl(String gameId, JsonCallback<GameDownBean> callback) {
        Map<String, String> params = new HashMap<>();
        // This endpoint takes the id under "game_id", not the "id" key the detail endpoints use,
        // so the two keys are not interchangeable.
        params.put("game_id", gameId);
        post(params, ApiConstants.APP_downloadUrl, callback);
    }
}

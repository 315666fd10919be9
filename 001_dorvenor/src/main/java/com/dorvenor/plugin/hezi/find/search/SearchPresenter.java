/*
 * Static helpers fetch the search page's data and hand it to an HttpCallBack: paged game search
 * results, hot game names, recommended games and the user's search history. Each method wraps a
 * NetApi callback call in an Observable that subscribes on the RxJava io scheduler and observes on
 * the Android main thread. A non-null response therefore reaches callBack.onSuccess on the main
 * thread. Failures and null responses skip the emitter and call callBack.onError directly from
 * inside the NetApi callback. No state is kept between calls.
 */
package com.dorvenor.plugin.hezi.find.search;

import android.text.TextUtils;

import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.bean.SearchHistory;
import com.dorvenor.plugin.hezi.bean.find.FindGamesList;
import com.dorvenor.plugin.hezi.bean.find.GameName;
import com.dorvenor.plugin.hezi.bean.home.HomeToday;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.plugin.hezi.net.NetApi;
import com.dorvenor.utils.SharedPreferencesUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class SearchPresenter {

    /**
     * Runs one search request for the given page, query text and type, all passed to
     * NetApi.getSearchGame unchanged; the outcome goes to callBack as onSuccess with the
     * FindGamesList or as onError.
     */
    public static void getSearchGame(int page, String searchStr, int type, HttpCallBack<FindGamesList> callBack) {

        // Observable.create defers the network call until the subscribe at the end of the chain;
        // because subscribeOn(Schedulers.io()) is applied, this subscribe body, and so the NetApi
        // call, starts on an io thread.
        Observable.create(new ObservableOnSubscribe<FindGamesList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<FindGamesList> emitter) throws Throwable {
                NetApi.getSearchGame(page, searchStr, type, new JsonCallback<FindGamesList>() {

                    @Override
                    public void onError(Exception e) {
                        // Errors go straight to callBack rather than through emitter.onError, so
                        // they skip the observeOn hop and run on whatever thread invokes the
                        // JsonCallback.
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(FindGamesList gameBean) {
                        // RxJava refuses null values in onNext, so a null body is turned into an
                        // error here instead of being emitted.
                        if (gameBean == null) {
                            callBack.onError(new Exception("获取失败"));
                        } else {
                            // Only this path crosses to the main thread, where the Consumer below
                            // receives the value.
                            emitter.onNext(gameBean);
                        }

                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<FindGamesList>() {
            @Override
            public void accept(FindGamesList gameBean) throws Throwable {
                // Runs on the Android main thread because of observeOn, so callers can update
                // views inside onSuccess.
                callBack.onSuccess(gameBean);
            }
        });
    }

    /**
     * Fetches the hot game name list through NetApi.getHotGameName with the same flow as
     * getHotGameName: a non-null list reaches onSuccess on the main thread, while a null list or a
     * failure reaches onError directly.
     */
    public static void getHotGameNam1e(HttpCallBack<List<GameName>> callBack) {

        Observable.create(new ObservableOnSubscribe<List<GameName>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<GameName>> emitter) throws Throwable {
                NetApi.getHotGameName(new JsonCallback<List<GameName>>() {

                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(List<GameName> gameBean) {
                        if (gameBean == null) {
                            callBack.onError(new Exception("获取失败"));
                        } else {
                            emitter.onNext(gameBean);
                        }

                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<GameName>>() {
            @Override
            public void accept(List<GameName> gameBean) throws Throwable {
                callBack.onSuccess(gameBean);
            }
        });
    }

    /**
     * Fetches the hot game names; a null list is reported as an error with a fixed message rather
     * than passed on as an empty result.
     */
    public static void getHotGameName(HttpCallBack<List<GameName>> callBack) {

        Observable.create(new ObservableOnSubscribe<List<GameName>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<GameName>> emitter) throws Throwable {
                NetApi.getHotGameName(new JsonCallback<List<GameName>>() {

                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(List<GameName> gameBean) {
                        if (gameBean == null) {
                            callBack.onError(new Exception("获取失败"));
                        } else {
                            emitter.onNext(gameBean);
                        }

                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<GameName>>() {
            @Override
            public void accept(List<GameName> gameBean) throws Throwable {
                callBack.onSuccess(gameBean);
            }
        });
    }

    /**
     * Loads the recommended games as HomeToday items, following the same io-to-main-thread flow as
     * the other fetches.
     */
    public static void searchRecommendGame(HttpCallBack<List<HomeToday>> callBack) {

        Observable.create(new ObservableOnSubscribe<List<HomeToday>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<HomeToday>> emitter) throws Throwable {
                NetApi.searchRecommendGame(new JsonCallback<List<HomeToday>>() {

                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(List<HomeToday> gameBean) {
                        if (gameBean == null) {
                            callBack.onError(new Exception("获取失败"));
                        } else {
                            emitter.onNext(gameBean);
                        }

                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<HomeToday>>() {
            @Override
            public void accept(List<HomeToday> gameBean) throws Throwable {
                callBack.onSuccess(gameBean);
            }
        });
    }

    /**
     * Loads the signed-in user's search history and needs a stored token before any request is
     * made.
     */
    public static void getGameSelectHistory(HttpCallBack<List<SearchHistory>> callBack) {

        // TextUtils.isEmpty treats both null and "" as missing, so with no token the method
        // returns before any request and neither onSuccess nor onError is called; callers must not
        // wait for a callback in that case.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent))) return;
        Observable.create(new ObservableOnSubscribe<List<SearchHistory>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<SearchHistory>> emitter) throws Throwable {
                NetApi.getGameSelectHistory(new JsonCallback<List<SearchHistory>>() {

                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(List<SearchHistory> gameBean) {
                        if (gameBean == null) {
                            // Same null guard as the other fetches, with the same fixed message.
                            callBack.onError(new Exception("获取失败"));
                        } else {
                            emitter.onNext(gameBean);
                        }

                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<SearchHistory>>() {
            @Override
            public void accept(List<SearchHistory> gameBean) throws Throwable {
                // An empty history list from the server still arrives here, because only null is
                // treated as failure.
                callBack.onSuccess(gameBean);
            }
        });
    }
}

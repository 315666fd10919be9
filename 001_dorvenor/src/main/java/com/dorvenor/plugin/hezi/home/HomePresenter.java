/*
 * Fetches the six home-page sections in parallel and merges them into one HomeBase. getHomeData
 * zips five observable factories, calling the hot-game one twice with take 5 and 7. Each factory
 * wraps one NetApi callback request, subscribes on the io scheduler, delivers on the Android main
 * thread and turns an error or null reply into an empty list. zip pairs the first item of every
 * source, so the HomeBase is built only after all six requests have answered, and a request whose
 * callback never fires holds back the whole result.
 */
package com.dorvenor.plugin.hezi.home;

import com.dorvenor.plugin.hezi.bean.home.GameBean;
import com.dorvenor.plugin.hezi.bean.home.HomeBanner;
import com.dorvenor.plugin.hezi.bean.home.HomeBase;
import com.dorvenor.plugin.hezi.bean.home.HomeH5;
import com.dorvenor.plugin.hezi.bean.home.HomeHeavy;
import com.dorvenor.plugin.hezi.bean.home.HomeToday;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.plugin.hezi.net.NetApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function6;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter {

    /**
     * Reports only through onSuccess, on the main thread; a section whose request failed or came
     * back null is an empty list inside HomeBase rather than a failure.
     */
    public static void getHomeData(HttpCallBack<HomeBase> homeBaseHttpCallBack) {
        // The two getHotGameLists calls build separate observables, so two independent hot-list
        // requests go out, one with take 5 and one with take 7.
        Observable.zip(getBannerLists(), getHomeHeavy(), getTodayGameLists(), getHotGameLists(5), getHomeH5(), getHotGameLists(7),
                new Function6<List<HomeBanner>, List<HomeHeavy>, List<HomeToday>, List<GameBean>, List<List<HomeH5>>, List<GameBean>, HomeBase>() {
                    // Parameter order must match the zip order above. renqi is the hot list
                    // fetched with take 5, and douwan is the one fetched with take 7.
                    // Swapping the getHotGameLists calls swaps those two sections.
                    @Override
                    public HomeBase apply(List<HomeBanner> banners, List<HomeHeavy> heavies, List<HomeToday> todays,
                                          List<GameBean> renqi, List<List<HomeH5>> h5Groups, List<GameBean> douwan) throws Throwable {
                        // Example: if only the today request fails, HomeBase holds an empty today
                        // list while banners, heavies, both hot lists and the H5 groups carry the
                        // server data.
                        HomeBase homeBase = new HomeBase();
                        homeBase.setHomeBanner(banners);
                        homeBase.setHomeHeavy(heavies);
                        homeBase.setHomeToday(todays);
                        homeBase.setRenqi(renqi);
                        homeBase.setHomeH5(h5Groups);
                        homeBase.setDouwan(douwan);
                        return homeBase;
                    }
                }).subscribe(new Consumer<HomeBase>() {
            @Override
            public void accept(HomeBase homeBase) throws Throwable {
                // Runs on the main thread: every zipped source observes on
                // AndroidSchedulers.mainThread, and zip emits on the thread that delivered the
                // last missing item.
                homeBaseHttpCallBack.onSuccess(homeBase);
            }
        });
    }



    /**
     * Emits one list per request and never calls onComplete. Errors and null replies are turned into an
     * empty list instead of onError, so zip in getHomeData is not cut short by one failed call.
     */
    public static Observable<List<HomeBanner>> getBannerLists() {
        // Each subscription issues a new request: subscribeOn(io) runs this subscribe body, and so
        // the NetApi call, on an io thread, and observeOn moves the emitted list to the main
        // thread.
        return Observable.create(new ObservableOnSubscribe<List<HomeBanner>>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<List<HomeBanner>> emitter) throws Throwable {
                NetApi.getBannerList(new JsonCallback<List<HomeBanner>>() {
                    @Override
                    public void onError(Exception error) {
                        // The exception is dropped, so downstream sees a failed request exactly
                        // like an empty reply.
                        emitter.onNext(new ArrayList<>());
                    }

                    @Override
                    public void onResponse(List<HomeBanner> response) {
                        // RxJava 3 rejects null items and would turn onNext(null) into an error,
                        // so null is mapped to an empty list to keep zip running.
                        emitter.onNext(response == null ? new ArrayList<>() : response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Supplies the HomeHeavy list for getHomeData, with the request, thread and empty-list rules
     * of getBannerLists.
     */
    public static Observable<List<HomeHeavy>> getHomeHeavy() {
        return Observable.create(new ObservableOnSubscribe<List<HomeHeavy>>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<List<HomeHeavy>> emitter) throws Throwable {
                NetApi.getHomeHeavy(new JsonCallback<List<HomeHeavy>>() {
                    @Override
                    public void onError(Exception e) {
                        emitter.onNext(new ArrayList<>());
                    }

                    @Override
                    public void onResponse(List<HomeHeavy> response) {
                        emitter.onNext(response == null ? new ArrayList<>() : response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<HomeToday>> getTodayGameLists() {
        return Observable.create(new ObservableOnSubscribe<List<HomeToday>>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<List<HomeToday>> emitter) throws Throwable {
                NetApi.getTodayGameLists(new JsonCallback<List<HomeToday>>() {
                    @Override
                    public void onError(Exception e) {
                        // An empty list here leaves HomeBase's today section empty instead of
                        // holding back the other five sections.
                        emitter.onNext(new ArrayList<>());
                    }

                    @Override
                    public void onResponse(List<HomeToday> response) {
                        emitter.onNext(response == null ? new ArrayList<>() : response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * take is passed unchanged to NetApi.getHomeHot; getHomeData subscribes with 5 for renqi and 7
     * for douwan, each as a separate request.
     */
    public static Observable<List<GameBean>> getHotGameLists(int take) {
        return Observable.create(new ObservableOnSubscribe<List<GameBean>>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<List<GameBean>> emitter) throws Throwable {
                NetApi.getHomeHot(take, new JsonCallback<List<GameBean>>() {
                    @Override
                    public void onError(Exception e) {
                        emitter.onNext(new ArrayList<>());
                    }

                    @Override
                    public void onResponse(List<GameBean> response) {
                        emitter.onNext(response == null ? new ArrayList<>() : response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a list of H5 groups, each group itself a list of HomeH5.
     */
    public static Observable<List<List<HomeH5>>> getHomeH5() {
        return Observable.create(new ObservableOnSubscribe<List<List<HomeH5>>>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<List<List<HomeH5>>> emitter) throws Throwable {
                NetApi.getHomeH5(new JsonCallback<List<List<HomeH5>>>() {
                    @Override
                    public void onError(Exception e) {
                        // This is an empty outer list, so HomeBase gets zero groups rather than
                        // one empty group.
                        emitter.onNext(new ArrayList<>());
                    }

                    @Override
                    public void onResponse(List<List<HomeH5>> response) {
                        emitter.onNext(response == null ? new ArrayList<>() : response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


}

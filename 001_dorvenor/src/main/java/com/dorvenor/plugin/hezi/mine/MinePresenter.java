/*
 * Wraps each AccountApi request of the account pages in a one-value RxJava Observable. The request
 * starts on an io thread, a non-null response is emitted, and the caller's HttpCallBack.onSuccess
 * runs on the Android main thread. Failures take another path: the JsonCallback's onError and a
 * null response call HttpCallBack.onError directly, on whatever thread AccountApi reports on,
 * never passing through the Observable. Every method except getUserInfo first reads the stored
 * token and returns silently when it is empty, so the callback is then never called. getUserInfo
 * also copies the profile into SharedPreferencesUtils before notifying the caller.
 */
package com.dorvenor.plugin.hezi.mine;

import android.content.Context;
import android.text.TextUtils;

import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.bean.CurrencyList;
import com.dorvenor.plugin.hezi.bean.Novice;
import com.dorvenor.plugin.hezi.bean.SmallList;
import com.dorvenor.plugin.hezi.bean.account.MineBean;
import com.dorvenor.plugin.hezi.bean.find.FindGamesList;
import com.dorvenor.plugin.hezi.bean.user.ListGift;
import com.dorvenor.plugin.hezi.bean.user.ListOder;
import com.dorvenor.plugin.hezi.net.AccountApi;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.utils.SharedPreferencesUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MinePresenter {

    /**
     * Makes no token check of its own; JYMineFragment checks before calling. The Disposable from
     * subscribe is not kept, so the request cannot be cancelled from here.
     */
    public static void getUserInfo(Context mContext, HttpCallBack<MineBean> callBack){
        // Observable.create defers the request until subscribe at the end of this chain, which
        // runs at once, so the request starts as soon as the method is called.
        Observable.create(new ObservableOnSubscribe<MineBean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<MineBean> emitter) throws Throwable {
                // Started inside subscribe, which subscribeOn(Schedulers.io()) runs on an io
                // thread; which thread the JsonCallback methods then run on is up to AccountApi.
                AccountApi.getUserInfo(new JsonCallback<MineBean>() {
                    @Override
                    public void onError(Exception e) {
                        // This goes straight to the caller and bypasses observeOn, so onError is
                        // not moved to the main thread; a caller that touches views here has to
                        // switch threads itself.
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(MineBean response) {
                        // Only onNext is emitted, never onComplete. Each stream delivers one value
                        // and is never finished by this code. A null response is an error, as
                        // onNext cannot carry null.
                        if (response == null) {
                            callBack.onError(new Exception("用户信息获取失败"));
                        } else {
                            emitter.onNext(response);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MineBean>() {
                    // Runs on the main thread because of observeOn. No error consumer is passed to
                    // subscribe, so an exception thrown here, including one from
                    // callBack.onSuccess, goes to RxJava's global error handler and not to
                    // callBack.onError.
                    @Override
                    public void accept(MineBean data) throws Throwable {
                        // Profile fields are saved before onSuccess, so code reading
                        // SharedPreferencesUtils inside the callback already sees the new values;
                        // each setter uses the context given to getUserInfo.
                        SharedPreferencesUtils.getInstance().setBalance(mContext,data.getBalance());
                        SharedPreferencesUtils.getInstance().setAccount(mContext,data.getAccount());
                        SharedPreferencesUtils.getInstance().setVoucher(mContext,data.getAll_voucher_num());
                        SharedPreferencesUtils.getInstance().setExpire_voucher(mContext,data.getExpire_voucher_num());
                        SharedPreferencesUtils.getInstance().setNickname(mContext,data.getNickname());
                        SharedPreferencesUtils.getInstance().setPhone(mContext,data.getPhone());
                        SharedPreferencesUtils.getInstance().setRealName(mContext,data.getReal_name());
                        SharedPreferencesUtils.getInstance().setIdCard(mContext,data.getIdcard());
                        SharedPreferencesUtils.getInstance().setAgeStatus(mContext,data.getAge_status());
                        callBack.onSuccess(data);
                    }
                });
    }

    public static void getMyGame(int page,HttpCallBack<FindGamesList> callBack){
        // Example: with no stored token, getMyGame(1, cb) returns here and cb receives neither
        // onSuccess nor onError, so a caller waiting on cb to end a loading state keeps waiting.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent))){
            return;
        }
        Observable.create(new ObservableOnSubscribe<FindGamesList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<FindGamesList> emitter) throws Throwable {
                // page is forwarded unchanged with no range check, so paging rules are whatever
                // AccountApi and the server apply.
                AccountApi.getUserMyGame(page,new JsonCallback<FindGamesList>() {
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(FindGamesList response) {
                        // Only null is rejected; a response holding no items still reaches
                        // onSuccess. On null the emitter receives nothing, so the Observable never
                        // emits.
                        if (response == null) {
                            callBack.onError(new Exception("列表获取失败"));
                        } else {
                            emitter.onNext(response);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FindGamesList>() {
                    @Override
                    public void accept(FindGamesList data) throws Throwable {
                        callBack.onSuccess(data);
                    }
                });
    }

    /**
     * Same flow and result type as getMyGame, but against AccountApi.myCollectionGame.
     */
    public static void myCollectionGame(int page,HttpCallBack<FindGamesList> callBack){
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent))){
            return;
        }
        Observable.create(new ObservableOnSubscribe<FindGamesList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<FindGamesList> emitter) throws Throwable {
                AccountApi.myCollectionGame(page, new JsonCallback<FindGamesList>() {
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(FindGamesList response) {
                        if (response == null) {
                            callBack.onError(new Exception("列表获取失败"));
                        } else {
                            emitter.onNext(response);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FindGamesList>() {
                    @Override
                    public void accept(FindGamesList data) throws Throwable {
                        callBack.onSuccess(data);
                    }
                });
    }

    /**
     * Order history by page; the token guard, null check and thread handling match getMyGame, with
     * ListOder as the result.
     */
    public static void getMyOrder(int page, HttpCallBack<ListOder> callBack) {
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent))){
            return;
        }
        Observable.create(new ObservableOnSubscribe<ListOder>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ListOder> emitter) throws Throwable {
                AccountApi.getUserMyOrder(page,new JsonCallback<ListOder>() {
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(ListOder response) {
                        if (response == null) {
                            callBack.onError(new Exception("列表获取失败"));
                        } else {
                            emitter.onNext(response);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListOder>() {
                    @Override
                    public void accept(ListOder data) throws Throwable {
                        callBack.onSuccess(data);
                    }
                });
    }


    /**
     * No page argument exists here; AccountApi.getUserMyGift is called with only the callback.
     */
    public static void getMyGiftList(HttpCallBack<ListGift> callBack){
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent))){
            return;
        }
        Observable.create(new ObservableOnSubscribe<ListGift>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ListGift> emitter) throws Throwable {
                AccountApi.getUserMyGift(new JsonCallback<ListGift>(){
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(ListGift response) {
                        if (response == null) {
                            callBack.onError(new Exception("列表获取失败"));
                        } else {
                            emitter.onNext(response);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListGift>() {
                    @Override
                    public void accept(ListGift data) throws Throwable {
                        callBack.onSuccess(data);
                    }
                });
    }

    /**
     * gift_id is forwarded to AccountApi.getSmallList as given; this method does not check it for
     * null or empty.
     */
    public static void getSmallList(String gift_id,HttpCallBack<SmallList> callBack){
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent))){
            return;
        }
        Observable.create(new ObservableOnSubscribe<SmallList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<SmallList> emitter) throws Throwable {
                AccountApi.getSmallList(gift_id,new JsonCallback<SmallList>() {
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(SmallList response) {
                        if (response == null) {
                            callBack.onError(new Exception("列表获取失败"));
                        } else {
                            emitter.onNext(response);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SmallList>() {
                    @Override
                    public void accept(SmallList data) throws Throwable {
                        callBack.onSuccess(data);
                    }
                });
    }


    /**
     * id and small_uid are forwarded as given; a null Novice response reaches the caller as an
     * error with a fixed message and never as onSuccess.
     */
    public static void receiveGameGift(String id,String small_uid,HttpCallBack<Novice> callBack){
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent))){
            return;
        }
        Observable.create(new ObservableOnSubscribe<Novice>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Novice> emitter) throws Throwable {
                AccountApi.receiveGameGift(id,small_uid,new JsonCallback<Novice>(){
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(Novice response) {
                        if (response == null){
                            callBack.onError(new Exception("小号列表null"));
                        }else {
                            emitter.onNext(response);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Novice>() {
                    @Override
                    public void accept(Novice data) throws Throwable {
                        callBack.onSuccess(data);
                    }
                });
    }

    /**
     * type is forwarded alongside page, and neither is range-checked here.
     */
    public static void currencyLists(int page,int type,HttpCallBack<CurrencyList> callBack){
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent))){
            return;
        }
        Observable.create(new ObservableOnSubscribe<CurrencyList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<CurrencyList> emitter) throws Throwable {
                AccountApi.currencyLists(page, type,new JsonCallback<CurrencyList>() {
                    @Override
                    public void onError(Exception e) {
                        // Only the message survives: the new Exception drops the original
                        // exception's class, stack trace and cause, so callers cannot tell failure
                        // kinds apart by type.
                        callBack.onError(new Exception(e.getMessage()));
                    }

                    @Override
                    public void onResponse(CurrencyList response) {
                        if (response ==null){
                            // This fixed message about recharge info is the same text voucherLists
                            // reports on a null response.
                            callBack.onError(new Exception("充值信息获取失败"));
                        }else {
                            emitter.onNext(response);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CurrencyList>() {
                    @Override
                    public void accept(CurrencyList data) throws Throwable {
                        callBack.onSuccess(data);
                    }
                });
    }

    /**
     * Mirrors currencyLists except that it calls AccountApi.voucherLists; both return CurrencyList
     * and wrap errors the same way.
     */
    public static void voucherLists(int page,int type, HttpCallBack<CurrencyList> callBack) {
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent))){
            return;
        }
        Observable.create(new ObservableOnSubscribe<CurrencyList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<CurrencyList> emitter) throws Throwable {
                AccountApi.voucherLists(page, type,new JsonCallback<CurrencyList>() {
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(new Exception(e.getMessage()));
                    }

                    @Override
                    public void onResponse(CurrencyList response) {
                        if (response ==null){
                            callBack.onError(new Exception("充值信息获取失败"));
                        }else {
                            emitter.onNext(response);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CurrencyList>() {
                    @Override
                    public void accept(CurrencyList data) throws Throwable {
                        // As in every method here, onSuccess is the only outcome that is delivered
                        // on the main thread.
                        callBack.onSuccess(data);
                    }
                });
    }
}

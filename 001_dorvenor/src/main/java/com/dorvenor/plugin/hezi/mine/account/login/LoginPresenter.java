/*
 * Static entry points for account actions: register, account and phone login, SMS code requests,
 * logout and password reset. Most methods first check their input locally; when a check fails they
 * show a toast and return without calling the callback. Each then wraps the matching AccountApi
 * call in an Observable subscribed on the io scheduler. A response goes through the emitter and
 * reaches the HttpCallBack's onSuccess on the main thread, while errors go straight from the
 * JsonCallback to onError without passing through the Observable. Successful logins and
 * registration also set DorveNorConstants.isLogin and call SharedPreferencesUtils.setLoginFirst.
 */
package com.dorvenor.plugin.hezi.mine.account.login;

import android.content.Context;
import android.text.TextUtils;

import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.bean.account.LoginBean;
import com.dorvenor.plugin.hezi.net.AccountApi;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.utils.PhoneFormatUtils;
import com.dorvenor.utils.SharedPreferencesUtils;
import com.dorvenor.utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LoginPresenter {
    /**
     * The rules are checked in this order: account and password must be non-empty; account,
     * password and confirm_password must each be at least 6 characters (6 passes, 5 fails);
     * password must equal confirm_password. The first failure shows its own toast and ends the
     * call.
     */
    public static void register(Context context, String account, String password, String confirm_password, HttpCallBack<LoginBean> callBack) {
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
            ToastUtil.makeText(context,"账号密码不能为空");
            return ;
        }
        if(account.length() < 6 || password.length() < 6 || confirm_password.length() < 6){
            ToastUtil.makeText(context,"账号密码应该长度应该大于6位");
            return ;
        }
        if(!password.equals(confirm_password)){
            ToastUtil.makeText(context,"两次输入密码不一致");
            return ;
        }
        // Observable.create runs this body only when subscribe() is called at the end of the
        // chain, and that call is what starts the request.
        Observable.create(new ObservableOnSubscribe<LoginBean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<LoginBean> emitter) throws Throwable {
                // This runs on an io thread because of subscribeOn. The onError path calls the
                // caller's callback directly, so it runs on whatever thread AccountApi uses, not
                // necessarily the main thread.
                AccountApi.register(account, password, confirm_password, new JsonCallback<LoginBean>() {
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(LoginBean loginBean) {
                        // The emitter never completes; each response just passes one value to the
                        // main-thread consumer below. A null response is an error, as onNext
                        // cannot carry null.
                        if (loginBean == null) {
                            callBack.onError(new Exception("登录信息获取失败"));
                        } else {
                            emitter.onNext(loginBean);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginBean>() {
            @Override
            public void accept(LoginBean loginBean) throws Throwable {
                // Marks the app as logged in and passes an empty string to setLoginFirst, where
                // loginByPhone passes the phone number. The token is not stored here; callers
                // store it from the returned LoginBean.
                DorveNorConstants.isLogin = true;
                SharedPreferencesUtils.getInstance().setLoginFirst(context,"");
                callBack.onSuccess(loginBean);
            }
        });
    }

    /**
     * Uses the same empty and minimum-length rules as register, without the confirmation check.
     * For example, a 6-character account with a 5-character password is rejected before any
     * request.
     */
    public static void toLogin(Context context, String account, String password, HttpCallBack<LoginBean> callBack) {
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
            ToastUtil.makeText(context,"账号密码不能为空");
            return ;
        }
        if(account.length() < 6 || password.length() < 6 ){
            ToastUtil.makeText(context,"账号密码应该长度应该大于6位");
            return ;
        }
        Observable.create(new ObservableOnSubscribe<LoginBean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<LoginBean> emitter) throws Throwable {
                AccountApi.login(account, password, new JsonCallback<LoginBean>() {
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(LoginBean loginBean) {
                        if (loginBean == null) {
                            callBack.onError(new Exception("登录信息获取失败"));
                        } else {
                            emitter.onNext(loginBean);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginBean>() {
            @Override
            public void accept(LoginBean loginBean) throws Throwable {
                // The success handling matches register: the login flag is set, setLoginFirst gets
                // an empty string, and then onSuccess receives the bean.
                DorveNorConstants.isLogin = true;
                SharedPreferencesUtils.getInstance().setLoginFirst(context,"");
                callBack.onSuccess(loginBean);
            }
        });
    }

    /**
     * The phone must be non-empty and must pass PhoneFormatUtils.isPhoneLegal. On success the
     * response string, or an empty string in its place, reaches onSuccess on the main thread.
     */
    public static void sendSMS(Context context, String phone, HttpCallBack<String> callBack) {
        if(TextUtils.isEmpty(phone)){
            ToastUtil.makeText(context,"请输入手机号");
            return ;
        }
        if (!(PhoneFormatUtils.isPhoneLegal(phone))) {
            ToastUtil.makeText(context,"请检查手机号码是否正确");
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Throwable {
                AccountApi.sendSMS(phone, new JsonCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(String response) {
                        // A success may carry no data; onNext cannot carry null.
                        emitter.onNext(response == null ? "" : response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Throwable {
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * The checks run in order: account empty, then phone empty, then phone format. The first
     * failure stops the call with its own toast, and no callback runs.
     */
    public static void sendSMSForget(Context context, String account,String phone, HttpCallBack<String> callBack) {
        if(TextUtils.isEmpty(account)){
            ToastUtil.makeText(context,"请输入账号");
            return ;
        }
        if(TextUtils.isEmpty(phone)){
            ToastUtil.makeText(context,"请输入手机号");
            return ;
        }
        if (!(PhoneFormatUtils.isPhoneLegal(phone))) {
            ToastUtil.makeText(context,"请检查手机号码是否正确");
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Throwable {
                AccountApi.sendSMSForget(account, phone,new JsonCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(String response) {
                        // A success may carry no data; onNext cannot carry null.
                        emitter.onNext(response == null ? "" : response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Throwable {
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * Phone and code must be non-empty, the phone must pass isPhoneLegal, and the code must be at
     * least 6 characters. For example, a 4-digit code is rejected locally with a toast.
     */
    public static void loginByPhone(Context context, String phone, String code, HttpCallBack<LoginBean> callBack) {
        if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)){
            ToastUtil.makeText(context,"手机或验证码不能为空");
            return ;
        }
        if (!(PhoneFormatUtils.isPhoneLegal(phone))) {
            ToastUtil.makeText(context,"请检查手机号码是否正确");
            return;
        }
        if(code.length() < 6){
            ToastUtil.makeText(context,"验证码错误格式错误");
            return ;
        }
        Observable.create(new ObservableOnSubscribe<LoginBean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<LoginBean> emitter) throws Throwable {
                AccountApi.loginByPhone(phone, code, new JsonCallback<LoginBean>() {
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(LoginBean loginBean) {
                        if (loginBean == null) {
                            callBack.onError(new Exception("登录信息获取失败"));
                        } else {
                            emitter.onNext(loginBean);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginBean>() {
            @Override
            public void accept(LoginBean loginBean) throws Throwable {
                DorveNorConstants.isLogin = true;
                // Stores the phone number through setLoginFirst, where the account-based methods
                // store an empty string.
                SharedPreferencesUtils.getInstance().setLoginFirst(context,phone);
                callBack.onSuccess(loginBean);
            }
        });
    }

    /**
     * Stops with a toast when no token is stored; otherwise the server result is passed to
     * onSuccess unchanged.
     */
    public static void logout(Context context, HttpCallBack<String> callBack) {
        // The token is read through DorveNorConstants.appContent; the passed context is used only for
        // the toast.
        if(TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent))){
            ToastUtil.makeText(context,"请先登录");
            return ;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Throwable {
                AccountApi.logout(new JsonCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(String response) {
                        // A success may carry no data; onNext cannot carry null.
                        emitter.onNext(response == null ? "" : response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Throwable {
                // Runs on the main thread; no login flag or stored value is changed on this path.
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * Takes no Context and checks nothing locally. Every value, including whether password equals
     * confirm_password, is passed unchecked to AccountApi.forgetUpdatePassword.
     */
    public static void forgetUpdatePassword(String account, String phone, String code, String password,String confirm_password, HttpCallBack<String> callBack) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Throwable {
                AccountApi.forgetUpdatePassword(account, phone, code, password, confirm_password, new JsonCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(String response) {
                        // A success may carry no data; onNext cannot carry null.
                        emitter.onNext(response == null ? "" : response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Throwable {
                // Receives the response, or an empty string, on the main thread.
                callBack.onSuccess(result);
            }
        });
    }
}

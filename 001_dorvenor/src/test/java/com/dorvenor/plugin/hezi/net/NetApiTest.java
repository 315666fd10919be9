/*
 * Calls AccountApi the way the screens do and waits on a Result callback until one of its methods
 * has run. The calls go in this order: a bad password, a user-info call with no token, then a
 * proper login whose token is saved before user info and a game collection are requested.
 */
package com.dorvenor.plugin.hezi.net;

import com.dorvenor.plugin.PluginTestBase;
import com.dorvenor.plugin.hezi.bean.account.LoginBean;
import com.dorvenor.plugin.hezi.bean.account.MineBean;
import com.dorvenor.plugin.libs.net.exception.ResultException;
import com.dorvenor.plugin.libs.net.exception.TokenException;
import com.dorvenor.utils.SharedPreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.*;

/** The request layer as the screens call it: NetApi / AccountApi through JsonCallback to the stand-in. */
public class NetApiTest extends PluginTestBase {

    /** What a callback received: the parsed value or the error. */
    private static class Result<T> extends JsonCallback<T> {
        /**
         * Set after value or error has been written, so a volatile read that sees true also sees
         * the result.
         */
        volatile boolean done;
        T value;
        Exception error;

        @Override
        public void onError(Exception e) {
            error = e;
            done = true;
        }

        @Override
        public void onResponse(T response) {
            value = response;
            done = true;
        }
    }

    private <T> Result<T> await(Result<T> result) {
        waitFor(() -> result.done);
        return result;
    }

    @Test
    public void loginErrorsAndTokenUse() {
        // The empty braces make an anonymous subclass, so its generic superclass still holds
        // LoginBean at runtime; every Result in this test is built the same way.
        Result<LoginBean> wrong = new Result<LoginBean>() {
        };
        AccountApi.login("test001", "badpass", wrong);
        assertTrue(await(wrong).error instanceof ResultException);
        assertEquals("密码错误", wrong.error.getMessage());

        Result<MineBean> anonymous = new Result<MineBean>() {
        };
        AccountApi.getUserInfo(anonymous);
        assertTrue(await(anonymous).error instanceof TokenException);

        Result<LoginBean> right = new Result<LoginBean>() {
        };
        AccountApi.login("test001", "123456", right);
        // getUserInfo succeeds only once this token is stored; before that, the same call gave a
        // TokenException.
        SharedPreferencesUtils.getInstance().setToken(activity, await(right).value.getToken());
        Result<MineBean> mine = new Result<MineBean>() {
        };
        AccountApi.getUserInfo(mine);
        assertEquals("test001", await(mine).value.getAccount());

        Result<String> collect = new Result<String>() {
        };
        AccountApi.collectionGame("2", collect);
        assertNotNull(await(collect).value);
    }
}

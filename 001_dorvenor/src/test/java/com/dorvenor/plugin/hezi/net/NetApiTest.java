package com.dorvenor.plugin.hezi.net;

import com.dorvenor.plugin.PluginTestBase;
import com.dorvenor.plugin.hezi.bean.account.LoginBean;
import com.dorvenor.plugin.hezi.bean.account.MineBean;
import com.dorvenor.plugin.hezi.bean.find.FindGamesList;
import com.dorvenor.plugin.hezi.bean.home.GameBean;
import com.dorvenor.plugin.hezi.bean.home.HomeBanner;
import com.dorvenor.plugin.libs.net.exception.ResultException;
import com.dorvenor.plugin.libs.net.exception.TokenException;
import com.dorvenor.utils.SharedPreferencesUtils;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.*;

/** The request layer as the screens call it: NetApi / AccountApi through JsonCallback to the stand-in. */
public class NetApiTest extends PluginTestBase {

    /** What a callback received: the parsed value or the error. */
    private static class Result<T> extends JsonCallback<T> {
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
    public void listCallGivesParsedBeans() {
        Result<List<HomeBanner>> banners = new Result<List<HomeBanner>>() {
        };
        NetApi.getBannerList(banners);
        banners = await(banners);
        assertFalse(banners.value.isEmpty());
        assertTrue(banners.value.get(0).getImage_path().startsWith(server.baseUrl()));
    }

    @Test
    public void loginErrorsAndTokenUse() {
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

    @Test
    public void searchFiltersByNameAndPages() {
        NetApi.limit = 1;
        try {
            Result<FindGamesList> first = new Result<FindGamesList>() {
            };
            NetApi.getSearchGame(1, "H5", 1, first);
            Result<FindGamesList> second = new Result<FindGamesList>() {
            };
            NetApi.getSearchGame(2, "H5", 1, second);
            List<GameBean> page1 = await(first).value.getList(), page2 = await(second).value.getList();
            assertEquals(1, page1.size());
            assertEquals(1, page2.size());
            assertNotEquals(page1.get(0).getId(), page2.get(0).getId());
            assertTrue(page1.get(0).getName().contains("H5") && page2.get(0).getName().contains("H5"));
        } finally {
            NetApi.limit = 20;
        }
    }

    @Test
    public void standInAnswersAHandMadeRequest() throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/api/banner_list").openStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(body.startsWith("{\"code\":0"));
            assertTrue(body.contains("image_path"));
        }
    }
}

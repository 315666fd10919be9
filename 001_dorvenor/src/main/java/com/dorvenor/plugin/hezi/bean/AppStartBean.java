/*
 * Holds the launch-screen configuration: API and payment addresses, official account, QQ and phone
 * lists, privacy and referrer addresses, and three lists of splash images. Most fields have getter
 * and setter pairs. privacy_url, refer_url and the three picture lists have only getters, so they
 * are filled through package access or reflection.
 */
package com.dorvenor.plugin.hezi.bean;

import java.util.List;

//AppStart 启动页 消息
public class AppStartBean {
    /**
     * 接口地址
     */
    String api_url;
    /**
     * 支付地址
     */
    String pay_url;
    /**
     * 官方公众号
     */
    String GZH;
    /**
     * 官方qq 1.QQ群：1号群 2.客服QQ 1(1用户协议 2:F1 3:F2)
     */
    List<String> QQ;
    /**
     * 官方电话 客服电话 1 (1：F1  2:F2 3:F3)
     */
    List<String> PHONE;
    /**
     * 隐私协议
     */
    String privacy_url;
    /**
     * 必要参数 上个页面的url则为 refer
     */
    String refer_url;
    /**
     * 启动页大图
     */
    List<SplashBean> screen_picture;
    /**
     * 启动页小图
     */
    List<SplashBean> advertisement_picture;
    /**
     * 引导页图片
     */
    List<SplashBean> guide_picture;

    public String getApi_url() {
        return api_url;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getGZH() {
        return GZH;
    }

    public void setGZH(String GZH) {
        this.GZH = GZH;
    }

    /**
     * Returns the list as held, null if never set; entries are positional, so the meaning of an
     * item depends on its index.
     */
    public List<String> getQQ() {
        return QQ;
    }

    public void setQQ(List<String> QQ) {
        this.QQ = QQ;
    }

    public List<String> getPHONE() {
        return PHONE;
    }

    public void setPHONE(List<String> PHONE) {
        this.PHONE = PHONE;
    }

    /**
     * Each picture getter returns its list as held, or null when it was never filled, so callers
     * must check before iterating.
     */
    public List<SplashBean> getScreen_picture() {
        return screen_picture;
    }

    public List<SplashBean> getAdvertisement_picture() {
        return advertisement_picture;
    }

    public List<SplashBean> getGuide_picture() {
        return guide_picture;
    }

    public String getRefer_url() {
        return refer_url;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }
}

/*
 * Groups the home screen's sections: banners, heavy games, today entries, two GameBean lists
 * (renqi, douwan) and H5 groups. Unlike most beans here it has setters, so it can be assembled
 * section by section.
 */
package com.dorvenor.plugin.hezi.bean.home;

import java.util.List;

public class HomeBase {

    List<HomeBanner> homeBanner;
    List<HomeHeavy> homeHeavy;
    List<HomeToday> homeToday;
    List<GameBean> renqi;
    /**
     * Nested list: each inner list is one group of H5 entries, so the outer size counts groups,
     * not games.
     */
    List<List<HomeH5>> homeH5;
    List<GameBean> douwan;

    public List<HomeBanner> getHomeBanner() {
        return homeBanner;
    }

    public void setHomeBanner(List<HomeBanner> homeBanner) {
        this.homeBanner = homeBanner;
    }

    public List<HomeHeavy> getHomeHeavy() {
        return homeHeavy;
    }

    public void setHomeHeavy(List<HomeHeavy> homeHeavy) {
        this.homeHeavy = homeHeavy;
    }

    public List<HomeToday> getHomeToday() {
        return homeToday;
    }

    public void setHomeToday(List<HomeToday> homeToday) {
        this.homeToday = homeToday;
    }

    public List<GameBean> getRenqi() {
        return renqi;
    }

    public void setRenqi(List<GameBean> renqi) {
        this.renqi = renqi;
    }

    public List<List<HomeH5>> getHomeH5() {
        return homeH5;
    }

    public void setHomeH5(List<List<HomeH5>> homeH5) {
        this.homeH5 = homeH5;
    }

    public List<GameBean> getDouwan() {
        return douwan;
    }

    public void setDouwan(List<GameBean> douwan) {
        this.douwan = douwan;
    }
}

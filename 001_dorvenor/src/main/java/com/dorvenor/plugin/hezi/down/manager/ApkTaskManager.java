package com.dorvenor.plugin.hezi.down.manager;

import java.util.ArrayList;
import java.util.List;

public class ApkTaskManager {

    private static ApkTaskManager instance;

    public static ApkTaskManager getInstance() {
        if (instance == null) {
            instance = new ApkTaskManager();
        }
        return instance;
    }

    public DownTask queryDownTaskById(String gameId) {
        return null;
    }

    public List<DownTask> queryAll() {
        return new ArrayList<>();
    }
}

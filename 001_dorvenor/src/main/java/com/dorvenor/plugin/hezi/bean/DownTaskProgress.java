/*
 * Event carrying one game's download state as an int code plus byte counts; JYhzMainDialog
 * refreshes the game's view text only for codes 3 and 4.
 */
package com.dorvenor.plugin.hezi.bean;

public class DownTaskProgress {
//0准备中，1ProgressDown下载中，2下载失败,3解压中，4解压失败，5下载成功

    String gameId;

    int taskType;

    /**
     * Byte counts are int, so they can represent at most Integer.MAX_VALUE bytes, roughly 2 GB;
     * larger totals would overflow.
     */
    int soFarBytes;

    int totalBytes;

    @Override
    public String toString() {
        return "DownTaskProgress{" +
                "gameId='" + gameId + '\'' +
                ", taskType=" + taskType +
                ", soFarBytes=" + soFarBytes +
                ", totalBytes=" + totalBytes +
                '}';
    }

    /**
     * Leaves soFarBytes and totalBytes at 0, for states that carry no progress figures.
     */
    public DownTaskProgress(int taskType, String gameId) {
        this.taskType = taskType;
        this.gameId = gameId;
    }

    /**
     * Use this form for progress updates; for example, 512 of 2048 bytes gives one quarter done
     * when divided by the reader.
     */
    public DownTaskProgress(int taskType, String gameId, int soFarBytes, int totalBytes) {
        this.taskType = taskType;
        this.gameId = gameId;
        this.soFarBytes = soFarBytes;
        this.totalBytes = totalBytes;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getGameId() {
        return gameId;
    }

    public int getSoFarBytes() {
        return soFarBytes;
    }

    public void setSoFarBytes(int soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getTaskType() {
        return taskType;
    }
}

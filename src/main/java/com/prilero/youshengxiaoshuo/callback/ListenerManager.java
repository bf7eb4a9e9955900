/*
 * Holds one registered listener per callback type behind a single shared instance. One screen or
 * service registers a callback with a setter, and another fetches it with the matching getter and
 * invokes it. Each slot stores one reference, so calling a setter again replaces the earlier
 * listener, and passing null clears it. Getters return null until their setter has run, so callers
 * must check before invoking.
 */
package com.prilero.youshengxiaoshuo.callback;

import com.prilero.youshengxiaoshuo.dialog.PlaySpeedDialog;

public class ListenerManager {
    /**
     * Created on the first getInstance call and reused after that; being public and non-final, it
     * can also be read or replaced directly.
     */
    public static ListenerManager instance;
    private PlayerButtonShow playerButtonShow;
    private PlayerButtonDetailShow playerButtonDetailShow;
    private DownLoadPregress downLoadPregress;
    private NotifyControl notifyControl;
    private HuaWeiPayCallBack huaWeiPayCallBack;
    private ShareResult result;
    private FeedBackMsg feedBackMsg;
    private NotifyLockScreen notifyLockScreen;
    private PlaySpeedDialog.OnPlaySpeedSelect playSpeedSelect;
    private HorizontalScreenPlayProgress horizontalScreenPlayProgress;

    /**
     * Builds the instance the first time it finds the field null; every later call returns that
     * same object.
     */
    public static ListenerManager getInstance() {
        if (null == instance) {
            instance = new ListenerManager();
        }
        return instance;
    }

    public PlayerButtonShow getPlayerButtonShow() {
        return playerButtonShow;
    }

    public void setPlayerButtonShow(PlayerButtonShow playerButtonShow) {
        this.playerButtonShow = playerButtonShow;
    }

    public PlayerButtonDetailShow getPlayerButtonDetailShow() {
        return this.playerButtonDetailShow;
    }

    public void setPlayerButtonDetailShow(PlayerButtonDetailShow detailShow) {
        this.playerButtonDetailShow = detailShow;
    }

    public DownLoadPregress getDownLoadPregress() {
        return downLoadPregress;
    }

    public void setDownLoadPregress(DownLoadPregress downLoadPregress) {
        this.downLoadPregress = downLoadPregress;
    }

    public NotifyControl getNotifyControl() {
        return notifyControl;
    }

    public void setNotifyControl(NotifyControl notifyControl) {
        this.notifyControl = notifyControl;
    }

    public HuaWeiPayCallBack getHuaWeiPayCallBack() {
        return huaWeiPayCallBack;
    }

    public void setHuaWeiPayCallBack(HuaWeiPayCallBack huaWeiPayCallBack) {
        this.huaWeiPayCallBack = huaWeiPayCallBack;
    }

    /**
     * Slot for the ShareResult listener, reached through getResult and setResult.
     */
    public ShareResult getResult() {
        return result;
    }

    public void setResult(ShareResult result) {
        this.result = result;
    }

    public FeedBackMsg getFeedBackMsg() {
        return feedBackMsg;
    }

    public void setFeedBackMsg(FeedBackMsg feedBackMsg) {
        this.feedBackMsg = feedBackMsg;
    }

    public NotifyLockScreen getNotifyLockScreen() {
        return notifyLockScreen;
    }

    public void setNotifyLockScreen(NotifyLockScreen notifyLockScreen) {
        this.notifyLockScreen = notifyLockScreen;
    }

    public PlaySpeedDialog.OnPlaySpeedSelect getPlaySpeedSelect() {
        return playSpeedSelect;
    }

    public void setPlaySpeedSelect(PlaySpeedDialog.OnPlaySpeedSelect playSpeedSelect) {
        this.playSpeedSelect = playSpeedSelect;
    }

    /**
     * The accessors are named only getProgress and setProgress, but the slot holds the
     * HorizontalScreenPlayProgress listener.
     */
    public HorizontalScreenPlayProgress getProgress() {
        return horizontalScreenPlayProgress;
    }

    public void setProgress(HorizontalScreenPlayProgress progress) {
        this.horizontalScreenPlayProgress = progress;
    }
}

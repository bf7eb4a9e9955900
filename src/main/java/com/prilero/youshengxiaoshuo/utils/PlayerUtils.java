/*
 * Keeps a local listening history in the greenDAO HisToryItem table and uses it to decide how the
 * player screen is opened, which chapter or station it resumes and at what position. Book rows and
 * station rows share the table, each keyed by its book or channel id; station rows store a
 * duration of 0, and that 0 is how the radio-only delete and the batch upload tell them apart.
 * Uploads to the server only run for logged-in users. A row is saved with its upload flag false,
 * and the request's success callback flips the flag, so rows whose request failed are sent again
 * by the next batch upload. It also holds a chapter purchase call, a rotation animation and a
 * helper that closes streams.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.google.gson.Gson;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
import com.prilero.youshengxiaoshuo.bean.StationBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.event.ToRecommendType;
import com.prilero.youshengxiaoshuo.greendao.HisToryItemDao;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;

import de.greenrobot.event.EventBus;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerUtils {
    /**
     * Used both as the request tag and as the endpoint for radio history uploads.
     */
    public static String addVoiceRadio = "voicedradio_addHistory";

    public static void DelHistoryDB() {
        MyApplication.getDaoSession().getHisToryItemDao().deleteAll();
    }

    public static void DelRadioHistoryDB() {
        // Station rows are the only ones saved with duration 0, so this deletes radio history and
        // leaves book history alone.
        List<HisToryItem> temp = MyApplication.getDaoSession().getHisToryItemDao().queryBuilder().where(HisToryItemDao.Properties.Duration.eq(0)).orderDesc(HisToryItemDao.Properties.Time).list();
        MyApplication.getDaoSession().getHisToryItemDao().deleteInTx(temp);
    }

    public static void DelBookHistoryDB() {
        // The query has no where clause, so every row it returns is deleted, station rows
        // included.
        List<HisToryItem> temp = MyApplication.getDaoSession().getHisToryItemDao().queryBuilder().orderDesc(HisToryItemDao.Properties.Time).list();
        MyApplication.getDaoSession().getHisToryItemDao().deleteInTx(temp);
    }

    public static void DelHistoryDB(HisToryItem item) {
        MyApplication.getDaoSession().getHisToryItemDao().delete(item);
    }


    public static void DelSingleHistoryDB(long id) {
        MyApplication.getDaoSession().getHisToryItemDao().deleteByKey(id);
    }

    public static List<HisToryItem> QueryHistoryDB() {
        List<HisToryItem> temp = MyApplication.getDaoSession().getHisToryItemDao().queryBuilder().orderDesc(HisToryItemDao.Properties.Time).list();
        return temp;
    }

    public static HisToryItem QueryHistoryFirstDB() {
        // The key is the literal value of PreferenceHelper.NOW_BOOID. If no row has that id, or
        // nothing is stored and the default 0 matches no row, this returns null.
        int book_id = PreferenceHelper.getInt("now_book_id", 0);
        HisToryItem temp = MyApplication.getDaoSession().getHisToryItemDao().load((long) book_id);
        return temp;
    }

    public static void saveHistoryDB(DetailBean detailBean, ChapterListBean chapterListBean, long duration, int realDuration) {
        // The duration argument is in milliseconds and is stored in whole seconds with a floor of
        // 1, e.g. 65400 gives 65 and 800 gives 1. It is never stored as 0, so the row is never
        // taken for a station. insertOrReplace keeps one row per book and resets its upload flag
        // to false.
        HisToryItem item = new HisToryItem((long) detailBean.getBook_id(), detailBean.getBook_id(), (int) chapterListBean.getId(), "", realDuration, duration > 1000 ? (int) (duration / 1000) : 1, realDuration, detailBean.getBook_title(), detailBean.getBook_image(), chapterListBean.getTitle(), false);
        MyApplication.getDaoSession().getHisToryItemDao().insertOrReplace(item);
    }

    public static void saveHistoryDB(StationBean.Station station, int chapterId, String chapterName, boolean isUpLoad) {
        // The stored duration is 0, which marks the row as a station. The current time in epoch
        // seconds goes in the slot where book rows put their real duration.
        HisToryItem item = new HisToryItem((long) station.getChannelId(), station.getChannelId(), chapterId, chapterName, System.currentTimeMillis() / 1000, 0, 0, station.getChannelName(), station.getChannelImage(), "", isUpLoad);
        MyApplication.getDaoSession().getHisToryItemDao().insertOrReplace(item);
    }

    public static void startListener(Context context, DetailBean detailBean) {
        // A null detailBean does nothing. If this book is the one already playing, the running
        // player is reopened. Otherwise the book's history row, if any, resumes at its saved
        // chapter and duration, and without a row the book starts fresh.
        if (detailBean != null)
            if (PreferenceHelper.getInt(PreferenceHelper.NOW_BOOID, 0) == detailBean.getBook_id()) {
                if (PreferenceHelper.getIsPlay())
                    ActivityUtil.toPlayerActivity(context, 0, 0, false);
                else {
                    HisToryItem item = MyApplication.getDaoSession().getHisToryItemDao().load((long) detailBean.getBook_id());
                    if (item != null) {
                        ActivityUtil.toPlayerActivity(context, item.getBook_name(), item.getBook_id(), item.getChapter_id(), item.getDuration());
                    } else {
                        ActivityUtil.toPlayerActivity(context, detailBean.getBook_id(), 0, true);
                    }
                }
            } else {
                HisToryItem item = MyApplication.getDaoSession().getHisToryItemDao().load((long) detailBean.getBook_id());
                if (item != null) {
                    ActivityUtil.toPlayerActivity(context, item.getBook_name(), item.getBook_id(), item.getChapter_id(), item.getDuration());
                } else {
                    ActivityUtil.toPlayerActivity(context, detailBean.getBook_id(), 0, true);
                }
            }
    }

    public static void startListener(Context context) {
        // While something plays, the player is reopened in radio or book mode according to the
        // stored flag. When idle, the row for now_book_id decides: an empty chapter name is
        // treated as a station, and no row at all posts a recommend event instead of opening a
        // player.
        if (PreferenceHelper.getIsPlay()) {
            if (PreferenceHelper.getIs_radio_station()) {
                ActivityUtil.toPlayerActivity(context, "RadioStation", 0, 0, 0);
            } else {
                ActivityUtil.toPlayerActivity(context, 0, 0, false);
            }
        } else {
            HisToryItem item = QueryHistoryFirstDB();
            if (item != null) {
                if (!TextUtils.isEmpty(item.getChapter_name())) {
                    ActivityUtil.toPlayerActivity(context, item.getBook_name(), item.getBook_id(), item.getChapter_id(), item.getDuration());
                } else {
                    ActivityUtil.toPlayerActivity(context, "RadioStation", item.getBook_id(), item.getChapter_id(), 0);
                }
            } else
                EventBus.getDefault().post(ToRecommendType.TO_RECOMMEND_ENUM);
        }
    }


    /**
     * Returns the position of the first chapter whose chapter_id matches, e.g. ids [5, 8, 9] with
     * 8 give 1. A null or empty list, or no match, also gives 0, which is the same as matching the
     * first chapter.
     */
    public static int getChapterNameAndIndex(int chapter_id, List<ChapterListBean> chapterListBeans) {
        if (chapterListBeans == null || chapterListBeans.size() == 0)
            return 0;
        for (int i = 0; i < chapterListBeans.size(); i++) {
            if (chapter_id == chapterListBeans.get(i).getChapter_id()) {
                return i;
            }
        }
        return 0;
    }

    public static Animation shakeAnimation(View view, int after, int to) {
        return shakeAnimation(view, 200, after, to);
    }

    /**
     * Rotates from the `after` angle to the `to` angle around a fixed pivot 40dp right and 35dp
     * down from the view's top-left corner. setFillAfter keeps the view at the final angle once
     * the animation ends. The animation is returned so the caller can cancel it or add a listener.
     */
    public static Animation shakeAnimation(View view, int time, int after, int to) {
        Animation animation = new RotateAnimation(after, to,
                Util.dp2px(MyApplication.getInstance(), 40),
                Util.dp2px(MyApplication.getInstance(), 35));
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(time);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        return animation;
    }

    /**
     * Logged-out users only get the local row, and the batch upload sends it after login.
     */
    public static void addStationHistory(final StationBean.Station station, String name, int chapterId) {
        if (AppUtils.isLogin()) {
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject();
                jsonObject.put("radio_id", "" + station.getChannelId());
                jsonObject.put("add_time", System.currentTimeMillis() / 1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("content", new Gson().toJson(jsonObject));
            OKhttpRequest okKhttpRequest = new OKhttpRequest();
            // The local row is written before the request, so the success callback below has a row
            // to load and mark as uploaded.
            saveHistoryDB(station, chapterId, name, false);
            okKhttpRequest.post(BaseResponse.class, addVoiceRadio, addVoiceRadio, mapParams, new CallBack() {
                @Override
                public void success(String msg, Object data) {
                    // The row is looked up again by channel id rather than held, so a row deleted
                    // or replaced meanwhile is handled by the null check.
                    HisToryItem item = MyApplication.getDaoSession().getHisToryItemDao().load((long) station.getChannelId());
                    if (item != null) {
                        item.setIsUpLoad(true);
                        MyApplication.getDaoSession().getHisToryItemDao().update(item);
                    }
                }

                @Override
                public void fail(String msg, Object data) {
                }
            });
        } else
            saveHistoryDB(station, chapterId, name, false);
    }

    /**
     * Sends every history row whose upload flag is false, one request each, and marks each row as
     * uploaded only in its own success callback.
     */
    public static void addListerHistory() {
        if (AppUtils.isLogin() == false) {
            return;
        }
        List<HisToryItem> mItemList = PlayerUtils.QueryHistoryDB();
        if (mItemList == null || mItemList.size() <= 0) {
            return;
        }

        for (final HisToryItem item : mItemList) {
            if (item.getIsUpLoad() == true) {
                continue;
            }
            JSONObject jsonObject = null;
            String url = ApiConstants.ADD_HISTORY;
            int duration = item.getDuration();
            try {
                jsonObject = new JSONObject();
                // Rows with duration 0 go to the radio endpoint with radio_id. Every other row
                // goes to the book endpoint.
                if (duration == 0) {
                    url = addVoiceRadio;
                    jsonObject.put("radio_id", "" + item.getBook_id());
                    jsonObject.put("add_time", System.currentTimeMillis() / 1000);
                } else {
                    // Book rows whose stored time exceeds 1000 are skipped and keep their upload
                    // flag false.
                    if (item.getTime() > 1000) {
                        continue;
                    }
                    jsonObject.put("book_id", item.getBook_id());
                    jsonObject.put("chapter_id", item.getChapter_id());
                    // Book rows are saved with a floor of 1, so this guard only matters for rows
                    // written elsewhere.
                    jsonObject.put("duration", duration > 0 ? duration : 1);
                    jsonObject.put("real_duration", "" + item.getTime());
                }
                Map<String, String> mapParams = new HashMap<>();
                mapParams.put("content", new Gson().toJson(jsonObject));
                OKhttpRequest okKhttpRequest = new OKhttpRequest();
                okKhttpRequest.post(BaseResponse.class, "addListerArr", url, mapParams, new CallBack() {
                    @Override
                    public void success(String msg, Object data) {
                        // The row captured by the loop is updated directly, with no reload from
                        // the database.
                        item.setIsUpLoad(true);
                        MyApplication.getDaoSession().getHisToryItemDao().update(item);
                    }

                    @Override
                    public void fail(String msg, Object data) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void addListerHistory(DetailBean detail, ChapterListBean chapterListBean, long t, int r) {
        // A zero listening time sends nothing.
        if (t == 0) {
            return;
        }
        if (AppUtils.isLogin() == false) {
            return;
        }
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("book_id", detail.getBook_id());
            jsonObject.put("chapter_id", chapterListBean.getId());
            // Milliseconds become whole seconds with a floor of 1, e.g. 2500 gives 2 and 500 gives
            // 1. This call posts with no callback and does not touch the local table.
            jsonObject.put("duration", t > 1000 ? t / 1000 : 1);
            jsonObject.put("real_duration", "" + r);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("content", new Gson().toJson(jsonObject));
        OKhttpRequest okKhttpRequest = new OKhttpRequest();
        okKhttpRequest.post(BaseResponse.class, "addLister", ApiConstants.ADD_HISTORY, mapParams);
    }

    /**
     * The channelId argument is sent as the "number" parameter.
     */
    public static void buyChapter(final int bookId, long chapterId, int channelId, final boolean isHiht, final CallBack callBack) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("book_id", "" + bookId);
        mapParams.put("chapter_id", "" + chapterId);
        mapParams.put("number", "" + channelId);
        OKhttpRequest okKhttpRequest = new OKhttpRequest();
        okKhttpRequest.get(BaseResponse.class, "buyChapter", "voicedbook_subscribe", mapParams, new CallBack() {
            @Override
            public void success(String msg, Object data) {
                BaseResponse response = (BaseResponse) data;
                if (!TextUtils.isEmpty(response.getMessage())) {
                    ToastUtil.showShort(response.getMessage());
                }
                // The cached balance is lowered locally by the charged price, e.g. 100 minus 30
                // gives 70, so the UI needs no second request.
                if (response.getConsume_price() > 0) {
                    UserInfo.getInstance().setUser_money(UserInfo.getInstance().getUser_money() - response.getConsume_price());
                }
                // The caller only ever gets success with an empty message and null data. On
                // failure the caller's callback is not called.
                if (callBack != null)
                    callBack.success("", null);
            }

            @Override
            public void fail(String msg, Object data) {
                // The cast and the message read are guarded because data may not be a BaseResponse
                // on failure. The failure message is only shown when isHiht is true.
                try {
                    BaseResponse response = (BaseResponse) data;
                    if (!TextUtils.isEmpty(response.getMessage()) && isHiht) {
                        ToastUtil.showShort(response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null array returns at once and null entries are skipped. An IOException from one close is
     * logged and the remaining closeables are still closed.
     */
    public static void closeAll(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

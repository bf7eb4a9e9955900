/*
 * Android service that downloads, one at a time in ascending Sort order, every stored chapter
 * whose path is still null. Each chapter goes through DownloadManager2, and its observer runs on
 * the main thread. The observer forwards rising progress to the listener held by ListenerManager.
 * On completion it saves the file path and book totals, then starts the next chapter in
 * chapterList. The chain ends with stopSelf when the list runs out, when the cancel flag is set,
 * or when an error arrives.
 */
package com.prilero.youshengxiaoshuo.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.callback.DownLoadPregress;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.greendao.ChapterListBeanDao;
import com.prilero.youshengxiaoshuo.config.NetworkUtil2;

import java.util.List;

public class DownLoadService extends Service{


    /**
     * Pending chapters, replaced on each start command; currentIndex points at the one being
     * downloaded and is advanced by onComplete.
     */
    private List<ChapterListBean> chapterList;
    private int currentIndex=0;
    private DownLoadPregress progressListener;
    private DownloadInfo currentTask;
    /**
     * Highest percent already reported for the current chapter, so only rising values reach the
     * listener; reset to 0 between chapters.
     */
    private float lastProgress=0;
    private static boolean cancelled;//过滤onComplete事件

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without a network the service stops before querying, so no chain starts.
        if (!NetworkUtil2.isNetworkAvailable()) {
            stopSelf();
            return;
        }
        cancelled=false;
        // A null path marks a chapter as not yet downloaded; saveChapter fills it in, which drops
        // it from later queries.
        chapterList = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder()
                .where(ChapterListBeanDao.Properties.Path.isNull())
                .orderAsc(ChapterListBeanDao.Properties.Sort)
                .list();
        if (chapterList != null && chapterList.size() > 0) {
            ChapterListBean chapterListBean= chapterList.get(currentIndex);
            downloadChapter(chapterListBean);
        }else
            stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(currentTask != null)
            DownloadManager2.getInstance().cancelTask(currentTask);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Runs on every start, also when the service is already running. The list and index are
        // replaced but no download starts here, so a chain in progress uses the fresh list at its
        // next completion.
        chapterList = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder()
                .where(ChapterListBeanDao.Properties.Path.isNull())
                .orderAsc(ChapterListBeanDao.Properties.Sort)
                .list();
        if(null!=chapterList){
            currentIndex=0;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DownLoadService.class);
        context.startService(intent);
    }

    private void downloadChapter(final ChapterListBean chapterBean) {
        DownloadManager2.getInstance().download(chapterBean.getUrl(), new DownloadObserver() {
            @Override
            public void onNext(DownloadInfo task) {
                super.onNext(task);
                currentTask=task;
                progressListener = ListenerManager.getInstance().getDownLoadPregress();
                // Percent of the current file, e.g. 512 of 2048 bytes gives 25.0.
                float prgress= (float)task.getDownloadedSize()/task.getTotalSize()*100;
                if (progressListener != null && prgress>lastProgress) {
                    progressListener.resultProgress(task.getUrl(),prgress);
                    lastProgress=prgress;
                }

            }

            @Override
            public void onComplete() {
                lastProgress=0;
                // task stays null when the stream completed without any onNext, as when the
                // manager filtered out a url already being downloaded; then nothing is saved and
                // no next chapter starts.
                if (this.task == null) {
                    return;
                }
                if (progressListener != null) {
                    progressListener.complete();
                }
                saveChapter(chapterBean, task);
                currentIndex++;
                // The flag set by cancelChapters ends the chain here instead of starting the next
                // chapter.
                if (currentIndex < chapterList.size() && !cancelled) {
                    downloadChapter(chapterList.get(currentIndex));
                } else {
                    stopSelf();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An error ends the whole chain; the remaining chapters wait for the next start.
                stopSelf();
                lastProgress=0;
                // An error can arrive before any onNext reached this thread.
                progressListener = ListenerManager.getInstance().getDownLoadPregress();
                if (progressListener != null) {
                    progressListener.error();
                }
            }
        });
    }

    /**
     * 取消任务
     */
    public static void cancelChapters(List<ChapterListBean> chapters) {
        cancelled=true;
        DownloadManager2.getInstance().cancelChapters(chapters);
    }

    /**
     * With isNext the service is started again, so it re-queries chapters without a path and goes
     * on.
     */
    public static void cancelDownload(String path,boolean isNext) {
        DownloadManager2.getInstance().cancelCall(path);
        if(isNext){
            start(MyApplication.getInstance());
        }
    }

    /**
     * 章节保存
     */
    public void saveChapter(ChapterListBean chapter, DownloadInfo task) {
        try {
            if (chapter != null) {
                // resolveUniqueFile reduced the name to a bare file name, so this joins it to the
                // directory the manager writes into.
                String path = MyApplication.getInstance().getFilesDir() + "/" + task.getFileName();
                chapter.setPath(path);
                MyApplication.getDaoSession().getChapterListBeanDao().update(chapter);

                // Book totals grow by this chapter's size and by one chapter, but only for a book
                // already stored; any failure is printed and swallowed so the chain still
                // continues.
                DetailBean detailBean = MyApplication.getDaoSession().getDetailBeanDao().load(chapter.getBook_id());
                if (detailBean != null) {
                    detailBean.setTotal_down_size(detailBean.getTotal_down_size() + chapter.getFile_size());
                    detailBean.setTotal_down_chapter(detailBean.getTotal_down_chapter() + 1);
                    MyApplication.getDaoSession().getDetailBeanDao().update(detailBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Downloads one chapter outside the service. startDownload marks the chapter as downloading in the
 * database and raises a stored count of running downloads. It then starts a thread that copies the
 * url's body into a new file. The thread reports through handler: progress messages update the
 * TextView, and a final complete or failed message lowers the count. On success that message also
 * stores the file path and the updated book totals. All state sits in instance fields, so a second
 * startDownload on the same instance overwrites what the first uses.
 */
package com.prilero.youshengxiaoshuo.download;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {


    private TextView textView;
    private File targetFile = null;
    private String url;
    private static final int MSG_COMPLETE = 0;
    private static final int MSG_FAILED = 1;
    private static final int MSG_PROGRESS = 2;
    private DetailBean detail;
    /**
     * Position of the chapter in detail's chapter list, used again when the download completes.
     */
    private int chapterIndex;


    public void startDownload(TextView textView, DetailBean detail, int chapterId, String url) {
        this.textView = textView;
        this.url = url;
        this.detail = detail;
        chapterIndex= PlayerUtils.getChapterNameAndIndex(chapterId,detail.getChapterList());
        textView.setText("正在下载");
        // Named by the current time in milliseconds, not by the url.
        targetFile = new File(MyApplication.getInstance().getFilesDir(), System.currentTimeMillis() + "");
        updateThreadCount(true);
        if (detail != null) {
            ChapterListBean chapterListBean = detail.getChapterList().get(chapterIndex);
            chapterListBean.setIs_downLoad(true);
            chapterListBean.setBook_id(detail.getBook_id());
            MyApplication.getDaoSession().getChapterListBeanDao().insertOrReplace(chapterListBean);
       }
        new Thread(new DownloadRunnable()).start();
    }

    /**
     * 更新当前线程数
     */
    public void updateThreadCount( boolean isAdd) {
        // Count kept in preferences; each startDownload adds one and each complete or failed
        // message takes one away.
        int threadCount = PreferenceHelper.getInt("now_start_thread", 0);
        if (isAdd) {
            PreferenceHelper.putInt("now_start_thread", ++threadCount);
        } else {
            PreferenceHelper.putInt("now_start_thread", --threadCount);
        }
    }

    /**
     * 文件下载
     *
     * @return 是否成功
     * @throws Exception
     */
    public boolean downloadFile() throws Exception {
        HttpURLConnection conn = null;
        InputStream bis = null;
        FileOutputStream fos = null;
        int nRead = 0;
        long nTotalRead = 0;
        int len = 4 * 1024;
        byte[] bytes = new byte[len];// 以4K为单位
        long nContentLen = 0;

        if (!targetFile.exists()) {
            targetFile.createNewFile();
        }

        try {

            URL urlCon = new URL(url);
            conn = (HttpURLConnection) urlCon.openConnection();

            // 设置连接属性
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            conn.setConnectTimeout(20000); // 设置连接超时为20秒
            conn.setReadTimeout(12000);
            // -1 when the server sends no length, in which case downloadFile can only return
            // false.
            nContentLen = conn.getContentLength();

            // 连接
            if (conn.getResponseCode() == 404)
                throw new Exception("fail!");
            bis = conn.getInputStream();

            fos = new FileOutputStream(targetFile, false);
            int nPercent;
            int nPreparedPercent = 0;
            while ((nRead = bis.read(bytes)) > 0)
            {
                fos.write(bytes, 0, nRead);
                nTotalRead += nRead;

                // 每增加1%左右更新一次下载进度
                if (nPreparedPercent == 0 || (nPercent = (int) (nTotalRead * 100 / nContentLen)) - 1 > nPreparedPercent)
                {
                    nPreparedPercent++;
                    try
                    {
                        // 发送进度通知消息
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_PROGRESS;
                        msg.obj = nTotalRead * 100 / nContentLen;
                        handler.sendMessage(msg);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭连接和IO流
            if (conn != null)
                conn.disconnect();
            if (bis != null)
                bis.close();
            if (fos != null)
                fos.close();
        }

        // Succeeds only when the length was known and every byte arrived, so a short or
        // unknown-length body counts as failed.
        if (nContentLen > 0 && nContentLen == nTotalRead) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 下载进度处理
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // 下载完成
                    case MSG_COMPLETE:
                        updateThreadCount(false);
                        textView.setText("已下载");
                        if (detail != null && detail.getChapterList() != null) {
                            ChapterListBean chapterListBean = detail.getChapterList().get(chapterIndex);
                            chapterListBean.setBook_id(detail.getBook_id());
                            chapterListBean.setPath(targetFile.getPath());
                            MyApplication.getDaoSession().getChapterListBeanDao().insertOrReplace(chapterListBean);

                            // A stored book's totals grow by this chapter, e.g. 3 chapters and
                            // size 30 with a chapter of size 10 give 4 and 40. Without a stored
                            // book the totals start from this chapter and take the chapter count
                            // from the list. The passed-in detail then replaces the stored row.
                            DetailBean detailBean = MyApplication.getDaoSession().getDetailBeanDao().load((long) detail.getBook_id());

                            detail.setId(detail.getBook_id());
                            if (detailBean != null) {
                                detail.setTotal_down_size(detailBean.getTotal_down_size() + chapterListBean.getFile_size());
                                detail.setTotal_down_chapter(detailBean.getTotal_down_chapter() + 1);
                            } else {
                                detail.setTotal_down_size(chapterListBean.getFile_size());
                                detail.setTotal_down_chapter(1);
                                detail.setTotal_chapter(detail.getChapterList().size());
                            }
                            MyApplication.getDaoSession().getDetailBeanDao().insertOrReplace(detail);
                        }

                        break;
                    // 下载失败
                    case MSG_FAILED:
                        updateThreadCount(false);
                        textView.setText("下载失败");

                        break;
                    // 下载进度更新("正在下载")
                    case MSG_PROGRESS:
                        if (textView != null)
                            textView.setText("正在下载" + msg.obj + "%");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });

    private class DownloadRunnable implements Runnable {

        /**
         * Obtained when the runnable is built, on the thread calling startDownload; run only sets
         * what and sends it once.
         */
        Message message = handler.obtainMessage();

        public void run() {
            message.what = MSG_COMPLETE;
            try {
                if (downloadFile()) {
                    handler.sendMessage(message);
                } else {
                    message.what = MSG_FAILED;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                // An exception from closing the streams in downloadFile also ends here as a
                // failure.
                message.what = MSG_FAILED;
                handler.sendMessage(message);
            }
        }
    }
}

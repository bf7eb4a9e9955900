/*
 * Download progress listener: flagged progress values, then complete or error.
 */
package com.prilero.youshengxiaoshuo.callback;

public interface DownLoadPregress {

    void complete();

    void resultProgress(String flag, float progress);

    void error();
}

/*
 * Fetches "change batch" recommendation pages for up to three home sections and pushes each full
 * page into the HomeAdapter section matching its type. Each section keeps its own page counter. A
 * full page advances the counter; an empty, missing or short page wraps it back to 1 and retries
 * once. The request object and the parameter map are reused across calls.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.content.Context;
import android.util.Log;

import com.prilero.youshengxiaoshuo.adapter.HomeAdapter;
import com.prilero.youshengxiaoshuo.bean.RecommendBean;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;

import java.util.HashMap;
import java.util.Map;

public class ChangeUtils {

    private int type;
    private HomeAdapter selectedAdapter;
    private OKhttpRequest request;
    private Map<String, String> params;
    private Context context;

    /**
     * Counters start at 2, and resetPage restores 2.
     */
    private int page0 = 2;
    private int page1 = 2;
    private int page2 = 2;

    public ChangeUtils(Context context, HomeAdapter selectedAdapter) {
        this.context = context;
        this.selectedAdapter = selectedAdapter;
    }

    public void getData(int pos, String api, int type, int pagesize) {
        int page = 0;
        // Types other than 0–2 always request page 0, and their counters never change.
        switch (type) {
            case 0:
                page = page0;
                break;
            case 1:
                page = page1;
                break;
            case 2:
                page = page2;
                break;
            default:
                page = 0;
                break;
        }
        CallBack callBack = new CallBack() {
            @Override
            public void success(String url, Object result) {
                RecommendBean bean = (RecommendBean) result;
                // A page counts as usable only with exactly pagesize items. A short final page is
                // discarded, not shown.
                if (bean.getLists() == null || bean.getLists().size() == 0
                        || bean.getLists().size() != pagesize) {
                    //断页，重新初始值化
                    switch (type) {
                        case 0:
                            // Wraps to page 1 and refetches, but only once. If page 1 is also
                            // short, the counter is already 1 and the recursion stops. For
                            // example, with page0 at 3 and 4 of 6 items returned, page 1 is
                            // requested next.
                            if (page0 != 1) {
                                page0 = 1;
                                getData(pos, api, type, pagesize);
                            }
                            break;
                        case 1:
                            if (page1 != 1) {
                                page1 = 1;
                                getData(pos, api, type, pagesize);
                            }
                            break;
                        case 2:
                            if (page2 != 1) {
                                page2 = 1;
                                getData(pos, api, type, pagesize);
                            }
                            break;
                    }
                } else {
                    //向下翻页
                    switch (type) {
                        case 0:
                            // The counter moves ahead only after a full page, so page0 at 2
                            // becomes 3 and the adapter shows page 2.
                            page0++;
                            break;
                        case 1:
                            page1++;
                            break;
                        case 2:
                            page2++;
                            break;
                    }
                    selectedAdapter.updateSectionList(type,bean.getLists());
                }
            }

            @Override
            public void fail(String url, Object result) {

            }
        };

        if (request == null) {
            request = new OKhttpRequest();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // The one map is cleared and refilled, so only this call's id, page and pagesize are sent.
        if (params.size() != 0) {
            params.clear();
        }
        // The section position goes to the server as "id".
        params.put("id", pos+"");
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        request.get(RecommendBean.class, ApiConstants.RECOMMEND, ApiConstants.RECOMMEND, params, callBack);
    }


    /**
     * 重置page
     */
    public void resetPage() {
        Log.d("resetPage", "重置page");
        // Returns all three counters to 2, so the next fetch for each type starts at page 2.
        page0 = page1 = page2 =2;
    }
}

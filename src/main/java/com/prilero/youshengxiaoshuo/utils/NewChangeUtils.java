/*
 * Fetches the next page of a recommendation list for one home page area and hands it to
 * HomePageAdapter.updateArea, keeping a separate page counter for each of the types 0, 1 and 2.
 * getData sends id, page and pagesize through one reused OKhttpRequest and parameter map. A full
 * page advances that type's counter; a short or empty page restarts the type from page 1.
 * resetPage puts all three counters back to 2.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.content.Context;
import android.util.Log;

import com.prilero.youshengxiaoshuo.adapter.HomePageAdapter;
import com.prilero.youshengxiaoshuo.bean.RecommendBean;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;

import java.util.HashMap;
import java.util.Map;

public class NewChangeUtils {
    private Map<String, String> params;
    private OKhttpRequest request;
    /**
     * Counters start at 2, so the first getData for a type asks for page 2; they change only on a
     * full response, a restart or resetPage.
     */
    private int page0 = 2;
    private int page1 = 2;
    private int page2 = 2;
    private Context context;
    private int type;
    private HomePageAdapter selectedAdapter;

    public NewChangeUtils(Context context, HomePageAdapter homePageAdapter) {
        this.context = context;
        this.selectedAdapter = homePageAdapter;
    }

    public void getData(final int pos, final String title, final int type, final int pageSize) {

        int page = 0;

        // A type other than 0, 1 or 2 requests page 0, and no counter is ever changed for it.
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
        }

        if (request == null) {
            request = new OKhttpRequest();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // The map is cleared rather than replaced, so every call reuses one instance.
        if (params.size() != 0) {
            params.clear();
        }
        params.put("id", pos + "");
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        String URL=ApiConstants.RECOMMEND;
        request.get(RecommendBean.class, URL, URL, params, new CallBack() {
            @Override
            public void success(String s, Object o) {
                RecommendBean recommendBean =  (RecommendBean)o;
                //有数据
                if (recommendBean.getLists() != null && recommendBean.getLists().size() != 0 && recommendBean.getLists().size() == pageSize) {
                    selectedAdapter.updateArea(pos, recommendBean.getLists());
                    switch (type) {
                        case 0:
                            page0++;
                            break;
                        case 1:
                            page1++;
                            break;
                        case 2:
                            page2++;
                            break;
                    }
                } else {
                    //没数据
                    switch (type) {
                        case 0:
                            //尚未回到第一页时从第一页重新请求
                            if (page0 != 1) {
                                page0 = 1;
                                getData(pos, title, type, pageSize);
                            }
                            break;

                        case 1:
                            if (page1 != 1) {
                                page1 = 1;
                                getData(pos, title, type, pageSize);
                            }
                            break;
                        case 2:
                            if (page2 != 1) {
                                page2 = 1;
                                getData(pos, title, type, pageSize);
                            }
                            break;
                    }
                }
            }

            // Failures leave the counter as it was, so the next call asks for the same page again.
            @Override
            public void fail(String s, Object o) {
            }
        });
    }


    /**
     * Restores the same starting value as the field initializers.
     */
    public void resetPage() {
        Log.d("resetPage", "重置page");
        page2 = 2;
        page1 = 2;
        page0 = 2;
    }

}

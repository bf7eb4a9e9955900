/*
 * Shows a book's introduction: HTML text in a WebView, tags in a TagFlowLayout, and a banner ad in
 * bannerContainer. initViews configures the WebView, whose client shrinks oversized images after
 * each page load and keeps link navigation inside it. setIntroData later fills in the text and
 * tags. initData loads one express banner ad through TTAdSdk, binds its render and dislike
 * callbacks to bannerContainer, and renders it. The ad is kept in expressAd so that a newer ad or
 * onDestroyView can destroy it. showBannerAd is a separate path that shows a banner through
 * XmAdsManager, whose results arrive in adCallback.
 */
package com.prilero.youshengxiaoshuo.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.NewHomePageBean;
import com.prilero.youshengxiaoshuo.dialog.DislikeDialog;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ScreenUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.kwad.sdk.api.KsDrawAd;
import com.valdanor.xmads.XmAdsManager;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.inter.XMGetInfoCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class IntroduceFragment extends BaseFragment {
    private List<NewHomePageBean.TagList> tags = new ArrayList<>();
    private TagFlowLayout tagList;
    private WebView webView;
    private WebSettings webSettings;
    private View rootView;
    private TTNativeExpressAd expressAd;
    private FrameLayout bannerContainer;

    /**
     * Receives the XmAdsManager results registered in showBannerAd, and every result is shown as a
     * toast together with its code. Code 0 with "drawad loaded" from the "ks" partner adds the
     * first KsDrawAd's view to bannerContainer.
     */
    private AdModel.AdCallback adCallback = new AdModel.AdCallback() {
        @Override
        public void callResult(int code, String result, XMAdHolder xmAdHolder) {
            Toast.makeText(getActivity(), result + ":" + code, Toast.LENGTH_LONG).show();
            if (code == 0) {
                if ("drawad loaded".equals(result)) {
                    if (xmAdHolder.getAdMode().equals("ks")) {
                        List<KsDrawAd> ksDrawAds = (List<KsDrawAd>) xmAdHolder.getAdObj();
                        KsDrawAd ksDrawAd = ksDrawAds.get(0);
                        bannerContainer.addView(ksDrawAd.getDrawView(getActivity()));
                    }
                }
            } else if (code == 1 && result.startsWith("splash") || "splash onAdShowEnd".equals(result) || "splash onSkippedAd".equals(result)) {
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.INVISIBLE);
            }
        }
    };
    private long lastTime = 0L;
    private boolean finished = false;

    /**
     * Run from onPageFinished, this injected script caps every img at the page width, so wide
     * pictures scale down instead of forcing horizontal scrolling. It works only because initViews
     * enables JavaScript.
     */
    private void fitImagesToWidth() {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i]; " +
                "      img.style.maxWidth = '100%';" +
                "   }" +
                "})()");
    }

    @Override
    public void initData() throws Exception {
        super.initData();
        // bannerContainer must already be set by initViews, because the ad callbacks add the
        // rendered view to it and clear it.
        loadBannerAd(getActivity(), bannerContainer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the loaded ad along with the view. Setting the field to null keeps
        // onNativeExpressAdLoad from destroying the same ad a second time.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    public void initViews() throws Exception {
        bannerContainer = rootView.findViewById(R.id.banner_container);
        tagList = (TagFlowLayout) rootView.findViewById(R.id.tagList);
        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webSettings = webView.getSettings();
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // Page text is drawn at 90 percent of its normal size.
        webSettings.setTextZoom(90);
        // 自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置WebViewClient来处理页面加载完成事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 调用自适应屏幕的方法
                fitImagesToWidth();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // Only low (120), medium (160) and high (240) dpi screens get a specific zoom. Any other
        // density, such as 320 or 480, keeps MEDIUM.
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        //设置页面初始缩放比例
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        webSettings.setDefaultZoom(zoomDensity);
    }

    /**
     * 加载横幅广告
     */
    public void showBannerAd() {
        XmAdsManager.getInstance().initActivity(getActivity(), new XMGetInfoCallback() {
            @Override
            public void callResult(int i, String s) {
                if (i == 0) {
                    XmAdsManager.getInstance().setCallback(adCallback);
                    // The stored type picks the partner by position: 1 gives "ks", 2 gives "csj",
                    // 3 gives "gdt", and 1 is the default when nothing is stored. Values outside 1
                    // to 3 would index past the array and throw.
                    int adPartnerType = PreferenceHelper.getInt("ad_partner_type", 1);
                    String[] partners = new String[]{"ks", "csj", "gdt"};
                    XmAdsManager.getInstance().showBanner("YOUR_XM_BANNER_ID", partners[adPartnerType - 1], getActivity(), bannerContainer, "ext");
                }
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_introduce_layout, null);
        return rootView;
    }

    public void setIntroData(List<NewHomePageBean.TagList> tagItems, String introduce) {
        // Requires initViews to have run, since it writes to webView and tagList directly. An
        // empty or null introduce leaves the WebView's current page untouched, and a null tag list
        // leaves the previous tag adapter in place.
        if (!TextUtils.isEmpty(introduce)) {
            webView.loadDataWithBaseURL(null, introduce, "text/html", "UTF-8", null);
        }
        //标签列表
        if (tagItems != null) {
            tagList.setAdapter(new TagAdapter(tagItems) {
                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    // Each tag becomes a new TextView with a rounded gray background, 15 dp side
                    // padding, 4 dp top and bottom padding, and 10 sp text showing the tag title.
                    int horizontalPadding, verticalPadding;
                    horizontalPadding = Util.dp2px(MyApplication.getInstance(), 15);
                    verticalPadding = Util.dp2px(MyApplication.getInstance(), 4);
                    TextView textView = new TextView(getActivity());
                    textView.setBackgroundResource(R.drawable.gray_radius_bg);
                    textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    textView.setTextSize(10);
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_color1));
                    textView.setText(((NewHomePageBean.TagList) o).getTitle());
                    return textView;
                }
            });
            tagList.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
                    // The position i indexes the same tagItems list the adapter was built from, so
                    // the click opens the label page for the tapped tag. Returning false leaves
                    // the tap event unconsumed.
                    ActivityUtil.toLabelActivity(getActivity(), tagItems.get(i).getId(), tagItems.get(i).getTitle());
                    return false;
                }
            });
        }
    }

    /**
     * 加载横幅广告
     *
     * @param activity  上下文
     * @param container 用于承载广告视图的容器
     */
    public void loadBannerAd(Activity activity, FrameLayout container) {
        // 创建Ad Slot以设置广告参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_CODE_ID")  // 替换为实际的广告代码ID
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(Util.px2dip(activity, ScreenUtil.getScreenWidth() -
                        Util.dp2px(activity, 30)), 0)
                .setImageAcceptedSize(640, 100)
                .build();
        // 创建TTAdNative对象用于加载广告
        TTAdNative mBannerAd = TTAdSdk.getAdManager().createAdNative(activity);

        // 请求加载广告
        mBannerAd.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // On failure the error code and message are shown in a toast, and any ad view already
            // in the container is removed.
            @Override
            public void onError(int i, String s) {
                ToastUtil.showLong("load error : " + i + ", " + s);
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or missing list leaves the current ad, if any, in place.
                if (list == null || list.size() == 0) {
                    return;
                }
                // A previous ad is destroyed before it is replaced, so only one loaded ad is held
                // at a time. Only the first ad in the list is used, which matches the count of 1
                // in the slot.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = list.get(0);
                bindAdInteraction(activity, expressAd, container);
                // Rendering comes after bindAdInteraction, so the listener is already in place
                // when onRenderSuccess fires and puts the ad view into the container.
                expressAd.render();  // 调用该方法来渲染广告
            }
        });
    }

    /**
     * 绑定广告交互
     *
     * @param activity  上下文
     * @param ad        广告对象
     * @param container 用于承载广告视图的容器
     */
    private void bindAdInteraction(Activity activity, TTNativeExpressAd ad, FrameLayout container) {
        // Only a successful render changes the screen, by replacing whatever the container held
        // with the rendered ad view. Clicks, shows and render failures are ignored.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                // 广告点击回调
            }

            @Override
            public void onAdShow(View view, int i) {
                // 广告展示回调
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // 渲染失败回调
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // 渲染成功回调
                container.removeAllViews();
                container.addView(view);
            }
        });

        // 设置关闭Banner的按钮及对话框
        bindDislike(activity, ad, true, container);

        // 如果广告是下载广告，设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Ads that do not start an app download get no download listener. For download ads,
            // every progress callback is left empty.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                // 下载空闲
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // 下载活跃
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                // 下载暂停
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                // 下载失败
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // 下载完成
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // 安装完成
            }
        });
    }

    /**
     * 设置广告的不喜欢
     *
     * @param activity         Activity上下文
     * @param ad               广告对象
     * @param customStyle      是否自定义样式（是否使用dislike弹窗）
     * @param container 用于承载广告视图的容器
     */
    private void bindDislike(Activity activity, TTNativeExpressAd ad, boolean customStyle, FrameLayout container) {
        // With customStyle true, which is how bindAdInteraction calls this method, the ad gets a
        // DislikeDialog built from its filter words. An ad with no filter words gets no dislike
        // handling at all.
        if (customStyle) {
            // 使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            DislikeDialog mDislikeDialog = new DislikeDialog(activity, words);
            mDislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    container.removeAllViews();
                }
            });
            // Picking any reason in the dialog clears the container, which removes the ad from
            // view. The return skips the default callback below.
            ad.setDislikeDialog(mDislikeDialog);
            return;
        }
        // 使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            // This is the default path: the SDK's own dislike popup, which removes the ad the same
            // way when a reason is selected.
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                container.removeAllViews();
            }

            @Override
            public void onCancel() {
                // 关闭dislike弹出窗口时触发
            }

            @Override
            public void onRefuse() {
            }
        });
    }
}

/*
 * Lets the user pick interest categories from a server list for their gender, pre-checking ids
 * already saved in UserInfo's interest tag. Taps toggle items in the adapter and in selectedTags.
 * Finish requires at least three, joins them with commas, saves them, submits them along with the
 * gender and age tags, then opens InterestLoadingActivity. entryMode, read from the start() extra,
 * decides what going back does: any value but 1 clears the saved tag and reopens age selection,
 * while 1 keeps the tag.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.AgeSelectAdapter;
import com.prilero.youshengxiaoshuo.bean.InterestSelectBean;
import com.prilero.youshengxiaoshuo.bean.SelectBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兴趣标签选择
 **/
public class InterestSelectionActivity extends BaseActivity {
    /**
     * Intent extra key for the entry mode; start() writes it and initData reads it into entryMode.
     */
    public static final String EXTRA_INTEREST_TAG = "INTEREST_TAG";
    private TextView interestPrevious, interestFinish;
    private RecyclerView tagList;
    private AgeSelectAdapter tagAdapter;
    private OKhttpRequest request;
    private Map<String, String> params;
    /**
     * Keys of the checked categories as strings, in the order they were added; Finish joins these
     * into the saved interest tag.
     */
    private List<String> selectedTags;
    private List<SelectBean.SelectCommBean> categoryList;
    private int entryMode = 0;  //入口类型：1-编辑

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_interest_selection);
    }

    @Override
    public void initData() throws Exception {
        interestPrevious = (TextView) findViewById(R.id.interest_tag_prev);
        interestFinish = (TextView) findViewById(R.id.interest_tag_finish);
        tagList = (RecyclerView) findViewById(R.id.interest_tag_list);
        interestPrevious.setOnClickListener(this::onClick);
        interestFinish.setOnClickListener(this::onClick);

        tagAdapter = new AgeSelectAdapter(this);
        tagList.setLayoutManager(new GridLayoutManager(this, 3));
        tagList.setAdapter(tagAdapter);

        // The mode defaults to 0 when the extra is missing, which takes the non-edit path
        // everywhere below.
        entryMode = getIntent().getIntExtra(EXTRA_INTEREST_TAG, 0);
        selectedTags = new ArrayList<>();
        request = new OKhttpRequest(this);
        params = new HashMap<>();
        loadTagOptions();
    }

    /**
     * 加载各类型可选兴趣
     */
    private void loadTagOptions() {
        try {
            if (request == null) request = new OKhttpRequest(this);
            if (params == null) params = new HashMap<>();
            // This request carries no parameters.
            if (params.size() != 0) params.clear();
            request.getDemo(InterestSelectBean.class, "voiced_getPrivateCustomizeOpt", "voiced_getPrivateCustomizeOpt", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交所选兴趣
     */
    private void submitInterestTags() {
        try {
            if (request == null) request = new OKhttpRequest(this);
            if (params == null) params = new HashMap<>();
            if (params.size() != 0) params.clear();
            // All three values are read from UserInfo, so onClick must store the joined tag before
            // calling this method.
            params.put("gender", "" + UserInfo.getInstance().getGenderTag());
            params.put("age", "" + UserInfo.getInstance().getbirth_tag());
            params.put("category_ids", UserInfo.getInstance().getInterestTag());
            request.getDemo(InterestSelectBean.class, "voiceduser_editPrivateCustomize", "voiced_getPrivateCustomizeOpt", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() throws Exception {
        tagAdapter.setListener(new AgeSelectAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Toggles the tapped item and keeps selectedTags in step. Keys are compared as
                // strings, so removing "7" drops the entry that was added as "7".
                if (tagAdapter.getItem(pos).isChecked()) {
                    tagAdapter.getItem(pos).setChecked(false);
                    selectedTags.remove("" + tagAdapter.getItem(pos).getKey());
                } else {
                    tagAdapter.getItem(pos).setChecked(true);
                    selectedTags.add("" + tagAdapter.getItem(pos).getKey());
                }
                // A full-list refresh redraws the changed check state.
                tagAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View v, int pos) {

            }
        });
    }

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Outside edit mode, leaving also empties the saved tag and opens SelectAgeActivity; in
        // edit mode the tag is kept.
        if (entryMode != 1) {
            UserInfo.getInstance().setInterestTag("");
            UserInfo.getInstance().commit();
            ActivityUtil.toCommonActivity(this, SelectAgeActivity.class);
        }
        finish();
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        try {
            if (action.equals("voiced_getPrivateCustomizeOpt")) {
                InterestSelectBean bean = (InterestSelectBean) data;
                List<SelectBean.SelectCommBean> list;
                String idList = UserInfo.getInstance().getInterestTag();
                // split gives [""] for an empty tag and an empty array for "," because trailing
                // empty strings are dropped.
                String[] ids = idList.split(",");
                List<String> mySelectList = new ArrayList<String>(Arrays.asList(ids));
                int count = 0;
                // "" or "," means nothing was saved before. Otherwise the saved ids that are still
                // offered become the selection, so they count toward the minimum of three.
                if (!UserInfo.getInstance().getInterestTag().equals(",") && !"".equals(UserInfo.getInstance().getInterestTag())) {
                    selectedTags = new ArrayList<>();
                }
                // Gender tag 1 selects the male list; any other value uses the female list.
                if (UserInfo.getInstance().getGenderTag() == 1) {
                    //男
                    list = bean.getLists().getMale_category();
                    if (list.size() > 0) {
                        if (mySelectList.size() > 0) {
                            // The category list drives the outer loop, so selectedTags follows
                            // category order. For example, saved "7,3" against keys 3, 5, 7 yields
                            // [3,7] with count 2.
                            for (int i = 0; i < list.size(); i++) {
                                String id = list.get(i).getKey() + "";
                                for (int j = 0; j < mySelectList.size(); j++) {
                                    if (mySelectList.get(j).equals(id)) {
                                        count = count + 1;
                                        list.get(i).setChecked(true);
                                        if (!selectedTags.contains(id)) selectedTags.add(id);
                                    }
                                }
                            }
                        }
                    }
                    // None of the saved ids exist in this gender's list, so they are dropped. If
                    // at least one matches, only the matched saved ids are kept in selectedTags.
                    if (count == 0) {
                        selectedTags.clear();
                    }
                } else {
                    //女
                    list = bean.getLists().getFemale_category();
                    if (list.size() > 0) {
                        if (mySelectList.size() > 0) {
                            // Here the saved ids drive the outer loop, so selectedTags keeps the
                            // saved order: saved "7,3" against keys 3, 5, 7 yields [7,3].
                            for (int i = 0; i < mySelectList.size(); i++) {
                                for (int j = 0; j < list.size(); j++) {
                                    String id = list.get(j).getKey() + "";
                                    if (mySelectList.get(i).equals(id)) {
                                        count = count + 1;
                                        list.get(j).setChecked(true);
                                        if (!selectedTags.contains(id)) selectedTags.add(id);
                                    }
                                }
                            }
                        }
                    }
                    if (count == 0) {
                        selectedTags.clear();
                    }
                }
                // The items are set even when the list is empty.
                tagAdapter.setItems(list);
            } else if (action.equals("voiceduser_editPrivateCustomize")) {
                // Only edit mode shows a toast for the submit response.
                if (entryMode == 1) {
                    ToastUtil.showShort("兴趣类型添加成功");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.interest_tag_prev:
                // Outside edit mode, Previous empties the saved tag and opens age selection. In
                // edit mode it opens age selection with mode 1 and leaves the tag unchanged.
                if (entryMode != 1) {
                    UserInfo.getInstance().setInterestTag("");
                    UserInfo.getInstance().commit();
                    ActivityUtil.toCommonActivity(this, SelectAgeActivity.class);
                } else {
                    SelectAgeActivity.start(this, 1);
                }
                finish();
                break;
            case R.id.interest_tag_finish:
                // At least three categories must be checked before anything is saved.
                if (selectedTags.size() >= 3) {
                    String interestTag = "";
                    // Joins the keys with commas and no trailing comma, so [3,7,12] becomes
                    // "3,7,12".
                    for (int i = 0; i < selectedTags.size(); i++) {
                        if (i == selectedTags.size() - 1) {
                            interestTag = interestTag + selectedTags.get(i);
                        } else {
                            interestTag = interestTag + selectedTags.get(i) + ",";
                        }
                    }
                    Log.d("1111", interestTag);
                    // The tag is stored before submitInterestTags because that method reads
                    // category_ids back from UserInfo.
                    UserInfo.getInstance().setInterestTag(interestTag);
                    UserInfo.getInstance().commit();
                    submitInterestTags();
                    // The loading screen opens at once, without waiting for the submit response.
                    ActivityUtil.toCommonActivity(this,InterestLoadingActivity.class);
                    finish();
                } else {
                    ToastUtil.showShort("请选择至少3种分类");
                }
                break;
        }
    }

    /**
     * darenAction becomes entryMode; pass 1 for the edit flow.
     */
    public static void start(Context context, int darenAction) {
        Intent intent = new Intent(context, InterestSelectionActivity.class);
        intent.putExtra(EXTRA_INTEREST_TAG, darenAction);
        context.startActivity(intent);
    }
}

/*
 * Runs a keyword search across two panels: the before panel, with history tags and hot words, and
 * the result panel, with a tabbed ViewPager. Each way of searching ends in search(): typed text
 * with the keyboard key or the button, a tapped hot word, or a tapped history tag. search() fills
 * the box, records the keyword in the history file, and then either builds the five fragments or
 * hands the new keyword to the existing ones. Emptying the box goes back to the before panel. The
 * history list is shared by the tag adapter and the saved bean, so it is changed in place and then
 * saved and redrawn.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.HistoryTagFlowAdapter;
import com.prilero.youshengxiaoshuo.adapter.SearchRecommendAdapter;
import com.prilero.youshengxiaoshuo.adapter.TabPagerAdapter;
import com.prilero.youshengxiaoshuo.bean.HistoryBean;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.fragment.SearchAuthorFragment;
import com.prilero.youshengxiaoshuo.fragment.SearchBookFragment;
import com.prilero.youshengxiaoshuo.fragment.SearchCombinedFragment;
import com.prilero.youshengxiaoshuo.fragment.SearchRadioFragment;
import com.prilero.youshengxiaoshuo.fragment.SearchResultFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.FileHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索: before a search it shows the local history and the server's hot words; a search shows
 * the result tabs 综合/作品/作者/主播/电台, whose fragments read the keyword back from here. The
 * tab position is the "type" the fragments send with the search.
 */
public class SearchActivity extends BaseActivity {
    /**
     * The name under which FileHelper keeps the history as a HistoryBean JSON file.
     */
    private static final String HISTORY_FILE = "search_history";
    private static final int HISTORY_MAX = 10;
    /**
     * The tab order matches the order in which search adds the fragments, and each tab's index is
     * also passed as that fragment's type.
     */
    private static final List<String> TAB_TITLES = Arrays.asList("综合", "作品", "作者", "主播", "电台");
    private ImageView backImage, clearImage, historyDeleteImage;
    private EditText searchEdit;
    private TextView searchText;
    private LinearLayout beforeLayout, historyLayout, resultLayout;
    private TagFlowLayout historyFlow;
    private RecyclerView hotList;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private OKhttpRequest httpRequest;
    private List<String> history;
    /**
     * The same list object is given to hotAdapter, so it is refilled in place rather than
     * replaced, and notifyDataSetChanged then shows the new words.
     */
    private List<String> hotWords = new ArrayList<>();
    private SearchRecommendAdapter hotAdapter;
    /**
     * null until the first search; search uses this to decide whether to build the tabs or update
     * them.
     */
    private List<Fragment> fragments;
    /**
     * The keyword of the last search; empty before the first one.
     */
    private String keyword = "";

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_search_layout);
    }

    @Override
    public void initData() throws Exception {
        backImage = findViewById(R.id.search_back);
        searchEdit = findViewById(R.id.search_edit);
        clearImage = findViewById(R.id.search_clear);
        searchText = findViewById(R.id.search_button);
        beforeLayout = findViewById(R.id.search_before_layout);
        historyLayout = findViewById(R.id.search_history_layout);
        historyDeleteImage = findViewById(R.id.search_history_delete);
        historyFlow = findViewById(R.id.search_history_flow);
        hotList = findViewById(R.id.search_hot_list);
        resultLayout = findViewById(R.id.search_result_layout);
        tabLayout = findViewById(R.id.search_tab);
        viewPager = findViewById(R.id.search_pager);
        httpRequest = new OKhttpRequest(this);
        HistoryBean historyBean = FileHelper.readObjectFromJsonFile(this, HISTORY_FILE, HistoryBean.class);
        // A missing file, or a bean without a list, starts an empty history.
        history = historyBean != null && historyBean.getHistory() != null ? historyBean.getHistory() : new ArrayList<String>();
    }

    @Override
    public void fillView() throws Exception {
        hotList.setLayoutManager(new LinearLayoutManager(this));
        hotAdapter = new SearchRecommendAdapter(this, hotWords);
        hotList.setAdapter(hotAdapter);
        showHistory();
        // Sent with no parameters. The URL doubles as the action name that handleActionSuccess
        // matches.
        httpRequest.get(ApiConstants.GET_HOT_WORDS, ApiConstants.GET_HOT_WORDS, null);
    }

    @Override
    public void initListener() throws Exception {
        backImage.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        searchText.setOnClickListener(this);
        historyDeleteImage.setOnClickListener(this);
        hotAdapter.setListener(new SearchRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                search(hotWords.get(position));
            }
        });
        historyFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes history directly. This holds because showHistory rebuilds the
                // tag adapter from this list after every change.
                search(history.get(position));
                return true;
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key starts a search; returning false leaves other
                // actions to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(getSearchText());
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box goes back to the history and hot words.
                clearImage.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                if (s.length() == 0) {
                    resultLayout.setVisibility(View.GONE);
                    beforeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The keyword of the shown results, which the result adapters highlight.
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * The text now in the search box, trimmed.
     */
    public String getSearchText() {
        return searchEdit.getText().toString().trim();
    }

    /**
     * Shows the results for key. The first search builds the result tabs; later ones hand the
     * keyword to each tab.
     */
    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showShort("请输入搜索内容");
            return;
        }
        // From here on, getKeyword returns this keyword to the result lists.
        keyword = key;
        // A hot word or history tap puts the word in the box with the cursor at its end; typed
        // text already matches and is left alone. This text change does not switch back to the
        // before panel, because the new text is never empty.
        if (!key.equals(getSearchText())) {
            searchEdit.setText(key);
            searchEdit.setSelection(key.length());
        }
        hideKeyboard();
        addHistory(key);
        beforeLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        // On the first search each fragment gets the keyword and its tab index when it is created,
        // so nothing more is needed and the method returns.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(SearchCombinedFragment.newInstance(key, 0));
            fragments.add(SearchBookFragment.newInstance(key, 1));
            fragments.add(SearchAuthorFragment.newInstance(key, 2));
            fragments.add(SearchResultFragment.newInstance(key, 3));
            fragments.add(SearchRadioFragment.newInstance(key, 4));
            // A limit of five keeps every created page alive while swiping, so later searches find
            // their views and update them directly.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), TAB_TITLES, fragments));
            tabLayout.setViewPager(viewPager);
            return;
        }
        for (Fragment fragment : fragments) {
            // A tab whose view is not made yet reads the keyword from its arguments later.
            if (fragment.getArguments() != null) {
                // Stored under fragment_key so that a tab created later starts with the newest
                // keyword.
                fragment.getArguments().putString("fragment_key", key);
            }
            if (fragment.getView() == null) {
                continue;
            }
            if (fragment instanceof SearchCombinedFragment) {
                ((SearchCombinedFragment) fragment).search(key);
            } else if (fragment instanceof SearchBookFragment) {
                ((SearchBookFragment) fragment).search(key);
            } else if (fragment instanceof SearchAuthorFragment) {
                ((SearchAuthorFragment) fragment).search(key);
            } else if (fragment instanceof SearchResultFragment) {
                ((SearchResultFragment) fragment).search(key);
            } else if (fragment instanceof SearchRadioFragment) {
                ((SearchRadioFragment) fragment).search(key);
            }
        }
    }

    /**
     * Newest first, without repeats, at most HISTORY_MAX entries, stored in the local file.
     */
    private void addHistory(String key) {
        // Example: [a, b, c] with key b becomes [b, a, c]. A new key added to a full list of ten
        // makes eleven, and the loop drops the last, oldest entry.
        history.remove(key);
        history.add(0, key);
        while (history.size() > HISTORY_MAX) {
            history.remove(history.size() - 1);
        }
        // The whole list is written each time, and then the tags are redrawn.
        saveHistory();
        showHistory();
    }

    private void saveHistory() {
        HistoryBean historyBean = new HistoryBean();
        historyBean.setHistory(history);
        FileHelper.writeObjectToJsonFile(this, HISTORY_FILE, historyBean);
    }

    private void showHistory() {
        historyLayout.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter each time makes the tag layout redraw from the current list.
        historyFlow.setAdapter(new HistoryTagFlowAdapter(history, this, true));
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service can be null, so the keyboard is only hidden when it exists.
        if (manager != null) {
            manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search_clear:
                // Clearing the text fires afterTextChanged, which hides the results and shows the
                // before panel.
                searchEdit.setText("");
                break;
            case R.id.search_button:
                search(getSearchText());
                break;
            case R.id.search_history_delete:
                // The local history is emptied and saved at once, without waiting for the server.
                history.clear();
                saveHistory();
                showHistory();
                // A logged-in user's history on the server goes as well.
                if (AppUtils.isLogin()) {
                    httpRequest.get(ApiConstants.DEL_SEARCH_HISTORY, ApiConstants.DEL_SEARCH_HISTORY, null);
                }
                break;
        }
    }

    @Override
    public void handleActionSuccess(String actionName, Object response) {
        super.handleActionSuccess(actionName, response);
        try {
            if (actionName.equals(ApiConstants.GET_HOT_WORDS)) {
                // The old words are cleared only after the answer parses as JSON. A missing lists
                // array leaves the list empty, and entries without a title are skipped.
                JSONArray lists = new JSONObject(response.toString()).optJSONArray("lists");
                hotWords.clear();
                for (int i = 0; lists != null && i < lists.length(); i++) {
                    String title = lists.getJSONObject(i).optString("title");
                    if (!TextUtils.isEmpty(title)) {
                        hotWords.add(title);
                    }
                }
                hotAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // When parsing fails, the error is only logged and the hot list keeps what it showed
            // before.
            e.printStackTrace();
        }
    }
}

/*
 * Offers male and female, stores the tapped one as UserInfo's genderTag, then opens the age step
 * and closes. A stored tag of 1 or 2 selects the matching option at start. Skip closes the screen
 * without storing anything or opening the age step.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.view.View;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;

/**
 * 性别选择, the first step of the personalisation (gender, then age in SelectAgeActivity, then
 * interests). The choice is stored in UserInfo as genderTag: 1 男, 2 女.
 */
public class SelectGenderActivity extends BaseActivity {
    private TextView maleText, femaleText, skipText;

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_select_gender_layout);
    }

    @Override
    public void initData() throws Exception {
        maleText = findViewById(R.id.select_gender_male);
        femaleText = findViewById(R.id.select_gender_female);
        skipText = findViewById(R.id.select_gender_skip);
    }

    @Override
    public void fillView() throws Exception {
        // Any other tag, such as 0, leaves both options unselected.
        int gender = UserInfo.getInstance().getGenderTag();
        maleText.setSelected(gender == 1);
        femaleText.setSelected(gender == 2);
    }

    @Override
    public void initListener() throws Exception {
        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);
        skipText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.select_gender_male:
                selectGender(1);
                break;
            case R.id.select_gender_female:
                selectGender(2);
                break;
            case R.id.select_gender_skip:
                finish();
                break;
        }
    }

    private void selectGender(int gender) {
        UserInfo.getInstance().setGenderTag(gender);
        // Committed before the age screen opens. finish keeps this step off the back stack.
        UserInfo.getInstance().commit();
        ActivityUtil.toCommonActivity(this, SelectAgeActivity.class);
        finish();
    }
}

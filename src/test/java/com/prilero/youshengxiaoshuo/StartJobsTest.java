/*
 * Walks the app's start flow through the test host, where launch() starts the launcher, dialog()
 * gets the open dialog and click() presses a view and returns the activity that follows. j1
 * expects the privacy dialog on launch and accepts it. j3 presets that consent so launch skips the
 * dialog, then goes through gender, age and interests to the main screen, closes the host and
 * relaunches.
 */
package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.activity.SelectAgeActivity;
import com.prilero.youshengxiaoshuo.activity.SelectGenderActivity;
import com.prilero.youshengxiaoshuo.activity.InterestSelectionActivity;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import org.junit.Test;

import static org.junit.Assert.*;

/** J1–J3: the launcher, the privacy gate, the splash, the first-run screens and the main shell. */
public class StartJobsTest extends AppTestBase {

    @Test
    public void j1PrivacyGateThenFirstRun() {
        Activity splash = launch();
        Dialog privacy = dialog();
        assertNotNull("privacy dialog on first start", privacy);
        assertTrue(text(privacy.getWindow().getDecorView()).contains("隐私"));
        Activity next = click(privacy.findViewById(R.id.privacy_agree));
        // Agreeing stores the flag under "agreePrivacyProtocol", the same key j3 presets to skip
        // the gate.
        assertTrue(PreferenceHelper.getBoolean("agreePrivacyProtocol", false));
        assertTrue("first start goes to gender selection, was " + next, next instanceof SelectGenderActivity);
    }

    @Test
    public void j3FirstRunToMain() {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        Activity gender = launch();
        assertTrue(gender instanceof SelectGenderActivity);
        Activity age = click(gender.findViewById(R.id.select_gender_female));
        assertTrue(age instanceof SelectAgeActivity);
        ViewGroup ages = age.findViewById(R.id.select_age_container);
        // Child index 1 is the second age option; one must be picked before pressing next.
        ages.getChildAt(1).performClick();
        Activity interest = click(age.findViewById(R.id.select_age_next));
        assertTrue(interest instanceof InterestSelectionActivity);
        RecyclerView tags = interest.findViewById(R.id.interest_tag_list);
        assertTrue("options from the server", tags.getAdapter().getItemCount() >= 3);
        for (int i = 0; i < 3; i++) {
            // The list is measured and laid out before each click so view holders exist for
            // positions 0 to 2; without a layout, findViewHolderForAdapterPosition can return
            // null.
            tags.measure(0, 0);
            tags.layout(0, 0, 1000, 2000);
            tags.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        Activity main = click(interest.findViewById(R.id.interest_tag_finish));
        assertTrue("ends on the main screen, was " + main, main instanceof MainActivity);
        // Three clicked tags are stored comma-joined, so splitting gives 3 parts.
        assertEquals(3, UserInfo.getInstance().getInterestTag().split(",").length);
        // After closing, only the stored state can send the relaunch to MainActivity.
        host.close();
        assertTrue("a later start goes straight to the main screen", launch() instanceof MainActivity);
    }
}

package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.activity.BookDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.CollectActivity;
import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.Store;

import static org.junit.Assert.*;

/** J21–J23: listening history, the bookshelf (collect), downloads and offline play. */
public class LibraryJobsTest extends AppTestBase {

    @Test
    public void j22CollectBooksAndListThem() {
        String token = login("13900000022");
        long t0 = System.currentTimeMillis();
        Activity main = startMain();
        System.out.println("T main " + (System.currentTimeMillis() - t0));
        Store.User u = server.userByToken(token);

        for (String id : new String[]{"104", "102"}) {
            Intent i = new Intent();
            i.putExtra("book_id", id);
            Activity detail = open(BookDetailsActivity.class, i);
            System.out.println("T detail " + (System.currentTimeMillis() - t0));
            click(detail.findViewById(R.id.collect));
            System.out.println("T collected " + (System.currentTimeMillis() - t0));
            //detail.finish();
        }
        assertEquals(2, u.collects.size());

        click(main.findViewById(R.id.collect_layout));
        String shelf = text(main.getWindow().getDecorView());
        System.out.println("SHELF " + shelf);
        Activity collect = click(main.findViewById(R.id.my_collect_layout));
        assertTrue(collect instanceof CollectActivity);
        RecyclerView list = collect.findViewById(R.id.recycleView);
        System.out.println("COLLECT " + text(list));
    }

    private String login(String mobile) {
        String token = server.login(mobile, "pass1234");
        PreferenceHelper.putString("token", token);
        return token;
    }

    private Activity startMain() {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        PreferenceHelper.putBoolean("first_enter_app", true);
        Activity main = launch();
        assertTrue("starts on the main screen, was " + main, main instanceof MainActivity);
        return main;
    }
}

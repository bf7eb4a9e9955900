package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.g0;
import com.prilero.youshengxiaoshuo.activity.BookDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.service.PlayService;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ListenJobsTest extends AppTestBase {

    private ServiceController<PlayService> playService;
    private int starts;

    /** Plays the system's part for PlayService: one instance, each start delivered before a bound client connects. */
    private void hostPlayService() {
        Application app = RuntimeEnvironment.getApplication();
        playService = Robolectric.buildService(PlayService.class).create();
        PlayService s = playService.get();
        PlayService.PlayBinder binder = s.new PlayBinder() {
            @Override
            public g0 getSimpleExoPlayer() {
                deliverStarts();
                return super.getSimpleExoPlayer();
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), binder);
    }

    private void deliverStarts() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(PlayService.class.getName()) && i.getExtras() != null) {
                playService.withIntent(i).startCommand(0, ++starts);
            }
        }
    }

    @After
    public void stopService() {
        if (playService != null) playService.destroy();
    }

    private Activity settle() {
        Activity a = host.settle();
        deliverStarts();
        return a;
    }

    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private Activity clickText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return click(v);
    }

    private static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private void loggedIn() {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        PreferenceHelper.putBoolean("first_enter_app", true);
        PreferenceHelper.putString("token", server.login("13800000001", "secret1"));
    }

    @Test
    public void explore() {
        loggedIn();
        hostPlayService();
        Activity main = launch();
        Activity detail = clickText(main, "万古神帝录");
        System.out.println("TOP " + detail);
        System.out.println("TEXTS " + text(detail.getWindow().getDecorView()));
        RecyclerView chapters = detail.findViewById(R.id.recyclerView);
        System.out.println("CH " + chapters + " " + (chapters == null ? -1 : chapters.getAdapter().getItemCount()));
        Activity player = click(row(chapters, 1));
        System.out.println("TOP " + player);
        settle();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        System.out.println("TEXTS " + text(player.getWindow().getDecorView()));
        g0 p = playService.get().new PlayBinder().getSimpleExoPlayer();
        System.out.println("PLAYER " + p + " " + (p == null ? "" : p.h() + " " + p.getCurrentPosition() + " " + p.d()));
    }
}

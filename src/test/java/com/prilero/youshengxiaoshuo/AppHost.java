package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper that plays the host's part: starts an activity, lets the main looper and the
 * replacement server answer, and starts every activity the app asks for, as the system would.
 */
public final class AppHost {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> pending = new ArrayList<>();

    /** Starts the activity the intent names and follows the screens the app opens until it settles. */
    public Activity start(Intent intent) {
        launch(intent);
        return settle();
    }

    /** Runs the looper (and the clock) while the server answers, following started activities. */
    public Activity settle() {
        long quietSince = System.currentTimeMillis();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = nextStarted();
            if (next != null && next.getComponent() != null) {
                launch(next);
                quietSince = System.currentTimeMillis();
                continue;
            }
            if (System.currentTimeMillis() - quietSince > 2000) {
                break;
            }
            sleep(50);
        }
        return top();
    }

    /** Closes every screen this host started, as leaving the app does. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        stack.clear();
    }

    /** The first screen the app asked for and the host has not started yet. */
    private Intent nextStarted() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            drain(shadowOf(c.get()).getNextStartedActivity());
        }
        drain(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return pending.isEmpty() ? null : pending.remove(0);
    }

    /** Robolectric hands started intents back newest first; the host keeps them in order. */
    private void drain(Intent newest) {
        List<Intent> batch = new ArrayList<>();
        for (Intent i = newest; i != null; i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            batch.add(0, i);
        }
        pending.addAll(batch);
    }

    /** The screen the user sees now. */
    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every text the view tree shows, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: `mvn -q test -Dtest=StartApp`. Starts the replacement server, points the app at it
 * (api.base.url), starts the manifest's launcher with MyApplication as the host would, lets the app
 * settle on its first screen, prints that screen's texts and writes target/screenshots/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppHost.texts(root)) {
            System.out.println("  " + text);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("Dialog: " + dialog.getClass().getName());
            for (String text : AppHost.texts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
        File out = shot(screen, "start");
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}

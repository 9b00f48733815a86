package org.valreno.client.ifapp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the stand-in server on 127.0.0.1, then the manifest's launcher activity as the host
 * runs it, through its splash to its first screen; prints what the screen shows and writes
 * target/start.png. Run with: mvn -B test -Dtest=StartProgram (not part of the default test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    @Test
    public void start() throws Exception {
        // The stub server starts before the activity, so the launcher's first requests reach it.
        System.out.println("DataService stand-in at " + Screens.stub().getUrl());
        final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // welcome_layout_0 becoming visible marks the end of the splash and the first screen
        // shown.
        Screens.waitFor(() -> findViewShown(welcome), 10000);
        System.out.println("---- on screen ----");
        System.out.print(Screens.texts(welcome.getWindow().getDecorView()));
        System.out.println("---- screenshot: " + Screens.screenshot(welcome, "start").getAbsolutePath());
    }

    private static boolean findViewShown(Activity a) {
        return a.findViewById(R.id.welcome_layout_0).getVisibility() == android.view.View.VISIBLE;
    }
}

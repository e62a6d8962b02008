package com.obtetro.coloringbynumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see the README): starts the app the way the launcher does, with the CDN
 * stand-in as its server, prints each screen it passes and writes a screenshot of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        try {
            AppHost host = AppHost.startHome();
            System.out.println(String.join(" -> ", host.passed));
            System.out.println("screenshot: " + AppHost.screenshot(host.top(), "home.png"));
        } finally {
            AppHost.stopCdn();
        }
    }
}

package com.obtetro.coloringbynumber;

import android.content.Intent;

import cdn.CdnServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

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
        CdnServer server = CdnServer.startAsProxy(new File("stubs/cdn/files"));
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            AppHost host = new AppHost().launch(launcher);
            System.out.println(String.join(" -> ", host.passed));
            System.out.println("screenshot: " + AppHost.screenshot(host.top(), "home.png"));
        } finally {
            server.stop();
        }
    }
}

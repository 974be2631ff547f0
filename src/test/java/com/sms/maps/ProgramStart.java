package com.sms.maps;

import app.ads2.MapManager;
import app.renderer.MapsUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program under Robolectric, its host here, and prints what it shows:
 * mvn -B test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false
 * (not a test: surefire's default includes leave it out).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName()
                + ", renderer version " + MapsUtils.INSTANCE.getRendererVersion()
                + ", maps stored: " + ((List<?>) MapManager.getInstance().maps).size());
    }
}

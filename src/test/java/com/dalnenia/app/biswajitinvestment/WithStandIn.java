package com.dalnenia.app.biswajitinvestment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.fail;

/** Runs each test under Robolectric against a fresh stand-in server that the app's setting points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithStandIn {
    protected StandInServer server;

    static {
        // Retrofit hands its callbacks to the main looper, as on a device, only where the VM is named so.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        Constant_Class.BASE_URL = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the server answer and the main looper run the callbacks until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}

package net.syvavia.automationapp;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.view.activity.Login;
import net.syvavia.automationapp.view.activity.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.OfficeServer;

/** Base of the app's tests: a fresh replacement server and an empty store for each test, and ways to wait and sign in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected OfficeServer server;

    @Before
    public void startServer() throws Exception {
        server = OfficeServer.start(0);
        // The store and the singleton live as long as the process, as on a device; each test starts from nothing.
        Field store = Realm.class.getDeclaredField("STORE");
        store.setAccessible(true);
        synchronized (Realm.class) {
            ((Map<?, ?>) store.get(null)).clear();
        }
        // A transaction that a failed test left open would hold the store for the next one.
        Field lock = Realm.class.getDeclaredField("LOCK");
        lock.setAccessible(true);
        java.util.concurrent.locks.ReentrantLock held = (java.util.concurrent.locks.ReentrantLock) lock.get(null);
        while (held.isHeldByCurrentThread()) held.unlock();
        // Receivers of earlier tests' screens would still take this test's broadcasts.
        Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Field instance = Globals.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive on other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The launcher screen, with the intro already seen. */
    protected ActivityController<Login> launchLogin() {
        org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("automation", 0).edit().putBoolean("firstRun", false).apply();
        return Robolectric.buildActivity(Login.class).setup();
    }

    /** Types the address and the user's credentials into Login, signs in and returns the Main screen that opens. */
    protected ActivityController<Main> signIn(String user, String password) {
        Login login = launchLogin().get();
        type(login, R.id.edt_login_automationLink, server.address());
        type(login, R.id.edt_login_userName, user);
        type(login, R.id.edt_login_password, password);
        login.findViewById(R.id.btn_login_login).performClick();
        Intent next = waitForStarted(login, Main.class);
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, next).setup();
        idle();
        return main;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the activity starts the given one and returns the intent it used. */
    protected static Intent waitForStarted(Activity from, Class<?> target) {
        Intent[] found = new Intent[1];
        waitFor(target.getSimpleName() + " to start", () -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(target.getName()))
                found[0] = next;
            return found[0] != null;
        });
        assertTrue(found[0] != null);
        return found[0];
    }

    /** Gives pending requests a moment and runs what they posted. */
    protected static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

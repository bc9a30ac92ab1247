package com.belroRio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belroRio.activities.Components;
import com.belroRio.activities.Login;
import com.belroRio.activities.MainActivity;
import com.google.firebase.storage.LoopbackServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Shared steps of the job tests: each test signs in with its own email, so the in-memory Firestore
 * and Auth stand-ins, which live for the whole run, keep every test's data apart.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TestName name = new TestName();

    @Before
    public void pointExportAtLoopback() {
        System.setProperty("belroRio.base_url", LoopbackServer.baseUrl());
    }

    protected String email() {
        return name.getMethodName() + "@" + getClass().getSimpleName().toLowerCase() + ".example";
    }

    /** Runs what the main looper holds, letting the given time pass. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle() {
        idle(0);
    }

    /** Builds the activity that from started last, after checking that it is of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected Login login(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.submit).performClick();
        idle();
        return login;
    }

    /** Signs in from the launcher activity and opens MainActivity as the app does, 2 s later. */
    protected MainActivity signIn() {
        Login login = login(email(), "secret1");
        idle(2000);
        return next(login, MainActivity.class);
    }

    /** Home "new inspection": the NewInspection screen opens and creates the inspection. */
    protected static void newInspection(MainActivity main) {
        main.findViewById(R.id.newinspection).performClick();
        idle();
    }

    /** On NewInspection: enters the address, picks the category and unit positions, taps "components". */
    protected static Components openComponents(MainActivity main, String address, int category, int unit) {
        ((TextView) main.findViewById(R.id.enter_address)).setText(address);
        ((Spinner) main.findViewById(R.id.categories_spinner)).setSelection(category);
        ((Spinner) main.findViewById(R.id.unitsspinner)).setSelection(unit);
        idle();
        main.findViewById(R.id.components).performClick();
        idle();
        return next(main, Components.class);
    }
}

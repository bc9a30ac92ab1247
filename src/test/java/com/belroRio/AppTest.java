package com.belroRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belroRio.activities.Components;
import com.belroRio.activities.Components_Detail;
import com.belroRio.activities.Login;
import com.belroRio.activities.MainActivity;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.LoopbackServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the app tests: each test signs in with its own email, so the in-memory Firestore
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

    /** On NewInspection: enters the address and picks the category and unit positions. */
    protected static void enterHeader(MainActivity main, String address, int category, int unit) {
        ((TextView) main.findViewById(R.id.enter_address)).setText(address);
        ((Spinner) main.findViewById(R.id.categories_spinner)).setSelection(category);
        ((Spinner) main.findViewById(R.id.unitsspinner)).setSelection(unit);
        idle();
    }

    /** On NewInspection: taps "components" and builds the Components screen it opens. */
    protected static Components tapComponents(MainActivity main) {
        main.findViewById(R.id.components).performClick();
        idle();
        return next(main, Components.class);
    }

    /** On NewInspection: enters the address, picks the category and unit positions, taps "components". */
    protected static Components openComponents(MainActivity main, String address, int category, int unit) {
        enterHeader(main, address, category, unit);
        return tapComponents(main);
    }

    /** On Components: taps the component at the given position of its list and builds the Components_Detail it opens. */
    protected static Components_Detail openComponentDetail(Components components, int position) {
        row(components, R.id.recyclerview, position).performClick();
        idle();
        return next(components, Components_Detail.class);
    }

    /** Opens the drawer with the menu icon, taps the given entry and builds the screen it opens. */
    protected static <T extends Activity> T openDrawerEntry(MainActivity main, int entry, Class<T> type) {
        main.findViewById(R.id.menuicon).performClick();
        idle();
        main.findViewById(entry).performClick();
        idle();
        return next(main, type);
    }

    /** Back on an activity from a screen it started: pauses and resumes it. */
    protected static void backTo(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    /** Lays the list out as the screen would and returns its rows. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Row pos of a list, after laying it out. */
    protected static View row(RecyclerView list, int pos) {
        return rows(list).get(pos);
    }

    /** Row pos of the activity's list listId, after laying it out. */
    protected static View row(Activity activity, int listId, int pos) {
        return row((RecyclerView) activity.findViewById(listId), pos);
    }

    /** The text that the TextView id below root shows. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text that the TextView id of the activity shows. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Grants the camera and storage permissions that the picture buttons ask for. */
    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Plays the device's picker: taps the button, answers its request with a picture file made here as a file:// Uri. */
    protected static void pickPicture(Activity activity, int button) throws IOException {
        activity.findViewById(button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = new File(activity.getCacheDir(), "picture" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
    }

    /** Waits for work on other threads (loopback server, Glide), idling the main looper, until the condition holds or 10 s pass. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Waits until the latest toast is the given message, and checks that it is. */
    protected static void waitForToast(String message) throws InterruptedException {
        waitFor(() -> message.equals(toast()));
        assertEquals(message, toast());
    }

    /** Lets pass the 2 s that a screen waits after saving, and checks that it closed. */
    protected static void assertClosesAfterSaving(Activity screen) {
        idle(2000);
        assertTrue(screen.isFinishing());
    }

    /** The signed-in user's inspection with the given id. */
    protected static DocumentReference inspection(String id) {
        return FirebaseFirestore.getInstance().collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(id);
    }

    /** The active inspection. */
    protected static DocumentReference inspection() {
        return inspection(SharedPreferenceHelper.get("activeinspection"));
    }

    /** The active inspection's InspectionsUnit document of a category key and unit, e.g. ("plumbing", "1"). */
    protected static DocumentReference inspectionUnit(String category, String unit) {
        return inspection().collection("InspectionsUnit").document(SharedPreferenceHelper.get("activeinspection") + category + unit);
    }

    /** Reads a document as the app's listeners get it; its data is null when it does not exist. */
    protected static DocumentSnapshot read(DocumentReference document) {
        DocumentSnapshot[] snapshot = new DocumentSnapshot[1];
        document.get().addOnSuccessListener(read -> snapshot[0] = read);
        idle();
        return snapshot[0];
    }
}

/*
 * Covers the home screen of MainActivity: the navigation drawer, starting, reopening and leaving
 * the active inspection, the header that leads to Components, per-unit progress counts, and
 * logout. The active inspection id is kept in SharedPreferenceHelper under activeinspection. While
 * no inspection is active, drawer entries and several buttons refuse with a toast. The tests read
 * that key to check when it is set or cleared. Which fragment fills frameLayout tells Home apart
 * from the NewInspection header.
 */
package com.belroRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.activities.Comments;
import com.belroRio.activities.Components;
import com.belroRio.activities.Environment_Details;
import com.belroRio.activities.Gallery_Categories;
import com.belroRio.activities.Inspection_Detail;
import com.belroRio.activities.Login;
import com.belroRio.activities.MainActivity;
import com.belroRio.activities.Structural_Details;
import com.belroRio.fragments.Homefragment;
import com.belroRio.fragments.NewInspection_fragment;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HomeTest extends AppTest {

    /**
     * Parallel lists: the drawer entry at index i must open the screen at index i, so both the
     * gallery and the camera entries expect Gallery_Categories.
     */
    private static final int[] ENTRIES = {R.id.inspection_details, R.id.structural_details,
            R.id.environmental_details, R.id.inspection_comment, R.id.gallery, R.id.captureimg};
    private static final List<Class<? extends Activity>> SCREENS = List.of(Inspection_Detail.class, Structural_Details.class,
            Environment_Details.class, Comments.class, Gallery_Categories.class, Gallery_Categories.class);

    /**
     * The class of the fragment now in frameLayout, which the tests compare with Homefragment or
     * NewInspection_fragment.
     */
    private static Class<?> screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Each drawer entry refuses with a toast and starts nothing until an inspection is active,
     * then opens its own screen.
     */
    @Test
    public void drawerEntriesOpenTheirScreensOnlyWithAnActiveInspection() {
        MainActivity main = signIn();
        // The signed-in user's first name is the test method name, shown in the drawer header.
        assertEquals(name.getMethodName(), text(main, R.id.username));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.menuicon).performClick();
        // Robolectric draws no frames, so the slide that computeScroll advances on each frame is stepped here.
        for (int i = 0; i < 20; i++) {
            // Twenty 50 ms steps give the slide a full second to finish before the open check.
            idle(50);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // The camera icon is hidden on Home; its click still answers with the same refusal.
        for (int id : ENTRIES) {
            // Clears earlier toasts so each entry's own refusal message is the one checked.
            ShadowToast.reset();
            main.findViewById(id).performClick();
            assertEquals(string(R.string.noactive_insp), toast());
            // No activity may have been started by a refused entry.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        newInspection(main);
        // Once an inspection is active, the camera entry is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.captureimg).getVisibility());
        for (int i = 0; i < ENTRIES.length; i++) {
            openDrawerEntry(main, ENTRIES[i], SCREENS.get(i));
        }
    }

    @Test
    public void newInspectionIsCreatedAndRefusedWhileOneIsActive() {
        MainActivity main = signIn();
        // The new id is a millisecond timestamp, so it must be no earlier than the time taken just
        // before creating it.
        long before = System.currentTimeMillis();
        newInspection(main);
        assertEquals(NewInspection_fragment.class, screen(main));
        String id = SharedPreferenceHelper.get("activeinspection");
        assertTrue(Long.parseLong(id) >= before);
        assertEquals(id, text(main, R.id.enter_inspection_id));
        // A new inspection document starts as not completed.
        assertEquals(false, read(inspection()).get("Completed_inspection"));
        main.onBackPressed();
        idle();
        newInspection(main);
        // A second new inspection is refused while the first is still active, and Home stays
        // shown.
        assertEquals(string(R.string.activeinspectionmsg), toast());
        assertEquals(Homefragment.class, screen(main));
    }

    @Test
    public void homeStillWorksAfterTheActivityIsRecreated() {
        signIn();
        // A second MainActivity, built on the signed-in state, is recreated as on a configuration
        // change, to check that the new instance still starts an inspection.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        idle();
        newInspection(controller.get());
        assertEquals(NewInspection_fragment.class, screen(controller.get()));
    }

    /** On NewInspection: address, category and unit positions, "+" twice and "-" once, then "components". */
    private static Components header(MainActivity main, String address, int category, int unit) {
        enterHeader(main, address, category, unit);
        // With the category and unit chosen, two increments and one decrement leave the category
        // unit at the 1 that the tests expect.
        main.findViewById(R.id.increase).performClick();
        main.findViewById(R.id.increase).performClick();
        main.findViewById(R.id.decrease).performClick();
        return tapComponents(main);
    }

    /** Back on Home, taps "active inspection", which reopens the NewInspection header. */
    private static void backHomeAndReopenTheActiveInspection(MainActivity main) {
        // Back from the header leads to Home, where the active-inspection button is shown.
        main.onBackPressed();
        idle();
        main.findViewById(R.id.activeinspection).performClick();
        idle();
    }

    /**
     * Checks that the header refuses a blank id and then a missing address, and that the accepted
     * header is stored on the inspection and on a per-unit document before Components opens.
     */
    @Test
    public void headerIsSavedAndComponentsOpenForTheCategoryAndUnit() {
        MainActivity main = signIn();
        newInspection(main);
        ((TextView) main.findViewById(R.id.editable_inspection_id)).setText(" ");
        main.findViewById(R.id.components).performClick();
        assertEquals(string(R.string.enterinsid), toast());
        ((TextView) main.findViewById(R.id.editable_inspection_id)).setText("A-17");
        main.findViewById(R.id.components).performClick();
        // With the id set, the empty address is the next refusal.
        assertEquals(string(R.string.enteraddress), toast());
        Components components = header(main, "12 Elm Street", 1, 4);
        // Unit position 4 is shown as unit 5, followed by the category at position 1 and its count
        // of 1.
        assertEquals("Unit: 5 Exterior 1", text(components, R.id.unittext));
        DocumentSnapshot insp = read(inspection());
        assertEquals("12 Elm Street", insp.get("Address"));
        assertEquals("5", insp.get("Address_unit"));
        assertEquals("Exterior", insp.get("Sel_CAtegory"));
        // Besides its name, the chosen category is stored by its category id.
        assertEquals("cat01", insp.get("Selected_CategoryID"));
        assertEquals("1", insp.get("cat_unit"));
        assertEquals("Exterior 1", insp.get("Sel_subCAtegory"));
        assertEquals("A-17", insp.get("Editable_inspID"));
        assertEquals(false, insp.get("Completed_inspection"));
        // The header is also written to a per-unit document keyed by the lowercase category name
        // and the unit number.
        DocumentSnapshot unit = read(inspectionUnit("exterior", "5"));
        assertEquals("5", unit.get("Address_unit"));
        assertEquals("Exterior", unit.get("Sel_CAtegory"));
    }

    /**
     * Saving details under a unit must show saved over total on that unit's category row, and
     * other units must show none.
     */
    @Test
    public void categoryListShowsSavedOverTotalDetailsForTheUnit() {
        MainActivity main = signIn();
        newInspection(main);
        Components components = openComponents(main, "12 Elm Street", 1, 4);
        // Saves component details at rows 0 and 1; each 2000 ms idle gives the save time to
        // finish.
        openComponentDetail(components, 0).findViewById(R.id.save).performClick();
        idle(2000);
        openComponentDetail(components, 1).findViewById(R.id.save).performClick();
        idle(2000);
        // A record whose signal has left Todo counts as saved.
        backTo(components);
        // Moving row 0's signal on makes one of the two saved records count.
        row(components, R.id.comp_recyclerview, 0).findViewById(R.id.todo_sig).performClick();
        idle();
        // Back on Home, "active inspection" reopens the header on unit 5 with fresh counts.
        backHomeAndReopenTheActiveInspection(main);
        RecyclerView categories = main.findViewById(R.id.recyclerview);
        assertEquals("Exterior", text(categories.getChildAt(1), R.id.inspection));
        // For unit 5 the Exterior row counts 1 saved out of 2 records, while the other category
        // row has none.
        assertEquals("1 / 2", text(categories.getChildAt(1), R.id.inspection_count));
        assertEquals("0 / 0", text(categories.getChildAt(0), R.id.inspection_count));
        ((Spinner) main.findViewById(R.id.unitsspinner)).setSelection(0);
        idle();
        assertEquals("0 / 0", text(categories.getChildAt(1), R.id.inspection_count));
    }

    @Test
    public void activeInspectionReopensWithItsStoredFields() {
        MainActivity main = signIn();
        // Without an active inspection the button only refuses, and Home stays shown.
        main.findViewById(R.id.activeinspection).performClick();
        assertEquals(string(R.string.noactive_insp), toast());
        assertEquals(Homefragment.class, screen(main));
        newInspection(main);
        ((TextView) main.findViewById(R.id.editable_inspection_id)).setText("B-2");
        // Category position 2 and unit position 6 come back below as Plumbing and unit 7.
        header(main, "12 Elm Street", 2, 6);
        backHomeAndReopenTheActiveInspection(main);
        assertEquals(NewInspection_fragment.class, screen(main));
        assertEquals("12 Elm Street", text(main, R.id.enter_address));
        assertEquals("B-2", text(main, R.id.editable_inspection_id));
        assertEquals("Plumbing", ((Spinner) main.findViewById(R.id.categories_spinner)).getSelectedItem());
        assertEquals("7", ((Spinner) main.findViewById(R.id.unitsspinner)).getSelectedItem());
        // The category unit left by the plus and minus taps is reloaded as 1.
        assertEquals("1", text(main, R.id.cat_count));
        assertEquals("Plumbing 1", text(main, R.id.subcate));
    }

    @Test
    public void logoutClearsTheUserAndReturnsToLogin() {
        MainActivity main = signIn();
        newInspection(main);
        main.findViewById(R.id.logout).performClick();
        idle();
        // Confirms the logout question.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(string(R.string.logout_success), toast());
        // Both the user id and the active inspection are cleared.
        assertEquals("", SharedPreferenceHelper.get("user_id"));
        assertEquals("", SharedPreferenceHelper.get("activeinspection"));
        // Login is not started at once; it appears only after the 2000 ms idle, so the start is
        // delayed.
        assertNull(shadowOf(main).getNextStartedActivity());
        idle(2000);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void backReturnsHomeThenAsksBeforeLeavingAnActiveInspection() {
        MainActivity main = signIn();
        newInspection(main);
        String id = SharedPreferenceHelper.get("activeinspection");
        main.onBackPressed();
        idle();
        assertEquals(Homefragment.class, screen(main));
        // The camera entry is hidden again on Home.
        assertEquals(View.GONE, main.findViewById(R.id.captureimg).getVisibility());
        main.onBackPressed();
        idle();
        // With an inspection still active, back on Home asks first, under the unsaved-inspection
        // title.
        assertEquals(string(R.string.unsaved_insp), text(dialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        // Positive keeps the inspection active and the activity open.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(id, SharedPreferenceHelper.get("activeinspection"));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        idle();
        // Negative clears the active inspection and finishes the activity.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("", SharedPreferenceHelper.get("activeinspection"));
        assertTrue(main.isFinishing());
    }
}

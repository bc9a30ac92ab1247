/*
 * Checks the Components screen for one category and unit. It covers the default components it
 * lists and stores as saved_comp documents, and the primary and secondary locations its spinners
 * write to the category's sel_categories document. It also covers the records saved from
 * Components_Detail, which stay with their own category and unit. A second test checks that
 * Add_Component's choices replace the stored components. The helpers read row texts, tap a row by
 * its text, and read the stored names back in the order Components lists them.
 */
package com.belroRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Checkable;
import android.widget.Spinner;
import android.widget.TextView;

import com.belroRio.activities.Add_Component;
import com.belroRio.activities.Components;
import com.belroRio.activities.Components_Detail;
import com.belroRio.activities.MainActivity;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The components of a category and unit, their locations, and choosing them. */
public class ComponentsTest extends AppTest {
    private static final String ADDRESS = "12 Main St";
    // NewInspection lists the categories by name: 0 Doors/Windows (cat02), 1 Exterior; units start at 1.
    private static final List<String> DOORS_WINDOWS = List.of("Exterior doors", "Windows");

    /** The texts of a list's rows, only of the checked ones when checkedOnly. */
    private static List<String> texts(Activity activity, int listId, int textId, boolean checkedOnly) {
        List<String> texts = new ArrayList<>();
        // With checkedOnly the text view is cast to Checkable, so that mode only suits lists whose
        // text view is a checkbox, such as Add_Component's selitem.
        for (View row : rows(activity.findViewById(listId))) {
            View text = row.findViewById(textId);
            if (!checkedOnly || ((Checkable) text).isChecked()) {
                texts.add(text(row, textId));
            }
        }
        return texts;
    }

    private static List<String> components(Components components) {
        return texts(components, R.id.recyclerview, R.id.comp_name, false);
    }

    private static List<String> records(Components components) {
        return texts(components, R.id.comp_recyclerview, R.id.comp_name, false);
    }

    /**
     * Every row whose text matches is tapped, on the text view when it has its own click listener
     * and otherwise on the whole row.
     */
    private static void tap(Activity activity, int listId, int textId, String text) {
        for (View row : rows(activity.findViewById(listId))) {
            TextView view = row.findViewById(textId);
            if (view.getText().toString().equals(text)) {
                (view.hasOnClickListeners() ? view : row).performClick();
            }
        }
        idle();
    }

    private static int position(Activity activity, int spinnerId) {
        return ((Spinner) activity.findViewById(spinnerId)).getSelectedItemPosition();
    }

    private static void leave(Components components) {
        components.findViewById(R.id.back).performClick();
        idle();
    }

    /** The sel_categories document of Doors/Windows in unit 2 of the active inspection. */
    private static DocumentReference doorsWindows() {
        return inspectionUnit("doors_windows", "2").collection("sel_categories").document("cat02doors_windows");
    }

    /** The stored saved_comp names of Doors/Windows in unit 2, in the order Components lists them. */
    private static List<String> savedComp() {
        List<String> names = new ArrayList<>();
        // The query's listener fills names only when idle runs the pending work; returning before
        // idle would give an empty list.
        doorsWindows().collection("saved_comp").orderBy("sel_coponent_unit").get().addOnSuccessListener(q -> {
            for (DocumentSnapshot d : q.getDocuments()) {
                names.add(d.getString("sel_comp_Name"));
            }
        });
        idle();
        return names;
    }

    /** The names sorted, so that a check leaves their order open. */
    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        // A null comparator sorts the Strings in their natural order.
        copy.sort(null);
        return copy;
    }

    @Test
    public void componentsListTheDefaultsKeepTheLocationsAndShowTheUnitsRecords() {
        MainActivity main = signIn();
        newInspection(main);
        Components components = openComponents(main, ADDRESS, 0, 1);
        // Opening Doors/Windows in unit 2 lists its two defaults and stores both as saved_comp
        // documents, in an order the sorted check leaves open.
        assertEquals(DOORS_WINDOWS, components(components));
        assertEquals(DOORS_WINDOWS, sorted(savedComp()));

        ((Spinner) components.findViewById(R.id.location_span)).setSelection(2);
        ((Spinner) components.findViewById(R.id.seclocation_span)).setSelection(3);
        idle();
        // The spinner choices reach the category document after idle: index 2 of the primary
        // spinner is Ground floor and index 3 of the secondary is Left side.
        DocumentSnapshot category = read(doorsWindows());
        assertEquals("Ground floor", category.getString("location_pry"));
        assertEquals("Left side", category.getString("location_sec"));

        // Saving Windows with no changes still creates a record, which the unit's record list then
        // shows.
        tap(components, R.id.recyclerview, R.id.comp_name, "Windows");
        Components_Detail detail = next(components, Components_Detail.class);
        detail.findViewById(R.id.save).performClick();
        idle();
        assertClosesAfterSaving(detail);
        backTo(components);
        assertEquals(List.of("Windows"), records(components));
        leave(components);

        // Another category in the same unit, and the same category in another unit: their own
        // defaults, no location, none of the record above.
        Components exterior = openComponents(main, ADDRESS, 1, 1);
        // Exterior lists Gutters and Roof covering, and its primary spinner starts at 0.
        assertEquals(List.of("Gutters", "Roof covering"), components(exterior));
        assertEquals(0, position(exterior, R.id.location_span));
        assertEquals(List.of(), records(exterior));
        leave(exterior);
        // Unit index 2 of Doors/Windows lists the same defaults but none of unit 2's records.
        Components unit3 = openComponents(main, ADDRESS, 0, 2);
        assertEquals(DOORS_WINDOWS, components(unit3));
        assertEquals(List.of(), records(unit3));
        leave(unit3);

        // Reopening unit 2 restores spinner positions 2 and 3 and the Windows record, and the
        // defaults are not stored twice.
        components = openComponents(main, ADDRESS, 0, 1);
        assertEquals(2, position(components, R.id.location_span));
        assertEquals(3, position(components, R.id.seclocation_span));
        assertEquals(DOORS_WINDOWS, sorted(components(components)));
        assertEquals(DOORS_WINDOWS, sorted(savedComp()));
        assertEquals(List.of("Windows"), records(components));
    }

    @Test
    public void addComponentRewritesTheChosenComponents() {
        MainActivity main = signIn();
        newInspection(main);
        Components components = openComponents(main, ADDRESS, 0, 1);
        components.findViewById(R.id.add_comp).performClick();
        idle();
        Add_Component add = next(components, Add_Component.class);
        // Add_Component lists seven components in alphabetical order, and only the category's two
        // current components start checked.
        assertEquals(List.of("Exterior doors", "Foundation", "Gutters", "Roof covering", "Supply piping", "Water heater", "Windows"),
                texts(add, R.id.recyclerview, R.id.selitem, false));
        assertEquals(DOORS_WINDOWS, texts(add, R.id.recyclerview, R.id.selitem, true));

        // clearall unchecks every row.
        add.findViewById(R.id.clearall).performClick();
        idle();
        assertEquals(List.of(), texts(add, R.id.recyclerview, R.id.selitem, true));
        tap(add, R.id.recyclerview, R.id.selitem, "Windows");
        tap(add, R.id.recyclerview, R.id.selitem, "Gutters");
        tap(add, R.id.recyclerview, R.id.selitem, "Foundation");
        // Foundation is tapped twice, so it ends unchecked, leaving Windows and Gutters as the
        // only choices.
        tap(add, R.id.recyclerview, R.id.selitem, "Foundation");
        add.findViewById(R.id.save).performClick();
        // The save needs a longer wait, after which Add_Component has finished on its own.
        idle(1500);
        assertTrue(add.isFinishing());

        // Windows keeps its place from before, Gutters comes after it.
        List<String> chosen = List.of("Windows", "Gutters");
        // Exterior doors, cleared, and Foundation, unticked, are gone from saved_comp, and this
        // list is compared in its stored order rather than sorted.
        assertEquals(chosen, savedComp());
        backTo(components);
        assertEquals(chosen, components(components));
    }
}

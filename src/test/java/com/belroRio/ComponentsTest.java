package com.belroRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Checkable;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belroRio.activities.Add_Component;
import com.belroRio.activities.Components;
import com.belroRio.activities.Components_Detail;
import com.belroRio.activities.MainActivity;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Jobs 6 and 7: the components of a category and unit, their locations, and choosing them. */
public class ComponentsTest extends AppTest {
    private static final String ADDRESS = "12 Main St";
    // NewInspection lists the categories by name: 0 Doors/Windows (cat02), 1 Exterior; units start at 1.
    private static final List<String> DOORS_WINDOWS = List.of("Exterior doors", "Windows");

    /** The rows of a list, laid out as on screen. */
    private static List<View> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of a list's rows, only of the checked ones when checkedOnly. */
    private static List<String> texts(Activity activity, int listId, int textId, boolean checkedOnly) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity, listId)) {
            View text = row.findViewById(textId);
            if (!checkedOnly || ((Checkable) text).isChecked()) {
                texts.add(((TextView) text).getText().toString());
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

    private static void tap(Activity activity, int listId, int textId, String text) {
        for (View row : rows(activity, listId)) {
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

    /** Back on Components from a screen it started. */
    private static void resume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    private static void leave(Components components) {
        components.findViewById(R.id.back).performClick();
        idle();
    }

    /** The sel_categories document of Doors/Windows in unit 2 of the active inspection. */
    private static DocumentReference doorsWindows() {
        String insp = SharedPreferenceHelper.get("activeinspection");
        return FirebaseFirestore.getInstance().collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(insp).collection("InspectionsUnit").document(insp + "doors_windows2")
                .collection("sel_categories").document("cat02doors_windows");
    }

    private static DocumentSnapshot read(DocumentReference ref) {
        DocumentSnapshot[] doc = new DocumentSnapshot[1];
        ref.get().addOnSuccessListener(d -> doc[0] = d);
        idle();
        return doc[0];
    }

    /** The stored saved_comp names of Doors/Windows in unit 2, in the order Components lists them. */
    private static List<String> savedComp() {
        List<String> names = new ArrayList<>();
        doorsWindows().collection("saved_comp").orderBy("sel_coponent_unit").get().addOnSuccessListener(q -> {
            for (DocumentSnapshot d : q.getDocuments()) {
                names.add(d.getString("sel_comp_Name"));
            }
        });
        idle();
        return names;
    }

    @Test
    public void componentsListTheDefaultsKeepTheLocationsAndShowTheUnitsRecords() {
        MainActivity main = signIn();
        newInspection(main);
        Components components = openComponents(main, ADDRESS, 0, 1);
        assertEquals(DOORS_WINDOWS, components(components));
        assertEquals(DOORS_WINDOWS, savedComp());

        ((Spinner) components.findViewById(R.id.location_span)).setSelection(2);
        ((Spinner) components.findViewById(R.id.seclocation_span)).setSelection(3);
        idle();
        DocumentSnapshot category = read(doorsWindows());
        assertEquals("Ground floor", category.getString("location_pry"));
        assertEquals("Left side", category.getString("location_sec"));

        tap(components, R.id.recyclerview, R.id.comp_name, "Windows");
        Components_Detail detail = next(components, Components_Detail.class);
        detail.findViewById(R.id.save).performClick();
        idle();
        idle(2000);
        assertTrue(detail.isFinishing());
        resume(components);
        assertEquals(List.of("Windows"), records(components));
        leave(components);

        // Another category in the same unit, and the same category in another unit: their own
        // defaults, no location, none of the record above.
        Components exterior = openComponents(main, ADDRESS, 1, 1);
        assertEquals(List.of("Gutters", "Roof covering"), components(exterior));
        assertEquals(0, position(exterior, R.id.location_span));
        assertEquals(List.of(), records(exterior));
        leave(exterior);
        Components unit3 = openComponents(main, ADDRESS, 0, 2);
        assertEquals(DOORS_WINDOWS, components(unit3));
        assertEquals(List.of(), records(unit3));
        leave(unit3);

        components = openComponents(main, ADDRESS, 0, 1);
        assertEquals(2, position(components, R.id.location_span));
        assertEquals(3, position(components, R.id.seclocation_span));
        assertEquals(DOORS_WINDOWS, components(components));
        assertEquals(DOORS_WINDOWS, savedComp());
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
        assertEquals(List.of("Exterior doors", "Foundation", "Gutters", "Roof covering", "Supply piping", "Water heater", "Windows"),
                texts(add, R.id.recyclerview, R.id.selitem, false));
        assertEquals(DOORS_WINDOWS, texts(add, R.id.recyclerview, R.id.selitem, true));

        add.findViewById(R.id.clearall).performClick();
        idle();
        assertEquals(List.of(), texts(add, R.id.recyclerview, R.id.selitem, true));
        tap(add, R.id.recyclerview, R.id.selitem, "Windows");
        tap(add, R.id.recyclerview, R.id.selitem, "Gutters");
        tap(add, R.id.recyclerview, R.id.selitem, "Foundation");
        tap(add, R.id.recyclerview, R.id.selitem, "Foundation");
        add.findViewById(R.id.save).performClick();
        idle(1500);
        assertTrue(add.isFinishing());

        // Windows keeps its place from before, Gutters comes after it.
        List<String> chosen = List.of("Windows", "Gutters");
        assertEquals(chosen, savedComp());
        resume(components);
        assertEquals(chosen, components(components));
    }
}

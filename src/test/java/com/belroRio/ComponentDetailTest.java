/*
 * Exercises Components_Detail for the Plumbing category: filling its dropdowns, observations,
 * comment and pictures, then saving. It checks the records written under Saved_Componentsdetail,
 * with their Saved_Types and Saved_Observations documents and the unit's Comp_Gallery entries.
 * Each test starts from plumbing(), which signs in, makes a new inspection and opens Components
 * for Plumbing's first unit. Further tests cover the Water heater's year check, a picture whose
 * upload fails, editing a record, and copying, signalling and deleting records from the Components
 * list. The helpers read the stored lists back in the order they were stored.
 */
package com.belroRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.activities.Components;
import com.belroRio.activities.Components_Detail;
import com.belroRio.activities.MainActivity;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.storage.LoopbackServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ComponentDetailTest extends AppTest {

    /** Plumbing (third category by name), unit 1: Supply piping is row 0, Water heater row 1. */
    private Components plumbing() {
        MainActivity main = signIn();
        newInspection(main);
        // Category index 2 and unit index 0 give Plumbing unit 1, the unit whose Comp_Gallery the
        // tests read as gallery("plumbing", "1").
        return openComponents(main, "3 Pipe Rd", 2, 0);
    }

    /** Taps dropdown row pos and picks the option at index option in Details_dialog. */
    private static void pick(Components_Detail detail, int pos, int option) {
        // Tapping a dropdown row's name opens a dialog of options; idle lets it show, so
        // getLatestDialog returns that dialog, and tapping an option's name picks that option.
        row(detail, R.id.recyclerview, pos).findViewById(R.id.itemname).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        row((RecyclerView) dialog.findViewById(R.id.recyclerView), option).findViewById(R.id.itemname).performClick();
        idle();
    }

    private static void save(Components_Detail detail) {
        detail.findViewById(R.id.save).performClick();
        idle();
    }

    private static CollectionReference saved() {
        // Component records of the inspection returned by inspection(), one document per saved
        // component.
        return inspection().collection("Saved_Componentsdetail");
    }

    private static CollectionReference gallery(String category, String unit) {
        // The gallery entries sit below the inspection's category and unit, addressed here by
        // lowercase category key and unit number as a string, such as plumbing and 1.
        return inspectionUnit(category, unit).collection("Comp_Gallery");
    }

    /** The list stored in a record's Saved_Types or Saved_Observations document. */
    private static List<Map<String, Object>> stored(String id, String collection, String doc, String key) {
        // The cast is unchecked: Firestore returns a stored array of maps as a List of Maps, one
        // map per row.
        return (List<Map<String, Object>>) read(saved().document(id).collection(collection).document(doc)).get(key);
    }

    /** The dropdown values stored for a record, by row. */
    private static List<Object> types(String id) {
        List<Object> items = new ArrayList<>();
        // Each stored type map keeps the chosen value under item, and a row left unset is stored
        // as ---, so a Water heater with only its year set reads ---, 2015, ---.
        for (Map<String, Object> type : stored(id, "Saved_Types", "Saved_typedoc", "saved_typeslist")) {
            items.add(type.get("item"));
        }
        return items;
    }

    private static List<Map<String, Object>> observations(String id) {
        // Only checked observations are stored, so ticking a single row gives a one-element list.
        return stored(id, "Saved_Observations", "Saved_observationdoc", "saved_observationsist");
    }

    private static List<DocumentSnapshot> records() {
        // Ordering by comp_saveunit puts records in the order they were saved in these tests: the
        // first record first, its copies after it.
        return saved().orderBy("comp_saveunit").get().getResult().getDocuments();
    }

    /** The Water heater's year field: its second dropdown row. */
    private static EditText year(Components_Detail detail) {
        return row(detail, R.id.recyclerview, 1).findViewById(R.id.year);
    }

    @Test
    public void recordsAComponentWithTwoPictures() throws Exception {
        Components components = plumbing();
        Components_Detail detail = openComponentDetail(components, 0);
        assertEquals("Supply piping", text(detail, R.id.comp_type));
        pick(detail, 0, 1);
        assertEquals("Galvanized steel", text(row(detail, R.id.recyclerview, 0), R.id.itemname));
        // Ticking observation row 1 makes Low water pressure the record's only stored observation.
        row(detail, R.id.recyclerview_ovservation, 1).findViewById(R.id.selitem).performClick();
        ((EditText) detail.findViewById(R.id.enter_comment)).setText("Old pipes");

        // Permissions are granted before the camera pick because the camera path needs them; the
        // gallery pick after it does not call this again.
        grantPermissions();
        pickPicture(detail, R.id.camera);
        pickPicture(detail, R.id.gallery);
        // Two pictures are the limit: a third tap on the gallery button adds nothing and only
        // toasts limit_exceed_img.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerview_images)).getAdapter().getItemCount());
        detail.findViewById(R.id.gallery).performClick();
        assertEquals(string(R.string.limit_exceed_img), toast());

        save(detail);
        assertEquals(string(R.string.comp_detail_saved), toast());
        // After the activity closes, backTo returns to Components, whose record list now shows the
        // saved component by name.
        assertClosesAfterSaving(detail);
        backTo(components);
        assertEquals("Supply piping", text(row(components, R.id.comp_recyclerview, 0), R.id.comp_name));

        List<DocumentSnapshot> records = records();
        assertEquals(1, records.size());
        DocumentSnapshot record = records.get(0);
        assertEquals("Supply piping", record.getString("comp_name"));
        assertEquals("Old pipes", record.getString("comment"));
        List<String> pictures = (List<String>) record.get("comp_img");
        assertEquals(2, pictures.size());
        // Each picture reference, stripped of the bucket prefix, lies under Component/ and the
        // active inspection's id, and the file exists in the loopback folder, so both uploads
        // finished.
        for (String picture : pictures) {
            String path = picture.replace("gs://storage-bucket.example/", "");
            assertTrue(path.startsWith("Component/" + SharedPreferenceHelper.get("activeinspection") + "/"));
            assertTrue(new File(LoopbackServer.folder(), path).isFile());
        }
        assertEquals("Galvanized steel", types(record.getId()).get(0));
        List<Map<String, Object>> observations = observations(record.getId());
        assertEquals(1, observations.size());
        assertEquals("Low water pressure", observations.get(0).get("itemname"));
        // Plumbing unit 1 gets one Comp_Gallery entry that links back to the record's id and holds
        // the same two picture references in the same order.
        List<DocumentSnapshot> entries = gallery("plumbing", "1").get().getResult().getDocuments();
        assertEquals(1, entries.size());
        assertEquals(record.getId(), entries.get(0).getString("component_detail_doc_id"));
        assertEquals(pictures, entries.get(0).get("img_path"));
    }

    @Test
    public void aWaterHeaterNeedsAFourDigitYear() {
        Components_Detail detail = openComponentDetail(plumbing(), 1);
        // Saving with an empty year toasts enteryear, and a two-digit year toasts incorrectyear;
        // neither attempt writes a record.
        save(detail);
        assertEquals(string(R.string.enteryear), toast());
        year(detail).setText("19");
        save(detail);
        assertEquals(string(R.string.incorrectyear), toast());
        assertEquals(0, records().size());

        year(detail).setText("2015");
        save(detail);
        assertClosesAfterSaving(detail);
        // The year is stored as the second type value, while the first and third rows, left unset,
        // are stored as ---.
        assertEquals(Arrays.asList("---", "2015", "---"), types(records().get(0).getId()));
    }

    @Test
    public void aPictureWhoseUploadFailsIsNotSaved() throws Exception {
        Components_Detail detail = openComponentDetail(plumbing(), 0);
        pickPicture(detail, R.id.gallery);
        // The picked picture's file is gone (a cleared cache), so its upload fails.
        for (File file : detail.getCacheDir().listFiles()) {
            file.delete();
        }
        save(detail);
        // The failure toast starts with Failed; after waiting, no record exists and the activity
        // is still open.
        assertTrue(toast().startsWith("Failed "));
        idle(2000);
        assertEquals(0, records().size());
        assertFalse(detail.isFinishing());
    }

    /** Records a Water heater (Natural gas, 2015, first observation, a comment, one picture) and returns to Components. */
    private static void recordWaterHeater(Components components) throws Exception {
        Components_Detail detail = openComponentDetail(components, 1);
        // Option 1 of the Water heater's first dropdown is Natural gas, which the edit test reads
        // back.
        pick(detail, 0, 1);
        year(detail).setText("2015");
        row(detail, R.id.recyclerview_ovservation, 0).findViewById(R.id.selitem).performClick();
        ((EditText) detail.findViewById(R.id.enter_comment)).setText("Rusty tank");
        pickPicture(detail, R.id.gallery);
        save(detail);
        assertClosesAfterSaving(detail);
        backTo(components);
    }

    @Test
    public void editReopensTheRecordWithItsValues() throws Exception {
        Components components = plumbing();
        recordWaterHeater(components);
        View item = row(components, R.id.comp_recyclerview, 0);
        assertEquals("Water heater", text(item, R.id.comp_name));

        // editcomp reopens Components_Detail filled from the stored record: the dropdown value,
        // the year, the ticked observation, the comment and the one picture.
        item.findViewById(R.id.editcomp).performClick();
        Components_Detail detail = next(components, Components_Detail.class);
        assertEquals("Natural gas", text(row(detail, R.id.recyclerview, 0), R.id.itemname));
        assertEquals("2015", year(detail).getText().toString());
        assertTrue(((CheckBox) row(detail, R.id.recyclerview_ovservation, 0).findViewById(R.id.selitem)).isChecked());
        assertEquals("Rusty tank", text(detail, R.id.enter_comment));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerview_images)).getAdapter().getItemCount());

        // Saving an edit updates the same record: there is still one record and one Comp_Gallery
        // entry, which points at it.
        save(detail);
        idle(2000);
        assertEquals(1, records().size());
        DocumentSnapshot record = records().get(0);
        assertEquals(Arrays.asList("Natural gas", "2015", "---"), types(record.getId()));
        assertEquals("Rusty tank", record.getString("comment"));
        List<DocumentSnapshot> entries = gallery("plumbing", "1").get().getResult().getDocuments();
        assertEquals(1, entries.size());
        assertEquals(record.getId(), entries.get(0).getString("component_detail_doc_id"));
    }

    @Test
    public void copySignalAndDeleteManageTheSavedRecords() throws Exception {
        Components components = plumbing();
        recordWaterHeater(components);
        String first = records().get(0).getId();

        // A copy is a new record carrying the same name, comment, types and observations, and the
        // Components list grows to two rows.
        row(components, R.id.comp_recyclerview, 0).findViewById(R.id.copycomp).performClick();
        idle();
        assertEquals(string(R.string.record_copied), toast());
        assertEquals(2, records().size());
        DocumentSnapshot copy = records().get(1);
        assertEquals("Water heater", copy.getString("comp_name"));
        assertEquals("Rusty tank", copy.getString("comment"));
        assertEquals(types(first), types(copy.getId()));
        assertEquals(observations(first), observations(copy.getId()));
        assertEquals(2, ((RecyclerView) components.findViewById(R.id.comp_recyclerview)).getAdapter().getItemCount());
        // Copying row 0 again gives a third record whose types and observations match the first
        // one's.
        row(components, R.id.comp_recyclerview, 0).findViewById(R.id.copycomp).performClick();
        idle();
        assertEquals(types(first), types(records().get(2).getId()));
        assertEquals(observations(first), observations(records().get(2).getId()));

        View item = row(components, R.id.comp_recyclerview, 0);
        // Each signal button stores the next value in Comp_Signal on the first record, from
        // Complete to Review to Immediate Repair; comp_sig and imi_rep_sig become visible after
        // their step.
        item.findViewById(R.id.todo_sig).performClick();
        idle();
        assertEquals("Complete Signal", read(saved().document(first)).getString("Comp_Signal"));
        assertEquals(View.VISIBLE, item.findViewById(R.id.comp_sig).getVisibility());
        item.findViewById(R.id.comp_sig).performClick();
        idle();
        assertEquals("Review Signal", read(saved().document(first)).getString("Comp_Signal"));
        item.findViewById(R.id.review_sig).performClick();
        idle();
        assertEquals("Immediate Repair Signal", read(saved().document(first)).getString("Comp_Signal"));
        assertEquals(View.VISIBLE, item.findViewById(R.id.imi_rep_sig).getVisibility());

        // Deleting takes the alert's positive button; afterwards the first record is gone, the
        // first copy leads the order, and the unit's Comp_Gallery is empty.
        item.findViewById(R.id.dltcomp).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(string(R.string.comp_detail_delete), toast());
        idle(2000);
        assertEquals(2, records().size());
        assertEquals(copy.getId(), records().get(0).getId());
        assertEquals(0, gallery("plumbing", "1").get().getResult().size());
        assertEquals(2, ((RecyclerView) components.findViewById(R.id.comp_recyclerview)).getAdapter().getItemCount());
    }
}

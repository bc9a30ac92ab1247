/*
 * Drives the three detail forms of an active inspection (inspection, structural and environment)
 * through Robolectric and checks what each one stores in Firestore. Each test signs in, starts a
 * new inspection and opens a form from the drawer. It fills spinners, multi-choice dialogs, text
 * fields, check boxes and a picture, then saves and waits for the confirming toast and for the
 * form to close. It then reads the stored document and reopens the form to check that each field
 * is shown again. Finally it saves once more without a new picture to check that the stored image
 * fields are kept.
 */
package com.belroRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.belroRio.activities.Environment_Details;
import com.belroRio.activities.Inspection_Detail;
import com.belroRio.activities.MainActivity;
import com.belroRio.activities.Structural_Details;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.storage.LoopbackServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class DetailFormsTest extends AppTest {

    /**
     * Counts the documents in a subcollection of the active inspection. The one-element array lets
     * the success listener write the count from inside the lambda. idle is called before the count
     * is read so the listener has had its chance to run; if it has not run, the method returns 0.
     */
    private static int size(String collection) {
        int[] size = new int[1];
        inspection().collection(collection).get().addOnSuccessListener(snapshot -> size[0] = snapshot.size());
        idle();
        return size[0];
    }

    /** Waits for the save that goes through Storage and the loopback server, and for the screen to close. */
    private static void waitForSaveAndClose(Activity screen, String message) throws InterruptedException {
        // Both checks are needed: the toast shows the save went through, and the close check
        // confirms the form finished afterwards.
        waitForToast(message);
        assertClosesAfterSaving(screen);
    }

    /** Ticks the given items of a PreferMultiSpinner's dialog and closes it with OK. */
    private static void choose(Activity activity, int spinner, int... positions) {
        // The click opens the spinner's multi-choice dialog, which then is the latest dialog
        // Robolectric has recorded.
        activity.findViewById(spinner).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int position : positions) {
            // Positions are row indexes in the dialog's list; the inspection test ticks rows 0 and
            // 2 and expects both names, joined by a comma, as the result.
            list.performItemClick(null, position, position);
        }
        // OK hands the ticked rows to the spinner; idle lets that settle before the caller reads
        // the selection.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * For the multi-choice spinners the single selected item is the comma-joined text of the
     * chosen names, the same string that is saved.
     */
    private static String selected(Activity activity, int spinner) {
        return ((Spinner) activity.findViewById(spinner)).getSelectedItem().toString();
    }

    /**
     * Fills every kind of input on the inspection form and saves it with a gallery picture. It
     * then checks the stored fields, that the picture reached the loopback storage folder, and
     * that one Gallery document was added.
     */
    @Test
    public void inspectionDetailsAreSavedWithAPictureAndShownAgain() throws Exception {
        MainActivity main = signIn();
        newInspection(main);
        // openDrawerEntry returns the opened form already cast to its class.
        Inspection_Detail detail = openDrawerEntry(main, R.id.inspection_details, Inspection_Detail.class);
        ((Spinner) detail.findViewById(R.id.insp_type)).setSelection(2);
        ((Spinner) detail.findViewById(R.id.sellers_declaration)).setSelection(1);
        // Lets the two single-choice selections take effect before the multi-choice dialogs are
        // opened.
        idle();
        // Rows 0 and 2 of the inspector dialog; the saved value below lists both names in row
        // order, with a comma and no space between them.
        choose(detail, R.id.inspecteur, 0, 2);
        choose(detail, R.id.inspection_author, 2);
        // This check box's state is stored as preclient and shown ticked again after reloading.
        detail.findViewById(R.id.selitem).performClick();
        ((EditText) detail.findViewById(R.id.present_client)).setText("Anne Client");
        ((EditText) detail.findViewById(R.id.listing_agent_was_present)).setText("Luc Agent");
        pickPicture(detail, R.id.gallery);
        detail.findViewById(R.id.save).performClick();
        // Saving uploads the picture through Storage, so the test waits for the toast instead of a
        // single idle.
        waitForSaveAndClose(detail, string(R.string.insp_saved));

        // The form writes to a fixed document id under the active inspection, so reading it back
        // needs no generated id.
        DocumentSnapshot saved = read(inspection().collection("inspection_detail").document("inspectiondoc"));
        assertEquals("Pre-sale", saved.get("insp_type"));
        assertEquals("Marc Tremblay,Pierre Roy", saved.get("inspecteur"));
        assertEquals("Sophie Bouchard", saved.get("inspection_author"));
        assertEquals("Provided", saved.get("sellers_declaration"));
        assertEquals(true, saved.get("preclient"));
        String img = saved.getString("inspdetail_Img");
        // The stored image field is a storage URL; removing the bucket prefix leaves the object
        // path, which must exist as a file under the loopback server's folder.
        assertTrue(new File(LoopbackServer.folder(), img.replace("gs://storage-bucket.example/", "")).isFile());
        // Besides the storage reference, the picture is kept inline as a base64 JPEG data URI.
        assertTrue(saved.getString("inspdetail_Img_path").startsWith("data:image/jpeg;base64,"));
        // Exactly one Gallery document, for the single picture that was saved.
        assertEquals(1, size("Gallery"));

        // A new form instance must load every field back from the stored document.
        Inspection_Detail again = openDrawerEntry(main, R.id.inspection_details, Inspection_Detail.class);
        assertEquals("Pre-sale", selected(again, R.id.insp_type));
        assertEquals("Provided", selected(again, R.id.sellers_declaration));
        assertEquals("Marc Tremblay,Pierre Roy", selected(again, R.id.inspecteur));
        assertEquals("Sophie Bouchard", selected(again, R.id.inspection_author));
        assertEquals("Anne Client", text(again, R.id.present_client));
        assertEquals("Luc Agent", text(again, R.id.listing_agent_was_present));
        // The check box comes back ticked from the stored preclient value.
        assertTrue(((CheckBox) again.findViewById(R.id.selitem)).isChecked());

        // "Close & Clear" unselects the reloaded inspecteurs: none is stored.
        again.findViewById(R.id.inspecteur).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Lets the cleared selection reach the spinner before saving.
        idle();
        again.findViewById(R.id.save).performClick();
        waitForSaveAndClose(again, string(R.string.insp_saved));
        saved = read(inspection().collection("inspection_detail").document("inspectiondoc"));
        // With no inspector ticked, the field is still stored, as an empty value; the author
        // choice is untouched.
        assertEquals("", saved.get("inspecteur"));
        assertEquals("Sophie Bouchard", saved.get("inspection_author"));
        // Saved without a new picture: the stored one stays.
        assertEquals(img, saved.get("inspdetail_Img"));
        // The inline copy of the picture also survives the save without a new picture.
        assertTrue(saved.getString("inspdetail_Img_path").startsWith("data:image/jpeg;base64,"));
    }

    /**
     * The construction year is refused at three digits and nothing is written; at four digits the
     * form saves, reloads, and saves again while keeping its picture.
     */
    @Test
    public void structuralDetailsAreSavedAndShownAgainButAShortYearIsRefused() throws Exception {
        MainActivity main = signIn();
        newInspection(main);
        Structural_Details structure = openDrawerEntry(main, R.id.structural_details, Structural_Details.class);
        ((Spinner) structure.findViewById(R.id.occupation)).setSelection(2);
        ((Spinner) structure.findViewById(R.id.building_type)).setSelection(1);
        ((Spinner) structure.findViewById(R.id.secondry_building_type)).setSelection(3);
        ((Spinner) structure.findViewById(R.id.building_structure)).setSelection(1);
        // Lets the four spinner selections take effect before the text fields and boxes are set.
        idle();
        ((EditText) structure.findViewById(R.id.number_of_stories)).setText("2");
        structure.findViewById(R.id.with_a_full_basement).performClick();
        structure.findViewById(R.id.with_flatlot).performClick();
        ((EditText) structure.findViewById(R.id.construction_year)).setText("198");
        structure.findViewById(R.id.save).performClick();
        // A single idle is enough before reading the refusal toast, unlike the upload path below
        // that waits for its toast.
        idle();
        assertEquals(string(R.string.incorrect_consyear), toast());
        // getData is null when the document does not exist, so this shows the refused save wrote
        // nothing.
        assertNull(read(inspection().collection("StructuralDetails").document("structuredoc")).getData());

        ((EditText) structure.findViewById(R.id.construction_year)).setText("1987");
        pickPicture(structure, R.id.gallery);
        structure.findViewById(R.id.save).performClick();
        waitForSaveAndClose(structure, string(R.string.struct_saved));
        DocumentSnapshot saved = read(inspection().collection("StructuralDetails").document("structuredoc"));
        // The occupation chosen at position 2 is stored under the key Ocupation as Vacant.
        assertEquals("Vacant", saved.get("Ocupation"));
        assertEquals("1987", saved.get("Year"));
        assertEquals(true, saved.get("With_a_full_basement"));
        assertTrue(saved.getString("stru_img_path").startsWith("data:image/jpeg;base64,"));

        Structural_Details again = openDrawerEntry(main, R.id.structural_details, Structural_Details.class);
        assertEquals("Vacant", selected(again, R.id.occupation));
        assertEquals("Detached", selected(again, R.id.building_type));
        // These two spinners are compared with the first form's own selection rather than fixed
        // labels, so only the round trip is checked.
        assertEquals(selected(structure, R.id.secondry_building_type), selected(again, R.id.secondry_building_type));
        assertEquals(selected(structure, R.id.building_structure), selected(again, R.id.building_structure));
        assertEquals("2", text(again, R.id.number_of_stories));
        assertEquals("1987", text(again, R.id.construction_year));
        assertTrue(((CheckBox) again.findViewById(R.id.with_a_full_basement)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.with_flatlot)).isChecked());

        // Saved again without a new picture: the stored one stays.
        again.findViewById(R.id.save).performClick();
        waitForSaveAndClose(again, string(R.string.struct_saved));
        DocumentSnapshot resaved = read(inspection().collection("StructuralDetails").document("structuredoc"));
        // The storage reference and the inline copy are both unchanged after a save without a new
        // picture.
        assertEquals(saved.get("str_Img"), resaved.get("str_Img"));
        assertEquals(saved.get("stru_img_path"), resaved.get("stru_img_path"));
    }

    /** Taps a time field and answers its picker with the given time. */
    private static void pickTime(Activity activity, int field, int hour, int minute) {
        activity.findViewById(field).performClick();
        // updateTime sets the picker as if the user had turned it, and OK passes that time to the
        // form.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the form write the picked time into its field before the next step.
        idle();
    }

    /**
     * Fills the environment form, including two picked times and a camera picture, saves it, then
     * checks the stored values. It also checks the values shown on reopening and that a second
     * save keeps the picture.
     */
    @Test
    public void environmentDetailsAreSavedWithAPictureAndShownAgain() throws Exception {
        MainActivity main = signIn();
        newInspection(main);
        Environment_Details environment = openDrawerEntry(main, R.id.environmental_details, Environment_Details.class);
        ((Spinner) environment.findViewById(R.id.weather_type)).setSelection(4);
        idle();
        ((EditText) environment.findViewById(R.id.exterior_temperature)).setText("-12");
        ((EditText) environment.findViewById(R.id.show_accumulation)).setText("30 cm");
        // Times are stored and shown as hour:minute without zero padding, so 9 and 5 become 9:5,
        // as asserted below, while 11 and 30 become 11:30.
        pickTime(environment, R.id.start_time, 9, 5);
        pickTime(environment, R.id.end_time, 11, 30);
        environment.findViewById(R.id.snowy).performClick();
        environment.findViewById(R.id.limited_inspections_due_to_winter).performClick();
        // This form's picture comes from the camera button rather than the gallery.
        pickPicture(environment, R.id.camera);
        environment.findViewById(R.id.save).performClick();
        waitForSaveAndClose(environment, string(R.string.env_saved));

        DocumentSnapshot saved = read(inspection().collection("environment_detail").document("environmetdoc"));
        assertEquals("Snowy", saved.get("sel_weather_type"));
        assertEquals("-12", saved.get("exterior_temperature"));
        assertEquals("9:5", saved.get("start_time"));
        assertEquals("11:30", saved.get("end_time"));
        assertEquals(true, saved.get("snowy"));
        // An unticked box is stored as false rather than left out.
        assertEquals(false, saved.get("windy"));
        assertTrue(saved.getString("inspdetail_Img_path").startsWith("data:image/jpeg;base64,"));
        // The camera picture also adds exactly one Gallery document.
        assertEquals(1, size("Gallery"));

        Environment_Details again = openDrawerEntry(main, R.id.environmental_details, Environment_Details.class);
        assertEquals("Snowy", selected(again, R.id.weather_type));
        assertEquals("-12", text(again, R.id.exterior_temperature));
        assertEquals("30 cm", text(again, R.id.show_accumulation));
        // The reloaded time field shows the same unpadded text that was stored.
        assertEquals("9:5", text(again, R.id.start_time));
        assertEquals("11:30", text(again, R.id.end_time));
        assertTrue(((CheckBox) again.findViewById(R.id.snowy)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.limited_inspections_due_to_winter)).isChecked());

        // Saved again without a new picture: the stored one stays.
        again.findViewById(R.id.save).performClick();
        waitForSaveAndClose(again, string(R.string.env_saved));
        DocumentSnapshot resaved = read(inspection().collection("environment_detail").document("environmetdoc"));
        assertEquals(saved.get("inspdetail_Img"), resaved.get("inspdetail_Img"));
        assertEquals(saved.get("inspdetail_Img_path"), resaved.get("inspdetail_Img_path"));
    }
}

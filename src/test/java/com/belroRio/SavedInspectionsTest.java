/*
 * Checks naming and completing the active inspection, and the load, rename and export lists of
 * saved inspections. The name is entered in a dialog holding insp_name and saveinsp, while the
 * lists are dialogs holding a recyclerview whose rows show each saved name. A named save stores
 * the name, a timestamp and Completed_inspection as true, and clears the active inspection id;
 * load sets that id back. Export must queue one DownloadManager request whose loopback URL serves
 * a docx containing the stored name and address.
 */
package com.belroRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.activities.MainActivity;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Save the active inspection under a name, and load, rename or export a saved one. */
public class SavedInspectionsTest extends AppTest {

    /** The latest dialog if it is showing and holds the given view, else null. */
    private static Dialog dialogWith(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is closed or lacks the view, so callers tell the name dialog
        // from the list dialog by a view only one of them holds.
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
    }

    private static int nameDialogsShown() {
        int count = 0;
        // Counts every name dialog ever shown, closed ones included, so comparing counts before
        // and after a tap shows whether that tap opened one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += dialog.findViewById(R.id.insp_name) != null ? 1 : 0;
        }
        return count;
    }

    /** In the name dialog: enters the name and taps save. */
    private static void enterName(String inspName) {
        // Needs the name dialog to be showing; otherwise dialogWith gives null and the next line
        // fails.
        Dialog dialog = dialogWith(R.id.insp_name);
        ((EditText) dialog.findViewById(R.id.insp_name)).setText(inspName);
        dialog.findViewById(R.id.saveinsp).performClick();
        idle();
    }

    /** Home button, then the saved inspection with the given name in Load_Inspection_dialog. */
    private static void pick(MainActivity main, int homeButton, String inspName) {
        main.findViewById(homeButton).performClick();
        idle();
        // Only rows currently laid out are searched; a name not among them ends in the
        // AssertionError below.
        RecyclerView list = dialogWith(R.id.recyclerview).findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = list.getChildAt(i).findViewById(R.id.itemname);
            if (item.getText().toString().equals(inspName)) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(inspName + " not listed");
    }

    /** New inspection with an address (through "components"), back Home, then "save" up to the name dialog; returns its id. */
    private static String newInspectionUpToTheNameDialog(MainActivity main, String address) {
        newInspection(main);
        String id = SharedPreferenceHelper.get("activeinspection");
        // Category and unit positions 0; going through components stores the address on the
        // inspection.
        openComponents(main, address, 0, 0);
        main.onBackPressed();
        idle();
        // Home's save button opens the name dialog for an inspection that has no name yet.
        main.findViewById(R.id.saveinsp).performClick();
        idle();
        return id;
    }

    /** New inspection with an address (through "components"), back Home, saved under the name; returns its id. */
    private static String saveNew(MainActivity main, String inspName, String address) {
        String id = newInspectionUpToTheNameDialog(main, address);
        enterName(inspName);
        return id;
    }

    @Test
    public void saveNamesAndCompletesTheActiveInspection() {
        MainActivity main = signIn();
        String id = newInspectionUpToTheNameDialog(main, "12 Elm Street");
        Dialog nameDialog = dialogWith(R.id.insp_name);
        // An empty name is refused: the toast shows, the dialog stays open and the inspection
        // stays active.
        enterName("");
        assertEquals(string(R.string.please_enterinspectionmsg), toast());
        assertTrue(nameDialog.isShowing());
        assertEquals(id, SharedPreferenceHelper.get("activeinspection"));

        enterName("Elm house");
        DocumentSnapshot saved = read(inspection(id));
        assertEquals(true, saved.getBoolean("Completed_inspection"));
        assertEquals("Elm house", saved.getString("insp_name"));
        // The save time is stored as a Date.
        assertTrue(saved.get("insp_datetime") instanceof Date);
        assertEquals("", SharedPreferenceHelper.get("activeinspection"));
        assertEquals(string(R.string.fullinsp_saved), toast());
        // A successful save closes the name dialog.
        assertFalse(nameDialog.isShowing());
    }

    @Test
    public void loadMakesASavedInspectionActiveForEditing() {
        MainActivity main = signIn();
        // With nothing saved yet, load only shows a toast.
        main.findViewById(R.id.loadinspection).performClick();
        idle();
        assertEquals(string(R.string.nosaved_inspmsg), toast());

        String id = saveNew(main, "Oak house", "3 Oak Road");
        pick(main, R.id.loadinspection, "Oak house");
        // Loading makes the saved id active again and opens its header with the stored address.
        assertEquals(id, SharedPreferenceHelper.get("activeinspection"));
        assertEquals(id, text(main, R.id.enter_inspection_id));
        assertEquals("3 Oak Road", text(main, R.id.enter_address));
    }

    @Test
    public void anAlreadyNamedInspectionIsCompletedWithoutTheDialog() throws InterruptedException {
        MainActivity main = signIn();
        String id = saveNew(main, "Pine house", "7 Pine Lane");
        Date first = (Date) read(inspection(id)).get("insp_datetime");
        pick(main, R.id.loadinspection, "Pine house");
        main.onBackPressed();
        idle();
        // Waits 5 ms so the second save's timestamp is strictly later than the first.
        Thread.sleep(5);
        int nameDialogs = nameDialogsShown();
        main.findViewById(R.id.saveinsp).performClick();
        idle();
        // No new name dialog was shown, so an inspection that already has a name is completed
        // directly.
        assertEquals(nameDialogs, nameDialogsShown());
        DocumentSnapshot saved = read(inspection(id));
        assertEquals(true, saved.getBoolean("Completed_inspection"));
        assertEquals("Pine house", saved.getString("insp_name"));
        assertTrue(((Date) saved.get("insp_datetime")).after(first));
        assertEquals("", SharedPreferenceHelper.get("activeinspection"));
    }

    @Test
    public void renameStoresTheNewName() {
        MainActivity main = signIn();
        String id = saveNew(main, "Old name", "9 Birch Avenue");
        pick(main, R.id.targetinspection, "Old name");
        // Rename opens the name dialog already filled with the current name.
        assertEquals("Old name", ((EditText) dialogWith(R.id.insp_name).findViewById(R.id.insp_name)).getText().toString());
        enterName("New name");
        assertEquals("New name", read(inspection(id)).getString("insp_name"));
        assertEquals(true, read(inspection(id)).getBoolean("Completed_inspection"));
    }

    @Test
    public void exportHandsTheDocumentToDownloadManager() throws Exception {
        // Permissions are granted before export, which writes to the downloads folder.
        grantPermissions();
        MainActivity main = signIn();
        saveNew(main, "Cedar house", "21 Cedar Court");
        pick(main, R.id.exportfile, "Cedar house");
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is queued asynchronously, so the test polls until one appears, then checks
        // there is only one.
        waitFor(() -> shadowOf(downloads).getRequestCount() != 0);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertTrue(shadowOf(request).getDestination().getPath().contains("/" + Environment.DIRECTORY_DOWNLOADS + "/"));
        String url = shadowOf(request).getUri().toString();
        // The download source must be on the loopback address.
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        String document = "";
        // A docx is a zip; the body text is in word/document.xml, which is read whole when that
        // entry is reached.
        try (ZipInputStream docx = new ZipInputStream(new URL(url).openStream())) {
            for (ZipEntry entry = docx.getNextEntry(); entry != null; entry = docx.getNextEntry()) {
                if (entry.getName().equals("word/document.xml")) {
                    document = new String(docx.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        assertTrue(document, document.contains("Cedar house"));
        assertTrue(document, document.contains("21 Cedar Court"));
    }

    @Test
    public void exportOfAnInspectionTheFunctionCannotFindShowsNetworkerror() throws InterruptedException {
        grantPermissions();
        MainActivity main = signIn();
        String id = saveNew(main, "Gone house", "1 Gone Street");
        main.findViewById(R.id.exportfile).performClick();
        idle();
        // The document is deleted after the list opened, so its row is still shown but the export
        // cannot find it.
        inspection(id).delete();
        RecyclerView list = dialogWith(R.id.recyclerview).findViewById(R.id.recyclerview);
        list.getChildAt(0).findViewById(R.id.itemname).performClick();
        idle();
        waitForToast(string(R.string.networkerror));
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // No download is queued when the export fails.
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }
}

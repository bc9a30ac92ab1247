/*
 * Drives the Comments screen and the gallery screens of a signed-in, fresh inspection through
 * their real activities, then checks what they write to Firestore and the loopback Storage folder.
 * The first test selects comments, attaches a picture and saves. It then reopens the screen twice:
 * first to see the selection restored, then to see it narrowed. The gallery tests save one picture
 * from a component and one from Comments. They follow these from Gallery_Categories into Gallery,
 * where each picture must load as a bitmap. One test binds Gallary_categories_adapter directly to
 * check that a reused row drops a stale unit label.
 */
package com.belroRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.Adapters.Gallary_categories_adapter;
import com.belroRio.activities.Comments;
import com.belroRio.activities.Components;
import com.belroRio.activities.Components_Detail;
import com.belroRio.activities.Gallery;
import com.belroRio.activities.Gallery_Categories;
import com.belroRio.activities.MainActivity;
import com.belroRio.utils.Categoriesmodel;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.storage.LoopbackServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentsGalleryTest extends AppTest {

    @Test
    public void commentsAreSavedWithAPictureAndShownCheckedAgain() throws Exception {
        MainActivity main = signIn();
        newInspection(main);
        Comments comments = openDrawerEntry(main, R.id.inspection_comment, Comments.class);
        RecyclerView list = comments.findViewById(R.id.recyclerview);
        // The Comments list holds three rows, and the third row's text spans two lines, so its
        // checkbox label keeps the newline between them.
        assertEquals(3, rows(list).size());
        assertEquals("Have a licensed contractor review every item marked for repair.\nKeep the receipts for the work done.",
                checkBox(list, 2).getText().toString());
        checkBox(list, 0).performClick();
        checkBox(list, 2).performClick();
        // Rows 0 and 2 are ticked, then notifyDataSetChanged rebinds every row, so the check that
        // follows sees the state the adapter keeps rather than only the CheckBox's own toggled
        // state.
        list.getAdapter().notifyDataSetChanged();
        rows(list);
        assertTrue(checkBox(list, 0).isChecked());
        pickPicture(comments, R.id.btnGallery);

        comments.findViewById(R.id.save).performClick();
        waitForToast(string(R.string.comments_saved));
        DocumentSnapshot doc = read(inspection().collection("comments").document("commentsdoc"));
        // The selection is stored as comment ids in list order: ticked rows 0 and 2 become
        // comment01 and comment03.
        assertEquals(Arrays.asList("comment01", "comment03"), doc.get("sel_comments"));
        String img = doc.getString("comments_Img");
        // The picture's Storage reference lies under comments/ and the active inspection's id;
        // stripping the bucket prefix gives the path of the uploaded file inside the loopback
        // server's folder.
        assertTrue(img.startsWith("gs://storage-bucket.example/comments/" + SharedPreferenceHelper.get("activeinspection") + "/"));
        assertTrue(new File(LoopbackServer.folder(), img.substring("gs://storage-bucket.example/".length())).isFile());
        assertTrue(doc.getString("comments_Img_path").startsWith("data:image/jpeg;base64,"));
        List<DocumentSnapshot> gallery = inspection().collection("Gallery").get().getResult().getDocuments();
        // Saving also adds exactly one Gallery document, named Comments Image, pointing at the
        // same Storage reference as the comments document.
        assertEquals(1, gallery.size());
        assertEquals("Comments Image", gallery.get(0).getString("name"));
        assertEquals(img, gallery.get(0).getString("img_path"));
        assertClosesAfterSaving(comments);

        // Reopening shows the saved selection checked again, with rows 0 and 2 on and row 1 off,
        // and saving it unchanged keeps the same two ids.
        comments = openDrawerEntry(main, R.id.inspection_comment, Comments.class);
        list = comments.findViewById(R.id.recyclerview);
        assertEquals(3, rows(list).size());
        assertTrue(checkBox(list, 0).isChecked());
        assertFalse(checkBox(list, 1).isChecked());
        assertTrue(checkBox(list, 2).isChecked());
        comments.findViewById(R.id.save).performClick();
        // No toast is awaited on this save, so a fixed wait lets the write finish before the
        // document is read.
        idle(2000);
        assertEquals(Arrays.asList("comment01", "comment03"),
                read(inspection().collection("comments").document("commentsdoc")).get("sel_comments"));

        comments = openDrawerEntry(main, R.id.inspection_comment, Comments.class);
        list = comments.findViewById(R.id.recyclerview);
        rows(list);
        // Unticking row 0 and saving leaves only comment03, so a save replaces the stored list
        // rather than adding to it.
        checkBox(list, 0).performClick();
        list.getAdapter().notifyDataSetChanged();
        rows(list);
        assertFalse(checkBox(list, 0).isChecked());
        comments.findViewById(R.id.save).performClick();
        idle(2000);
        assertEquals(Arrays.asList("comment03"),
                read(inspection().collection("comments").document("commentsdoc")).get("sel_comments"));
    }

    @Test
    public void aRowWithoutUnitReboundFromAUnitRowShowsNoUnit() {
        // Row 0 carries unit 2 and row 1 has none; binding row 1 into the same holder after row 0
        // checks that the unit text is cleared instead of keeping Unit: 2.
        ArrayList<Categoriesmodel> units = new ArrayList<>(Arrays.asList(new Categoriesmodel("Doors/Windows", "2", "unit1"),
                new Categoriesmodel("Other Images", "", "")));
        Gallary_categories_adapter adapter = new Gallary_categories_adapter(RuntimeEnvironment.getApplication(), units);
        // A bare FrameLayout is enough as the parent for inflating one row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.unit));
    }

    @Test
    public void galleryShowsAUnitsComponentPicturesAndTheOtherImages() throws Exception {
        MainActivity main = signIn();
        newInspection(main);
        // Category index 0 and unit index 1 open Doors/Windows in unit 2, which is why its gallery
        // row below reads Unit: 2.
        Components components = openComponents(main, "12 Garden Road", 0, 1);
        Components_Detail detail = openComponentDetail(components, 0);
        // Component row 0 is Exterior doors; its saved picture becomes the unit's gallery entry,
        // named after the component.
        pickPicture(detail, R.id.gallery);
        detail.findViewById(R.id.save).performClick();
        waitForToast(string(R.string.comp_detail_saved));
        Comments comments = openDrawerEntry(main, R.id.inspection_comment, Comments.class);
        pickPicture(comments, R.id.btnGallery);
        comments.findViewById(R.id.save).performClick();
        waitForToast(string(R.string.comments_saved));

        Gallery_Categories categories = openDrawerEntry(main, R.id.gallery, Gallery_Categories.class);
        RecyclerView units = categories.findViewById(R.id.recyclerview);
        // Two category rows: the Doors/Windows unit holding the component picture, and Other
        // Images holding the Comments picture.
        assertEquals(2, rows(units).size());
        assertEquals("Doors/Windows", text(units.getChildAt(0), R.id.catname));
        assertEquals("Unit: 2", text(units.getChildAt(0), R.id.unit));
        assertEquals("Other Images", text(units.getChildAt(1), R.id.catname));

        assertPictureLoads(gallery(categories, units, 0), "Exterior doors");
        assertPictureLoads(gallery(categories, units, 1), "Comments Image");
    }

    @Test
    public void galleryWithoutPicturesShowsNoData() {
        MainActivity main = signIn();
        newInspection(main);
        Gallery_Categories categories = openDrawerEntry(main, R.id.gallery, Gallery_Categories.class);
        // With no components opened yet, Gallery_Categories shows its no-data text instead of a
        // list.
        assertEquals(View.VISIBLE, categories.findViewById(R.id.tvNoDataFound).getVisibility());

        // Opening Doors/Windows in the first unit without saving anything leaves Other Images as
        // the only category row, and its Gallery has no pictures to show.
        openComponents(main, "12 Garden Road", 0, 0);
        categories = openDrawerEntry(main, R.id.gallery, Gallery_Categories.class);
        RecyclerView units = categories.findViewById(R.id.recyclerview);
        assertEquals(1, rows(units).size());
        Gallery gallery = gallery(categories, units, 0);
        assertEquals("Other Images", text(gallery, R.id.catname));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.tvNoDataFound).getVisibility());
    }

    /** Taps a row of Gallery_Categories and opens the Gallery it starts. */
    private static Gallery gallery(Gallery_Categories categories, RecyclerView units, int row) {
        // The click starts Gallery; idle runs the pending work so that next can pick up the
        // activity the tap started.
        units.getChildAt(row).findViewById(R.id.cat_layout).performClick();
        idle();
        return next(categories, Gallery.class);
    }

    /** The grid shows one picture with its name, and Glide puts the picture from Storage into it. */
    private static void assertPictureLoads(Gallery gallery, String name) throws Exception {
        RecyclerView grid = gallery.findViewById(R.id.recyclerview);
        assertEquals(View.GONE, gallery.findViewById(R.id.tvNoDataFound).getVisibility());
        assertEquals(1, rows(grid).size());
        assertEquals(name, text(grid.getChildAt(0), R.id.imageName));
        ImageView img = grid.getChildAt(0).findViewById(R.id.img);
        // Glide loads the picture asynchronously, so the check waits until a drawable is set and
        // only then requires a BitmapDrawable.
        waitFor(() -> img.getDrawable() != null);
        assertTrue(img.getDrawable() instanceof BitmapDrawable);
    }

    private static CheckBox checkBox(RecyclerView list, int row) {
        // selitem is the row's checkbox; getChildAt counts laid-out children, so row must be one
        // of the rows currently shown.
        return list.getChildAt(row).findViewById(R.id.selitem);
    }
}

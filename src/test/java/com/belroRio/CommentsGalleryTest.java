package com.belroRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.activities.Comments;
import com.belroRio.activities.Components;
import com.belroRio.activities.Components_Detail;
import com.belroRio.activities.Gallery;
import com.belroRio.activities.Gallery_Categories;
import com.belroRio.activities.MainActivity;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.LoopbackServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

public class CommentsGalleryTest extends AppTest {

    @Test
    public void commentsAreSavedWithAPictureAndShownCheckedAgain() throws Exception {
        MainActivity main = signIn();
        newInspection(main);
        Comments comments = drawer(main, R.id.inspection_comment, Comments.class);
        RecyclerView list = comments.findViewById(R.id.recyclerview);
        assertEquals(3, rows(list));
        assertEquals("Have a licensed contractor review every item marked for repair.\nKeep the receipts for the work done.",
                checkBox(list, 2).getText().toString());
        checkBox(list, 0).performClick();
        checkBox(list, 2).performClick();
        pickPicture(comments, R.id.btnGallery);

        comments.findViewById(R.id.save).performClick();
        waitFor(() -> string(R.string.comments_saved).equals(toast()));
        DocumentSnapshot doc = inspection().collection("comments").document("commentsdoc").get().getResult();
        assertEquals(Arrays.asList("comment01", "comment03"), doc.get("sel_comments"));
        String img = doc.getString("comments_Img");
        assertTrue(img.startsWith("gs://storage-bucket.example/comments/" + SharedPreferenceHelper.get("activeinspection") + "/"));
        assertTrue(new File(LoopbackServer.folder(), img.substring("gs://storage-bucket.example/".length())).isFile());
        assertTrue(doc.getString("comments_Img_path").startsWith("data:image/jpeg;base64,"));
        List<DocumentSnapshot> gallery = inspection().collection("Gallery").get().getResult().getDocuments();
        assertEquals(1, gallery.size());
        assertEquals("Comments Image", gallery.get(0).getString("name"));
        assertEquals(img, gallery.get(0).getString("img_path"));
        idle(2000);
        assertTrue(comments.isFinishing());

        comments = drawer(main, R.id.inspection_comment, Comments.class);
        list = comments.findViewById(R.id.recyclerview);
        assertEquals(3, rows(list));
        assertTrue(checkBox(list, 0).isChecked());
        assertFalse(checkBox(list, 1).isChecked());
        assertTrue(checkBox(list, 2).isChecked());
        comments.findViewById(R.id.save).performClick();
        idle(2000);
        assertEquals(Arrays.asList("comment01", "comment03"),
                inspection().collection("comments").document("commentsdoc").get().getResult().get("sel_comments"));
    }

    @Test
    public void galleryShowsAUnitsComponentPicturesAndTheOtherImages() throws Exception {
        MainActivity main = signIn();
        newInspection(main);
        Components components = openComponents(main, "12 Garden Road", 0, 1);
        RecyclerView rows = components.findViewById(R.id.recyclerview);
        rows(rows);
        rows.getChildAt(0).findViewById(R.id.comp).performClick();
        idle();
        Components_Detail detail = next(components, Components_Detail.class);
        pickPicture(detail, R.id.gallery);
        detail.findViewById(R.id.save).performClick();
        waitFor(() -> string(R.string.comp_detail_saved).equals(toast()));
        Comments comments = drawer(main, R.id.inspection_comment, Comments.class);
        pickPicture(comments, R.id.btnGallery);
        comments.findViewById(R.id.save).performClick();
        waitFor(() -> string(R.string.comments_saved).equals(toast()));

        Gallery_Categories categories = drawer(main, R.id.gallery, Gallery_Categories.class);
        RecyclerView units = categories.findViewById(R.id.recyclerview);
        assertEquals(2, rows(units));
        assertEquals("Doors/Windows", ((TextView) units.getChildAt(0).findViewById(R.id.catname)).getText().toString());
        assertEquals("Unit: 2", ((TextView) units.getChildAt(0).findViewById(R.id.unit)).getText().toString());
        assertEquals("Other Images", ((TextView) units.getChildAt(1).findViewById(R.id.catname)).getText().toString());

        assertPictureLoads(gallery(categories, units, 0), "Exterior doors");
        assertPictureLoads(gallery(categories, units, 1), "Comments Image");
    }

    @Test
    public void galleryWithoutPicturesShowsNoData() {
        MainActivity main = signIn();
        newInspection(main);
        Gallery_Categories categories = drawer(main, R.id.gallery, Gallery_Categories.class);
        assertEquals(View.VISIBLE, categories.findViewById(R.id.tvNoDataFound).getVisibility());

        openComponents(main, "12 Garden Road", 0, 0);
        categories = drawer(main, R.id.gallery, Gallery_Categories.class);
        RecyclerView units = categories.findViewById(R.id.recyclerview);
        assertEquals(1, rows(units));
        Gallery gallery = gallery(categories, units, 0);
        assertEquals("Other Images", ((TextView) gallery.findViewById(R.id.catname)).getText().toString());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.tvNoDataFound).getVisibility());
    }

    /** Taps a row of Gallery_Categories and opens the Gallery it starts. */
    private static Gallery gallery(Gallery_Categories categories, RecyclerView units, int row) {
        units.getChildAt(row).findViewById(R.id.cat_layout).performClick();
        idle();
        return next(categories, Gallery.class);
    }

    /** The grid shows one picture with its name, and Glide puts the picture from Storage into it. */
    private static void assertPictureLoads(Gallery gallery, String name) throws Exception {
        RecyclerView grid = gallery.findViewById(R.id.recyclerview);
        assertEquals(View.GONE, gallery.findViewById(R.id.tvNoDataFound).getVisibility());
        assertEquals(1, rows(grid));
        assertEquals(name, ((TextView) grid.getChildAt(0).findViewById(R.id.imageName)).getText().toString());
        ImageView img = grid.getChildAt(0).findViewById(R.id.img);
        waitFor(() -> img.getDrawable() != null);
        assertTrue(img.getDrawable() instanceof BitmapDrawable);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static DocumentReference inspection() {
        return FirebaseFirestore.getInstance().collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection"));
    }

    /** Opens the drawer with the menu icon and taps the entry. */
    private static <T extends Activity> T drawer(MainActivity main, int entry, Class<T> type) {
        main.findViewById(R.id.menuicon).performClick();
        idle();
        main.findViewById(entry).performClick();
        idle();
        return next(main, type);
    }

    /** Lays the list out as the screen would and returns how many rows it shows. */
    private static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }

    private static CheckBox checkBox(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.selitem);
    }

    /** Plays the device: answers the picker that the button started with a picture file, as a file:// Uri. */
    private static void pickPicture(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
    }
}

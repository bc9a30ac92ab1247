package com.belroRio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.belroRio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CheckValidations {
    private static final String TAG = "CheckValidations";
    private static final int MAX_IMAGE_SIZE = 1280;

    /**
     * Shows msg as a short message, for errors and successes alike.
     */
    public static void showerror(View view, String msg) {
        Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the first problem found and returns false; returns true when email and password can be
     * sent.
     */
    public static boolean validationlogin(View view, Context context, String email, String password) {
        if (email.isEmpty()) {
            showerror(view, context.getString(R.string.enter_email));
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showerror(view, context.getString(R.string.enter_valid_email));
            return false;
        }
        if (password.isEmpty()) {
            showerror(view, context.getString(R.string.enter_password));
            return false;
        }
        return true;
    }

    /**
     * Writes a JPEG copy of the picture at path, scaled down to at most about MAX_IMAGE_SIZE pixels a
     * side, into the cache dir and returns the copy's path.
     */
    public static String compressImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        while (options.outWidth / inSampleSize > MAX_IMAGE_SIZE || options.outHeight / inSampleSize > MAX_IMAGE_SIZE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        File file = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            Log.e(TAG, "compressImage: " + e.getMessage());
        }
        return file.getPath();
    }
}

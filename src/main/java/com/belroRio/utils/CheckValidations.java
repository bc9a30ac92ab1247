package com.belroRio.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.belroRio.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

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

    /**
     * Downloads the picture at url, re-encodes it as JPEG and returns it as a
     * "data:image/jpeg;base64," URI. Quality 80, not 100, keeps the base64 string of a 1080 pixel
     * picture under a document's size limit. Base64.DEFAULT inserts line breaks, and they stay in
     * the stored string. decodeStream returns null for data it cannot decode, and compress then
     * throws.
     */
    public static String convertUrlToBase64(String url) throws IOException {
        InputStream in = new URL(url).openConnection().getInputStream();
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return "data:image/jpeg;base64," + Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Runs convertUrlToBase64 on a worker thread and hands the data URI to the callback on the UI
     * thread. A failure shows "Failed" and its message instead, and the callback is not called.
     */
    public static void convertUrlToBase64(Activity activity, String url, GetResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String imagesrc = convertUrlToBase64(url);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(imagesrc);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}

// Stand-in for com.github.dhaval2404:imagepicker (ImagePicker), which Maven Central does not serve.
// Only what the app calls: ImagePicker.Companion.with(activity).crop().compress(n)
// .maxResultSize(w, h).cameraOnly()/galleryOnly().start(). start() asks the system for a picture
// (a camera capture, or any image through ACTION_GET_CONTENT) with startActivityForResult; the
// picture's Uri comes back to the activity's onActivityResult as data.getData(). There is no crop
// or compress step here: the picture comes back as it was taken or picked.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class ImagePicker {
    public static final int REQUEST_CODE = 2404;

    public static final Companion Companion = new Companion();

    public static class Companion {
        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static class Builder {
        private final Activity activity;
        private boolean cameraOnly;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            return this;
        }

        public Builder compress(int maxSizeKb) {
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            return this;
        }

        public Builder cameraOnly() {
            cameraOnly = true;
            return this;
        }

        public Builder galleryOnly() {
            cameraOnly = false;
            return this;
        }

        public void start() {
            Intent intent;
            if (cameraOnly) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            }
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}

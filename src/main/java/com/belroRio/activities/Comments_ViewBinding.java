/*
 * Holds the Comments activity in target from construction until unbind and sets five of its view
 * fields in between. A binding serves one unbind only, since the second call finds target null and
 * throws.
 */
package com.belroRio.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belroRio.R;

/**
 * ButterKnife binding for Comments. The constructor fills its view fields by id and throws if an id
 * is absent or has another view type. unbind nulls them again.
 */
public class Comments_ViewBinding implements Unbinder {
  private Comments target;

  @UiThread
  public Comments_ViewBinding(Comments target) {
    // The decor view is the window's root, so the lookups cover the content layout, which must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Comments_ViewBinding(Comments target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", RelativeLayout.class);
    target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btnCamera, "field 'btnCamera'", ImageView.class);
    target.btnGallery = Utils.findRequiredViewAsType(source, R.id.btnGallery, "field 'btnGallery'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Comments target = this.target;
    // Reached on a repeated unbind, because the line after it nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code that reads them later fails with a
    // NullPointerException.
    target.recyclerView = null;
    target.back = null;
    target.save = null;
    target.btnCamera = null;
    target.btnGallery = null;
  }
}

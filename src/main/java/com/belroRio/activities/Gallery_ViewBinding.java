/*
 * Ties a Gallery activity to four views of its layout until unbind. target is the only state: it
 * is non-null while bound and null once cleared, so unbind works once.
 */
package com.belroRio.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belroRio.R;

/**
 * ButterKnife binding for Gallery. The constructor fills its view fields by id and throws if an id
 * is absent or has another view type. unbind nulls them again.
 */
public class Gallery_ViewBinding implements Unbinder {
  private Gallery target;

  @UiThread
  public Gallery_ViewBinding(Gallery target) {
    // Uses the window's root view, so the content layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Gallery_ViewBinding(Gallery target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.catname = Utils.findRequiredViewAsType(source, R.id.catname, "field 'catname'", TextView.class);
    // The id is recyclerview while the field is recyclerView; the description string carries the
    // field name into any lookup error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.tvNoDataFound = Utils.findRequiredViewAsType(source, R.id.tvNoDataFound, "field 'tvNoDataFound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Gallery target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set before the fields are cleared, so a repeat call is caught by the check above.
    this.target = null;

    target.back = null;
    target.catname = null;
    target.recyclerView = null;
    target.tvNoDataFound = null;
  }
}

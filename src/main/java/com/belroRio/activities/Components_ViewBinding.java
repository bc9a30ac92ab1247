/*
 * Holds the Components activity in target and fills nine of its view fields, among them two lists
 * and two spinners, from the window's views. The constructor must follow setContentView. unbind is
 * allowed once and sets the fields back to null, so the activity no longer reaches its views
 * through them.
 */
package com.belroRio.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belroRio.R;

/**
 * ButterKnife binding for Components. The constructor fills its view fields by id and throws if an
 * id is absent or has another view type. unbind nulls them again.
 */
public class Components_ViewBinding implements Unbinder {
  private Components target;

  @UiThread
  public Components_ViewBinding(Components target) {
    // The window's decor view is the root that every lookup in the constructor below searches.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Components_ViewBinding(Components target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // These are two separate lists: recyclerView comes from the id recyclerview and
    // comp_recyclerview from comp_recyclerview, so the layout needs both ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.comp_recyclerview = Utils.findRequiredViewAsType(source, R.id.comp_recyclerview, "field 'comp_recyclerview'", RecyclerView.class);
    target.unittext = Utils.findRequiredViewAsType(source, R.id.unittext, "field 'unittext'", TextView.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", ImageView.class);
    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", ImageView.class);
    target.add_comp = Utils.findRequiredViewAsType(source, R.id.add_comp, "field 'add_comp'", ImageView.class);
    target.location_span = Utils.findRequiredViewAsType(source, R.id.location_span, "field 'location_span'", Spinner.class);
    target.seclocation_span = Utils.findRequiredViewAsType(source, R.id.seclocation_span, "field 'seclocation_span'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Components target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so calling unbind twice throws at the check above
    // instead of running again.
    this.target = null;

    target.back = null;
    target.recyclerView = null;
    target.comp_recyclerview = null;
    target.unittext = null;
    target.camera = null;
    target.gallery = null;
    target.add_comp = null;
    target.location_span = null;
    target.seclocation_span = null;
  }
}

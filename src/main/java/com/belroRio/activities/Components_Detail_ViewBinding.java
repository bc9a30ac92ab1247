/*
 * Binds the views of Components_Detail. The constructor looks up each required view by id in the
 * source view and assigns it to the matching field of the target, and unbind sets those fields
 * back to null. The one-argument constructor uses the activity window's decor view as the source.
 */
package com.belroRio.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belroRio.R;

public class Components_Detail_ViewBinding implements Unbinder {
  private Components_Detail target;

  @UiThread
  public Components_Detail_ViewBinding(Components_Detail target) {
    // The decor view holds the layout only once the content view has been set, so this constructor
    // must run after that.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Components_Detail_ViewBinding(Components_Detail target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // The current_time field is bound to the view with id time, not to a view with id
    // current_time.
    target.current_time = Utils.findRequiredViewAsType(source, R.id.time, "field 'current_time'", TextView.class);
    target.comp_type = Utils.findRequiredViewAsType(source, R.id.comp_type, "field 'comp_type'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", RelativeLayout.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", ImageView.class);
    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", ImageView.class);
    target.enter_comment = Utils.findRequiredViewAsType(source, R.id.enter_comment, "field 'enter_comment'", EditText.class);
    target.recyclerview_ovservation = Utils.findRequiredViewAsType(source, R.id.recyclerview_ovservation, "field 'recyclerview_ovservation'", RecyclerView.class);
    target.recyclerview_images = Utils.findRequiredViewAsType(source, R.id.recyclerview_images, "field 'recyclerview_images'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Components_Detail target = this.target;
    // target is set to null right after this check, so a second unbind call reaches the check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.back = null;
    target.current_time = null;
    target.comp_type = null;
    target.save = null;
    target.camera = null;
    target.gallery = null;
    target.enter_comment = null;
    target.recyclerview_ovservation = null;
    target.recyclerview_images = null;
  }
}

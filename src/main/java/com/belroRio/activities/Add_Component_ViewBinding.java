/*
 * Connects an Add_Component activity to five views of its layout and later disconnects them. The
 * binding keeps the activity in target between the two calls. unbind may run only once, because a
 * second call finds target already null and throws.
 */
package com.belroRio.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belroRio.R;

/**
 * ButterKnife binding for Add_Component. The constructor fills its view fields by id and throws if
 * an id is absent or has another view type. unbind nulls them again.
 */
public class Add_Component_ViewBinding implements Unbinder {
  private Add_Component target;

  @UiThread
  public Add_Component_ViewBinding(Add_Component target) {
    // Searches the whole window, so setContentView must already have run; otherwise the lookups
    // miss and the first one throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Add_Component_ViewBinding(Add_Component target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message when a lookup fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.current_time = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'current_time'", TextView.class);
    target.clearall = Utils.findRequiredViewAsType(source, R.id.clearall, "field 'clearall'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Add_Component target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws at the check above.
    this.target = null;

    target.recyclerView = null;
    target.back = null;
    target.current_time = null;
    target.clearall = null;
    target.save = null;
  }
}

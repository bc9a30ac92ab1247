/*
 * Binds the home fragment's six view fields to their views inside a given root and clears them
 * again on unbind; Homefragment gets one through ButterKnife.bind in onCreateView.
 */
package com.belroRio.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belroRio.R;

public class Homefragment_ViewBinding implements Unbinder {
  private Homefragment target;

  @UiThread
  public Homefragment_ViewBinding(Homefragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or the view has another
    // type, so a layout change shows up here at bind time.
    target.newinspection = Utils.findRequiredViewAsType(source, R.id.newinspection, "field 'newinspection'", CardView.class);
    target.activeinspection = Utils.findRequiredViewAsType(source, R.id.activeinspection, "field 'activeinspection'", CardView.class);
    target.targetinspection = Utils.findRequiredViewAsType(source, R.id.targetinspection, "field 'targetinspection'", CardView.class);
    target.saveinsp = Utils.findRequiredViewAsType(source, R.id.saveinsp, "field 'saveinsp'", RelativeLayout.class);
    target.exportfile = Utils.findRequiredViewAsType(source, R.id.exportfile, "field 'exportfile'", TextView.class);
    target.loadinspection = Utils.findRequiredViewAsType(source, R.id.loadinspection, "field 'loadinspection'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Homefragment target = this.target;
    // Clearing target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the fragment itself lives on.
    target.newinspection = null;
    target.activeinspection = null;
    target.targetinspection = null;
    target.saveinsp = null;
    target.exportfile = null;
    target.loadinspection = null;
  }
}

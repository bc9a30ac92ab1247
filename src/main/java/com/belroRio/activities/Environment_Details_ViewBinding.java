/*
 * Binds Environment_Details' view fields to the views with matching ids, and clears them again.
 * The one-argument constructor searches the activity window's decor view. The two-argument one
 * looks up each id in the given root and assigns the typed view to the field, and ButterKnife's
 * findRequiredViewAsType throws when a view is missing or has the wrong type. unbind clears the
 * fields once, and a second call throws.
 */
package com.belroRio.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belroRio.R;

public class Environment_Details_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null to detect a repeated call.
   */
  private Environment_Details target;

  @UiThread
  public Environment_Details_ViewBinding(Environment_Details target) {
    // Using the decor view as the root covers the whole layout that setContentView installed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Environment_Details_ViewBinding(Environment_Details target, View source) {
    this.target = target;

    // The quoted field name is only used in the exception message when the id is missing or the
    // type does not match.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.current_time = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'current_time'", TextView.class);
    target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'start_time'", TextView.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'end_time'", TextView.class);
    target.weather_type = Utils.findRequiredViewAsType(source, R.id.weather_type, "field 'weather_type'", Spinner.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", ImageView.class);
    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", ImageView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", RelativeLayout.class);
    target.exterior_temperature = Utils.findRequiredViewAsType(source, R.id.exterior_temperature, "field 'exterior_temperature'", EditText.class);
    target.show_accumulation = Utils.findRequiredViewAsType(source, R.id.show_accumulation, "field 'show_accumulation'", EditText.class);
    target.windy = Utils.findRequiredViewAsType(source, R.id.windy, "field 'windy'", CheckBox.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", CheckBox.class);
    target.rainy = Utils.findRequiredViewAsType(source, R.id.rainy, "field 'rainy'", CheckBox.class);
    target.cloudy = Utils.findRequiredViewAsType(source, R.id.cloudy, "field 'cloudy'", CheckBox.class);
    target.snowy = Utils.findRequiredViewAsType(source, R.id.snowy, "field 'snowy'", CheckBox.class);
    target.limited_inspections_due_to_winter = Utils.findRequiredViewAsType(source, R.id.limited_inspections_due_to_winter, "field 'limited_inspections_due_to_winter'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Environment_Details target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind sees null and throws.
    this.target = null;

    target.back = null;
    target.current_time = null;
    target.start_time = null;
    target.end_time = null;
    target.weather_type = null;
    target.camera = null;
    target.gallery = null;
    target.save = null;
    target.exterior_temperature = null;
    target.show_accumulation = null;
    target.windy = null;
    target.clear = null;
    target.rainy = null;
    target.cloudy = null;
    target.snowy = null;
    target.limited_inspections_due_to_winter = null;
  }
}

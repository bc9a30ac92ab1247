/*
 * Looks up each widget of the Structural_Details screen by resource id and stores it in the
 * matching field of that activity, then clears those fields again on unbind. The constructor does
 * every lookup at once, so the layout must already be inflated. unbind undoes the lookups and
 * works only once per binding, because it clears its own reference to the activity first.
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

public class Structural_Details_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind. Null marks a binding that has already been cleared, and
   * it makes a second unbind fail.
   */
  private Structural_Details target;

  /**
   * Searches the activity's whole window decor view, so it must be called after the activity's
   * content view is set, or the required lookups below fail.
   */
  @UiThread
  public Structural_Details_ViewBinding(Structural_Details target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required. If an id is absent from source, or its view is not of the given
   * class, Butterknife throws with a message naming the field, so the layout ids and the field
   * types must stay in step.
   */
  @UiThread
  public Structural_Details_ViewBinding(Structural_Details target, View source) {
    this.target = target;

    target.occupation = Utils.findRequiredViewAsType(source, R.id.occupation, "field 'occupation'", Spinner.class);
    target.building_type = Utils.findRequiredViewAsType(source, R.id.building_type, "field 'building_type'", Spinner.class);
    target.secondry_building_type = Utils.findRequiredViewAsType(source, R.id.secondry_building_type, "field 'secondry_building_type'", Spinner.class);
    target.building_structure = Utils.findRequiredViewAsType(source, R.id.building_structure, "field 'building_structure'", Spinner.class);
    target.number_of_stories = Utils.findRequiredViewAsType(source, R.id.number_of_stories, "field 'number_of_stories'", EditText.class);
    target.construction_year = Utils.findRequiredViewAsType(source, R.id.construction_year, "field 'construction_year'", EditText.class);
    target.current_time = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'current_time'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", ImageView.class);
    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", ImageView.class);
    target.split_level_type_structure = Utils.findRequiredViewAsType(source, R.id.split_level_type_structure, "field 'split_level_type_structure'", CheckBox.class);
    target.bachelor_apartment_present = Utils.findRequiredViewAsType(source, R.id.bachelor_apartment_present, "field 'bachelor_apartment_present'", CheckBox.class);
    target.with_a_full_basement = Utils.findRequiredViewAsType(source, R.id.with_a_full_basement, "field 'with_a_full_basement'", CheckBox.class);
    target.with_a_concrete_slab = Utils.findRequiredViewAsType(source, R.id.with_a_concrete_slab, "field 'with_a_concrete_slab'", CheckBox.class);
    target.with_a_crawl_space = Utils.findRequiredViewAsType(source, R.id.with_a_crawl_space, "field 'with_a_crawl_space'", CheckBox.class);
    target.with_slopedlot = Utils.findRequiredViewAsType(source, R.id.with_slopedlot, "field 'with_slopedlot'", CheckBox.class);
    target.with_flatlot = Utils.findRequiredViewAsType(source, R.id.with_flatlot, "field 'with_flatlot'", CheckBox.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", RelativeLayout.class);
  }

  /**
   * Nulls the fields so the activity no longer holds the views. Calling it a second time throws
   * IllegalStateException instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    Structural_Details target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call sees null and fails at the check above.
    this.target = null;

    target.occupation = null;
    target.building_type = null;
    target.secondry_building_type = null;
    target.building_structure = null;
    target.number_of_stories = null;
    target.construction_year = null;
    target.current_time = null;
    target.back = null;
    target.camera = null;
    target.gallery = null;
    target.split_level_type_structure = null;
    target.bachelor_apartment_present = null;
    target.with_a_full_basement = null;
    target.with_a_concrete_slab = null;
    target.with_a_crawl_space = null;
    target.with_slopedlot = null;
    target.with_flatlot = null;
    target.save = null;
  }
}

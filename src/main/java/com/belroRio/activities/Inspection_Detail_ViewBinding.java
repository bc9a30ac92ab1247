/*
 * Binds views from the Inspection_Detail layout to fields of that activity and releases them
 * again, following the ButterKnife Unbinder contract. A constructor resolves every view by id
 * under one root view and writes it straight into the activity's fields, so those fields cannot be
 * private. unbind later sets the same seventeen fields back to null and forgets the activity, and
 * it can succeed only once per binding.
 */
package com.belroRio.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belroRio.R;
import com.belroRio.views.PreferMultiSpinner;

public class Inspection_Detail_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that is how a second unbind
   * is detected.
   */
  private Inspection_Detail target;

  /**
   * Uses the window's decor view as the search root, so views anywhere in the activity's window
   * can be found. The content view must already be set when this runs, or the lookups fail.
   */
  public Inspection_Detail_ViewBinding(Inspection_Detail target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException when the id is absent under source or the view has a
   * different type. The quoted field name is used only in that error message. A failure partway
   * through leaves the fields bound before it already assigned.
   */
  public Inspection_Detail_ViewBinding(Inspection_Detail target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.insp_type = Utils.findRequiredViewAsType(source, R.id.insp_type, "field 'insp_type'", Spinner.class);
    target.inspecteur = Utils.findRequiredViewAsType(source, R.id.inspecteur, "field 'inspecteur'", PreferMultiSpinner.class);
    target.inspection_author = Utils.findRequiredViewAsType(source, R.id.inspection_author, "field 'inspection_author'", PreferMultiSpinner.class);
    target.sellers_declaration = Utils.findRequiredViewAsType(source, R.id.sellers_declaration, "field 'sellers_declaration'", Spinner.class);
    target.current_time = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'current_time'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", RelativeLayout.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", ImageView.class);
    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", ImageView.class);
    target.selitem = Utils.findRequiredViewAsType(source, R.id.selitem, "field 'selitem'", CheckBox.class);
    target.sel_seller_was_present = Utils.findRequiredViewAsType(source, R.id.sel_seller_was_present, "field 'sel_seller_was_present'", CheckBox.class);
    target.sel_collaborating_agent_was_present = Utils.findRequiredViewAsType(source, R.id.sel_collaborating_agent_was_present, "field 'sel_collaborating_agent_was_present'", CheckBox.class);
    target.sel_listing_agent_was_present = Utils.findRequiredViewAsType(source, R.id.sel_listing_agent_was_present, "field 'sel_listing_agent_was_present'", CheckBox.class);
    target.present_client = Utils.findRequiredViewAsType(source, R.id.present_client, "field 'present_client'", EditText.class);
    target.seller_was_present = Utils.findRequiredViewAsType(source, R.id.seller_was_present, "field 'seller_was_present'", EditText.class);
    target.collaborating_agent_was_present = Utils.findRequiredViewAsType(source, R.id.collaborating_agent_was_present, "field 'collaborating_agent_was_present'", EditText.class);
    target.listing_agent_was_present = Utils.findRequiredViewAsType(source, R.id.listing_agent_was_present, "field 'listing_agent_was_present'", EditText.class);
  }

  @Override
  public void unbind() {
    Inspection_Detail target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails here instead of clearing
    // the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.insp_type = null;
    target.inspecteur = null;
    target.inspection_author = null;
    target.sellers_declaration = null;
    target.current_time = null;
    target.save = null;
    target.camera = null;
    target.gallery = null;
    target.selitem = null;
    target.sel_seller_was_present = null;
    target.sel_collaborating_agent_was_present = null;
    target.sel_listing_agent_was_present = null;
    target.present_client = null;
    target.seller_was_present = null;
    target.collaborating_agent_was_present = null;
    target.listing_agent_was_present = null;
  }
}

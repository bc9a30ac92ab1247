/*
 * Connects MainActivity to twelve views of its layout, from the drawer and its navigation view to
 * the toolbar and menu entries, and keeps the activity in target until unbind. Construction must
 * follow setContentView, since each lookup searches the window. unbind can run once, after which
 * all twelve fields are null.
 */
package com.belroRio.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belroRio.R;
import com.google.android.material.navigation.NavigationView;

/**
 * ButterKnife binding for MainActivity. The constructor fills its view fields by id and throws if
 * an id is absent or has another view type. unbind nulls them again.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // getWindow().getDecorView() is the window's root, so both the content view and the drawer
    // inside it can be reached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.menuicon = Utils.findRequiredViewAsType(source, R.id.menuicon, "field 'menuicon'", ImageView.class);
    // Field and id differ here: drawer reads drawer_layout, and navigationView below reads
    // nav_view, so renaming an id means editing this lookup, not the field.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.inspection_details = Utils.findRequiredViewAsType(source, R.id.inspection_details, "field 'inspection_details'", LinearLayout.class);
    // Here gallery is a LinearLayout, whereas the Components binding reads its gallery id as an
    // ImageView; each binding follows the view types of its own screen.
    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", LinearLayout.class);
    target.captureimg = Utils.findRequiredViewAsType(source, R.id.captureimg, "field 'captureimg'", ImageView.class);
    target.inspection_comment = Utils.findRequiredViewAsType(source, R.id.inspection_comment, "field 'inspection_comment'", LinearLayout.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.structural_details = Utils.findRequiredViewAsType(source, R.id.structural_details, "field 'structural_details'", LinearLayout.class);
    target.environmental_details = Utils.findRequiredViewAsType(source, R.id.environmental_details, "field 'environmental_details'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so the check above stops a repeated unbind.
    this.target = null;

    target.menuicon = null;
    target.drawer = null;
    target.navigationView = null;
    target.inspection_details = null;
    target.gallery = null;
    target.captureimg = null;
    target.inspection_comment = null;
    target.username = null;
    target.structural_details = null;
    target.environmental_details = null;
    target.toolbar = null;
    target.logout = null;
  }
}

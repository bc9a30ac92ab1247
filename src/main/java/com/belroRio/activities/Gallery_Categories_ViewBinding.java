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
 * ButterKnife binding for Gallery_Categories. The constructor fills its view fields by id and
 * throws if an id is absent or has another view type. unbind nulls them again.
 */
public class Gallery_Categories_ViewBinding implements Unbinder {
  private Gallery_Categories target;

  @UiThread
  public Gallery_Categories_ViewBinding(Gallery_Categories target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Gallery_Categories_ViewBinding(Gallery_Categories target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.tvNoDataFound = Utils.findRequiredViewAsType(source, R.id.tvNoDataFound, "field 'tvNoDataFound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Gallery_Categories target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.recyclerView = null;
    target.tvNoDataFound = null;
  }
}

/*
 * Connects the fragment's @BindView fields to the views of an inflated layout and clears them
 * again later. The constructor looks up each view by id and casts it to its type. A view that is
 * missing or of another type throws, so binding either fills every field or stops. unbind nulls
 * the same fields and may run only once.
 */
package com.belroRio.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belroRio.R;

public class NewInspection_fragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null to mark the bindings as cleared.
     */
    private NewInspection_fragment target;

    @UiThread
    public NewInspection_fragment_ViewBinding(NewInspection_fragment target, View source) {
        this.target = target;

        // Writes straight into the fragment's package-private fields, which works because both
        // classes share one package.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.components = Utils.findRequiredViewAsType(source, R.id.components, "field 'components'", RelativeLayout.class);
        target.enter_address = Utils.findRequiredViewAsType(source, R.id.enter_address, "field 'enter_address'", TextView.class);
        target.unitsspinner = Utils.findRequiredViewAsType(source, R.id.unitsspinner, "field 'unitsspinner'", Spinner.class);
        target.categories_spinner = Utils.findRequiredViewAsType(source, R.id.categories_spinner, "field 'categories_spinner'", Spinner.class);
        target.cat_count = Utils.findRequiredViewAsType(source, R.id.cat_count, "field 'cat_count'", TextView.class);
        target.increase = Utils.findRequiredViewAsType(source, R.id.increase, "field 'increase'", TextView.class);
        target.decrease = Utils.findRequiredViewAsType(source, R.id.decrease, "field 'decrease'", TextView.class);
        target.current_time = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'current_time'", TextView.class);
        target.enter_inspection_id = Utils.findRequiredViewAsType(source, R.id.enter_inspection_id, "field 'enter_inspection_id'", TextView.class);
        target.editable_inspection_id = Utils.findRequiredViewAsType(source, R.id.editable_inspection_id, "field 'editable_inspection_id'", TextView.class);
        target.subcate = Utils.findRequiredViewAsType(source, R.id.subcate, "field 'subcate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewInspection_fragment target = this.target;
        // A second call finds target already null and throws, so the bindings cannot be cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding these views after they are released.
        target.recyclerView = null;
        target.components = null;
        target.enter_address = null;
        target.unitsspinner = null;
        target.categories_spinner = null;
        target.cat_count = null;
        target.increase = null;
        target.decrease = null;
        target.current_time = null;
        target.enter_inspection_id = null;
        target.editable_inspection_id = null;
        target.subcate = null;
    }
}

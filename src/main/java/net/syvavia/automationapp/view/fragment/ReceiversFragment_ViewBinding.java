/*
 * Connects a ReceiversFragment to its inflated view: it finds the grid and the add prompt, stores
 * them in the fragment's fields, and sends clicks on those two views and on the parent view to the
 * fragment's onClick. It keeps the three click targets so unbind can detach their listeners and
 * clear both fields, after which the binding cannot be used again.
 */
package net.syvavia.automationapp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.syvavia.automationapp.R;

public class ReceiversFragment_ViewBinding implements Unbinder {
    private ReceiversFragment target;

    private View view7f090248;
    private View view7f09021c;
    private View view7f090221;

    @UiThread
    public ReceiversFragment_ViewBinding(final ReceiversFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, so the layout must contain all three ids.
        view = Utils.findRequiredView(source, R.id.receivers, "field 'receivers' and method 'onClick'");
        target.receivers = Utils.castView(view, R.id.receivers, "field 'receivers'", RecyclerView.class);
        view7f090248 = view;
        // Each of the three views gets its own listener, and all of them call the same onClick on
        // the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.openAddDialog, "field 'openAddDialog' and method 'onClick'");
        target.openAddDialog = Utils.castView(view, R.id.openAddDialog, "field 'openAddDialog'", AppCompatTextView.class);
        view7f09021c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.parent, "method 'onClick'");
        view7f090221 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReceiversFragment target = this.target;
        // A second unbind fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.receivers = null;
        target.openAddDialog = null;

        view7f090248.setOnClickListener(null);
        view7f090248 = null;
        view7f09021c.setOnClickListener(null);
        view7f09021c = null;
        view7f090221.setOnClickListener(null);
        view7f090221 = null;
    }
}

package net.syvavia.automationapp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.view.TabSwipeViewPager;

public class Todo_ViewBinding implements Unbinder {
  private Todo target;

  /**
   * The button is kept here so that unbind can detach its click listener later.
   */
  private View view7f09012c;

  @UiThread
  public Todo_ViewBinding(Todo target) {
    // The default source view is the window's decor view, which is the root of the whole activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Todo_ViewBinding(final Todo target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has the wrong type, so a layout mismatch fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarTodo, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", TabSwipeViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.fab_todo_addReminder, "method 'onFabAddClick'");
    view7f09012c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabAddClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Todo target = this.target;
    // Clearing target turns a second call into this exception instead of a silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.tabLayout = null;

    view7f09012c.setOnClickListener(null);
    view7f09012c = null;
  }
}

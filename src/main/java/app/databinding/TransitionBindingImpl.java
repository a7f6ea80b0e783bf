/*
 * Concrete binding for the transition layout, which holds an included schedule item. With
 * viewIdMap null, no slot is found by view id. The three slots hold the LinearLayout root, the
 * container and the included view, and the included view is wrapped with ScheduleItemBinding.bind
 * when present. As in the other bindings, dirtyFlags is the only binding state, guarded by a lock
 * on this.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TransitionBindingImpl extends ActivityTransitionBinding {

  private static final SparseIntArray viewIdMap = null;

  private long dirtyFlags = -1L;

  private final LinearLayout contentLayout;

  private final ScheduleItemBinding scheduleItem;

  public TransitionBindingImpl(DataBindingComponent bindingComponent, View view) {
    // The three slots are the root, the FrameLayout container and the included view. viewIdMap is
    // null, so no slot is matched by id.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewIdMap));
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags == 0) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  private TransitionBindingImpl(DataBindingComponent bindingComponent, View view,
      Object[] bindings) {
    super(bindingComponent, view, 0
      , (FrameLayout) bindings[1]
      );
    // Reads the field that super just set from slot 1, so slot 1 must hold a view here.
    this.container.setTag(null);
    this.contentLayout = (LinearLayout) bindings[0];
    this.contentLayout.setTag(null);
    Object containerScheduleItem = bindings[2];
    // If slot 2 is empty, the include is skipped and scheduleItem stays null. Otherwise bind
    // throws NullPointerException if any of its six children is missing.
    this.scheduleItem = containerScheduleItem != null ? ScheduleItemBinding.bind((View) containerScheduleItem) : null;
    this.setRootTag(view);
    // Runs after scheduleItem is assigned, so the requested rebind sees every field.
    invalidateAll();
  }
}

/*
 * Concrete binding for the history layout. The public constructor walks the inflated tree once
 * with mapBindings, and the private constructor casts each slot of the resulting array to its view
 * type and passes them up. The layout has no variables or observed fields, so the only binding
 * state is dirtyFlags. invalidateAll sets it and schedules a rebind, executeBindings clears it,
 * and hasPendingBindings reports whether it is nonzero. All three lock on this, so reads and
 * writes of the flag from different threads do not interleave.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import rallerex.lockmyphone.R;
import rallerex.lockmyphone.util.NDSpinner;

public class ActivityHistoryBindingImpl extends ActivityHistoryBinding {

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * Any nonzero value means pending, since hasPendingBindings() only compares with zero. So -1
   * here and the 1 set by invalidateAll act alike.
   */
  private long dirtyFlags = -1L;

  private final RelativeLayout rootLayout;

  // Maps each view id to its index in the bindings array.
  static {
    viewIdMap.put(R.id.toolbar, 1);
    viewIdMap.put(R.id.re_lock_time, 2);
    viewIdMap.put(R.id.tx_no_history, 3);
    viewIdMap.put(R.id.tx_total_time, 4);
    viewIdMap.put(R.id.sp_lock_option, 5);
    viewIdMap.put(R.id.sp_lock_time_option, 6);
    viewIdMap.put(R.id.re_history, 7);
  }

  public ActivityHistoryBindingImpl(DataBindingComponent bindingComponent, View view) {
    // The array has 8 slots. Slot 0 is the root, and slots 1 to 7 come from viewIdMap; for
    // example, R.id.re_history lands in slot 7 and becomes reHistory.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, viewIdMap));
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
    // Rejects every variable id, so nothing is ever stored.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  private ActivityHistoryBindingImpl(DataBindingComponent bindingComponent, View view,
      Object[] bindings) {
    // Arguments follow the parameter order of ActivityHistoryBinding, not slot order, so each
    // index must match the viewIdMap entry for that field. A view of another class at that id
    // throws ClassCastException here.
    super(bindingComponent, view, 0
      , (RecyclerView) bindings[7], (LinearLayout) bindings[2]
      , (NDSpinner) bindings[5], (NDSpinner) bindings[6]
      , (Toolbar) bindings[1], (TextView) bindings[3]
      , (TextView) bindings[4]);
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the root's plain tag. setRootTag then stores this binding on the view, where
    // DataBindingUtil.getBinding can find it.
    this.rootLayout.setTag(null);
    this.setRootTag(view);
    // Runs after every field is assigned, so the rebind it requests sees a fully built binding. It
    // leaves dirtyFlags at 1 until executeBindings runs.
    invalidateAll();
  }
}

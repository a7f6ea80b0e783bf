/*
 * Concrete binding for the main layout. The public constructor walks the inflated view tree once
 * with mapBindings into a 27-slot array, using viewIdMap to place each of the 26 ids. The private
 * constructor casts those slots into the typed fields of ActivityMainBinding and keeps slot 0 as
 * the ConstraintLayout root. There are no variables or observed fields, so binding work reduces to
 * the dirtyFlags value. invalidateAll sets it and asks for a rebind, executeBindings clears it and
 * hasPendingBindings reads it, each inside a lock on this.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

import rallerex.lockmyphone.R;

public class MainBindingImpl extends ActivityMainBinding {

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * Any nonzero value means pending, since hasPendingBindings() only compares with zero. So -1
   * and the 1 from invalidateAll act alike.
   */
  private long dirtyFlags = -1L;

  private final ConstraintLayout rootLayout;

  // Maps each view id to its index in the bindings array.
  static {
    viewIdMap.put(R.id.nestedScrollView, 1);
    viewIdMap.put(R.id.tvAppTitle, 2);
    viewIdMap.put(R.id.tvAppVersion, 3);
    viewIdMap.put(R.id.tvPremium, 4);
    viewIdMap.put(R.id.info_layout, 5);
    viewIdMap.put(R.id.tvInfo, 6);
    viewIdMap.put(R.id.rvList, 7);
    viewIdMap.put(R.id.tv_no_data, 8);
    viewIdMap.put(R.id.rlBottom, 9);
    viewIdMap.put(R.id.btn_enable_unlock, 10);
    viewIdMap.put(R.id.txt_unlock_amount, 11);
    viewIdMap.put(R.id.txt_amount, 12);
    viewIdMap.put(R.id.sl_amount, 13);
    viewIdMap.put(R.id.btn_lock_when_location_unknown, 14);
    viewIdMap.put(R.id.btn_never_warnings_enabling_locks, 15);
    viewIdMap.put(R.id.btn_dark_theme, 16);
    viewIdMap.put(R.id.btn_take_break, 17);
    viewIdMap.put(R.id.txt_lock_backup, 18);
    viewIdMap.put(R.id.lock_backup_action, 19);
    viewIdMap.put(R.id.btn_lock_export, 20);
    viewIdMap.put(R.id.btn_lock_restore, 21);
    viewIdMap.put(R.id.txt_take_break, 22);
    viewIdMap.put(R.id.tvContact, 23);
    viewIdMap.put(R.id.menu_red, 24);
    viewIdMap.put(R.id.fab_recurring, 25);
    viewIdMap.put(R.id.fab_one_time, 26);
  }

  public MainBindingImpl(DataBindingComponent bindingComponent, View view) {
    // The 27 slots are one for the root plus one per viewIdMap entry. An id missing from the
    // inflated tree leaves its slot null, and the matching field is then null.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 27, null, viewIdMap));
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound from data, so running the bindings only clears the pending state.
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
    // Refuses every variable id, because this binding holds no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no observable fields are registered; the super call passes 0 as the
    // local field count.
    return false;
  }

  private MainBindingImpl(DataBindingComponent bindingComponent, View view,
      Object[] bindings) {
    // Indices follow the alphabetical parameter list of ActivityMainBinding, not slot order.
    // btnDarkTheme takes slot 16 (R.id.btn_dark_theme), btnEnableUnlock slot 10, and the last
    // argument, txtUnlockAmount, slot 11. Each cast throws ClassCastException if the layout uses
    // another view class at that id.
    super(bindingComponent, view, 0
      , (SwitchMaterial) bindings[16], (SwitchMaterial) bindings[10]
      , (AppCompatButton) bindings[20], (AppCompatButton) bindings[21]
      , (SwitchMaterial) bindings[14], (SwitchMaterial) bindings[15]
      , (SwitchMaterial) bindings[17], (FloatingActionButton) bindings[26]
      , (FloatingActionButton) bindings[25], (RelativeLayout) bindings[5]
      , (LinearLayout) bindings[19], (FloatingActionMenu) bindings[24]
      , (NestedScrollView) bindings[1], (LinearLayout) bindings[9]
      , (RecyclerView) bindings[7], (Slider) bindings[13]
      , (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3]
      , (AppCompatTextView) bindings[23], (AppCompatTextView) bindings[6]
      , (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[4]
      , (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[18]
      , (AppCompatTextView) bindings[22], (AppCompatTextView) bindings[11]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the root's plain tag before setRootTag stores this binding on the view for
    // DataBindingUtil.getBinding.
    this.rootLayout.setTag(null);
    this.setRootTag(view);
    // Runs last, so it marks the binding dirty and requests a rebind only after every field above
    // is assigned.
    invalidateAll();
  }
}

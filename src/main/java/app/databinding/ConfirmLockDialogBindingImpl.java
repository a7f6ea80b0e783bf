/*
 * Concrete binding for the confirm-lock dialog layout. The public constructor maps the inflated
 * tree into a 7-slot array, and the private constructor casts slots 1 to 6 into the typed fields
 * of ConfirmLockDialogBinding and keeps slot 0 as the root. With no variables or observed fields,
 * the only state is dirtyFlags, which invalidateAll sets and executeBindings clears, each under a
 * lock on this.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import rallerex.lockmyphone.R;

public class ConfirmLockDialogBindingImpl extends ConfirmLockDialogBinding {

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * No initializer, so this holds 0 until the constructor sets it after super returns. Any nonzero
   * value means pending, since hasPendingBindings() only compares with zero.
   */
  private long dirtyFlags;

  private final RelativeLayout rootLayout;

  // Maps each view id to its index in the bindings array.
  static {
    viewIdMap.put(R.id.layout_content, 1);
    viewIdMap.put(R.id.txt_title, 2);
    viewIdMap.put(R.id.layout_confirm_hours, 3);
    viewIdMap.put(R.id.et_hours, 4);
    viewIdMap.put(R.id.btn_negative, 5);
    viewIdMap.put(R.id.btn_positive, 6);
  }

  public ConfirmLockDialogBindingImpl(DataBindingComponent bindingComponent, View view) {
    // There are seven slots. Slot 0 is the root, and viewIdMap fills slots 1 to 6; for example,
    // R.id.et_hours goes to slot 4.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, viewIdMap));
  }

  private ConfirmLockDialogBindingImpl(DataBindingComponent bindingComponent, View view,
      Object[] bindings) {
    // Arguments follow the parameter order of ConfirmLockDialogBinding, so slot 5 (btn_negative)
    // comes first and slot 2 (txt_title) last. A view of the wrong class at any of these ids
    // throws ClassCastException.
    super(bindingComponent, view, 0
      , (AppCompatButton) bindings[5], (AppCompatButton) bindings[6]
      , (AppCompatEditText) bindings[4], (LinearLayout) bindings[3]
      , (RelativeLayout) bindings[1], (TextView) bindings[2]
      );
    // The invalidateAll call below overwrites this -1 with 1 before the constructor returns. After
    // construction only 1 or 0 is ever seen.
    this.dirtyFlags = -1;
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Stores this binding on the root view so DataBindingUtil.getBinding can return it later.
    this.setRootTag(view);
    invalidateAll();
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
    // Called after the synchronized block, so the rebind request is made without holding the lock
    // on this.
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts no variable id; every call returns false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}

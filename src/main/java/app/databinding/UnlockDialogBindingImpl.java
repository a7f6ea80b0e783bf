/*
 * Concrete binding for the unlock dialog layout. The public constructor maps the inflated tree
 * into four slots, and the private constructor hands slots 1 to 3 to UnlockDialogBinding and keeps
 * slot 0 as a CardView root. Its only state is dirtyFlags, which invalidateAll sets and
 * executeBindings clears under a lock on this.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import rallerex.lockmyphone.R;

public class UnlockDialogBindingImpl extends UnlockDialogBinding {

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * Any nonzero value means pending. The -1 is replaced by 1 when the constructor calls
   * invalidateAll.
   */
  private long dirtyFlags = -1L;

  private final androidx.cardview.widget.CardView rootView;

  // Maps each view id to its index in the bindings array.
  static {
    viewIdMap.put(R.id.txt_title, 1);
    viewIdMap.put(R.id.btn_negative, 2);
    viewIdMap.put(R.id.btn_positive, 3);
  }

  public UnlockDialogBindingImpl(DataBindingComponent bindingComponent, View view) {
    // There are four slots: the CardView root at 0, then txt_title, btn_negative and btn_positive
    // at 1 to 3.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIdMap));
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

  private UnlockDialogBindingImpl(DataBindingComponent bindingComponent, View view,
      Object[] bindings) {
    // Arguments match the order of UnlockDialogBinding: btnNegative from slot 2, btnPositive from
    // slot 3 and txtTitle from slot 1.
    super(bindingComponent, view, 0
      , (AppCompatButton) bindings[2], (AppCompatButton) bindings[3]
      , (TextView) bindings[1]);
    // The root view must be a CardView, or this cast throws ClassCastException.
    this.rootView = (androidx.cardview.widget.CardView) bindings[0];
    this.rootView.setTag(null);
    this.setRootTag(view);
    invalidateAll();
  }
}

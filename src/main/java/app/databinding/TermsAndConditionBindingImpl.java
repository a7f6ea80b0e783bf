/*
 * Concrete binding for the terms screen layout. The public constructor maps the inflated tree into
 * a 6-slot array, and the private constructor casts slots 1 to 5 into the fields of
 * ActivityTermsAndConditionBinding and keeps slot 0 as the ConstraintLayout root. The only binding
 * state is dirtyFlags, set by invalidateAll and cleared by executeBindings, both under a lock on
 * this.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import rallerex.lockmyphone.R;

public class TermsAndConditionBindingImpl extends ActivityTermsAndConditionBinding {

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * Any nonzero value means pending, since hasPendingBindings() only compares with zero.
   */
  private long dirtyFlags = -1L;

  private final ConstraintLayout rootLayout;

  // Maps each view id to its index in the bindings array.
  static {
    viewIdMap.put(R.id.emoji, 1);
    viewIdMap.put(R.id.tvAgreeToTerms, 2);
    viewIdMap.put(R.id.BOTTOM_END, 3);
    viewIdMap.put(R.id.btnDecline, 4);
    viewIdMap.put(R.id.btnAccept, 5);
  }

  public TermsAndConditionBindingImpl(DataBindingComponent bindingComponent, View view) {
    // There are six slots: the root at 0, then the viewIdMap ids at 1 to 5. For example,
    // R.id.btnAccept lands in slot 5.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, viewIdMap));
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
    // Returns false for every id, so no variable is ever stored.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  private TermsAndConditionBindingImpl(DataBindingComponent bindingComponent, View view,
      Object[] bindings) {
    // Arguments follow the parent's parameter order: bottomEnd from slot 3, btnAccept from 5,
    // btnDecline from 4, emoji from 1 and tvAgreeToTerms from 2. A view of another class at any of
    // these ids throws ClassCastException.
    super(bindingComponent, view, 0
      , (LinearLayout) bindings[3], (AppCompatButton) bindings[5]
      , (AppCompatButton) bindings[4], (ImageView) bindings[1]
      , (TextView) bindings[2]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.setRootTag(view);
    // Sets dirtyFlags to 1 and requests a rebind once the fields above are in place.
    invalidateAll();
  }
}

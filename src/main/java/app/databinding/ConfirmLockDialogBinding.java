/*
 * Holds typed references to the confirm-lock dialog layout, R.layout.confirm_lock_dialog: two
 * buttons, the AppCompatEditText etHours, a title and two containers. inflate passes a null
 * component to inflateWithComponent, which inflates through ViewDataBinding.inflateInternal.
 * ConfirmLockDialogBindingImpl supplies the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import rallerex.lockmyphone.R;

public abstract class ConfirmLockDialogBinding extends ViewDataBinding {

  public final AppCompatButton btnNegative;

  public final AppCompatButton btnPositive;

  public final AppCompatEditText etHours;

  public final LinearLayout layoutConfirmHours;

  public final RelativeLayout layoutContent;

  public final TextView txtTitle;

  /**
   * ConfirmLockDialogBindingImpl passes 0 for _localFieldCount, so the binding tracks no
   * observable fields. It feeds slots 5, 6, 4, 3, 1 and 2 in this parameter order.
   */
  protected ConfirmLockDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnNegative, AppCompatButton btnPositive, AppCompatEditText etHours,
      LinearLayout layoutConfirmHours, RelativeLayout layoutContent, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.etHours = etHours;
    this.layoutConfirmHours = layoutConfirmHours;
    this.layoutContent = layoutContent;
    this.txtTitle = txtTitle;
  }

  public static ConfirmLockDialogBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflateWithComponent(inflater, null);
  }

  public static ConfirmLockDialogBinding inflateWithComponent(LayoutInflater inflater,
      Object bindingComponent) {
    // The inflated root is not attached to a parent. The cast throws ClassCastException if the
    // binding built for the layout is not a ConfirmLockDialogBinding.
    return (ConfirmLockDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.confirm_lock_dialog, null, false, bindingComponent);
  }
}

/*
 * Holds the two buttons and the title of the unlock dialog layout, R.layout.unlock_dialog, and
 * inflates that layout. inflate passes a null component on to inflateWithComponent, and
 * UnlockDialogBindingImpl supplies the three views through the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import rallerex.lockmyphone.R;

public abstract class UnlockDialogBinding extends ViewDataBinding {

  public final AppCompatButton btnNegative;

  public final AppCompatButton btnPositive;

  public final TextView txtTitle;

  protected UnlockDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnNegative, AppCompatButton btnPositive, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.txtTitle = txtTitle;
  }

  public static UnlockDialogBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflateWithComponent(inflater, null);
  }

  public static UnlockDialogBinding inflateWithComponent(LayoutInflater inflater,
      Object bindingComponent) {
    // With a null parent, the dialog root is returned unattached. The cast throws
    // ClassCastException if the binding created for this layout is another class.
    return (UnlockDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.unlock_dialog, null, false, bindingComponent);
  }
}

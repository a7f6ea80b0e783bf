/*
 * Holds typed references to the views of the history screen layout, R.layout.activity_history, and
 * inflates that layout into a binding. inflate calls inflateWithComponent with a null component,
 * which hands the layout id to ViewDataBinding.inflateInternal and casts the result.
 * ActivityHistoryBindingImpl looks the views up and passes them in through the protected
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import rallerex.lockmyphone.R;
import rallerex.lockmyphone.util.NDSpinner;

public abstract class ActivityHistoryBinding extends ViewDataBinding {

  public final RecyclerView reHistory;

  public final LinearLayout reLockTime;

  public final NDSpinner spLockOption;

  public final NDSpinner spLockTimeOption;

  public final Toolbar toolbar;

  public final TextView txNoHistory;

  public final TextView txTotalTime;

  /**
   * The views arrive already looked up. _localFieldCount goes to ViewDataBinding unchanged, and
   * ActivityHistoryBindingImpl passes 0.
   */
  protected ActivityHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView reHistory, LinearLayout reLockTime, NDSpinner spLockOption,
      NDSpinner spLockTimeOption, Toolbar toolbar, TextView txNoHistory, TextView txTotalTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reHistory = reHistory;
    this.reLockTime = reLockTime;
    this.spLockOption = spLockOption;
    this.spLockTimeOption = spLockTimeOption;
    this.toolbar = toolbar;
    this.txNoHistory = txNoHistory;
    this.txTotalTime = txTotalTime;
  }

  public static ActivityHistoryBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflateWithComponent(inflater, null);
  }

  public static ActivityHistoryBinding inflateWithComponent(LayoutInflater inflater,
      Object bindingComponent) {
    // With a null parent and attachToParent false, the inflated root is not attached to any view
    // group. The cast throws ClassCastException if the binding built for this layout is not of
    // this type.
    return (ActivityHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_history, null, false, bindingComponent);
  }
}

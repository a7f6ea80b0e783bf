package app.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import rallerex.lockmyphone.R;

/**
 * Maps each data binding layout to its binding Impl class, as the data binding compiler would
 * generate it.
 */
public class AppBinderMapper extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.activity_history) {
      return new ActivityHistoryBindingImpl(component, view);
    } else if (layoutId == R.layout.activity_main) {
      return new MainBindingImpl(component, view);
    } else if (layoutId == R.layout.activity_terms_and_condition) {
      return new TermsAndConditionBindingImpl(component, view);
    } else if (layoutId == R.layout.activity_transition) {
      return new TransitionBindingImpl(component, view);
    } else if (layoutId == R.layout.confirm_lock_dialog) {
      return new ConfirmLockDialogBindingImpl(component, view);
    } else if (layoutId == R.layout.unlock_dialog) {
      return new UnlockDialogBindingImpl(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}

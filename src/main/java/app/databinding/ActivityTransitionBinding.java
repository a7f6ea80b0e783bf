/*
 * Binds the transition layout, R.layout.activity_transition, whose one exposed view is the
 * FrameLayout container. inflate goes through inflateWithComponent with a null component, and
 * TransitionBindingImpl supplies the container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import rallerex.lockmyphone.R;

public abstract class ActivityTransitionBinding extends ViewDataBinding {

  public final FrameLayout container;

  protected ActivityTransitionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  public static ActivityTransitionBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflateWithComponent(inflater, null);
  }

  public static ActivityTransitionBinding inflateWithComponent(LayoutInflater inflater,
      Object bindingComponent) {
    // A null parent and attachToParent false leave the returned root detached from any view group.
    return (ActivityTransitionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_transition, null, false, bindingComponent);
  }
}

/*
 * Holds typed references to the five named views of the terms screen layout,
 * R.layout.activity_terms_and_condition, and inflates it through ViewDataBinding.inflateInternal.
 * TermsAndConditionBindingImpl looks the views up and passes them to the protected constructor in
 * its parameter order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import rallerex.lockmyphone.R;

public abstract class ActivityTermsAndConditionBinding extends ViewDataBinding {

  public final LinearLayout bottomEnd;

  public final AppCompatButton btnAccept;

  public final AppCompatButton btnDecline;

  public final ImageView emoji;

  public final TextView tvAgreeToTerms;

  /**
   * Parameters are in alphabetical order by field. TermsAndConditionBindingImpl passes slots 3, 5,
   * 4, 1 and 2 to match; for example, bottomEnd comes from the slot of R.id.BOTTOM_END.
   */
  protected ActivityTermsAndConditionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomEnd, AppCompatButton btnAccept,
      AppCompatButton btnDecline, ImageView emoji, TextView tvAgreeToTerms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomEnd = bottomEnd;
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.emoji = emoji;
    this.tvAgreeToTerms = tvAgreeToTerms;
  }

  public static ActivityTermsAndConditionBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflateWithComponent(inflater, null);
  }

  public static ActivityTermsAndConditionBinding inflateWithComponent(LayoutInflater inflater,
      Object bindingComponent) {
    // The root comes back unattached because the parent is null. A binding of another class for
    // this layout makes the cast throw.
    return (ActivityTermsAndConditionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_terms_and_condition, null, false, bindingComponent);
  }
}

/*
 * Binds a schedule item row by looking up six required children of an existing ConstraintLayout
 * root and holding them as typed fields. bind checks each child in turn and throws as soon as one
 * is missing, so a returned binding has every field non-null. TransitionBindingImpl calls bind on
 * its slot 2 view when that slot is filled.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;

import rallerex.lockmyphone.R;
import androidx.viewbinding.ViewBindings;

/**
 * Unlike the other bindings, this class does not extend ViewDataBinding. It is built only through
 * bind, from an already inflated view.
 */
public final class ScheduleItemBinding {
  /**
   * The root passed to bind, kept private; every child field below is looked up inside it.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout clCollapsed;

  public final SwitchMaterial switchEnabled;

  public final TextView tvFrom;

  public final TextView tvName;

  public final TextView tvTo;

  public final TextView txtOneTime;

  private ScheduleItemBinding(ConstraintLayout rootView,
      ConstraintLayout clCollapsed, SwitchMaterial switchEnabled,
      TextView tvFrom, TextView tvName, TextView tvTo,
      TextView txtOneTime) {
    this.rootView = rootView;
    this.clCollapsed = clCollapsed;
    this.switchEnabled = switchEnabled;
    this.tvFrom = tvFrom;
    this.tvName = tvName;
    this.tvTo = tvTo;
    this.txtOneTime = txtOneTime;
  }

  /**
   * rootView must be a ConstraintLayout. Otherwise the cast in the return statement throws
   * ClassCastException, after every child has already been found.
   */
  public static ScheduleItemBinding bind(View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried, so the
    // code after the block knows which view was absent.
    missingId: {
      id = R.id.clCollapsed;
      ConstraintLayout clCollapsed = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clCollapsed == null) {
        break missingId;
      }

      id = R.id.switchEnabled;
      SwitchMaterial switchEnabled = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (switchEnabled == null) {
        break missingId;
      }

      id = R.id.tvFrom;
      TextView tvFrom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFrom == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTo;
      TextView tvTo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTo == null) {
        break missingId;
      }

      id = R.id.txt_one_time;
      TextView txtOneTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtOneTime == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed.
      return new ScheduleItemBinding((ConstraintLayout) rootView, clCollapsed, switchEnabled,
          tvFrom, tvName, tvTo, txtOneTime);
    }
    // For a missing tvFrom, id is R.id.tvFrom, and getResourceName gives its package:type/entry
    // name ending in id/tvFrom, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

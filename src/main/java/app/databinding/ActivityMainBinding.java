/*
 * Exposes typed references to 26 views of the main screen layout, R.layout.activity_main, from
 * switches and buttons to a list, a slider and a floating action menu. inflate passes a null
 * component to inflateWithComponent, which inflates the layout through
 * ViewDataBinding.inflateInternal and casts the result. MainBindingImpl looks the views up and
 * feeds them into the protected constructor, in the parameter order that constructor declares.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

import rallerex.lockmyphone.R;

public abstract class ActivityMainBinding extends ViewDataBinding {

  /**
   * MainBindingImpl fills this from bindings slot 16, the slot that viewIdMap gives
   * R.id.btn_dark_theme. The view with that id in the layout must be a SwitchMaterial.
   */
  public final SwitchMaterial btnDarkTheme;

  /**
   * Filled from slot 10 (R.id.btn_enable_unlock). It comes second in the parameter list even
   * though other views hold lower slot numbers.
   */
  public final SwitchMaterial btnEnableUnlock;

  public final AppCompatButton btnLockExport;

  public final AppCompatButton btnLockRestore;

  public final SwitchMaterial btnLockWhenLocationUnknown;

  public final SwitchMaterial btnNeverWarningsEnablingLocks;

  public final SwitchMaterial btnTakeBreak;

  /**
   * This is the clans FloatingActionButton (com.github.clans.fab), not the Material one.
   * MainBindingImpl casts to the same class, so the layout has to use it too.
   */
  public final FloatingActionButton fabOneTime;

  /**
   * Same clans class as fabOneTime. It is filled from slot 25, while fabOneTime comes from slot
   * 26.
   */
  public final FloatingActionButton fabRecurring;

  public final RelativeLayout infoLayout;

  public final LinearLayout lockBackupAction;

  /**
   * A clans FloatingActionMenu from slot 24. MainBindingImpl maps fab_recurring and fab_one_time
   * to the two slots after it.
   */
  public final FloatingActionMenu menuRed;

  public final NestedScrollView nestedScrollView;

  public final LinearLayout rlBottom;

  public final RecyclerView rvList;

  /**
   * A Material Slider taken from slot 13, the slot for R.id.sl_amount.
   */
  public final Slider slAmount;

  public final AppCompatTextView tvAppTitle;

  public final AppCompatTextView tvAppVersion;

  public final AppCompatTextView tvContact;

  public final AppCompatTextView tvInfo;

  public final AppCompatTextView tvNoData;

  public final AppCompatTextView tvPremium;

  public final AppCompatTextView txtAmount;

  public final AppCompatTextView txtLockBackup;

  public final AppCompatTextView txtTakeBreak;

  public final AppCompatTextView txtUnlockAmount;

  /**
   * Parameters are in alphabetical order by field name, and MainBindingImpl passes its bindings
   * array in this same order. Adding or reordering a view means changing both this list and the
   * index list in that constructor.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchMaterial btnDarkTheme, SwitchMaterial btnEnableUnlock, AppCompatButton btnLockExport,
      AppCompatButton btnLockRestore, SwitchMaterial btnLockWhenLocationUnknown,
      SwitchMaterial btnNeverWarningsEnablingLocks, SwitchMaterial btnTakeBreak,
      FloatingActionButton fabOneTime, FloatingActionButton fabRecurring,
      RelativeLayout infoLayout, LinearLayout lockBackupAction, FloatingActionMenu menuRed,
      NestedScrollView nestedScrollView, LinearLayout rlBottom, RecyclerView rvList,
      Slider slAmount, AppCompatTextView tvAppTitle, AppCompatTextView tvAppVersion,
      AppCompatTextView tvContact, AppCompatTextView tvInfo, AppCompatTextView tvNoData,
      AppCompatTextView tvPremium, AppCompatTextView txtAmount, AppCompatTextView txtLockBackup,
      AppCompatTextView txtTakeBreak, AppCompatTextView txtUnlockAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDarkTheme = btnDarkTheme;
    this.btnEnableUnlock = btnEnableUnlock;
    this.btnLockExport = btnLockExport;
    this.btnLockRestore = btnLockRestore;
    this.btnLockWhenLocationUnknown = btnLockWhenLocationUnknown;
    this.btnNeverWarningsEnablingLocks = btnNeverWarningsEnablingLocks;
    this.btnTakeBreak = btnTakeBreak;
    this.fabOneTime = fabOneTime;
    this.fabRecurring = fabRecurring;
    this.infoLayout = infoLayout;
    this.lockBackupAction = lockBackupAction;
    this.menuRed = menuRed;
    this.nestedScrollView = nestedScrollView;
    this.rlBottom = rlBottom;
    this.rvList = rvList;
    this.slAmount = slAmount;
    this.tvAppTitle = tvAppTitle;
    this.tvAppVersion = tvAppVersion;
    this.tvContact = tvContact;
    this.tvInfo = tvInfo;
    this.tvNoData = tvNoData;
    this.tvPremium = tvPremium;
    this.txtAmount = txtAmount;
    this.txtLockBackup = txtLockBackup;
    this.txtTakeBreak = txtTakeBreak;
    this.txtUnlockAmount = txtUnlockAmount;
  }

  /**
   * The null component means no DataBindingComponent is supplied to the inflated binding.
   */
  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflateWithComponent(inflater, null);
  }

  public static ActivityMainBinding inflateWithComponent(LayoutInflater inflater,
      Object bindingComponent) {
    // Inflates with no parent and attachToParent false, so the root is returned detached. The cast
    // throws ClassCastException if the binding created for this layout is some other class.
    return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, null, false, bindingComponent);
  }
}

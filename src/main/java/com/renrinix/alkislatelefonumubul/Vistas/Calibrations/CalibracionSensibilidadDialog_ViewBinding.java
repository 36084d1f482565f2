/*
 * Connects the sensitivity dialog to its layout. The constructor looks up each view by id, assigns
 * the dialog's fields and attaches click listeners that call test and save. unbind later clears
 * those fields and listeners. A binding can be cleared only once; a second unbind throws.
 */
package com.renrinix.alkislatelefonumubul.Vistas.Calibrations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrinix.alkislatelefonumubul.R;

public class CalibracionSensibilidadDialog_ViewBinding implements Unbinder {
  private CalibracionSensibilidadDialog target;

  private View buttonTestView;

  private View buttonSaveView;

  @UiThread
  public CalibracionSensibilidadDialog_ViewBinding(final CalibracionSensibilidadDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the layout lacks the id, so a
    // renamed view fails at bind time.
    view = Utils.findRequiredView(source, R.id.button_test, "field 'button_test' and method 'test'");
    target.button_test = Utils.castView(view, R.id.button_test, "field 'button_test'", Button.class);
    buttonTestView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has moved past
    // this one, so a double tap cannot start and stop a test together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.test();
      }
    });
    target.sens_seekbar = Utils.findRequiredViewAsType(source, R.id.sens_seekbar, "field 'sens_seekbar'", SeekBar.class);
    target.sens_label = Utils.findRequiredViewAsType(source, R.id.sens_label, "field 'sens_label'", TextView.class);
    target.clap_now = Utils.findRequiredViewAsType(source, R.id.clap_now, "field 'clap_now'", TextView.class);
    // The save button has no field in the dialog; only its click is bound.
    view = Utils.findRequiredView(source, R.id.button_save, "method 'save'");
    buttonSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibracionSensibilidadDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_test = null;
    target.sens_seekbar = null;
    target.sens_label = null;
    target.clap_now = null;

    buttonTestView.setOnClickListener(null);
    buttonTestView = null;
    buttonSaveView.setOnClickListener(null);
    buttonSaveView = null;
  }
}

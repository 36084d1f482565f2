/*
 * Connects BloquearFechaDialog to its layout. The constructor looks up the seven day checkboxes
 * and the two time buttons by id and stores them in the dialog's fields. It also routes clicks on
 * the two time buttons, the apply button and the cancel button to tiempoInicial, tiempoFinal,
 * apply and cancel. It keeps its own references to the four clickable views so that unbind can
 * detach their listeners later, and clearing target marks the binding as spent.
 */
package com.renrinix.alkislatelefonumubul.Vistas.BloquearFechaDialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrinix.alkislatelefonumubul.R;

public class BloquearFechaDialog_ViewBinding implements Unbinder {
  private BloquearFechaDialog target;

  private View view2131361939;

  private View view2131361940;

  private View view2131361942;

  private View view2131361943;

  @UiThread
  public BloquearFechaDialog_ViewBinding(final BloquearFechaDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // CheckBox; the quoted text names the field in that error.
    target.check_lunes = Utils.findRequiredViewAsType(source, R.id.check_lunes, "field 'check_lunes'", CheckBox.class);
    target.check_martes = Utils.findRequiredViewAsType(source, R.id.check_martes, "field 'check_martes'", CheckBox.class);
    target.check_miercoles = Utils.findRequiredViewAsType(source, R.id.check_miercoles, "field 'check_miercoles'", CheckBox.class);
    target.check_jueves = Utils.findRequiredViewAsType(source, R.id.check_jueves, "field 'check_jueves'", CheckBox.class);
    target.check_viernes = Utils.findRequiredViewAsType(source, R.id.check_viernes, "field 'check_viernes'", CheckBox.class);
    target.check_sabado = Utils.findRequiredViewAsType(source, R.id.check_sabado, "field 'check_sabado'", CheckBox.class);
    target.check_domingo = Utils.findRequiredViewAsType(source, R.id.check_domingo, "field 'check_domingo'", CheckBox.class);
    // The start button is both a bound field and a click target, so one lookup serves both uses,
    // and the cast to Button is done separately.
    view = Utils.findRequiredView(source, R.id.button_start_time, "field 'button_start_time' and method 'tiempoInicial'");
    target.button_start_time = Utils.castView(view, R.id.button_start_time, "field 'button_start_time'", Button.class);
    view2131361939 = view;
    // DebouncingOnClickListener drops taps made while an earlier one is still pending, so a quick
    // double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiempoInicial();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_end_time, "field 'button_end_time' and method 'tiempoFinal'");
    target.button_end_time = Utils.castView(view, R.id.button_end_time, "field 'button_end_time'", Button.class);
    view2131361940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiempoFinal();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_apply, "method 'apply'");
    view2131361942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apply();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'cancel'");
    view2131361943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // The local copy lets the method null the field first and still clear the dialog's views
    // through it.
    BloquearFechaDialog target = this.target;
    // A second unbind call fails here instead of reaching the view fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check_lunes = null;
    target.check_martes = null;
    target.check_miercoles = null;
    target.check_jueves = null;
    target.check_viernes = null;
    target.check_sabado = null;
    target.check_domingo = null;
    target.button_start_time = null;
    target.button_end_time = null;

    // Removing the listeners stops the views from keeping the dialog reachable through the
    // anonymous classes, which capture target.
    view2131361939.setOnClickListener(null);
    view2131361939 = null;
    view2131361940.setOnClickListener(null);
    view2131361940 = null;
    view2131361942.setOnClickListener(null);
    view2131361942 = null;
    view2131361943.setOnClickListener(null);
    view2131361943 = null;
  }
}

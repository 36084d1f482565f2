/*
 * Connects InicioFragment's button_listen field and its two click handlers to the layout, and
 * clears them in unbind. The listen button is both a field, so the fragment can change its label,
 * and a click target. The settings button is only a click target, kept here so unbind can remove
 * its listener.
 */
package com.renrinix.alkislatelefonumubul.Vistas.Inicio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrinix.alkislatelefonumubul.R;

public class InicioFragment_ViewBinding implements Unbinder {
  private InicioFragment target;

  private View buttonListenView;

  private View buttonSettingsView;

  @UiThread
  public InicioFragment_ViewBinding(final InicioFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_listen, "field 'button_listen' and method 'listen'");
    target.button_listen = Utils.castView(view, R.id.button_listen, "field 'button_listen'", Button.class);
    buttonListenView = view;
    // Debouncing runs listen once for a double tap, so the detector is not started and stopped in
    // one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listen();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_settings, "method 'openSettings'");
    buttonSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InicioFragment target = this.target;
    // A second unbind throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_listen = null;

    buttonListenView.setOnClickListener(null);
    buttonListenView = null;
    buttonSettingsView.setOnClickListener(null);
    buttonSettingsView = null;
  }
}

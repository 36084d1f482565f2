/*
 * Binds AlarmActivity to its layout. It finds the stop_alarm view and sends its clicks to
 * stopAlarm, and unbind removes that listener again.
 */
package com.renrinix.alkislatelefonumubul.Vistas.Alarma;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrinix.alkislatelefonumubul.R;

public class AlarmActivity_ViewBinding implements Unbinder {
  private AlarmActivity target;

  private View view2131361950;

  @UiThread
  public AlarmActivity_ViewBinding(AlarmActivity target) {
    // Uses the window's decor view as the root, so the id lookup covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmActivity_ViewBinding(final AlarmActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.stop_alarm, "method 'stopAlarm'");
    view2131361950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopAlarm();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Clearing target here makes any second unbind call throw before it reaches the already-nulled
    // view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131361950.setOnClickListener(null);
    view2131361950 = null;
  }
}

/*
 * Connects VolumeDialog's seek bar and label fields to its layout, and routes both the accept and
 * the cancel button to one onClick, which has to tell them apart by the view it receives. unbind
 * clears the fields and the listeners, and throws if called twice.
 */
package com.renrinix.alkislatelefonumubul.Vistas.VolumeDialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrinix.alkislatelefonumubul.R;

public class VolumeDialog_ViewBinding implements Unbinder {
  private VolumeDialog target;

  private View buttonAcceptView;

  private View buttonCancelView;

  @UiThread
  public VolumeDialog_ViewBinding(final VolumeDialog target, View source) {
    this.target = target;

    View view;
    // Both lookups throw IllegalStateException when the layout lacks the id or holds another view
    // type.
    target.volumen_seekbar = Utils.findRequiredViewAsType(source, R.id.volumen_seekbar, "field 'volumen_seekbar'", SeekBar.class);
    target.volume_label = Utils.findRequiredViewAsType(source, R.id.volume_label, "field 'volume_label'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_accept, "method 'onClick'");
    buttonAcceptView = view;
    // Debouncing lets a double tap on accept run onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onClick'");
    buttonCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VolumeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared so the dialog holds no views after its own view is gone.
    target.volumen_seekbar = null;
    target.volume_label = null;

    buttonAcceptView.setOnClickListener(null);
    buttonAcceptView = null;
    buttonCancelView.setOnClickListener(null);
    buttonCancelView = null;
  }
}

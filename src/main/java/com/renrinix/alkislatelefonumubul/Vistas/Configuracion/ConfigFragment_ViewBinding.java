/*
 * Connects ConfigFragment's annotated fields and handlers to the views of its layout, and undoes
 * that in unbind. The two switches and the three boxes all report to one onCheckedChanged, and the
 * return button and the three rows all report to one onClick, so each handler has to tell the
 * sender apart by the view it receives. unbind may run only once.
 */
package com.renrinix.alkislatelefonumubul.Vistas.Configuracion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrinix.alkislatelefonumubul.R;

public class ConfigFragment_ViewBinding implements Unbinder {
  private ConfigFragment target;
  /**
   * Views kept only so unbind can remove the listeners set here. The last four are not fields of
   * the fragment.
   */
  private View switchStopDetectionView;
  private View switchSilentView;
  private View checkVibrateView;
  private View checkFlashView;
  private View checkSoundView;
  private View buttonReturnView;
  private View layoutRingtoneView;
  private View layoutSensibilidadView;
  private View layoutVolumeView;

  @UiThread
  public ConfigFragment_ViewBinding(final ConfigFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field when the layout lacks the id or holds another
    // view type, so a wrong id fails at bind time.
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
    target.tv_ringtone = Utils.findRequiredViewAsType(source, R.id.tv_ringtone, "field 'tv_ringtone'", TextView.class);
    target.tv_sensitivity = Utils.findRequiredViewAsType(source, R.id.tv_sensitivity, "field 'tv_sensitivity'", TextView.class);
    // Finding and casting are two steps here because the same view also gets a listener, and the
    // message names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.switch_stop_detection, "field 'switch_stop_detection' and method 'onCheckedChanged'");
    target.switch_stop_detection = Utils.castView(view, R.id.switch_stop_detection, "field 'switch_stop_detection'", Switch.class);
    switchStopDetectionView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_silent, "field 'switch_silent' and method 'onCheckedChanged'");
    target.switch_silent = Utils.castView(view, R.id.switch_silent, "field 'switch_silent'", Switch.class);
    switchSilentView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_vibrate, "field 'check_vibrate' and method 'onCheckedChanged'");
    target.check_vibrate = Utils.castView(view, R.id.check_vibrate, "field 'check_vibrate'", CheckBox.class);
    checkVibrateView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_flash, "field 'check_flash' and method 'onCheckedChanged'");
    target.check_flash = Utils.castView(view, R.id.check_flash, "field 'check_flash'", CheckBox.class);
    checkFlashView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_sound, "field 'check_sound' and method 'onCheckedChanged'");
    target.check_sound = Utils.castView(view, R.id.check_sound, "field 'check_sound'", CheckBox.class);
    checkSoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Neither the return button nor the rows have a field; only their clicks are bound.
    view = Utils.findRequiredView(source, R.id.button_return, "method 'onClick'");
    buttonReturnView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ringtone, "method 'onClick'");
    layoutRingtoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sensibilidad, "method 'onClick'");
    layoutSensibilidadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_volume, "method 'onClick'");
    layoutVolumeView = view;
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
    ConfigFragment target = this.target;
    // A second unbind throws. Clearing target first means the binding no longer refers to the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the old view tree can be collected while the fragment object itself is still kept.
    target.tv_volume = null;
    target.tv_ringtone = null;
    target.tv_sensitivity = null;
    target.switch_stop_detection = null;
    target.switch_silent = null;
    target.check_vibrate = null;
    target.check_flash = null;
    target.check_sound = null;

    ((CompoundButton) switchStopDetectionView).setOnCheckedChangeListener(null);
    switchStopDetectionView = null;
    ((CompoundButton) switchSilentView).setOnCheckedChangeListener(null);
    switchSilentView = null;
    ((CompoundButton) checkVibrateView).setOnCheckedChangeListener(null);
    checkVibrateView = null;
    ((CompoundButton) checkFlashView).setOnCheckedChangeListener(null);
    checkFlashView = null;
    ((CompoundButton) checkSoundView).setOnCheckedChangeListener(null);
    checkSoundView = null;
    buttonReturnView.setOnClickListener(null);
    buttonReturnView = null;
    layoutRingtoneView.setOnClickListener(null);
    layoutRingtoneView = null;
    layoutSensibilidadView.setOnClickListener(null);
    layoutSensibilidadView = null;
    layoutVolumeView.setOnClickListener(null);
    layoutVolumeView = null;
  }
}

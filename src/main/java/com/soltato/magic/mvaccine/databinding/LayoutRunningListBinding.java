/*
 * Holds typed references for the layout_running_list layout: a CircleImageView, a TextView and an
 * ImageView, plus one bindable RunningVaccineInfo. Static factories inflate or bind the layout
 * through DataBindingUtil, and the short overloads add the default component. setInfo is left to a
 * subclass; this class stores mInfo and returns it through getInfo.
 */
package com.soltato.magic.mvaccine.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltato.magic.mvaccine.RunningVaccineInfo;
import com.soltato.magic.mvaccine.item.CircleImageView;

public abstract class LayoutRunningListBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView lrlAppLogoIv;

  @NonNull
  public final TextView lrlAppNameTv;

  @NonNull
  public final ImageView lrlAppRunIv;

  /**
   * Null until a setInfo implementation assigns it; getInfo returns it unchanged.
   */
  @Bindable
  protected RunningVaccineInfo mInfo;

  /**
   * Stores each view as given, so the order of the arguments must match the order of the
   * parameters.
   */
  protected LayoutRunningListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView lrlAppLogoIv, TextView lrlAppNameTv, ImageView lrlAppRunIv) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.lrlAppLogoIv = lrlAppLogoIv;
    this.lrlAppNameTv = lrlAppNameTv;
    this.lrlAppRunIv = lrlAppRunIv;
  }

  /**
   * getInfo reads only mInfo, so an implementation that does not assign mInfo leaves getInfo
   * returning null.
   */
  public abstract void setInfo(@Nullable RunningVaccineInfo info);

  @Nullable
  public RunningVaccineInfo getInfo() {
    return mInfo;
  }

  @NonNull
  public static LayoutRunningListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutRunningListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutRunningListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, LayoutInflater ignores the root's layout parameters from XML; the overload
    // with a ViewGroup root lets a caller supply a parent.
    return (LayoutRunningListBinding)DataBindingUtil.<LayoutRunningListBinding>inflate(inflater, com.soltato.magic.mvaccine.R.layout.layout_running_list, null, false, (DataBindingComponent) component);
  }

  @Deprecated
  @NonNull
  public static LayoutRunningListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A component that is not a DataBindingComponent throws ClassCastException at this cast.
    return (LayoutRunningListBinding)DataBindingUtil.<LayoutRunningListBinding>inflate(inflater, com.soltato.magic.mvaccine.R.layout.layout_running_list, root, attachToRoot, (DataBindingComponent) component);
  }

  public static LayoutRunningListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRunningListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated layout_running_list layout, because the
    // layout id selects the binding class.
    return (LayoutRunningListBinding)bind((DataBindingComponent) component, view, com.soltato.magic.mvaccine.R.layout.layout_running_list);
  }
}

/*
 * Holds typed references to four views of the activity_running_list layout, including a
 * RecyclerView, and offers static factories that inflate or bind that layout through
 * DataBindingUtil. The layout declares no bindable variables, so nothing in the binding writes to
 * these views and callers must configure them directly. The short overloads supply the default
 * component and delegate to the deprecated overloads, which name the layout id and cast the
 * result.
 */
package com.soltato.magic.mvaccine.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ActivityRunningListBinding extends ViewDataBinding {
  @NonNull
  public final TextView arlDesTv;

  @NonNull
  public final LinearLayout arlHeadLayout;

  @NonNull
  public final RecyclerView arlRv;

  @NonNull
  public final TextView arlTitleTv;

  /**
   * Stores each view as given, so the order of the arguments must match the order of the
   * parameters.
   */
  protected ActivityRunningListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView arlDesTv, LinearLayout arlHeadLayout, RecyclerView arlRv,
      TextView arlTitleTv) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.arlDesTv = arlDesTv;
    this.arlHeadLayout = arlHeadLayout;
    this.arlRv = arlRv;
    this.arlTitleTv = arlTitleTv;
  }

  @NonNull
  public static ActivityRunningListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRunningListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRunningListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the root detached; the caller must add
    // getRoot() to a container.
    return (ActivityRunningListBinding)DataBindingUtil.<ActivityRunningListBinding>inflate(inflater, com.soltato.magic.mvaccine.R.layout.activity_running_list, null, false, (DataBindingComponent) component);
  }

  @Deprecated
  @NonNull
  public static ActivityRunningListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A component that is not a DataBindingComponent throws ClassCastException at this cast.
    return (ActivityRunningListBinding)DataBindingUtil.<ActivityRunningListBinding>inflate(inflater, com.soltato.magic.mvaccine.R.layout.activity_running_list, root, attachToRoot, (DataBindingComponent) component);
  }

  public static ActivityRunningListBinding bind(@NonNull View view) {
    // Falls back to the default component registered with DataBindingUtil, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRunningListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated activity_running_list layout, because the
    // layout id selects the binding class.
    return (ActivityRunningListBinding)bind((DataBindingComponent) component, view, com.soltato.magic.mvaccine.R.layout.activity_running_list);
  }
}

/*
 * Gives typed access to thirteen views of the activity_req_permission layout and one bindable
 * Boolean, and offers static factories that inflate or bind that layout through DataBindingUtil. A
 * concrete subclass implements setIsOverAndroidQ and applies the flag to the views; this class
 * only keeps the value and returns it. The short inflate and bind overloads fill in the default
 * component and delegate to the deprecated overloads, which name the layout id and cast the
 * result.
 */
package com.soltato.magic.mvaccine.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ActivityReqPermissionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arpCallIv;

  @NonNull
  public final ConstraintLayout arpCallLayout;

  @NonNull
  public final TextView arpCallTitleTv;

  @NonNull
  public final ImageView arpLogoIv;

  @NonNull
  public final TextView arpOverlayContentsTv;

  @NonNull
  public final ImageView arpOverlayIv;

  @NonNull
  public final ConstraintLayout arpOverlayLayout;

  @NonNull
  public final TextView arpOverlayTitleTv;

  @NonNull
  public final Button arpReqPermissionBtn;

  @NonNull
  public final ImageView arpStorageIv;

  @NonNull
  public final ConstraintLayout arpStorageLayout;

  @NonNull
  public final TextView arpStorageTitleTv;

  @NonNull
  public final ConstraintLayout arpTitleLayout;

  /**
   * Boxed so it can be null; the concrete binding unboxes null as false.
   */
  @Bindable
  protected Boolean mIsOverAndroidQ;

  /**
   * Stores each view argument as given, so the order of the arguments must match the order of the
   * parameters; the fields are final and never change after construction.
   */
  protected ActivityReqPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arpCallIv, ConstraintLayout arpCallLayout, TextView arpCallTitleTv,
      ImageView arpLogoIv, TextView arpOverlayContentsTv, ImageView arpOverlayIv,
      ConstraintLayout arpOverlayLayout, TextView arpOverlayTitleTv, Button arpReqPermissionBtn,
      ImageView arpStorageIv, ConstraintLayout arpStorageLayout, TextView arpStorageTitleTv,
      ConstraintLayout arpTitleLayout) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.arpCallIv = arpCallIv;
    this.arpCallLayout = arpCallLayout;
    this.arpCallTitleTv = arpCallTitleTv;
    this.arpLogoIv = arpLogoIv;
    this.arpOverlayContentsTv = arpOverlayContentsTv;
    this.arpOverlayIv = arpOverlayIv;
    this.arpOverlayLayout = arpOverlayLayout;
    this.arpOverlayTitleTv = arpOverlayTitleTv;
    this.arpReqPermissionBtn = arpReqPermissionBtn;
    this.arpStorageIv = arpStorageIv;
    this.arpStorageLayout = arpStorageLayout;
    this.arpStorageTitleTv = arpStorageTitleTv;
    this.arpTitleLayout = arpTitleLayout;
  }

  /**
   * The implementation records the value and schedules a rebind; the views change on the next
   * binding pass.
   */
  public abstract void setIsOverAndroidQ(@Nullable Boolean isOverAndroidQ);

  @Nullable
  public Boolean getIsOverAndroidQ() {
    return mIsOverAndroidQ;
  }

  @NonNull
  public static ActivityReqPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityReqPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityReqPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the caller must add getRoot() to a
    // container itself.
    return (ActivityReqPermissionBinding)DataBindingUtil.<ActivityReqPermissionBinding>inflate(inflater, com.soltato.magic.mvaccine.R.layout.activity_req_permission, null, false, (DataBindingComponent) component);
  }

  @Deprecated
  @NonNull
  public static ActivityReqPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is cast to DataBindingComponent, so any other non-null type throws
    // ClassCastException.
    return (ActivityReqPermissionBinding)DataBindingUtil.<ActivityReqPermissionBinding>inflate(inflater, com.soltato.magic.mvaccine.R.layout.activity_req_permission, root, attachToRoot, (DataBindingComponent) component);
  }

  public static ActivityReqPermissionBinding bind(@NonNull View view) {
    // Uses whatever default component was registered with DataBindingUtil, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReqPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class, so the view is expected to be the root of an
    // inflated activity_req_permission layout.
    return (ActivityReqPermissionBinding)bind((DataBindingComponent) component, view, com.soltato.magic.mvaccine.R.layout.activity_req_permission);
  }
}

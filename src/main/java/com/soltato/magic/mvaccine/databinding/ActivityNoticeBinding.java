/*
 * Holds typed references to ten views of the activity_notice layout plus one bindable
 * MagicExceptionManager, and offers static factories that inflate or bind that layout through
 * DataBindingUtil. A concrete subclass supplies setManager and copies the manager's values into
 * the views; this class only stores the field and returns it from getManager. The short inflate
 * and bind overloads fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * overloads, which name the layout id and cast the result.
 */
package com.soltato.magic.mvaccine.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltato.magic.mvaccine.results.MagicExceptionManager;

public abstract class ActivityNoticeBinding extends ViewDataBinding {
  @NonNull
  public final TextView anBodyTv;

  @NonNull
  public final Button anBtn;

  @NonNull
  public final TextView anCallTv;

  @NonNull
  public final TextView anErrorCodeTv;

  @NonNull
  public final Guideline anHeadGl;

  @NonNull
  public final ConstraintLayout anHeadLayout;

  @NonNull
  public final ImageView anLogoIv;

  @NonNull
  public final LinearLayout anProgressLayout;

  @NonNull
  public final TextView anTitleTv;

  @NonNull
  public final ImageView anWarnIv;

  /**
   * Holds the last value passed to setManager; stays null until one is set, and getManager returns
   * it unchanged.
   */
  @Bindable
  protected MagicExceptionManager mManager;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the view arguments are stored as given, so
   * callers must pass them in exactly this parameter order.
   */
  protected ActivityNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView anBodyTv, Button anBtn, TextView anCallTv, TextView anErrorCodeTv,
      Guideline anHeadGl, ConstraintLayout anHeadLayout, ImageView anLogoIv,
      LinearLayout anProgressLayout, TextView anTitleTv, ImageView anWarnIv) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.anBodyTv = anBodyTv;
    this.anBtn = anBtn;
    this.anCallTv = anCallTv;
    this.anErrorCodeTv = anErrorCodeTv;
    this.anHeadGl = anHeadGl;
    this.anHeadLayout = anHeadLayout;
    this.anLogoIv = anLogoIv;
    this.anProgressLayout = anProgressLayout;
    this.anTitleTv = anTitleTv;
    this.anWarnIv = anWarnIv;
  }

  /**
   * The implementation records the manager and schedules a rebind, so the views change on the next
   * binding pass rather than inside this call.
   */
  public abstract void setManager(@Nullable MagicExceptionManager manager);

  @Nullable
  public MagicExceptionManager getManager() {
    return mManager;
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the inflated root is attached nowhere and
    // the caller must add getRoot() to a container itself.
    return (ActivityNoticeBinding)DataBindingUtil.<ActivityNoticeBinding>inflate(inflater, com.soltato.magic.mvaccine.R.layout.activity_notice, null, false, (DataBindingComponent) component);
  }

  @Deprecated
  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is cast to DataBindingComponent, so passing a non-null object of any other
    // type throws ClassCastException here.
    return (ActivityNoticeBinding)DataBindingUtil.<ActivityNoticeBinding>inflate(inflater, com.soltato.magic.mvaccine.R.layout.activity_notice, root, attachToRoot, (DataBindingComponent) component);
  }

  public static ActivityNoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build, so the view is expected to be
    // the root of an inflated activity_notice layout.
    return (ActivityNoticeBinding)bind((DataBindingComponent) component, view, com.soltato.magic.mvaccine.R.layout.activity_notice);
  }
}

/*
 * Binds one RunningVaccineInfo to a list row made of a circular logo, a name label and a run icon.
 * setInfo stores the value and invalidateAll forces a full refresh; each sets a bit in mDirtyFlags
 * and requests a rebind. executeBindings later takes and clears those bits under the same lock,
 * then reads the info once. It passes the logo and name to BindingAdapter, and shows the run icon
 * only when the platform type is App.
 */
package com.soltato.magic.mvaccine.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.soltato.magic.mvaccine.BR;

public class LayoutRunningListBindingImpl extends LayoutRunningListBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public LayoutRunningListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills four slots: slot 0 is the root ConstraintLayout and slots 1 to 3 are
        // the logo, name and run views that the private constructor casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutRunningListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.soltato.magic.mvaccine.item.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.lrlAppLogoIv.setTag(null);
        this.lrlAppNameTv.setTag(null);
        this.lrlAppRunIv.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first binding pass runs even if setInfo is never called; with a null
        // info the icon ends up INVISIBLE (4).
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 bit is dropped, but bind still
                // runs because executeBindings tests the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any other variable id, so the caller knows this binding did not take
        // the value.
        boolean variableSet = true;
        // 3 is the binding id of the "info" variable
        if (BR.info == variableId) {
            setInfo((com.soltato.magic.mvaccine.RunningVaccineInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInfo(@Nullable com.soltato.magic.mvaccine.RunningVaccineInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            // Bit 0x1 marks a new info; the null check in executeBindings covers a null value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only setInfo or invalidateAll cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setInfo call during this pass sets
        // a fresh bit and gets its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Object infoCalledPlatformType = null;
        int infoCalledPlatformTypeAppInt0Int4 = 0;
        android.graphics.drawable.Drawable infoAppLogo = null;
        com.soltato.magic.mvaccine.RunningVaccineInfo info = mInfo;
        boolean mvaccineitemRunningVaccineInfoCalledPlatformTypeApp = false;

        // For example, after setInfo alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
        // views are refreshed.
        if ((dirtyFlags & 0x3L) != 0) {



                if (info != null) {
                    // read info.calledPlatformType
                    infoCalledPlatformType = info.getCalledPlatformType();
                    // read info.appLogo
                    infoAppLogo = info.getAppLogo();
                }


                // read info.calledPlatformType.App
                mvaccineitemRunningVaccineInfoCalledPlatformTypeApp = (infoCalledPlatformType) == (com.soltato.magic.mvaccine.PlatformType.App);
            if((dirtyFlags & 0x3L) != 0) {
                if(mvaccineitemRunningVaccineInfoCalledPlatformTypeApp) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read info.calledPlatformType.App ? 0 : 4 (View.INVISIBLE)
                infoCalledPlatformTypeAppInt0Int4 = ((mvaccineitemRunningVaccineInfoCalledPlatformTypeApp) ? (0) : (4));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.soltato.magic.mvaccine.item.BindingAdapter.setAppLogo(this.lrlAppLogoIv, infoAppLogo);
            com.soltato.magic.mvaccine.item.BindingAdapter.setRunningPlatformName(this.lrlAppNameTv, info);
            this.lrlAppRunIv.setVisibility(infoCalledPlatformTypeAppInt0Int4);
        }
    }
    /**
     * The constructor's invalidateAll replaces this all-ones start value with 0x2 before any
     * binding pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

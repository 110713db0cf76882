/*
 * Concrete binding for activity_req_permission in which arpOverlayLayout is the only view driven
 * by data: it is shown when isOverAndroidQ is true and hidden otherwise. setIsOverAndroidQ sets
 * dirty bit 0x1 and invalidateAll sets 0x2, and each requests a rebind. executeBindings then takes
 * and clears the mask under the lock and recomputes the visibility when either bit is set. The
 * constructor maps the inflated tree into a 14-slot array and ends with invalidateAll, so the
 * overlay starts hidden until the flag is set to true.
 */
package com.soltato.magic.mvaccine.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.soltato.magic.mvaccine.BR;
import com.soltato.magic.mvaccine.R;

public class ActivityReqPermissionBindingImpl extends ActivityReqPermissionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is absent here because arpOverlayLayout is located by its tag as a bound view;
        // slots 2 to 13 are plain id lookups.
        sViewsWithIds.put(R.id.arp_title_layout, 2);
        sViewsWithIds.put(R.id.arp_logo_iv, 3);
        sViewsWithIds.put(R.id.arp_call_layout, 4);
        sViewsWithIds.put(R.id.arp_call_iv, 5);
        sViewsWithIds.put(R.id.arp_call_title_tv, 6);
        sViewsWithIds.put(R.id.arp_storage_layout, 7);
        sViewsWithIds.put(R.id.arp_storage_iv, 8);
        sViewsWithIds.put(R.id.arp_storage_title_tv, 9);
        sViewsWithIds.put(R.id.arp_overlay_iv, 10);
        sViewsWithIds.put(R.id.arp_overlay_title_tv, 11);
        sViewsWithIds.put(R.id.arp_overlay_contents_tv, 12);
        sViewsWithIds.put(R.id.arp_req_permission_btn, 13);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityReqPermissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root at 0, the bound overlay layout at 1, and twelve id-only views at 2 to
        // 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityReqPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (ConstraintLayout) bindings[4]
            , (TextView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (TextView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[11]
            , (android.widget.Button) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (ConstraintLayout) bindings[7]
            , (TextView) bindings[9]
            , (ConstraintLayout) bindings[2]
            );
        // Only the overlay layout and the root were tagged for mapping, so only those two tags are
        // reset.
        this.arpOverlayLayout.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which still satisfies the 0x3 check and
                // refreshes the overlay.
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
        // Only BR.isOverAndroidQ is accepted; other ids return false. A non-Boolean value for that
        // id throws ClassCastException.
        boolean variableSet = true;
        // binding id of isOverAndroidQ
        if (BR.isOverAndroidQ == variableId) {
            setIsOverAndroidQ((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setIsOverAndroidQ(@Nullable java.lang.Boolean IsOverAndroidQ) {
        this.mIsOverAndroidQ = IsOverAndroidQ;
        synchronized(this) {
            // Bit 0x1 marks the flag as changed; the visibility is applied later in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isOverAndroidQ);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field-change callbacks always return false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the mask under the lock keeps a bit set by a concurrent setter
            // for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.Boolean isOverAndroidQ = mIsOverAndroidQ;
        int isOverAndroidQOverlayLayoutAndroidViewViewGONEAndroidViewViewVISIBLE = 0;
        boolean isOverAndroidQ1 = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // safeUnbox turns null into false, so a null flag hides the overlay exactly as
                // false does.
                isOverAndroidQ1 = ViewDataBinding.safeUnbox(isOverAndroidQ);
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverAndroidQ1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read ViewDataBinding.safeUnbox(isOverAndroidQ) ? View.VISIBLE : View.GONE
                isOverAndroidQOverlayLayoutAndroidViewViewGONEAndroidViewViewVISIBLE = ((isOverAndroidQ1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs only when bit 0x1 or 0x2 was set, so a pass with neither bit set leaves the
            // overlay's visibility alone.
            this.arpOverlayLayout.setVisibility(isOverAndroidQOverlayLayoutAndroidViewViewGONEAndroidViewViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

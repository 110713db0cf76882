/*
 * Concrete binding for activity_notice that maps the inflated view tree into an index array,
 * copies MagicExceptionManager values into five views, and defers that copy through a dirty-flag
 * bitmask. setManager sets bit 0x1 and invalidateAll sets 0x2, and both request a rebind.
 * executeBindings later snapshots and clears the mask under the object lock. When either bit is
 * set, it reads all six manager values at once and writes them to the title, body, error-code,
 * call and button views. Slots 1 to 5 hold views driven by expressions, and slots 6 to 10 hold
 * views that are only located by id.
 */
package com.soltato.magic.mvaccine.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.soltato.magic.mvaccine.BR;
import com.soltato.magic.mvaccine.R;

public class ActivityNoticeBindingImpl extends ActivityNoticeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slot in the bindings array; the five expression-bound views at
        // slots 1 to 5 are located by their tags instead, which is why their tags are cleared in
        // the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.an_head_layout, 6);
        sViewsWithIds.put(R.id.an_logo_iv, 7);
        sViewsWithIds.put(R.id.an_head_gl, 8);
        sViewsWithIds.put(R.id.an_warn_iv, 9);
        sViewsWithIds.put(R.id.an_progress_layout, 10);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityNoticeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array: the root at slot 0 plus ten child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityNoticeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (android.widget.Button) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (Guideline) bindings[8]
            , (ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (TextView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            );
        // Resets the tags that mapBindings used to locate these views, so they are null again once
        // the binding is built.
        this.anBodyTv.setTag(null);
        this.anBtn.setTag(null);
        this.anCallTv.setTag(null);
        this.anErrorCodeTv.setTag(null);
        this.anTitleTv.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil can look it up from that
        // view later.
        setRootTag(root);
        // Schedules a first full pass, so a binding with no manager shows null text and default
        // visibility until setManager is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 instead of OR-ing it in, which replaces any pending bits; 0x2 alone
                // still passes the 0x3 test in executeBindings, so every view is rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts with all bits set, so the binding reports pending work even before
            // the constructor's invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.manager is accepted; any other id returns false and changes nothing. A value for
        // BR.manager that is not a MagicExceptionManager throws ClassCastException.
        boolean variableSet = true;
        // binding id of manager
        if (BR.manager == variableId) {
            setManager((com.soltato.magic.mvaccine.results.MagicExceptionManager) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setManager(@Nullable com.soltato.magic.mvaccine.results.MagicExceptionManager Manager) {
        this.mManager = Manager;
        synchronized(this) {
            // Bit 0x1 marks the manager as changed; the views update in the next executeBindings,
            // not here.
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers of this binding that BR.manager changed before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.manager);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding registers no observable fields (local field count 0), so every field-change
        // callback returns false.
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
            // Snapshot and clear happen under one lock, so a setManager that runs during this pass
            // sets a fresh bit and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String managerBodyMsg = null;
        java.lang.String managerErrorCodeMsg = null;
        // These defaults apply when manager is null: the text views receive null text, and both
        // visibility values stay 0, which equals View.VISIBLE, so the call view and the button
        // remain shown.
        int managerCallTvVisibility = 0;
        java.lang.String managerTitleMsg = null;
        com.soltato.magic.mvaccine.results.MagicExceptionManager manager = mManager;
        java.lang.String managerBtnMsg = null;
        int managerBtnVisibility = 0;

        // 0x3 covers both the manager bit and the invalidate bit, so either a new manager or
        // invalidateAll causes all six getters to be read.
        if ((dirtyFlags & 0x3L) != 0) {
            if (manager != null) {
                // read manager.bodyMsg
                managerBodyMsg = manager.getBodyMsg();
                // read manager.errorCodeMsg
                managerErrorCodeMsg = manager.getErrorCodeMsg();
                // read manager.callTvVisibility
                managerCallTvVisibility = manager.getCallTvVisibility();
                // read manager.titleMsg
                managerTitleMsg = manager.getTitleMsg();
                // read manager.btnMsg
                managerBtnMsg = manager.getBtnMsg();
                // read manager.btnVisibility
                managerBtnVisibility = manager.getBtnVisibility();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.anBodyTv, managerBodyMsg);
            TextViewBindingAdapter.setText(this.anBtn, managerBtnMsg);
            // The visibility ints come straight from the manager and go to setVisibility without
            // any mapping.
            this.anBtn.setVisibility(managerBtnVisibility);
            this.anCallTv.setVisibility(managerCallTvVisibility);
            TextViewBindingAdapter.setText(this.anErrorCodeTv, managerErrorCodeMsg);
            TextViewBindingAdapter.setText(this.anTitleTv, managerTitleMsg);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Maps layout resource ids to binding classes for Android data binding. getDataBinder turns a
 * resource id into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root
 * view's tag against the expected tag string and builds the matching binding. getLayoutId does the
 * reverse lookup from a tag string to a resource id, and convertBrIdToString turns BR ids back
 * into property names. Unknown ids give null or 0 rather than throwing.
 */
package com.soltato.magic.mvaccine;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.soltato.magic.mvaccine.databinding.ActivityNoticeBindingImpl;
import com.soltato.magic.mvaccine.databinding.ActivityReqPermissionBindingImpl;
import com.soltato.magic.mvaccine.databinding.ActivityRunningListBindingImpl;
import com.soltato.magic.mvaccine.databinding.LayoutRunningListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYNOTICE = 1;

  private static final int LAYOUT_ACTIVITYREQPERMISSION = 2;

  private static final int LAYOUT_ACTIVITYRUNNINGLIST = 3;

  private static final int LAYOUT_LAYOUTRUNNINGLIST = 4;

  /**
   * Maps each resource id to a local code from 1 to 4. SparseIntArray.get returns 0 for an absent
   * key, and the > 0 checks below rely on that to tell known layouts from unknown ones.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notice, LAYOUT_ACTIVITYNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_req_permission, LAYOUT_ACTIVITYREQPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_running_list, LAYOUT_ACTIVITYRUNNINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_running_list, LAYOUT_LAYOUTRUNNINGLIST);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lists the base adapters library mapper as the one dependency, so the framework can also
    // consult it.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Each known layout's root must carry a tag such as "layout/activity_notice_0". An untagged
      // view on a known layout throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYNOTICE: {
          // The literal is the receiver of equals, so a tag that is not a String simply fails the
          // match. Any mismatched tag throws with the received value in the message.
          if ("layout/activity_notice_0".equals(tag)) {
            return new ActivityNoticeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREQPERMISSION: {
          if ("layout/activity_req_permission_0".equals(tag)) {
            return new ActivityReqPermissionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_req_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRUNNINGLIST: {
          if ("layout/activity_running_list_0".equals(tag)) {
            return new ActivityRunningListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_running_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRUNNINGLIST: {
          if ("layout/layout_running_list_0".equals(tag)) {
            return new LayoutRunningListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_running_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from INTERNAL_LAYOUT_ID_LOOKUP. The switch covers every local
    // code, so a known id either returns a binding or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the HashMap is consulted.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags also give 0. For example, "layout/activity_notice_0" returns
    // R.layout.activity_notice.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array yields null. Only the first view's tag is inspected.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout this overload only rejects an untagged first view. It builds no binding,
    // so every path returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id outside 0–3.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Keys mirror the constants in BR, so convertBrIdToString(1) returns "manager".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "manager");
      sKeys.put(2, "isOverAndroidQ");
      sKeys.put(3, "info");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder: each expected tag maps to its layout resource id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_notice_0", R.layout.activity_notice);
      sKeys.put("layout/activity_req_permission_0", R.layout.activity_req_permission);
      sKeys.put("layout/activity_running_list_0", R.layout.activity_running_list);
      sKeys.put("layout/layout_running_list_0", R.layout.layout_running_list);
    }
  }
}

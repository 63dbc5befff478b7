/*
 * Maps this module's four data-binding layouts to their binding classes. getDataBinder turns a
 * layout resource id into a small internal constant through INTERNAL_LAYOUT_ID_LOOKUP. The root
 * view's tag must then equal the matching "layout/<name>_0" string before the corresponding
 * BindingImpl is built. getLayoutId does the reverse lookup from tag to resource id,
 * convertBrIdToString maps binding ids to names, and collectDependencies adds the androidx base
 * adapters mapper.
 */
package com.selvizo.ys;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selvizo.ys.databinding.ActivitySplashBindingImpl;
import com.selvizo.ys.databinding.ActivityVersionBindingImpl;
import com.selvizo.ys.databinding.ActivityWebBindingImpl;
import com.selvizo.ys.databinding.DialogViewAgreementBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYSPLASH = 1;
  
  private static final int LAYOUT_ACTIVITYVERSION = 2;
  
  private static final int LAYOUT_ACTIVITYWEB = 3;
  
  private static final int LAYOUT_DIALOGVIEWAGREEMENT = 4;
  
  /**
   * SparseIntArray.get returns 0 for a missing key, and the constants start at 1, so 0 means the
   * layout is not one of these four.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);
  
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_version, LAYOUT_ACTIVITYVERSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_view_agreement, LAYOUT_DIALOGVIEWAGREEMENT);
  }
  
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts outside this mapper fall through to the final null.
    if (localizedLayoutId > 0) {
      Object tag = view.getTag();
      if (tag == null)
        throw new RuntimeException("view must have a tag"); 
      // For example, R.layout.activity_web maps to 3, and the view's tag must then be
      // "layout/activity_web_0". Any other tag throws IllegalArgumentException with the received
      // tag in the message.
      if (localizedLayoutId == LAYOUT_ACTIVITYSPLASH) {
        if ("layout/activity_splash_0".equals(tag))
          return new ActivitySplashBindingImpl(component, view);
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      } 
      if (localizedLayoutId == LAYOUT_ACTIVITYVERSION) {
        if ("layout/activity_version_0".equals(tag))
          return new ActivityVersionBindingImpl(component, view);
        throw new IllegalArgumentException("The tag for activity_version is invalid. Received: " + tag);
      } 
      if (localizedLayoutId == LAYOUT_ACTIVITYWEB) {
        if ("layout/activity_web_0".equals(tag))
          return new ActivityWebBindingImpl(component, view);
        throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
      } 
      if (localizedLayoutId == LAYOUT_DIALOGVIEWAGREEMENT) {
        if ("layout/dialog_view_agreement_0".equals(tag))
          return new DialogViewAgreementBindingImpl(component, view);
        throw new IllegalArgumentException("The tag for dialog_view_agreement is invalid. Received: " + tag);
      } 
    } 
    return null;
  }
  
  /**
   * Returns null in every case. Its only effect is to throw when a known layout's first view has
   * no tag.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (views == null || views.length == 0)
      return null; 
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if (tag == null)
        throw new RuntimeException("view must have a tag"); 
    } 
    return null;
  }
  
  /**
   * A null tag or a tag not in the table gives 0.
   */
  public int getLayoutId(String tag) {
    if (tag == null)
      return 0; 
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return (tmpVal == null) ? 0 : tmpVal;
  }
  
  public String convertBrIdToString(int localId) {
    // Only BR._all (0) is registered, so SparseArray.get returns null for any other id.
    return InnerBrLookup.sKeys.get(localId);
  }
  
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because it has the same simple name as this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys;
    
    static {
      sKeys = new SparseArray<String>(1);
      sKeys.put(BR._all, "_all");
    }
  }
  
  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder checks, each mapped back to its layout
     * resource id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);
    
    static {
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_version_0", R.layout.activity_version);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/dialog_view_agreement_0", R.layout.dialog_view_agreement);
    }
  }
}

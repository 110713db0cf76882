package android.databinding;

import android.view.View;
import java.util.Collections;
import java.util.List;

/**
 * Generated-equivalent for data binding library 1.3.1: DataBindingUtil does `new DataBinderMapper()`
 * and ViewDataBinding reads the static TARGET_MIN_SDK, so this must be concrete. It forwards lazily
 * to the app's mapper (3.x style subclass), created on first use so that the subclass' own
 * super() call does not recurse.
 */
public class DataBinderMapper {
    /** >= 14 makes ViewDataBinding use View.setTag(com.android.databinding.library.R.id.dataBinding, ..). */
    public static final int TARGET_MIN_SDK = 21;
    private static final String IMPL = "com.soltato.magic.mvaccine.DataBinderMapperImpl";
    private DataBinderMapper impl;

    public DataBinderMapper() {
    }

    private DataBinderMapper impl() {
        if (getClass() != DataBinderMapper.class) {
            throw new AbstractMethodError(getClass().getName() + " must override this method");
        }
        DataBinderMapper m = impl;
        if (m == null) {
            try {
                m = (DataBinderMapper) Class.forName(IMPL).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + IMPL, e);
            }
            impl = m;
        }
        return m;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return impl().getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return impl().getDataBinder(bindingComponent, views, layoutId);
    }

    public int getLayoutId(String tag) {
        return impl().getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        return impl().convertBrIdToString(id);
    }
}

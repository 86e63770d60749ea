package androidx.databinding;

import android.view.View;

import com.norrarel.ir.R;
import com.norrarel.ir.databinding.FragmentMainBinding;

/**
 * The mapper that DataBindingUtil creates in its static initialiser, as the data binding compiler
 * would generate it for the app's one bound layout, fragment_main.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return layoutId == R.layout.fragment_main ? new FragmentMainBinding(component, view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}

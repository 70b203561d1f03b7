package ca;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldano.minit.R;

/**
 * The data binding mapper of the free SMS screens' layouts (activity_free_sms, activity_contract), which
 * DataBindingUtil.setContentView asks for their bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_free_sms) {
            return new FreeSmsBinding(component, view);
        } else if (layoutId == R.layout.activity_contract) {
            return new ActivityContractBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}

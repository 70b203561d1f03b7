// Stands in for the app-level mapper that the data binding compiler generates in androidx.databinding.
// It merges the modules' mappers: the app's com.weldano.minit.DataBinderMapperImpl (which adds the
// AI layer's and the mobile-wallet module's) and the AI layer's.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.weldano.minit.DataBinderMapperImpl());
        addMapper(new com.weldano.ailayer.DataBinderMapperImpl());
        addMapper(new ca.DataBinderMapperImpl());
    }
}

// Stands in for the app-level mapper that the data binding compiler generates in androidx.databinding.
// It merges the modules' mappers; com.weldano.minit.DataBinderMapperImpl (which adds the AI layer's)
// belongs here too once it compiles.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.weldano.ailayer.DataBinderMapperImpl());
        addMapper(new ca.DataBinderMapperImpl());
    }
}

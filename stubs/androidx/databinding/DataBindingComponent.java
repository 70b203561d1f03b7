// Stands in for the interface that the data binding compiler generates in each app. The app's
// bindings use no instance binding adapters, so the generated interface would have no getters.
package androidx.databinding;

public interface DataBindingComponent {
}

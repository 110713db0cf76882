package android.databinding;

/**
 * Generated-equivalent for data binding library 1.3.1: the app declares no instance binding
 * adapters, so the component has no getters.
 */
public interface DataBindingComponent {
}

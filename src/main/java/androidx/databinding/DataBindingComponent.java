package androidx.databinding;

/**
 * What the data binding compiler generates for a project without binding adapters: an empty
 * component interface.
 */
public interface DataBindingComponent {
}

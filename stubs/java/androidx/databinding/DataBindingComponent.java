// Stand-in for the Android data binding runtime's DataBindingComponent.
package androidx.databinding;

public interface DataBindingComponent {
}

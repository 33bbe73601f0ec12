// Stand-in for the Android data binding runtime's ViewDataBinding: the base of generated bindings.
package androidx.databinding;

/**
 * Empty here, while the library's class also offers getRoot and executePendingBindings.
 */
public abstract class ViewDataBinding {
}

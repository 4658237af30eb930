// Stands in for androidx.databinding.DataBindingComponent, which the app's build generates with a
// getter for each instance binding adapter. The bindings here call only static adapters, so it
// has no members.
package androidx.databinding;

public interface DataBindingComponent {
}

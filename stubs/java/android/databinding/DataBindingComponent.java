// Stand-in for the data binding runtime's DataBindingComponent (normally generated per app); this app's has no members.
package android.databinding;

public interface DataBindingComponent {
}

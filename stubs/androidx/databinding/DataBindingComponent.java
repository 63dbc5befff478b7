package androidx.databinding;

/**
 * Stand-in for the androidx.databinding runtime, which no registry here serves: the component
 * handed to the binders; this project's layouts use no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}

// Stand-in, compile-time only: Glide 3.7.0 overloads Glide.with on the support-library
// FragmentActivity, and javac must see this type to resolve Glide.with(Activity). Nothing in the
// app creates one.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}

// Stand-in for the old support library's SparseArrayCompat (support-v4, not served here), for
// material-calendarview 1.4.3: AndroidX's SparseArrayCompat, its successor.
package android.support.v4.util;

public class SparseArrayCompat<E> extends androidx.collection.SparseArrayCompat<E> {}

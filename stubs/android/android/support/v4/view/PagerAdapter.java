// Stand-in for the old support library's PagerAdapter (support-v4, not served here), for material-calendarview
// 1.4.3's month adapter: AndroidX's PagerAdapter, its successor.
package android.support.v4.view;

public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {}

package sorting;

import java.util.Comparator;

/** Orders int arrays by their first element. */
public final class IntArrayComparator implements Comparator<int[]> {
    @Override
    public final int compare(int[] i1, int[] i2) {
        return i1[0] - i2[0];
    }
}

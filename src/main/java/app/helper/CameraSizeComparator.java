package app.helper;

import android.hardware.Camera;

import java.util.Comparator;

public class CameraSizeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        Camera.Size size1 = (Camera.Size) lhs;
        Camera.Size size2 = (Camera.Size) rhs;
        // Orders by width, then by height: returns -1 when smaller, 0 when both are equal, and 1
        // otherwise.
        if (size1.width != size2.width) {
            return size1.width < size2.width ? -1 : 1;
        }
        return size1.height < size2.height ? -1 : (size1.height == size2.height ? 0 : 1);
    }
}

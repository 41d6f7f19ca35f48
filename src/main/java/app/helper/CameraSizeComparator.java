package app.helper;

import android.hardware.Camera;

import java.util.Comparator;

public class CameraSizeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        Camera.Size size1 = (Camera.Size) lhs;
        Camera.Size size2 = (Camera.Size) rhs;
        // Returns -1 only when both width and height are smaller, 0 when both are equal, and 1
        // otherwise.
        return (size1.width < size2.width && size1.height < size2.height)
                ? -1
                : (size1.width == size2.width && size1.height == size2.height ? 0 : 1);
    }
}

// Stand-in for CardStackView 2.3 (com.yuyakaido.android:card-stack-view): Direction of a drag or swipe.
package com.yuyakaido.android.cardstackview;

public enum Direction {
    Left, Right, Top, Bottom
}

// Stand-in for CardStackView 2.3 (com.yuyakaido.android:card-stack-view): StackFrom, the side the
// cards behind the top card peek out on.
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None, Top, TopAndLeft, TopAndRight, Bottom, BottomAndLeft, BottomAndRight, Left, Right
}

// Stand-in for Tinker (com.tencent.tinker:tinker-android-loader, not served): the type Bugly's
// Beta.installTinker checks its argument against. The app's DefaultApplicationLike stand-in is not
// one, so Bugly logs that and installs no patching.
package com.tencent.tinker.entry;

public abstract class ApplicationLike {
}

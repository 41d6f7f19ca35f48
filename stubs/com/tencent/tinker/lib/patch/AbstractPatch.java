// Stand-in for Tinker (com.tencent.tinker:tinker-android-lib, not served): a type Bugly's hot-patch glue
// (Beta.installTinker) is linked against; no patching is done here.
package com.tencent.tinker.lib.patch;

public abstract class AbstractPatch {
}

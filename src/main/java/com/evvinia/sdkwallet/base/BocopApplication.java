/*
 * Application class that hands itself to RealmExtensionsKt.setAppContext at startup, as
 * BaseActivity2.getBocopApplication requires.
 */
package com.evvinia.sdkwallet.base;

import android.app.Application;

import app.helper.RealmExtensionsKt;

public class BocopApplication extends Application
{
  @Override
  public void onCreate()
  {
    super.onCreate();
    //初始化实例
    RealmExtensionsKt.setAppContext(this);
  }

  @Override
  public void onTerminate()
  {
    super.onTerminate();
  }
}

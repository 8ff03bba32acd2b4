package com.selvotix.android.ads.sdk;

public final class R {
  private R() {}
}

package com.bravetia.samplemailintent;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

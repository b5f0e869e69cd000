package com.sydenix.sflashlight;

public final class BuildConfig
{
  public static final boolean DEBUG = true;
}

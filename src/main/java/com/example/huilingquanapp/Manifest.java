package com.example.huilingquanapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name embeds the same application id as BuildConfig.APPLICATION_ID.
   */
  public static final class permission {
    public static final String hsq="getui.permission.GetuiService.com.suyun.hsq";
  }
}

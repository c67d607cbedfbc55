/*
 * Builds VpsMediaUploader objects without any dependencies, and create always hands back the same
 * factory instance.
 */
package com.solnerix.app.util;

import dagger.internal.Factory;

public final class VpsMediaUploader_Factory implements Factory<VpsMediaUploader> {
  @Override
  public VpsMediaUploader get() {
    return newInstance();
  }

  public static VpsMediaUploader_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VpsMediaUploader newInstance() {
    return new VpsMediaUploader();
  }

  /**
   * The holder class creates the shared factory lazily, on first access through create.
   */
  private static final class InstanceHolder {
    private static final VpsMediaUploader_Factory INSTANCE = new VpsMediaUploader_Factory();
  }
}

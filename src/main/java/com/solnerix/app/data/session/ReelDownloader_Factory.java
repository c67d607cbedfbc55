/*
 * Produces ReelDownloader objects for Dagger: get fetches a Context from the stored provider at
 * call time and passes it to newInstance, so every call constructs a new downloader.
 */
package com.solnerix.app.data.session;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReelDownloader_Factory implements Factory<ReelDownloader> {
  private final Provider<Context> contextProvider;

  public ReelDownloader_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ReelDownloader get() {
    return newInstance(contextProvider.get());
  }

  public static ReelDownloader_Factory create(Provider<Context> contextProvider) {
    return new ReelDownloader_Factory(contextProvider);
  }

  public static ReelDownloader newInstance(Context context) {
    return new ReelDownloader(context);
  }
}

/*
 * Serves as the messaging service's base: onCreate injects the service's fields before the
 * parent's onCreate runs. The component manager is created lazily and only once, even across
 * threads. The injected flag makes injection happen a single time.
 */
package com.solnerix.app.data.session;

import androidx.annotation.CallSuper;
import com.google.firebase.messaging.FirebaseMessagingService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of SolneRixMessagingService, as Hilt's bytecode step makes it: injects the service's
 * fields from the service component before SolneRixMessagingService.onCreate() runs.
 */
public abstract class Hilt_SolneRixMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the double-checked creation in componentManager publishes a fully built manager
   * to other threads.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injects first, so the fields are set before any parent creation work runs.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a repeated call skips.
      injected = true;
      ((SolneRixMessagingService_GeneratedInjector) this.generatedComponent()).injectSolneRixMessagingService(UnsafeCasts.<SolneRixMessagingService>unsafeCast(this));
    }
  }
}

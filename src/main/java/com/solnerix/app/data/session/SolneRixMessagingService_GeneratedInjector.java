/*
 * Declares one method that takes an already created SolneRixMessagingService so its dependencies
 * can be injected.
 */
package com.solnerix.app.data.session;

public interface SolneRixMessagingService_GeneratedInjector {
  void injectSolneRixMessagingService(
      SolneRixMessagingService solneRixMessagingService);
}

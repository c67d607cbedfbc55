package com.solnerix.app;

/**
 * SingletonC implements this to fill SolneRixApp's injected fields.
 */
public interface SolneRixApp_GeneratedInjector {
  void injectSolneRixApp(SolneRixApp solneRixApp);
}

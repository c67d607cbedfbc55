/*
 * Declares the call a component implements to fill MainActivity's injected members.
 */
package com.solnerix.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}

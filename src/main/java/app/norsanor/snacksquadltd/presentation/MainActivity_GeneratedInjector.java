package app.norsanor.snacksquadltd.presentation;

/**
 * Generated entry point to inject into MainActivity.
 */
public interface MainActivity_GeneratedInjector {
  /**
   * Generated entry point to inject into MainActivity.
   */
  void injectMainActivity(MainActivity mainActivity);
}

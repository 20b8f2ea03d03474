package app.norsanor.snacksquadltd;

/**
 * Generated entry point to inject into NorsaNorApplication.
 */
public interface NorsaNorApplication_GeneratedInjector {
  /**
   * Generated entry point to inject into NorsaNorApplication.
   */
  void injectNorsaNorApplication(NorsaNorApplication norsaNorApplication);
}

// Stand-in for the host platform's LibraryTablesRegistrar: the application's library tables (the stand-in keeps none).
package com.intellij.openapi.roots.libraries;

public class LibraryTablesRegistrar {
  private static final LibraryTablesRegistrar INSTANCE = new LibraryTablesRegistrar();

  public static LibraryTablesRegistrar getInstance() {
    return INSTANCE;
  }
}

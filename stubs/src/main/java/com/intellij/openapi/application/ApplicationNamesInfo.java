// Stand-in for the host platform's ApplicationNamesInfo: the names of the running product.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public class ApplicationNamesInfo {
  private static final ApplicationNamesInfo INSTANCE = new ApplicationNamesInfo();

  public static @NotNull ApplicationNamesInfo getInstance() {
    return INSTANCE;
  }

  /** The product's name: the stand-in's own. */
  public @NotNull String getProductName() {
    return "Host";
  }
}

// Stand-in for the host platform's ConverterProvider: a conversion of projects (com.intellij.project.converterProvider),
// which the host runs on a project it opens (host.Conversion).
package com.intellij.conversion;

import org.jetbrains.annotations.NotNull;

public abstract class ConverterProvider {
  private final String myId;

  protected ConverterProvider(@NotNull String id) {
    myId = id;
  }

  public @NotNull String getId() {
    return myId;
  }

  public abstract @NotNull String getConversionDescription();

  public abstract @NotNull ProjectConverter createConverter(@NotNull ConversionContext context);
}

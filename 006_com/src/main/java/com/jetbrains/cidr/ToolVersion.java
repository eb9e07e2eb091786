package com.jetbrains.cidr;

import com.intellij.openapi.util.Version;
import org.jetbrains.annotations.NotNull;

/**
 * The version of a tool (a debugger, a compiler) as it reports it: its text and its number.
 */
public final class ToolVersion {
  public final @NotNull String text;
  public final @NotNull Version versionNumber;

  public ToolVersion(@NotNull String text, @NotNull Version versionNumber) {
    this.text = text;
    this.versionNumber = versionNumber;
  }

  @Override
  public String toString() {
    return text;
  }
}

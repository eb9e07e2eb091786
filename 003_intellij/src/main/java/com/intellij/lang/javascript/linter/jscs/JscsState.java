/*
 * An immutable value of JSCS's settings, shared by the configuration store, the settings page and
 * both JSCS runners. The node and package paths are never null but may be empty; the configuration
 * file and preset are null when unset.
 */
package com.intellij.lang.javascript.linter.jscs;

import com.intellij.lang.javascript.linter.JSLinterState;
import com.intellij.openapi.util.Comparing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JSCS's settings: the node interpreter and the jscs package it runs, and its rules: a configuration file, else a
 * preset, else the configuration file JSCS finds from the linted file's folder.
 */
public final class JscsState implements JSLinterState {
  @NotNull private final String myNodePath;
  @NotNull private final String myPackagePath;
  @Nullable private final String myConfigFilePath;
  @Nullable private final String myPreset;

  public JscsState(@NotNull String nodePath, @NotNull String packagePath, @Nullable String configFilePath, @Nullable String preset) {
    myNodePath = nodePath;
    myPackagePath = packagePath;
    myConfigFilePath = configFilePath;
    myPreset = preset;
  }

  @NotNull
  public String getNodePath() {
    return myNodePath;
  }

  @NotNull
  public String getPackagePath() {
    return myPackagePath;
  }

  @Nullable
  public String getConfigFilePath() {
    return myConfigFilePath;
  }

  @Nullable
  public String getPreset() {
    return myPreset;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof JscsState)) return false;
    JscsState that = (JscsState)o;
    // The nullable rule fields are compared with Comparing.equal, so two unset values count as
    // equal.
    return myNodePath.equals(that.myNodePath) && myPackagePath.equals(that.myPackagePath) &&
           Comparing.equal(myConfigFilePath, that.myConfigFilePath) && Comparing.equal(myPreset, that.myPreset);
  }

  @Override
  public int hashCode() {
    // Only the two paths are hashed; states that differ only in their rules share a hash, which
    // still keeps equal states at equal hashes.
    return myNodePath.hashCode() * 31 + myPackagePath.hashCode();
  }

  @Override
  public String toString() {
    return "JSCS node=" + myNodePath + " package=" + myPackagePath + " config=" + myConfigFilePath + " preset=" + myPreset;
  }
}

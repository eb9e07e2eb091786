/*
 * Pairs a package name with its parsed version, which may be missing. Both fields are set once at
 * construction.
 */
package com.intellij.javascript.nodejs;

import com.intellij.util.text.SemVer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The name and version of a node package, as its package.json gives them.
 */
public class NodePackageVersion {
  private final String myPackageName;
  private final SemVer mySemVer;

  public NodePackageVersion(@NotNull String packageName, @Nullable SemVer semVer) {
    myPackageName = packageName;
    mySemVer = semVer;
  }

  @NotNull
  public String getPackageName() {
    return myPackageName;
  }

  @Nullable
  public SemVer getSemVer() {
    return mySemVer;
  }

  @Override
  public String toString() {
    // A missing version prints as "?", so a package named foo without a version shows "foo@?".
    // Otherwise the raw version text is used as written.
    return myPackageName + "@" + (mySemVer != null ? mySemVer.getRawVersion() : "?");
  }
}

// Stand-in for the host platform's Usage: one place where an element is used, as the usage view lists it.
package com.intellij.usages;

import com.intellij.openapi.fileEditor.FileEditorLocation;
import com.intellij.pom.Navigatable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Usage extends Navigatable {
  @NotNull UsagePresentation getPresentation();

  boolean isValid();

  boolean isReadOnly();

  @Nullable FileEditorLocation getLocation();

  void selectInEditor();

  void highlightInEditor();
}

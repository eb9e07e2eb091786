// Stand-in for the host platform's PresentationProvider: the presentation of an element, named by the @Presentation of
// its class.
package com.intellij.ide.presentation;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class PresentationProvider<T> {
  public @Nullable Icon getIcon(T t) {
    return null;
  }
}

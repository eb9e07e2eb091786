// Stand-in for the host platform's IconProvider: gives the icon of an element (a file in the project view, say); the
// registered providers (com.intellij.iconProvider) are asked in turn, the first icon wins.
package com.intellij.ide;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class IconProvider {
  public static final ExtensionPointName<IconProvider> EXTENSION_POINT_NAME = ExtensionPointName.create("com.intellij.iconProvider");

  public abstract @Nullable Icon getIcon(@NotNull PsiElement element, int flags);
}

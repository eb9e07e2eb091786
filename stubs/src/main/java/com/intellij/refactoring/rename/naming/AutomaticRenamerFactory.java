// Stand-in for the host platform's AutomaticRenamerFactory: makes the AutomaticRenamer of a renamed element
// (<automaticRenamerFactory implementation="..."/>).
package com.intellij.refactoring.rename.naming;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public interface AutomaticRenamerFactory {
  ExtensionPointName<AutomaticRenamerFactory> EP_NAME = ExtensionPointName.create("com.intellij.automaticRenamerFactory");

  boolean isApplicable(@NotNull PsiElement element);

  /** The text of the option that turns the renamer on; null: it is always on. */
  @Nullable String getOptionName();

  boolean isEnabled();

  void setEnabled(boolean enabled);

  @NotNull AutomaticRenamer createRenamer(@NotNull PsiElement element, @NotNull String newName, @NotNull Collection<UsageInfo> usages);
}

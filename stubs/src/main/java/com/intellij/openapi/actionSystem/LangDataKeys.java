// Stand-in for the host platform's LangDataKeys: the data keys of the language layer.
package com.intellij.openapi.actionSystem;

import com.intellij.psi.PsiElement;

public class LangDataKeys extends PlatformDataKeys {
  public static final DataKey<PsiElement[]> PSI_ELEMENT_ARRAY = DataKey.create("psi.Element.array");
  /** The project view where the context lies. */
  public static final DataKey<com.intellij.ide.IdeView> IDE_VIEW = DataKey.create("IDEView");
}

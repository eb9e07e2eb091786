// Stand-in for the Cucumber plug-in's GherkinTableCell.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.PsiElement;

public interface GherkinTableCell extends PsiElement {
  String getName();
}

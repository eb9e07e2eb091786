// Stand-in for the Cucumber plug-in's GherkinTable: a table, its first row the header.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface GherkinTable extends PsiElement {
  @Nullable GherkinTableRow getHeaderRow();
}

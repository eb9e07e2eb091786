// Stand-in for the Cucumber plug-in's GherkinTableRow.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface GherkinTableRow extends PsiElement {
  @NotNull List<GherkinTableCell> getPsiCells();
}

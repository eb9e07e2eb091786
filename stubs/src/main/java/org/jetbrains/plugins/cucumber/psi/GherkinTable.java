// Stand-in for the Cucumber plug-in's GherkinTable: a table, its first row the header.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface GherkinTable extends PsiElement {
  @Nullable GherkinTableRow getHeaderRow();

  @NotNull List<GherkinTableRow> getDataRows();
}

// Stand-in for the Cucumber plug-in's Gherkin elements: one class per element of the tree, over its node.
package org.jetbrains.plugins.cucumber.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.*;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers in one class what the plug-in spreads over a class per element: scenarios, outlines and
 * backgrounds share one class here, as do header and plain table rows, and any other element type,
 * such as an examples block or a tag, becomes a plain ASTWrapperPsiElement rather than its own
 * class.
 */
public final class GherkinPsi {
  private GherkinPsi() {
  }

  public static @NotNull PsiElement createElement(@NotNull ASTNode node) {
    IElementType type = node.getElementType();
    if (type == GherkinElementTypes.FEATURE) return new FeatureImpl(node);
    if (type == GherkinElementTypes.SCENARIO || type == GherkinElementTypes.SCENARIO_OUTLINE || type == GherkinElementTypes.BACKGROUND) {
      return new StepsHolderImpl(node);
    }
    if (type == GherkinElementTypes.STEP) return new StepImpl(node);
    if (type == GherkinElementTypes.PYSTRING) return new PystringImpl(node);
    if (type == GherkinElementTypes.TABLE) return new TableImpl(node);
    if (type == GherkinElementTypes.TABLE_ROW || type == GherkinElementTypes.TABLE_HEADER_ROW) return new TableRowImpl(node);
    if (type == GherkinElementTypes.TABLE_CELL) return new TableCellImpl(node);
    return new ASTWrapperPsiElement(node);
  }

  static <T> List<T> childrenOf(PsiElement parent, Class<T> aClass) {
    List<T> result = new ArrayList<>();
    for (PsiElement child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }

  /** The text of the TEXT tokens that follow the first token of the element on its first line. */
  static String firstLineText(PsiElement element) {
    StringBuilder result = new StringBuilder();
    ASTNode first = element.getNode().getFirstChildNode();
    for (ASTNode node = first == null ? null : first.getTreeNext(); node != null; node = node.getTreeNext()) {
      if (node.getText().contains("\n")) break;
      if (node.getElementType() == GherkinTokenTypes.TEXT) result.append(node.getText());
    }
    return result.toString().trim();
  }

  public static final class FileImpl extends PsiFileBase implements GherkinFile {
    public FileImpl(@NotNull FileViewProvider viewProvider) {
      super(viewProvider, GherkinLanguage.INSTANCE);
    }

    @Override
    public @NotNull FileType getFileType() {
      return GherkinFileType.INSTANCE;
    }

    @Override
    public @NotNull List<GherkinFeature> getFeatures() {
      return childrenOf(this, GherkinFeature.class);
    }
  }

  public static final class FeatureImpl extends ASTWrapperPsiElement implements GherkinFeature {
    FeatureImpl(ASTNode node) {
      super(node);
    }

    @Override
    public @NotNull List<GherkinStepsHolder> getScenarios() {
      return childrenOf(this, GherkinStepsHolder.class);
    }
  }

  public static final class StepsHolderImpl extends ASTWrapperPsiElement implements GherkinStepsHolder {
    StepsHolderImpl(ASTNode node) {
      super(node);
    }

    @Override
    public @NotNull String getScenarioName() {
      return firstLineText(this);
    }

    @Override
    public @NotNull List<GherkinStep> getSteps() {
      return childrenOf(this, GherkinStep.class);
    }

    @Override
    public boolean isBackground() {
      return getNode().getElementType() == GherkinElementTypes.BACKGROUND;
    }

    @Override
    public String toString() {
      return "GherkinScenario(" + getScenarioName() + ")";
    }
  }

  public static final class StepImpl extends ASTWrapperPsiElement implements GherkinStep {
    StepImpl(ASTNode node) {
      super(node);
    }

    @Override
    public @NotNull PsiElement getKeyword() {
      // Gives the first child whatever its type, so a step whose first child is not the keyword
      // token answers with that child; the plug-in's step searches for its STEP_KEYWORD child
      // instead.
      return getFirstChild();
    }

    @Override
    public @NotNull String getStepName() {
      return firstLineText(this);
    }

    @Override
    public @NotNull GherkinStepsHolder getStepHolder() {
      return (GherkinStepsHolder)getParent();
    }

    @Override
    public @Nullable GherkinPystring getPystring() {
      List<GherkinPystring> list = childrenOf(this, GherkinPystring.class);
      return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public @Nullable GherkinTable getTable() {
      List<GherkinTable> list = childrenOf(this, GherkinTable.class);
      return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public String toString() {
      return "GherkinStep(" + getStepName() + ")";
    }
  }

  public static final class PystringImpl extends ASTWrapperPsiElement implements GherkinPystring {
    PystringImpl(ASTNode node) {
      super(node);
    }
  }

  public static final class TableImpl extends ASTWrapperPsiElement implements GherkinTable {
    TableImpl(ASTNode node) {
      super(node);
    }

    @Override
    public @Nullable GherkinTableRow getHeaderRow() {
      List<GherkinTableRow> rows = childrenOf(this, GherkinTableRow.class);
      return rows.isEmpty() || rows.get(0).getNode().getElementType() != GherkinElementTypes.TABLE_HEADER_ROW ? null : rows.get(0);
    }
  }

  public static final class TableRowImpl extends ASTWrapperPsiElement implements GherkinTableRow {
    TableRowImpl(ASTNode node) {
      super(node);
    }

    @Override
    public @NotNull List<GherkinTableCell> getPsiCells() {
      return childrenOf(this, GherkinTableCell.class);
    }
  }

  public static final class TableCellImpl extends ASTWrapperPsiElement implements GherkinTableCell {
    TableCellImpl(ASTNode node) {
      super(node);
    }

    @Override
    public String getName() {
      return getText().trim();
    }
  }
}

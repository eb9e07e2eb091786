package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlVisitor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An inspection of SQL files: its annotation visitor walks a file's elements and adds a problem descriptor for each
 * problem it finds.
 */
public abstract class SqlInspectionBase extends LocalInspectionTool {
  /** The visitor that finds the problems of the file; null when the inspection has nothing to check in it. */
  @Nullable
  protected abstract SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlFile file, @NotNull InspectionManager manager,
                                                                  @NotNull List<ProblemDescriptor> result, boolean onTheFly);

  /** The problems of the file: those its annotation visitor finds. */
  @NotNull
  public ProblemDescriptor[] checkFile(@NotNull PsiFile file, @NotNull InspectionManager manager, boolean isOnTheFly) {
    if (!(file instanceof SqlFile)) return new ProblemDescriptor[0];
    List<ProblemDescriptor> result = new ArrayList<>();
    SqlAnnotationVisitor visitor = createAnnotationVisitor((SqlFile)file, manager, result, isOnTheFly);
    if (visitor != null) ((SqlFile)file).accept(visitor);
    return result.toArray(new ProblemDescriptor[0]);
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitFile(@NotNull PsiFile file) {
        for (ProblemDescriptor descriptor : checkFile(file, new InspectionManager(), isOnTheFly)) holder.registerProblem(descriptor);
      }
    };
  }

  /**
   * Visits the elements of a file, each after its parent; a visit method that does not call the method it overrides
   * leaves the children of its element out. Problems go to the result through addDescriptor.
   */
  public abstract static class SqlAnnotationVisitor extends SqlVisitor {
    protected final InspectionManager myManager;
    protected final SqlLanguageDialect myDialect;
    private final List<ProblemDescriptor> myResult;

    public SqlAnnotationVisitor(@NotNull InspectionManager manager, @NotNull SqlLanguageDialect dialect, @NotNull List<ProblemDescriptor> result) {
      myManager = manager;
      myDialect = dialect;
      myResult = result;
    }

    protected void addDescriptor(@Nullable ProblemDescriptor descriptor) {
      if (descriptor != null) myResult.add(descriptor);
    }

    /** Whether the element is left unchecked: it lies in a statement the parser found an error in. */
    protected boolean shouldNotCheckElement(@NotNull SqlElement o) {
      PsiElement statement = PsiTreeUtil.getTopmostParentOfType(o, SqlStatement.class);
      return PsiTreeUtil.findChildOfType(statement != null ? statement : o, PsiErrorElement.class) != null;
    }

    @Override
    public void visitSqlFile(SqlFile file) {
      file.acceptChildren(this);
    }

    @Override
    public void visitSqlElement(SqlElement element) {
      element.acceptChildren(this);
    }
  }
}

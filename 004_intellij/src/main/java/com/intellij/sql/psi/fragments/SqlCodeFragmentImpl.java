package com.intellij.sql.psi.fragments;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.testFramework.LightVirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A piece of SQL that stands somewhere else (in a dialog's field, in a host file): a file of its own text in a dialect,
 * whose names are resolved where its context stands.
 */
public class SqlCodeFragmentImpl extends SqlFileImpl implements SqlCodeFragment {
  private final PsiElement myContext;

  public SqlCodeFragmentImpl(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @NotNull CharSequence text, @Nullable PsiElement context) {
    super(new SingleRootFileViewProvider(PsiManager.getInstance(project), lightFile(dialect, text), false));
    myContext = context;
  }

  /** A fragment of the other text in the place and dialect of the original one. */
  public SqlCodeFragmentImpl(@NotNull SqlCodeFragmentImpl original, @NotNull CharSequence text) {
    this(original.getProject(), original.getSqlLanguage(), text, original.getContext());
  }

  @Nullable
  @Override
  public PsiElement getContext() {
    return myContext;
  }

  private static LightVirtualFile lightFile(@NotNull SqlLanguageDialect dialect, @NotNull CharSequence text) {
    LightVirtualFile file = new LightVirtualFile("fragment.sql", text);
    file.setLanguage(dialect);
    return file;
  }
}

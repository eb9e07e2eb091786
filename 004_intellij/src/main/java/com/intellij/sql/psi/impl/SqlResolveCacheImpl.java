/*
 * Caches resolve results in a concurrent map keyed by the reference's text, with one entry per
 * text. Each entry stores a context element, and a cached result is returned only if the
 * looking-up reference computes an equivalent context. The context is the nearest WHERE clause
 * within the same query, or, for table references in a DML target, the enclosing block statement,
 * file or nearest table import. References with no context are never stored or served, and a later
 * cacheResult overwrites an earlier entry with the same text.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.psi.DbElementType;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlResolveCache;
import com.intellij.sql.psi.SqlWhereClause;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlResolveCacheImpl implements SqlResolveCache {
  private final Map<String, Pair<PsiElement, ResolveResult[]>> myMap = ContainerUtil.newConcurrentMap();

  @Nullable
  @Override
  public ResolveResult[] getResult(@NotNull PsiReference ref) {
    // Example: two references t in different WHERE clauses share the key, but the second lookup
    // finds a non-equivalent context and returns null.
    String text = ref.getElement().getText();
    Pair<PsiElement, ResolveResult[]> pair = myMap.get(text);
    if (pair != null) {
      PsiElement element = calculateContext(ref);
      if (element == null) return null;
      if (element.isEquivalentTo(pair.first)) {
        return pair.second;
      }
    }

    return null;
  }

  @Override
  public void cacheResult(@NotNull PsiReference ref, @NotNull ResolveResult[] computed) {
    // A null context means the reference is not cacheable, which matches getResult returning null
    // for it.
    PsiElement element = calculateContext(ref);
    if (element != null) {
      String text = ref.getElement().getText();
      myMap.put(text, Pair.create(element, computed));
    }
  }

  @Nullable
  private static PsiElement calculateContext(PsiReference ref) {
    if (!(ref instanceof SqlReferenceImpl)) return null;
    PsiElement element = ref.getElement();
    if (element == null) return null;

    // The search stops at the query expression, so a WHERE clause of an outer query is never used
    // as context.
    SqlWhereClause where = PsiTreeUtil.getParentOfType(element, SqlWhereClause.class, true, SqlQueryExpression.class);
    if (where != null) return where;

    if (((SqlReferenceImpl)ref).getReferenceElementType().getTargetType() == DbElementType.TABLE) {
      SqlDmlInstruction dml = PsiTreeUtil.getParentOfType(element, SqlDmlInstruction.class);
      SqlExpression tgt = dml == null ? null : dml.getTargetExpression();
      // Only references inside the DML target get a context; other table references are not
      // cached.
      if (PsiTreeUtil.isAncestor(tgt, element, false)) {
        NavigatablePsiElement context =
          (NavigatablePsiElement)PsiTreeUtil.getParentOfType(dml, SqlBlockStatementImpl.class, SqlFile.class);
        if (context instanceof SqlFile) {
          // At file level the nearest table import narrows the context, and the file itself is
          // used when no import element is found.
          SqlDialectImplUtil.ImportInfo info = SqlDialectImplUtil.getNearestImportInfo(
            element, SqlDialectImplUtil.buildImports((SqlFile)context), DbElementType.TABLE
          );
          return info == null || info.element == null ? context : info.element;
        }
        return context;
      }
    }

    return null;
  }
}

package com.intellij.sql.psi.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.database.model.info.DatabaseNamedElementInfo;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlType;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the items that SQL completion offers.
 */
public class SqlCompletionUtil {
  private SqlCompletionUtil() {
  }

  /**
   * Offers the named object as an item (its name, with a dot after it when addDot); true when the
   * object has no name and nothing was offered.
   */
  public static boolean addLookupElement(@NotNull SqlLanguageDialect dialect, @NotNull Object element, @NotNull Consumer<LookupElement> result,
                                         boolean addDot, int priority, PsiElement... context) {
    String name = element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() :
                  element instanceof DatabaseNamedElementInfo ? ((DatabaseNamedElementInfo)element).getName() :
                  element instanceof String ? (String)element : null;
    if (name == null || name.isEmpty()) return true;
    result.consume(item(addDot ? name + "." : name, element));
    return false;
  }

  /** The item of a reserved name of the dialect that has a type. */
  @NotNull
  public static LookupElement createEntityLookupItem(@NotNull Project project, @NotNull String name, @Nullable SqlType type) {
    return item(name, name);
  }

  private static LookupElement item(@NotNull final String text, @NotNull final Object object) {
    return new LookupElement() {
      @NotNull
      @Override
      public String getLookupString() {
        return text;
      }

      @NotNull
      @Override
      public Object getObject() {
        return object;
      }
    };
  }
}

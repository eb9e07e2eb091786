package com.intellij.sql.psi.impl;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.database.model.info.DatabaseNamedElementInfo;
import com.intellij.database.util.CaseMode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlType;
import com.intellij.util.Consumer;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the items that SQL completion offers.
 */
public class SqlCompletionUtil {
  /** Inserts nothing after the item. */
  public static final InsertHandler<LookupElement> DUMMY_HANDLER = new InsertHandler<LookupElement>() {
    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    }
  };

  private SqlCompletionUtil() {
  }

  /** The item of a keyword (or words), in the case mode, whose insert handler runs after it went in. */
  @NotNull
  public static LookupElement createKeywordLookupElement(@NotNull CaseMode caseMode, @NotNull String keyword,
                                                         @Nullable InsertHandler<LookupElement> handler, double priority) {
    return new KeywordItem(caseMode.apply(keyword), handler, priority, Collections.<String>emptySet());
  }

  /** The item of a keyword that the typed prefix may also match by the other lookup strings (words joined by "_"). */
  @NotNull
  public static LookupElement createKeywordLookupElement(@NotNull CaseMode caseMode, @NotNull String keyword,
                                                         @Nullable InsertHandler<LookupElement> handler, double priority,
                                                         @NotNull String... lookupStrings) {
    return new KeywordItem(caseMode.apply(keyword), handler, priority, new LinkedHashSet<String>(Arrays.asList(lookupStrings)));
  }

  /** A keyword item: its text, handler and priority (higher ranks first). */
  public static class KeywordItem extends LookupElement {
    private final String myText;
    private final InsertHandler<LookupElement> myHandler;
    private final double myPriority;
    private final Set<String> myLookupStrings;

    KeywordItem(@NotNull String text, @Nullable InsertHandler<LookupElement> handler, double priority, @NotNull Set<String> lookupStrings) {
      myText = text;
      myHandler = handler;
      myPriority = priority;
      myLookupStrings = lookupStrings;
    }

    @NotNull
    @Override
    public String getLookupString() {
      return myText;
    }

    @NotNull
    @Override
    public Set<String> getAllLookupStrings() {
      Set<String> result = new LinkedHashSet<String>(myLookupStrings);
      result.add(myText);
      return result;
    }

    public double getPriority() {
      return myPriority;
    }

    @Override
    public void handleInsert(@NotNull InsertionContext context) {
      if (myHandler != null) myHandler.handleInsert(context, this);
    }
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

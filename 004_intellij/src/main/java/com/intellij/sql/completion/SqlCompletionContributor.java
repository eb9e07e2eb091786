package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/**
 * Completion of the names of SQL: what the reference at the caret may name (the tables, columns, aliases and schemas
 * of its file and its data sources), as the reference offers its variants.
 */
public class SqlCompletionContributor extends CompletionContributor {
  public SqlCompletionContributor() {
    extend(CompletionType.BASIC,
           PlatformPatterns.psiElement().inFile(StandardPatterns.instanceOf(SqlFile.class)),
           new CompletionProvider<CompletionParameters>() {
             @Override
             protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
               PsiFile file = parameters.getPosition().getContainingFile();
               PsiReference reference = file == null ? null : file.findReferenceAt(parameters.getOffset());
               if (reference instanceof SqlReferenceImpl) ((SqlReferenceImpl)reference).processCompletionVariants(result);
             }
           });
  }
}

/*
 * Before the formatter runs on a range of an SQL file, this code rewrites the letter case of
 * keywords, type names and identifiers and can add or remove quotes around identifiers. The outer
 * process method returns the range unchanged for non-SQL files, injected fragments, short files
 * with no statement, the generic dialect or disabled formatting, and otherwise passes the work to
 * MyFormatter. MyFormatter walks the PSI under the element and collects the keyword ranges,
 * type-keyword ranges and identifiers that intersect the range. It then edits the document in bulk
 * mode through one shared processor that tracks the running length change, and returns the range
 * widened to the collected tokens and grown by that change.
 */
package com.intellij.sql.formatter;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.util.CaseMode;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.DocumentEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.impl.source.codeStyle.PreFormatProcessor;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.SqlDialects;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExternalToolInstruction;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.util.SqlUtil;
import com.intellij.util.PairProcessor;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlPreFormatProcessor implements PreFormatProcessor {
  @Override
  @NotNull
  public TextRange process(@NotNull ASTNode element, @NotNull TextRange range) {
    PsiElement psiElement = element.getPsi();
    PsiFile containingFile = psiElement != null && psiElement.isValid() ? psiElement.getContainingFile() : null;
    if (!(containingFile instanceof SqlFile)) {
      return range;
    }

    // Files flagged with FRANKENSTEIN_INJECTION are left alone.
    if (Boolean.TRUE.equals(containingFile.getUserData(InjectedLanguageUtil.FRANKENSTEIN_INJECTION))) {
      return range;
    }

    // small files without any statement are left untouched
    if (containingFile.getText().length() < 1024) {
      final Ref<Boolean> containsStatements = Ref.create(false);
      SqlUtil.processTopLevelElements(containingFile, true, new Processor<SqlElement>() {
        @Override
        public boolean process(SqlElement sqlElement) {
          if (sqlElement instanceof SqlStatement) {
            containsStatements.set(true);
            return false;
          }
          return true;
        }});
      if (!containsStatements.get()) {
        return range;
      }
    }

    final SqlLanguageDialect language = ((SqlFile)containingFile).getSqlLanguage();
    if (language == SqlDialects.GENERIC || getSqlSettings(containingFile.getProject()).DISABLE_FORMATTING) {
      return range;
    }

    return new MyFormatter(psiElement, language.getDatabaseDialect()).process(range);
  }

  /**
   * Reads project, document manager, document and SQL settings once in the constructor, so one
   * instance serves a single process call on one element.
   */
  private static class MyFormatter {
    @NotNull protected final Project myProject;
    @NotNull protected final PsiElement myElement;
    @NotNull protected final PsiDocumentManager myDocumentManager;
    @NotNull private final DatabaseDialect myDialect;

    @Nullable protected final Document myDocument;
    protected final SqlCodeStyleSettings mySqlCodeStyleSettings;

    public MyFormatter(@NotNull PsiElement element, @NotNull DatabaseDialect dialect) {
      myDialect = dialect;

      myProject = element.getProject();
      myElement = element;
      mySqlCodeStyleSettings = getSqlSettings(myProject);

      myDocumentManager = PsiDocumentManager.getInstance(myProject);
      // The document can be null, and then process returns the range unchanged.
      myDocument = myDocumentManager.getDocument(element.getContainingFile());
    }

    @NotNull
    private TextRange process(@NotNull final TextRange range) {
      if (myDocument == null || mySqlCodeStyleSettings == null) return range;

      // With the postprocess reformatting aspect disabled, no text is rewritten.
      if (PostprocessReformattingAspect.getInstance(myProject).isDisabled()) return range;

      final List<TextRange> keywords = ContainerUtil.newArrayList();
      final List<TextRange> types = ContainerUtil.newArrayList();
      final List<SqlIdentifier> identifiers = ContainerUtil.newArrayList();

      myElement.accept(new PsiRecursiveElementVisitor() {
        @Override
        public void visitElement(@NotNull PsiElement element) {
          // Only nodes whose range intersects the requested range are classified, but the walk
          // still descends into every child.
          TextRange nodeRange = element.getNode().getTextRange();
          if (range.intersects(nodeRange)) {
            boolean isKeyword = element.getNode().getElementType() instanceof SqlKeywordTokenType;
            PsiElement parent = element.getParent();
            boolean isRemapped = parent instanceof SqlIdentifier;
            ASTNode parentNode = parent != null ? parent.getNode() : null;
            IElementType parentType = parentNode != null ? parentNode.getElementType() : null;

            PsiElement gradnpa = parent instanceof SqlReferenceExpression ? parent.getParent() : null;
            ASTNode grandpaNode = gradnpa == null ? null : gradnpa.getNode();
            IElementType grandpaType = grandpaNode != null? grandpaNode.getElementType() : null;

            // A keyword inside a special literal keeps its case, except the literal null, which is
            // treated as an ordinary keyword.
            boolean insideSpecialLiteral = parentType == SqlCompositeElementTypes.SQL_SPECIAL_LITERAL && !"null".equalsIgnoreCase(element.getText());
            boolean functionName = parentType == SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE ||
                                   parentType == SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE ||
                                   grandpaType == SqlCompositeElementTypes.SQL_FUNCTION_CALL;
            boolean parameter = parentType == SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE;

            // A keyword token whose parent is an SqlIdentifier is not cased as a keyword, and it
            // is not an SqlIdentifier itself, so it is collected nowhere; keywords under a type
            // element go to the type list instead.
            if (isKeyword && !isRemapped && !insideSpecialLiteral) {
              if (element.getParent() instanceof SqlTypeElement) {
                types.add(nodeRange);
              }
              else {
                keywords.add(nodeRange);
              }
            }
            else {
              boolean identifier = element instanceof SqlIdentifier;
              boolean asterisk = "*".equals(element.getText());
              // Function names and parameter references are skipped; an identifier whose text is
              // "*" is kept only when the requested range is longer than one character.
              if (identifier && !functionName && !parameter && (range.getLength() > 1 || !asterisk)) {
                identifiers.add((SqlIdentifier) element);
              }
            }
          }

          // For an external tool instruction only the first child is visited, so its later
          // children are never recased.
          if (element instanceof SqlExternalToolInstruction) {
            PsiElement firstChild = element.getFirstChild();
            if (firstChild != null) firstChild.accept(this);
          }
          else {
            super.visitElement(element);
          }
        }
      });

      // The visitor adds nodes in document order, so the first and last entries give the outer
      // bounds; for range 10..12 and keywords at 8..14 and 20..24 the result is 8..24. Type ranges
      // do not widen it.
      int start = range.getStartOffset();
      int end = range.getEndOffset();
      if (!keywords.isEmpty()) {
        start = Math.min(start, keywords.get(0).getStartOffset());
        end = Math.max(end, keywords.get(keywords.size() - 1).getEndOffset());
      }
      if (!identifiers.isEmpty()) {
        start = Math.min(start, identifiers.get(0).getTextRange().getStartOffset());
        end = Math.max(end, identifiers.get(identifiers.size() - 1).getTextRange().getEndOffset());
      }
      final TextRange fixedRange = new TextRange(start, end);

      final CharSequence charSequence = myDocument.getCharsSequence();
      // accumulated length change of the document caused by replacements
      final int[] delta = new int[]{0};

      ((DocumentEx)myDocument).setInBulkUpdate(true);

      PairProcessor<TextRange, String> processor = new PairProcessor<TextRange, String>() {
        @Override
        public boolean process(TextRange range, String s) {
          TextRange shifted = TextRange.create(range.getStartOffset() + delta[0], range.getEndOffset() + delta[0]);
          // Text that already matches is not replaced, so delta changes only on real edits.
          if (myDocument.getText(shifted).equals(s)) return true;

          myDocument.replaceString(shifted.getStartOffset(), shifted.getEndOffset(), s);
          delta[0] += s.length() - range.getLength();
          return true;
        }
      };

      processKeywords(keywords, charSequence, processor);
      processTypes(types, charSequence, processor);
      processIdentifiers(identifiers, processor);

      ((DocumentEx)myDocument).setInBulkUpdate(false);

      // Committing brings the PSI back in line with the edited text before formatting goes on.
      if (myDocumentManager.isUncommited(myDocument)) myDocumentManager.commitDocument(myDocument);

      // grown keeps the start and adds delta to the length, so 8..24 with delta +2 becomes 8..26.
      return fixedRange.grown(delta[0]);
    }

    private void processKeywords(final List<TextRange> keywords, final CharSequence charSequence, final PairProcessor<TextRange, String> processor) {
      processRanges(keywords, charSequence, processor, SqlCodeStyleSettings.getCaseMode(mySqlCodeStyleSettings.KEYWORD_CASE));
    }

    private void processTypes(final List<TextRange> types, final CharSequence charSequence, final PairProcessor<TextRange, String> processor) {
      processRanges(types, charSequence, processor, mySqlCodeStyleSettings.getCaseModeExt(mySqlCodeStyleSettings.TYPE_CASE));
    }

    /**
     * MIXED leaves text as written; any other mode reads each range from the document, applies the
     * mode and hands the new text to the processor.
     */
    private static void processRanges(List<TextRange> ranges, CharSequence charSequence, PairProcessor<TextRange, String> processor, CaseMode mode) {
      if (mode == CaseMode.MIXED) return;

      for (TextRange range : ranges) {
        String text = charSequence.subSequence(range.getStartOffset(), range.getEndOffset()).toString();
        String newText = mode.apply(text);
        processor.process(range, newText);
      }
    }

    private void processIdentifiers(List<SqlIdentifier> identifiers, PairProcessor<TextRange, String> processor) {
      CaseMode quotedMode = SqlCodeStyleSettings.getCaseMode(mySqlCodeStyleSettings.QUOTED_IDENTIFIER_CASE);
      CaseMode simpleMode = SqlCodeStyleSettings.getCaseMode(mySqlCodeStyleSettings.IDENTIFIER_CASE);
      // When both identifier modes are MIXED and QUOTE_IDENTIFIER is 2, no branch below can change
      // anything, so the loop is skipped.
      if (quotedMode == CaseMode.MIXED && simpleMode == CaseMode.MIXED && mySqlCodeStyleSettings.QUOTE_IDENTIFIER == 2) return;

      for (SqlIdentifier psi: identifiers) {
        boolean isQuoted = !psi.isSimpleIdentifier();
        String identifierName = psi.getName();
        String newText;

        // Setting 0 quotes each unquoted identifier with the dialect's quoting and then applies
        // the quoted-identifier case.
        if (mySqlCodeStyleSettings.QUOTE_IDENTIFIER == 0 && !isQuoted) {
          newText = myDialect.quoteIdentifier(identifierName, true, false);
          newText = quotedMode.apply(newText);
        }
        else if (mySqlCodeStyleSettings.QUOTE_IDENTIFIER == 1 && isQuoted) {
          // Setting 1 drops the quotes only when SqlImplUtil.canUnquote allows it, casing the bare
          // name with the simple mode; otherwise the quoted text keeps its quotes and gets the
          // quoted case.
          newText = SqlImplUtil.canUnquote(identifierName, myDialect) ? simpleMode.apply(identifierName) : quotedMode.apply(psi.getText());
        } else {
          // In all other cases only the case changes, with the mode picked by whether the
          // identifier is quoted.
          newText = (isQuoted ? quotedMode : simpleMode).apply(psi.getText());
        }

        // An identifier whose new text comes out null is skipped.
        if (newText == null) continue;

        TextRange range = psi.getTextRange();
        processor.process(range, newText);
      }
    }
  }

  @NotNull
  private static SqlCodeStyleSettings getSqlSettings(@NotNull Project project) {
    return CodeStyleSettingsManager.getSettings(project).getCustomSettings(SqlCodeStyleSettings.class);
  }
}

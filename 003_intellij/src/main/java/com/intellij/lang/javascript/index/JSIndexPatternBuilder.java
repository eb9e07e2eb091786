/*
 * Supplies the lexer and comment tokens used to search JS files for index patterns. Other files
 * get null from both methods.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.JSDocTokenTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptHighlightingLexer;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.util.JSDirectiveCommentLexer;
import com.intellij.lexer.LayeredLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.search.IndexPatternBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class JSIndexPatternBuilder implements IndexPatternBuilder {
  /**
   * Ordinary comments, doc tag names and tag content tokens are all scanned.
   */
  final static TokenSet COMMENTS_FOR_INDEXING = TokenSet.orSet(new TokenSet[]{
    JSTokenTypes.COMMENTS,
    TokenSet.create(JSDocTokenTypes.DOC_TAG_NAME),
    TokenSet.create(JavaScriptHighlightingLexer.getTagContentTokenType()),
  });

  public Lexer getIndexingLexer(@NotNull PsiFile file) {
    if (file instanceof JSFile) {
      try {
        // The flag is set only while the highlighting lexer is created, and it is cleared in
        // finally even when creation throws.
        LayeredLexer.ourDisableLayersFlag.set(Boolean.TRUE);

        final SyntaxHighlighter syntaxHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(file.getLanguage(), file.getProject(), file.getVirtualFile());
        // Wraps the highlighting lexer, obtained from the file's language, project and virtual
        // file, in a directive comment lexer.
        return new JSDirectiveCommentLexer(syntaxHighlighter.getHighlightingLexer());
      } finally {
        LayeredLexer.ourDisableLayersFlag.set(null);
      }
    }

    return null;
  }

  public TokenSet getCommentTokenSet(@NotNull PsiFile file) {
    if (file instanceof JSFile) {
      return COMMENTS_FOR_INDEXING;
    }

    return null;
  }

  public int getCommentStartDelta(IElementType tokenType) {
    return 0;
  }

  public int getCommentEndDelta(IElementType tokenType) {
    // For a C-style comment the end delta is 2, the length of its closing marker. Other tokens use
    // 0, and every start delta is 0.
    return tokenType == JSTokenTypes.C_STYLE_COMMENT ? "*/".length():0;
  }
}

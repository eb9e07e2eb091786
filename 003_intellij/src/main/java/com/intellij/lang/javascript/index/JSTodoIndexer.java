package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.JSFlexAdapter;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.util.JSDirectiveCommentLexer;
import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.impl.BaseFilterLexer;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import com.intellij.psi.impl.cache.impl.todo.LexerBasedTodoIndexer;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.tree.IElementType;

public class JSTodoIndexer extends LexerBasedTodoIndexer {
  public Lexer createLexer(final OccurrenceConsumer consumer) {
    return new BaseFilterLexer(new JSDirectiveCommentLexer(new JSFlexAdapter(JavascriptLanguage.DIALECT_OPTION_HOLDER)), consumer ) {
      @Override
      public void advance() {
        final IElementType tokenType = myDelegate.getTokenType();
        if(JSIndexPatternBuilder.COMMENTS_FOR_INDEXING.contains(tokenType)) {
          // Scanning happens before the delegate advances because it reads the current token;
          // reversing the order would skip the token just reached.
          scanWordsInToken(UsageSearchContext.IN_COMMENTS, false, false);
          advanceTodoItemCountsInToken();
        }
        myDelegate.advance();
      }
    };
  }
}

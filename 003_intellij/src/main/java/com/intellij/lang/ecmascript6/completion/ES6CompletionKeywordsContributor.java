/*
 * Adds ES6 keywords to JavaScript keyword completion and holds them back inside import and export
 * lists. process looks at the parent and grandparent of the completion position to spot a
 * half-typed word right after an import that has no source yet, and offers only "from" there.
 * Inside specifiers and imported bindings it offers nothing. Everywhere else it hands off to the
 * base class, whose keyword list appendSpecificKeywords extends with the ES6 words.
 */
package com.intellij.lang.ecmascript6.completion;

import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.completion.JSCompletionKeywordsContributor;
import com.intellij.lang.javascript.completion.KeywordCompletionConsumer;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.TokenSet;

public class ES6CompletionKeywordsContributor extends JSCompletionKeywordsContributor {
  /**
   * An import counts as having a source if it has either a FROM_CLAUSE child or a bare string
   * literal child, as in import 'mod'.
   */
  private static final TokenSet FILE_REFERENCES = TokenSet.create(ES6ElementTypes.FROM_CLAUSE, JSTokenTypes.STRING_LITERAL);

  @Override
  public boolean process(final KeywordCompletionConsumer consumer, final PsiElement context) {
    final PsiElement parent = context.getParent();
    if (parent instanceof JSReferenceExpression) {
      final PsiElement grandParent = parent.getParent();

      if (grandParent instanceof JSExpressionStatement) {
        // "from" is identified as reference expression
        final PsiElement prevSibling = grandParent.getPrevSibling();
        // The word must sit after whitespace that directly follows the import declaration; without
        // the whitespace check, other sibling kinds would slip through.
        if (prevSibling instanceof PsiWhiteSpace && prevSibling.getPrevSibling() instanceof ES6ImportDeclaration) {
          // For import foo f the import has neither child, so "from" is offered. For import 'mod'
          // f the string literal child is found and this branch is skipped.
          if (prevSibling.getPrevSibling().getNode().findChildByType(FILE_REFERENCES) == null) {
            // The first argument is 101 here, while the general ES6 keywords below use 3.
            consumer.consume(101, true, "from");
            return false;
          }
        }
      }
    }

    // Returns false without calling the base class, so no keywords at all appear where a module
    // member name is expected.
    if (parent instanceof ES6ImportExportSpecifier || parent instanceof ES6ImportedBinding) {
      //For import or export statements we show only completion of names from module
      return false;
    } else {
      return super.process(consumer, context);
    }
  }

  @Override
  public void appendSpecificKeywords(KeywordCompletionConsumer consumer) {
    super.appendSpecificKeywords(consumer);
    // Runs after the base keywords are added, so these words are appended to the inherited
    // JavaScript list.
    consumer.consume(3,
                     true,
                     "class",
                     "import",
                     "export",
                     "extends",
                     "private",
                     "public",
                     "static",
                     "yield",
                     "async",
                     "await",
                     "module",
                     "of");
    // Unlike the words above, these two are passed false as the second argument.
    consumer.consume(3, false, "super", "constructor");
  }

}

package com.jetbrains.php.blade;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.blade.psi.BladeTokenTypes;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the tree of a template: its tokens, with the parameters of each directive (the tokens
 * between its outer parentheses) in a node of their own.
 */
public class BladeParser implements PsiParser {
  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    while (!builder.eof()) {
      IElementType type = builder.getTokenType();
      builder.advanceLexer();
      if (type == BladeTokenTypes.DIRECTIVE_LBRACE && !builder.eof() && builder.getTokenType() != BladeTokenTypes.DIRECTIVE_RBRACE) {
        PsiBuilder.Marker parameters = builder.mark();
        while (!builder.eof() && builder.getTokenType() != BladeTokenTypes.DIRECTIVE_RBRACE) builder.advanceLexer();
        parameters.done(BladeParserDefinition.DIRECTIVE_PARAMETERS);
      }
    }
    file.done(root);
    return builder.getTreeBuilt();
  }
}

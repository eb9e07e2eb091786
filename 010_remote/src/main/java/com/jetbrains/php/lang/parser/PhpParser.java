package com.jetbrains.php.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Parses the structure of PHP files: namespaces, use statements, classes, interfaces and traits with their methods and
 * doc comments. Function bodies and other statements are kept as balanced blocks without inner structure.
 */
public class PhpParser implements PsiParser {
  private static final Set<String> CLASS_MODIFIERS = Set.of("abstract", "final", "readonly");
  private static final Set<String> CLASS_KEYWORDS = Set.of("class", "interface", "trait", "enum");
  private static final Set<String> MEMBER_MODIFIERS = Set.of("public", "protected", "private", "static", "abstract", "final", "var", "readonly");

  @Override
  @NotNull
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    while (!builder.eof()) {
      parseStatement(builder);
    }
    file.done(root);
    return builder.getTreeBuilt();
  }

  private static void parseStatement(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    if (type == PhpTokenTypes.INLINE_HTML || type == PhpTokenTypes.PHP_OPENING_TAG || type == PhpTokenTypes.PHP_CLOSING_TAG ||
        type == PhpTokenTypes.SEMICOLON) {
      builder.advanceLexer();
      return;
    }
    if (type == PhpTokenTypes.DOC_COMMENT_START) {
      PsiBuilder.Marker marker = builder.mark();
      parseDocComment(builder);
      if (isClassStart(builder)) {
        parseClass(builder, marker);
      }
      else {
        marker.drop();
      }
      return;
    }
    if (isClassStart(builder)) {
      parseClass(builder, builder.mark());
      return;
    }
    if (isKeyword(builder, "namespace")) {
      PsiBuilder.Marker namespace = builder.mark();
      builder.advanceLexer();
      while (builder.getTokenType() == PhpTokenTypes.IDENTIFIER || builder.getTokenType() == PhpTokenTypes.BACKSLASH) {
        builder.advanceLexer();
      }
      if (builder.getTokenType() == PhpTokenTypes.LBRACE) {
        builder.advanceLexer();
        while (!builder.eof() && builder.getTokenType() != PhpTokenTypes.RBRACE) {
          parseStatement(builder);
        }
        builder.advanceLexer();
      }
      else if (builder.getTokenType() == PhpTokenTypes.SEMICOLON) {
        builder.advanceLexer();
      }
      namespace.done(PhpElementTypes.NAMESPACE);
      return;
    }
    if (isKeyword(builder, "use")) {
      PsiBuilder.Marker use = builder.mark();
      skipToStatementEnd(builder);
      use.done(PhpElementTypes.USE_LIST);
      return;
    }
    PsiBuilder.Marker statement = builder.mark();
    skipToStatementEnd(builder);
    statement.done(PhpElementTypes.STATEMENT);
  }

  private static boolean isClassStart(PsiBuilder builder) {
    if (builder.getTokenType() != PhpTokenTypes.KEYWORD) {
      return false;
    }
    for (int i = 0; ; i++) {
      IElementType type = builder.lookAhead(i);
      if (type != PhpTokenTypes.KEYWORD) {
        return false;
      }
      PsiBuilder.Marker probe = builder.mark();
      for (int j = 0; j < i; j++) {
        builder.advanceLexer();
      }
      String text = String.valueOf(builder.getTokenText()).toLowerCase();
      probe.rollbackTo();
      if (CLASS_KEYWORDS.contains(text)) {
        return true;
      }
      if (!CLASS_MODIFIERS.contains(text)) {
        return false;
      }
    }
  }

  private static void parseClass(PsiBuilder builder, PsiBuilder.Marker marker) {
    while (builder.getTokenType() == PhpTokenTypes.KEYWORD && CLASS_MODIFIERS.contains(text(builder))) {
      builder.advanceLexer();
    }
    builder.advanceLexer();
    if (builder.getTokenType() == PhpTokenTypes.IDENTIFIER) {
      builder.advanceLexer();
    }
    while (isKeyword(builder, "extends") || isKeyword(builder, "implements")) {
      builder.advanceLexer();
      do {
        if (builder.getTokenType() == PhpTokenTypes.COMMA) {
          builder.advanceLexer();
        }
        PsiBuilder.Marker reference = builder.mark();
        while (builder.getTokenType() == PhpTokenTypes.IDENTIFIER || builder.getTokenType() == PhpTokenTypes.BACKSLASH) {
          builder.advanceLexer();
        }
        reference.done(PhpElementTypes.CLASS_REFERENCE);
      }
      while (builder.getTokenType() == PhpTokenTypes.COMMA);
    }
    if (builder.getTokenType() == PhpTokenTypes.LBRACE) {
      builder.advanceLexer();
      while (!builder.eof() && builder.getTokenType() != PhpTokenTypes.RBRACE) {
        parseMember(builder);
      }
      if (builder.getTokenType() == PhpTokenTypes.RBRACE) {
        builder.advanceLexer();
      }
    }
    else {
      builder.error("{ expected");
    }
    marker.done(PhpElementTypes.CLASS);
  }

  private static void parseMember(PsiBuilder builder) {
    PsiBuilder.Marker member = builder.mark();
    if (builder.getTokenType() == PhpTokenTypes.DOC_COMMENT_START) {
      parseDocComment(builder);
      if (builder.getTokenType() == PhpTokenTypes.RBRACE || builder.getTokenType() == PhpTokenTypes.DOC_COMMENT_START) {
        member.drop();
        return;
      }
    }
    while (builder.getTokenType() == PhpTokenTypes.KEYWORD && MEMBER_MODIFIERS.contains(text(builder))) {
      builder.advanceLexer();
    }
    if (isKeyword(builder, "function")) {
      builder.advanceLexer();
      if (builder.getTokenType() == PhpTokenTypes.IDENTIFIER || builder.getTokenType() == PhpTokenTypes.KEYWORD) {
        builder.advanceLexer();
      }
      if (builder.getTokenType() == PhpTokenTypes.LPAREN) {
        PsiBuilder.Marker parameters = builder.mark();
        skipBalanced(builder, PhpTokenTypes.LPAREN, PhpTokenTypes.RPAREN);
        parameters.done(PhpElementTypes.PARAMETER_LIST);
      }
      while (!builder.eof() && builder.getTokenType() != PhpTokenTypes.LBRACE && builder.getTokenType() != PhpTokenTypes.SEMICOLON &&
             builder.getTokenType() != PhpTokenTypes.RBRACE) {
        builder.advanceLexer();
      }
      if (builder.getTokenType() == PhpTokenTypes.LBRACE) {
        PsiBuilder.Marker body = builder.mark();
        skipBalanced(builder, PhpTokenTypes.LBRACE, PhpTokenTypes.RBRACE);
        body.done(PhpElementTypes.GROUP_STATEMENT);
      }
      else if (builder.getTokenType() == PhpTokenTypes.SEMICOLON) {
        builder.advanceLexer();
      }
      member.done(PhpElementTypes.CLASS_METHOD);
      return;
    }
    skipToStatementEnd(builder);
    member.done(PhpElementTypes.CLASS_FIELDS);
  }

  private static void parseDocComment(PsiBuilder builder) {
    PsiBuilder.Marker comment = builder.mark();
    builder.advanceLexer();
    while (!builder.eof() && builder.getTokenType() != PhpTokenTypes.DOC_COMMENT_END) {
      if (builder.getTokenType() == PhpTokenTypes.DOC_TAG_NAME) {
        PsiBuilder.Marker tag = builder.mark();
        builder.advanceLexer();
        if (builder.getTokenType() == PhpTokenTypes.DOC_TEXT && !atLineStart(builder)) {
          PsiBuilder.Marker value = builder.mark();
          builder.advanceLexer();
          value.done(PhpElementTypes.PHP_DOC_TAG_VALUE);
        }
        tag.done(PhpElementTypes.PHP_DOC_TAG);
      }
      else {
        builder.advanceLexer();
      }
    }
    if (builder.getTokenType() == PhpTokenTypes.DOC_COMMENT_END) {
      builder.advanceLexer();
    }
    comment.done(PhpElementTypes.PHP_DOC_COMMENT);
  }

  /**
   * Up to and with the ; that ends the statement, or the block that ends it, with brackets kept balanced.
   */
  private static void skipToStatementEnd(PsiBuilder builder) {
    boolean consumed = false;
    while (!builder.eof()) {
      IElementType type = builder.getTokenType();
      if (type == PhpTokenTypes.SEMICOLON) {
        builder.advanceLexer();
        return;
      }
      if (type == PhpTokenTypes.RBRACE || type == PhpTokenTypes.PHP_CLOSING_TAG || type == PhpTokenTypes.DOC_COMMENT_START && consumed) {
        if (!consumed) {
          builder.advanceLexer();
        }
        return;
      }
      if (type == PhpTokenTypes.LBRACE) {
        skipBalanced(builder, PhpTokenTypes.LBRACE, PhpTokenTypes.RBRACE);
        return;
      }
      if (type == PhpTokenTypes.LPAREN) {
        skipBalanced(builder, PhpTokenTypes.LPAREN, PhpTokenTypes.RPAREN);
      }
      else {
        builder.advanceLexer();
      }
      consumed = true;
    }
  }

  private static void skipBalanced(PsiBuilder builder, IElementType open, IElementType close) {
    int depth = 0;
    while (!builder.eof()) {
      IElementType type = builder.getTokenType();
      builder.advanceLexer();
      if (type == open) {
        depth++;
      }
      else if (type == close && --depth <= 0) {
        return;
      }
    }
  }

  private static boolean isKeyword(PsiBuilder builder, String keyword) {
    return builder.getTokenType() == PhpTokenTypes.KEYWORD && keyword.equals(text(builder));
  }

  private static String text(PsiBuilder builder) {
    return String.valueOf(builder.getTokenText()).toLowerCase();
  }

  private static boolean atLineStart(PsiBuilder builder) {
    CharSequence text = builder.getOriginalText();
    for (int i = builder.getCurrentOffset() - 1; i >= 0; i--) {
      char c = text.charAt(i);
      if (c == '\n') return true;
      if (c != ' ' && c != '\t' && c != '\r') return false;
    }
    return true;
  }
}

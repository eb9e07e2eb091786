/*
 * Parses a file of one dialect. parse builds the whole file under the root type through the
 * JavaScriptParser that createParser picks, then returns the finished tree. createParser tests the
 * dialect's option flags in a fixed order, so a dialect flagged as both TypeScript and ECMAScript
 * 6 gets the TypeScript parser.
 */
package com.intellij.lang.javascript.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.ecmascript6.parsing.ES6Parser;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.ecmascript6.parsing.TypeScriptParser;
import com.intellij.lang.javascript.nashorn.parsing.NashornJSParser;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * The parser of JavaScript files: the {@link JavaScriptParser} of the dialect (TypeScript's, ECMAScript 6's, Nashorn's
 * or the plain one) parses the builder's text into the root.
 */
public class JSParser implements PsiParser {
  private final JSLanguageDialect myDialect;

  public JSParser(@NotNull JSLanguageDialect dialect) {
    myDialect = dialect;
  }

  @Override
  public @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    createParser(myDialect, builder).parseJS(root);
    // getTreeBuilt comes only after parseJS has closed the root marker over the whole text.
    return builder.getTreeBuilt();
  }

  static JavaScriptParser<?, ?, ?> createParser(JSLanguageDialect dialect, PsiBuilder builder) {
    DialectOptionHolder holder = dialect.getOptionHolder();
    if (holder.isTypeScript) return new TypeScriptParser(builder);
    if (holder.isECMA6) return new ES6Parser<>(builder);
    if (holder.isNashorn) return new NashornJSParser(builder);
    return new JavaScriptParser<>(dialect, builder);
  }
}

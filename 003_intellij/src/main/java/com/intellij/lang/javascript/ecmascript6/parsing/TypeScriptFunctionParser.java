/*
 * Adapts the ES6 function parser to TypeScript: parameter lists may start with a type parameter
 * list, parameters take accessibility modifiers, decorators, an optional '?' mark and default
 * values, and functions get TypeScript element types. Type parameter lists call back into the
 * expression parser for constraints. Attribute lists collect decorators and modifier keywords, and
 * a 'declare' modifier stores a value under methodsEmptinessKey in the builder's user data;
 * parseFunctionNoMarker sets a different value when none is present and restores the previous
 * value after the function, so the value set before a function is back in place once it ends.
 */
package com.intellij.lang.javascript.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.ecmascript6.parsing.ES6FunctionParser;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.parsing.FunctionParser;
import com.intellij.lang.javascript.parsing.JSParsingResult;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.JSParameterStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class TypeScriptFunctionParser extends ES6FunctionParser<TypeScriptParser> {
  TypeScriptFunctionParser(TypeScriptParser parser) {
    super(parser);
  }

  @Override
  @NotNull
  public JSParsingResult parseParameterList(final boolean funExpr) {
    // A failed type parameter list, such as one missing a comma, returns at once without parsing
    // the parentheses.
    if (!tryParseTypeParameterList()) return JSParsingResult.HAS_ERRORS_NO_IMPRINT;
    return super.parseParameterList(funExpr);
  }

  @Override
  protected boolean parseParameterAttributeList() {
    boolean allowPropertyNameAsIdentifier = false;
    IElementType tokenType = builder.getTokenType();
    final PsiBuilder.Marker attrList = builder.mark();
    // A modifier counts only when an identifier name follows, so a parameter named 'public' is
    // still parsed as a name; true is returned so the caller accepts a property-name keyword as
    // the parameter name.
    if ((tokenType == JSTokenTypes.PUBLIC_KEYWORD ||
        tokenType == JSTokenTypes.PROTECTED_KEYWORD ||
        tokenType == JSTokenTypes.PRIVATE_KEYWORD) &&
        JSKeywordSets.IDENTIFIER_NAMES.contains(builder.lookAhead(1))
    ) {
      builder.advanceLexer();
      allowPropertyNameAsIdentifier = true;
    }
    if (tokenType == JSTokenTypes.AT) {
      tryParseAttributesWithoutBrackets();
    }

    // The ATTRIBUTE_LIST node is built even when empty.
    attrList.done(JSStubElementTypes.ATTRIBUTE_LIST);
    return allowPropertyNameAsIdentifier;
  }

  @Override
  protected JSStubElementType<JSParameterStub, JSParameter> getParameterType() {
    return TypeScriptElementTypes.TYPESCRIPT_PARAMETER;
  }

  @Override
  protected boolean hasParameterInitializers() {
    return true;
  }

  @Override
  public boolean tryParseTypeParameterList() {
    boolean result = true;
    if (builder.getTokenType() == JSTokenTypes.LT) {
      PsiBuilder.Marker typeParameterList = builder.mark();
      builder.advanceLexer();

      boolean first = true;
      // For <T, U extends Base> this loop builds two TYPE_PARAMETER nodes. A parameter that fails
      // is skipped one token forward so the loop advances, and it marks the result false unless
      // the list closes right there.
      while (builder.getTokenType() != JSTokenTypes.GT && !builder.eof()) {
        if (!first && !checkMatches(builder, JSTokenTypes.COMMA, "javascript.parser.message.expected.comma")) {
          typeParameterList.drop();
          return false;
        }
        boolean typeParameterParsed = parseTypeParameter();
        result &= typeParameterParsed || builder.getTokenType() == JSTokenTypes.GT;
        if (!typeParameterParsed && builder.getTokenType() != JSTokenTypes.GT) {
          builder.advanceLexer();
        }
        first = false;
      }
      // Consumes the closing '>'; at end of input there is nothing left to consume.
      builder.advanceLexer();
      typeParameterList.done(TypeScriptElementTypes.TYPE_PARAMETER_LIST);
    }
    return result;
  }

  private boolean parseTypeParameter() {
    // Only plain IDENTIFIER tokens are accepted as names, and an optional 'extends' constraint is
    // parsed as a full type.
    if (builder.getTokenType() != JSTokenTypes.IDENTIFIER) {
      builder.error(JSBundle.message("javascript.parser.message.expected.identifier"));
      return false;
    }
    PsiBuilder.Marker typeParameter = builder.mark();
    builder.advanceLexer();
    if (builder.getTokenType() == JSTokenTypes.EXTENDS_KEYWORD) {
      builder.advanceLexer();
      myJavaScriptParser.getExpressionParser().parseType();
    }
    typeParameter.done(TypeScriptElementTypes.TYPE_PARAMETER);
    return true;
  }

  @Override
  protected IElementType getFunctionExpressionElementType() {
    return JSStubElementTypes.TYPESCRIPT_FUNCTION_EXPRESSION;
  }

  @Override
  public IElementType getFunctionDeclarationElementType() {
    return JSStubElementTypes.TYPESCRIPT_FUNCTION;
  }

  @Override
  public boolean parseAttributesList() {
    // A '[' returns false before any marker is opened, so no attribute list is built.
    if (builder.getTokenType() == JSTokenTypes.LBRACKET) return false;

    PsiBuilder.Marker modifierList = builder.mark();
    tryParseAttributesWithoutBrackets();
    // Keywords in the modifier set are collected in any number, and isConstEnum lets the 'const'
    // of 'const enum' join the list.
    while (JSTokenTypes.MODIFIERS.contains(builder.getTokenType()) || TypeScriptStatementParser.isConstEnum(builder)) {
      if (builder.getTokenType() == JSTokenTypes.DECLARE_KEYWORD) {
        builder.putUserData(methodsEmptinessKey, "a");
      }
      builder.advanceLexer();
    }
    modifierList.done(JSStubElementTypes.ATTRIBUTE_LIST);
    return true;
  }

  @Override
  public boolean parseFunctionNoMarker(@NotNull FunctionParser.Context context, @NotNull final PsiBuilder.Marker functionMarker) {
    String methodsEmptiness = builder.getUserData(methodsEmptinessKey);
    try {
      // The value is set only when no outer declaration set one, and the finally block restores
      // the earlier value, null included, even if parsing throws.
      if (methodsEmptiness == null) {
        builder.putUserData(methodsEmptinessKey, "p");
      }
      return super.parseFunctionNoMarker(context, functionMarker);
    } finally {
      builder.putUserData(methodsEmptinessKey, methodsEmptiness);
    }
  }

  @Override
  protected void parseParameterOptionalMark() {
    // Accepts the optional mark in 'x?: T'.
    if (builder.getTokenType() == JSTokenTypes.QUEST) {
      builder.advanceLexer();
    }
  }
}

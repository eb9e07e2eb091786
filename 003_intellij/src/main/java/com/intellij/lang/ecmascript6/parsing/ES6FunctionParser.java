/*
 * Parses ES6 function forms and carries an `async` modifier from where it is read to where the
 * function is parsed. parseAttributesList, or the class-member parser, records a consumed `async`
 * in HAD_ASYNC_MODIFIER_KEY on the builder. Each of the three function entry points then reads
 * that flag and clears it. It installs the flag as the inherited ASYNC_METHOD_KEY only while the
 * function is parsed, and restores the previous value afterwards. The flag must be set just before
 * one of those entry points runs, or the next function parsed will pick it up.
 */
package com.intellij.lang.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.parsing.FunctionParser;
import com.intellij.lang.javascript.parsing.JSParsingResult;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class ES6FunctionParser<T extends ES6Parser> extends FunctionParser<T> {
  /**
   * Builder user data meaning an `async` modifier was just consumed: TRUE when set, otherwise
   * null.
   */
  static final Key<Boolean> HAD_ASYNC_MODIFIER_KEY = Key.create("js.asyncModifier");

  protected ES6FunctionParser(final T parser) {
    super(parser);
  }

  @Override
  public void parseFunctionExpressionAttributeList() {
    // Only a leading `async` gives a function expression an attribute list; without it no marker
    // is created.
    if (builder.getTokenType() == JSTokenTypes.ASYNC_KEYWORD) {
      parseAttributesList();
    }
  }

  @Override
  public boolean parseFunctionNoMarker(final Context context, @NotNull final PsiBuilder.Marker functionMarker) {
    final Boolean isAsync = builder.getUserData(HAD_ASYNC_MODIFIER_KEY);
    // Cleared before the body is parsed, so a function nested inside does not also see itself as
    // async.
    builder.putUserData(HAD_ASYNC_MODIFIER_KEY, null);
    final Boolean wasAsync = builder.getUserData(ASYNC_METHOD_KEY);
    builder.putUserData(ASYNC_METHOD_KEY, isAsync);
    boolean result = super.parseFunctionNoMarker(context, functionMarker);
    // Restoring the outer value stops this function's async state from leaking into a following
    // sibling. It also lets an enclosing function regain its own state once this one ends.
    builder.putUserData(ASYNC_METHOD_KEY, wasAsync);
    return result;
  }

  @Override
  public boolean hasSupportAnnotation() {
    return true;
  }

  @Override
  public boolean parseAttributesList() {
    // A leading `[` means bracketed attributes, which this override declines by returning false.
    // On any other token it returns true, even when it consumed nothing.
    if (builder.getTokenType() != JSTokenTypes.LBRACKET) {
      final PsiBuilder.Marker modifierList = builder.mark();

      boolean hadAttributes = tryParseAttributesWithoutBrackets();
      if (builder.getTokenType() == JSTokenTypes.EXPORT_KEYWORD) {
        builder.advanceLexer();
        hadAttributes = true;
      }
      if (builder.getTokenType() == JSTokenTypes.ASYNC_KEYWORD) {
        builder.advanceLexer();
        builder.putUserData(HAD_ASYNC_MODIFIER_KEY, Boolean.TRUE);
        hadAttributes = true;
      }

      // With no attributes the marker is dropped, so this path never builds an empty attribute
      // list node.
      if (hadAttributes) {
        modifierList.done(JSStubElementTypes.ATTRIBUTE_LIST);
      }
      else {
        modifierList.drop();
      }

      return true;
    }

    return false;
  }

  @Override
  public boolean parseArrowFunctionNoMarker(PsiBuilder.Marker m) {
    // Consumes an optional `async` first, which sets the flag read on the next line.
    parseFunctionExpressionAttributeList();
    final Boolean isAsync = builder.getUserData(HAD_ASYNC_MODIFIER_KEY);
    builder.putUserData(HAD_ASYNC_MODIFIER_KEY, null);
    final Boolean wasAsync = builder.getUserData(ASYNC_METHOD_KEY);
    builder.putUserData(ASYNC_METHOD_KEY, isAsync);
    boolean result = super.parseArrowFunctionNoMarker(m);
    builder.putUserData(ASYNC_METHOD_KEY, wasAsync);
    return result;
  }

  boolean parseParameterListAndBody(PsiBuilder.Marker functionMarker, IElementType functionType) {
    final Boolean isAsync = builder.getUserData(HAD_ASYNC_MODIFIER_KEY);
    builder.putUserData(HAD_ASYNC_MODIFIER_KEY, null);
    final Boolean wasAsync = builder.getUserData(ASYNC_METHOD_KEY);
    builder.putUserData(ASYNC_METHOD_KEY, isAsync);

    final JSParsingResult result = myJavaScriptParser.getFunctionParser().parseParameterList(false);
    // The result is true if any of the three steps advanced the lexer. Using `|=` still runs each
    // later step when an earlier one already succeeded.
    boolean lexerAdvanced = !result.hasErrors();
    lexerAdvanced |= myJavaScriptParser.getExpressionParser().tryParseType();
    lexerAdvanced |= myJavaScriptParser.getStatementParser().parseFunctionBody();
    functionMarker.done(functionType);
    // Binding the doc comment on the left makes a preceding doc comment part of the function node.
    functionMarker.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    builder.putUserData(ASYNC_METHOD_KEY, wasAsync);
    return lexerAdvanced;
  }
}

/*
 * Parses ES6 top-level statements and class bodies. An `async function` at statement start goes to
 * the function parser, and every other start goes to the inherited logic. Each class member is
 * read as a modifier list, then dispatched on the next token to a mixin, a field list or a method.
 * Methods are finished by ES6FunctionParser.parseParameterListAndBody, which consumes the async
 * flag set here.
 */
package com.intellij.lang.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.parsing.StatementParser;
import com.intellij.psi.tree.IElementType;

public class ES6StatementParser<P extends ES6Parser<?, ?, ?>> extends StatementParser<P> {
  protected ES6StatementParser(final P parser) {
    super(parser);
  }

  @Override
  public void parseSourceElement() {
    final IElementType firstToken = builder.getTokenType();
    // The lookahead keeps an `async` not followed by `function` on the inherited path.
    if (firstToken == JSTokenTypes.ASYNC_KEYWORD && builder.lookAhead(1) == JSTokenTypes.FUNCTION_KEYWORD) {
      ((ES6FunctionParser)myJavaScriptParser.getFunctionParser()).parseFunctionDeclaration();
    }
    else {
      super.parseSourceElement();
    }
  }

  @Override
  protected void parseClassMember() {
    final PsiBuilder.Marker classMember = builder.mark();
    // Kept so the assertion at the end can check that each call consumed at least one token, which
    // keeps the class body loop from spinning.
    final int classMemberOffset = builder.getCurrentOffset();

    if (builder.getTokenType() == JSTokenTypes.SEMICOLON) {
      classMember.drop();
      parseEmptyStatement();
      return;
    }

    if (builder.getTokenType() == JSTokenTypes.CONST_KEYWORD) {
      parseVarStatementNoMarker(false, classMember);
      return;
    }

    boolean lexerAdvanced = false;
    final PsiBuilder.Marker attrList = builder.mark();
    ((ES6FunctionParser)myJavaScriptParser.getFunctionParser()).tryParseAttributesWithoutBrackets();

    // A modifier is taken only if the next token could start another modifier or a method name. In
    // `static() {}` the `(` fails that test, so `static` is left to be read as the name.
    if ((builder.getTokenType() == JSTokenTypes.PRIVATE_KEYWORD || builder.getTokenType() == JSTokenTypes.PUBLIC_KEYWORD) &&
        isAttributeListPartOrMethodNameStart(builder.lookAhead(1))) {
      builder.advanceLexer();
      lexerAdvanced = true;
    }
    if (builder.getTokenType() == JSTokenTypes.STATIC_KEYWORD && isAttributeListPartOrMethodNameStart(builder.lookAhead(1))) {
      builder.advanceLexer();
      lexerAdvanced = true;
    }
    // In this pass modifiers are accepted only in the order private/public, then static, then
    // async, each at most once.
    if (builder.getTokenType() == JSTokenTypes.ASYNC_KEYWORD && isAttributeListPartOrMethodNameStart(builder.lookAhead(1))) {
      builder.advanceLexer();
      lexerAdvanced = true;
      builder.putUserData(ES6FunctionParser.HAD_ASYNC_MODIFIER_KEY, Boolean.TRUE);
    }

    // Unlike parseAttributesList, this completes the attribute list node even when it is empty.
    attrList.done(JSStubElementTypes.ATTRIBUTE_LIST);

    final IElementType nextToken = builder.getTokenType();

    if (nextToken == JSTokenTypes.MIXIN_KEYWORD) {
      builder.advanceLexer();
      if (builder.getTokenType() == JSTokenTypes.IDENTIFIER) {
        myJavaScriptParser.getExpressionParser().buildTokenElement(JSElementTypes.REFERENCE_EXPRESSION);
      }
      forceCheckForSemicolon();
      classMember.done(JSElementTypes.MIXIN_STATEMENT);
    }

    else if (nextToken == JSTokenTypes.VAR_KEYWORD) {
      parseVarStatementNoMarker(false, classMember);
    }
    else if (JSKeywordSets.PROPERTY_NAMES.contains(nextToken) ||
             nextToken == JSTokenTypes.LBRACKET ||
             nextToken == JSTokenTypes.MULT) {
      // A get, set, `*` or `function` prefix is skipped when a name follows it. For `get x()`, the
      // `get` is skipped and x becomes the method name.
      if (( nextToken == JSTokenTypes.GET_KEYWORD ||
            nextToken == JSTokenTypes.SET_KEYWORD ||
            nextToken == JSTokenTypes.MULT ||
            nextToken == JSTokenTypes.FUNCTION_KEYWORD) &&
          (isAttributeListPartOrMethodNameStart(builder.lookAhead(1)))) {
        builder.advanceLexer();
      }

      final IElementType name = builder.getTokenType();
      // A method needs a name followed by `(`, or a computed `[` name; anything else is read as a
      // field list.
      if (JSKeywordSets.PROPERTY_NAMES.contains(name) && builder.lookAhead(1) == JSTokenTypes.LPAR || name == JSTokenTypes.LBRACKET) {
        // Identifier-like names become the function's identifier. Other names, such as the
        // computed `[` form, go through parsePropertyName.
        if (JSKeywordSets.IDENTIFIER_NAMES.contains(name)) {
          myJavaScriptParser.getFunctionParser().parseFunctionIdentifier();
        }
        else {
          myJavaScriptParser.getExpressionParser().parsePropertyName();
        }

        final IElementType elementType = myJavaScriptParser.getFunctionParser().getFunctionDeclarationElementType();
        myJavaScriptParser.getFunctionParser().parseParameterListAndBody(classMember, elementType);
        forceCheckForSemicolon();
      }
      else {
        parseVarList(false);
        forceCheckForSemicolon();
        classMember.done(JSStubElementTypes.VAR_STATEMENT);
        classMember.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
      }
    }
    else {
      builder.error(JSBundle.message("javascript.parser.message.expected.statement"));
      // Skipping one token when nothing was consumed guarantees progress, which the assertion
      // below relies on.
      if (!lexerAdvanced) {
        builder.advanceLexer();
      }
      classMember.drop();
    }

    assert builder.getCurrentOffset() > classMemberOffset;
  }

  /**
   * True for tokens that can begin a property name, a generator `*` or a computed `[` name.
   */
  static boolean isAttributeListPartOrMethodNameStart(IElementType token) {
    return JSKeywordSets.PROPERTY_NAMES.contains(token) || token == JSTokenTypes.MULT || token == JSTokenTypes.LBRACKET;
  }

  @Override
  protected IElementType getClassElementType() {
    return ES6ElementTypes.CLASS;
  }

}

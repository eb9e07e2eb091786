/*
 * Defines the element types that the JavaScript parser stamps on composite tree nodes, and for
 * most of them a construct override that turns an ASTNode of that type into its PSI implementation
 * object. Stub-backed types inherited from JSStubElementTypes sit beside the ones declared here,
 * and the TokenSet constants mix both so callers can test in one lookup whether a node is a
 * statement, expression, variable, function or type. EmbeddedContentElementType is a lazily parsed
 * element whose text is only parsed when parseContents runs a JavaScriptParser for its dialect and
 * returns a light tree.
 */
package com.intellij.lang.javascript;

import com.intellij.embedding.EmbeddingElementType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.LighterLazyParseableNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.actionscript.ActionScriptElementTypes;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.javascript.nashorn.NashornJSElementTypes;
import com.intellij.lang.javascript.parsing.JavaScriptParser;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.e4x.impl.JSE4XFilterQueryArgumentListImpl;
import com.intellij.lang.javascript.psi.e4x.impl.JSE4XNamespaceReferenceImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.JSRequiresStatementImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptArrayTypeImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptNewExpressionImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeAssertionImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeofTypeImpl;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSConditionalCompileVariableReferenceImpl;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSGenericSignatureImpl;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSSuperExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSArgumentListImpl;
import com.intellij.lang.javascript.psi.impl.JSArrayComprehensionImpl;
import com.intellij.lang.javascript.psi.impl.JSArrayLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSBinaryExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSBlockStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSBreakStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSCatchBlockImpl;
import com.intellij.lang.javascript.psi.impl.JSCommaExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSConditionalExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSContinueStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSDoWhileStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSEmbeddedContentImpl;
import com.intellij.lang.javascript.psi.impl.JSEmptyStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSExpressionStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSForInStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSForStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSGeneratorExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSIfStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSIndexedPropertyAccessExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSLabeledStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSLetExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSLetStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSLocalVariableImpl;
import com.intellij.lang.javascript.psi.impl.JSNewExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSParenthesizedExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSPostfixExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSPrefixExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSSwitchStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSThisExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSThrowStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSTryStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSWhileStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSWithStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSYieldExpressionImpl;
import com.intellij.lang.javascript.types.JSCaseClauseElementType;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.ILightLazyParseableElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

/**
 * Every field of an interface is implicitly public static final, so each element type below is
 * created once, when the interface is first initialized, and is then compared by identity wherever
 * a node's type is checked.
 */
public interface JSElementTypes extends JSStubElementTypes {
  /**
   * The three embedded-content types share the debug name "EMBEDDED_CONTENT" fixed by the nested
   * class constructor, so they differ only in the dialect passed here, and only reference
   * comparison tells them apart.
   */
  IElementType EMBEDDED_CONTENT =
    new EmbeddedContentElementType(JavaScriptSupportLoader.JS_IN_HTML_DIALECT);
  IElementType JSX_EMBEDDED_CONTENT =
    new EmbeddedContentElementType(JavaScriptSupportLoader.JSX_HARMONY);
  IElementType ES6_EMBEDDED_CONTENT =
    new EmbeddedContentElementType(JavaScriptSupportLoader.ECMA_SCRIPT_6);
  /**
   * The same object as the XML text type, so a node produced by the XML parser matches this
   * constant.
   */
  IElementType XML_TEXT = XmlElementType.XML_TEXT;
  /**
   * Each anonymous subclass overrides construct so the tree builder gets the matching PSI
   * implementation for a node of this type; the string is only the debug name.
   */
  IElementType EMBEDDED_EXPRESSION = new JSCompositeElementType("EMBEDDED_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSEmbeddedContentImpl(node);
    }
  };
  IElementType ARGUMENT_LIST = new JSCompositeElementType("ARGUMENT_LIST") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSArgumentListImpl(node);
    }
  };
  /**
   * E4X filter queries get their own argument-list type and implementation, separate from
   * ARGUMENT_LIST, so checks against ARGUMENT_LIST do not match them.
   */
  IElementType E4X_FILTER_QUERY_ARGUMENT_LIST = new JSCompositeElementType("E4X_FILTER_QUERY_ARGUMENT_LIST") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSE4XFilterQueryArgumentListImpl(node);
    }
  };
  IElementType E4X_NAMESPACE_REFERENCE = new JSCompositeElementType("E4X_NAMESPACE_REFERENCE") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSE4XNamespaceReferenceImpl(node);
    }
  };
  IElementType SUPER_EXPRESSION = new JSCompositeElementType("SUPER_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSSuperExpressionImpl(node);
    }
  };
  IElementType GENERIC_SIGNATURE = new JSCompositeElementType("GENERIC_SIGNATURE") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSGenericSignatureImpl(node);
    }
  };
  /**
   * Like the other types here, this one is not in the STATEMENTS or EXPRESSIONS sets below, so
   * membership checks on those sets skip it.
   */
  IElementType CONDITIONAL_COMPILE_VARIABLE_REFERENCE = new JSCompositeElementType("CONDITIONAL_COMPILE_VARIABLE_REFERENCE") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSConditionalCompileVariableReferenceImpl(node);
    }
  };

  IElementType BLOCK_STATEMENT = new JSCompositeElementType("BLOCK_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSBlockStatementImpl(node);
    }
  };
  IElementType LABELED_STATEMENT = new JSCompositeElementType("LABELED_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSLabeledStatementImpl(node);
    }
  };
  IElementType EXPRESSION_STATEMENT = new JSCompositeElementType("EXPRESSION_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSExpressionStatementImpl(node);
    }
  };
  /**
   * LET_STATEMENT is a member of STATEMENTS, while LET_EXPRESSION further down is a member of
   * EXPRESSIONS, so the two forms are classified differently.
   */
  IElementType LET_STATEMENT = new JSCompositeElementType("LET_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSLetStatementImpl(node);
    }
  };

  IElementType EMPTY_STATEMENT = new JSCompositeElementType("EMPTY_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSEmptyStatementImpl(node);
    }
  };
  IElementType IF_STATEMENT = new JSCompositeElementType("IF_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSIfStatementImpl(node);
    }
  };

  IElementType CONTINUE_STATEMENT = new JSCompositeElementType("CONTINUE_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSContinueStatementImpl(node);
    }
  };
  IElementType BREAK_STATEMENT = new JSCompositeElementType("BREAK_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSBreakStatementImpl(node);
    }
  };
  IElementType WITH_STATEMENT = new JSCompositeElementType("WITH_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSWithStatementImpl(node);
    }
  };
  IElementType THROW_STATEMENT = new JSCompositeElementType("THROW_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSThrowStatementImpl(node);
    }
  };
  IElementType TRY_STATEMENT = new JSCompositeElementType("TRY_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSTryStatementImpl(node);
    }
  };
  /**
   * CATCH_BLOCK is not listed in STATEMENTS, so a catch clause is not treated as a statement by
   * checks on that set.
   */
  IElementType CATCH_BLOCK = new JSCompositeElementType("CATCH_BLOCK") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSCatchBlockImpl(node);
    }
  };
  /**
   * Built from its own element type class instead of an anonymous subclass here, so whatever PSI a
   * case clause gets is defined by JSCaseClauseElementType.
   */
  IElementType CASE_CLAUSE = new JSCaseClauseElementType();

  IElementType SWITCH_STATEMENT = new JSCompositeElementType("SWITCH_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSSwitchStatementImpl(node);
    }
  };
  IElementType FOR_STATEMENT = new JSCompositeElementType("FOR_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSForStatementImpl(node);
    }
  };
  IElementType FOR_IN_STATEMENT = new JSCompositeElementType("FOR_IN_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSForInStatementImpl(node);
    }
  };

  IElementType WHILE_STATEMENT = new JSCompositeElementType("WHILE_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSWhileStatementImpl(node);
    }
  };
  /**
   * The debug name is "DO_WHILE_STATEMENT" while the field is DOWHILE_STATEMENT; anything matching
   * on the debug string must use the underscore form.
   */
  IElementType DOWHILE_STATEMENT = new JSCompositeElementType("DO_WHILE_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSDoWhileStatementImpl(node);
    }
  };

  IElementType REQUIRES_STATEMENT = new JSCompositeElementType("REQUIRES_STATEMENT") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSRequiresStatementImpl(node);
    }
  };

  /**
   * No construct override, so nodes of this type get whatever the inherited JSCompositeElementType
   * construct produces; it is also absent from STATEMENTS.
   */
  IElementType MIXIN_STATEMENT = new JSCompositeElementType("MIXIN_STATEMENT");

  /**
   * Mixes types declared here with inherited ones such as VAR_STATEMENT, RETURN_STATEMENT,
   * IMPORT_STATEMENT, PACKAGE_STATEMENT and USE_NAMESPACE_DIRECTIVE, plus the TypeScript import
   * statement; a new statement type is only seen by checks on this set once it is added to it.
   */
  TokenSet STATEMENTS = TokenSet.create(
    BLOCK_STATEMENT,
    LABELED_STATEMENT,
    VAR_STATEMENT,
    EMPTY_STATEMENT,
    IF_STATEMENT,
    CONTINUE_STATEMENT,
    BREAK_STATEMENT,
    WITH_STATEMENT,
    RETURN_STATEMENT,
    THROW_STATEMENT,
    TRY_STATEMENT,
    SWITCH_STATEMENT,
    FOR_IN_STATEMENT,
    FOR_STATEMENT,
    WHILE_STATEMENT,
    DOWHILE_STATEMENT,
    EXPRESSION_STATEMENT,
    LET_STATEMENT,

    IMPORT_STATEMENT,
    PACKAGE_STATEMENT,
    USE_NAMESPACE_DIRECTIVE,
    REQUIRES_STATEMENT,
    TypeScriptElementTypes.IMPORT_STATEMENT
  );

  IElementType THIS_EXPRESSION = new JSCompositeElementType("THIS_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSThisExpressionImpl(node);
    }
  };
  IElementType REFERENCE_EXPRESSION = new JSCompositeElementType("REFERENCE_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSReferenceExpressionImpl(node);
    }
  };
  IElementType LOCAL_VARIABLE = new JSCompositeElementType("LOCAL_VARIABLE") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSLocalVariableImpl(node);
    }
  };
  /**
   * This type and XML_LITERAL_EXPRESSION use the inherited construct; XML_LITERAL_EXPRESSION is
   * counted in EXPRESSIONS, while GWT_REFERENCE_EXPRESSION is not.
   */
  IElementType GWT_REFERENCE_EXPRESSION = new JSCompositeElementType("GWT_REFERENCE_EXPRESSION");
  IElementType XML_LITERAL_EXPRESSION = new JSCompositeElementType("XML_LITERAL_EXPRESSION");
  IElementType PARENTHESIZED_EXPRESSION = new JSCompositeElementType("PARENTHESIZED_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSParenthesizedExpressionImpl(node);
    }
  };
  IElementType ARRAY_LITERAL_EXPRESSION = new JSCompositeElementType("ARRAY_LITERAL_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSArrayLiteralExpressionImpl(node);
    }
  };

  IElementType YIELD_EXPRESSION = new JSCompositeElementType("YIELD_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSYieldExpressionImpl(node);
    }
  };

  IElementType CONDITIONAL_EXPRESSION = new JSCompositeElementType("CONDITIONAL_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSConditionalExpressionImpl(node);
    }
  };
  IElementType ARRAY_COMPREHENSION = new JSCompositeElementType("ARRAY_COMPREHENSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSArrayComprehensionImpl(node);
    }
  };
  IElementType BINARY_EXPRESSION = new JSCompositeElementType("BINARY_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSBinaryExpressionImpl(node);
    }
  };
  IElementType PREFIX_EXPRESSION = new JSCompositeElementType("PREFIX_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSPrefixExpressionImpl(node);
    }
  };
  IElementType POSTFIX_EXPRESSION = new JSCompositeElementType("POSTFIX_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSPostfixExpressionImpl(node);
    }
  };
  IElementType COMMA_EXPRESSION = new JSCompositeElementType("COMMA_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSCommaExpressionImpl(node);
    }
  };
  IElementType NEW_EXPRESSION = new JSCompositeElementType("NEW_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSNewExpressionImpl(node);
    }
  };
  /**
   * Shares the debug name "NEW_EXPRESSION" with NEW_EXPRESSION but is a distinct object building
   * the TypeScript implementation, so an equality test against NEW_EXPRESSION misses TypeScript
   * nodes.
   */
  IElementType TYPESCRIPT_NEW_EXPRESSION = new JSCompositeElementType("NEW_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new TypeScriptNewExpressionImpl(node);
    }
  };
  /**
   * Groups both new-expression types so one membership test covers JavaScript and TypeScript; it
   * feeds into EXPRESSIONS.
   */
  TokenSet NEW_EXPRESSIONS = TokenSet.create(NEW_EXPRESSION, TYPESCRIPT_NEW_EXPRESSION);

  IElementType INDEXED_PROPERTY_ACCESS_EXPRESSION = new JSCompositeElementType("INDEXED_PROPERTY_ACCESS_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSIndexedPropertyAccessExpressionImpl(node);
    }
  };

  IElementType LET_EXPRESSION = new JSCompositeElementType("LET_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSLetExpressionImpl(node);
    }
  };

  /**
   * Inherits construct and is not a member of EXPRESSIONS, so spread nodes fail expression
   * membership checks.
   */
  IElementType SPREAD_EXPRESSION = new JSCompositeElementType("SPREAD_EXPRESSION");

  IElementType GENERATOR_EXPRESSION = new JSCompositeElementType("GENERATOR_EXPRESSION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new JSGeneratorExpressionImpl(node);
    }
  };

  /**
   * These four types build TypeScript implementations; ARRAY_TYPE, STRING_LITERAL_TYPE and
   * TYPEOF_TYPE belong to TYPESCRIPT_TYPES, whereas TYPE_ASSERTION is placed in EXPRESSIONS
   * instead.
   */
  IElementType ARRAY_TYPE = new JSCompositeElementType("ARRAY_TYPE") {
    @Override
    public JSElement construct(ASTNode node) {
      return new TypeScriptArrayTypeImpl(node);
    }
  };

  IElementType STRING_LITERAL_TYPE = new JSCompositeElementType("STRING_LITERAL_TYPE") {
    @Override
    public JSElement construct(ASTNode node) {
      return new TypeScriptStringLiteralTypeImpl(node);
    }
  };

  IElementType TYPEOF_TYPE = new JSCompositeElementType("TYPEOF_TYPE") {
    @Override
    public JSElement construct(ASTNode node) {
      return new TypeScriptTypeofTypeImpl(node);
    }
  };

  IElementType TYPE_ASSERTION = new JSCompositeElementType("TYPE_ASSERTION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new TypeScriptTypeAssertionImpl(node);
    }
  };

  /**
   * Includes the inherited FUNCTION_TYPE and both the TypeScript and ES6 variants of single and
   * object types, so a type node matches whichever of those dialect types produced it.
   */
  TokenSet TYPESCRIPT_TYPES = TokenSet.create(
    FUNCTION_TYPE, TypeScriptElementTypes.OBJECT_TYPE, TypeScriptElementTypes.SINGLE_TYPE, ARRAY_TYPE, STRING_LITERAL_TYPE,
    TYPEOF_TYPE, ES6ElementTypes.SINGLE_TYPE, ES6ElementTypes.OBJECT_TYPE,
    TypeScriptElementTypes.TUPLE_TYPE, TypeScriptElementTypes.UNION_TYPE);

  /**
   * DESTRUCTURING_ELEMENT is listed here and also in EXPRESSIONS, so such a node passes both
   * checks.
   */
  TokenSet DESTRUCTURING_CONTAINERS = TokenSet.create(DESTRUCTURING_OBJECT, DESTRUCTURING_ARRAY, DESTRUCTURING_ELEMENT);
  /**
   * Collects the variable types from the base, TypeScript and ActionScript dialects together with
   * LOCAL_VARIABLE, so one test recognizes a variable regardless of dialect.
   */
  TokenSet BODY_VARIABLES = TokenSet.create(VARIABLE, LOCAL_VARIABLE, TypeScriptElementTypes.TYPESCRIPT_VARIABLE,
                                            ActionScriptElementTypes.VARIABLE);

  /**
   * Function declarations from plain JavaScript, TypeScript and ActionScript; function expressions
   * are kept apart in the next set and merged into EXPRESSIONS.
   */
  TokenSet FUNCTION_DECLARATIONS = TokenSet.create(FUNCTION_DECLARATION, TYPESCRIPT_FUNCTION, ActionScriptElementTypes.FUNCTION_DECLARATION);
  TokenSet FUNCTION_EXPRESSIONS = TokenSet.create(FUNCTION_EXPRESSION, TYPESCRIPT_FUNCTION_EXPRESSION);

  /**
   * Built with orSet from the listed types plus FUNCTION_EXPRESSIONS and NEW_EXPRESSIONS; Java
   * rejects a forward reference by simple name in a field initializer, so those two sets must stay
   * declared above this one.
   */
  TokenSet EXPRESSIONS = TokenSet.orSet(
    TokenSet.create(
          THIS_EXPRESSION,
          REFERENCE_EXPRESSION,
          LITERAL_EXPRESSION,
          PARENTHESIZED_EXPRESSION,
          ARRAY_LITERAL_EXPRESSION,
          OBJECT_LITERAL_EXPRESSION,
          ASSIGNMENT_EXPRESSION,
          CONDITIONAL_EXPRESSION,
          BINARY_EXPRESSION,
          PREFIX_EXPRESSION,
          POSTFIX_EXPRESSION,
          COMMA_EXPRESSION,
          INDEXED_PROPERTY_ACCESS_EXPRESSION,
          DESTRUCTURING_ELEMENT,
          CALL_EXPRESSION,
          DEFINITION_EXPRESSION,
          XML_LITERAL_EXPRESSION,
          SUPER_EXPRESSION,
          LET_EXPRESSION,
          ARRAY_COMPREHENSION,
          STRING_TEMPLATE_EXPRESSION,
          GENERATOR_EXPRESSION,
          TYPE_ASSERTION,
          YIELD_EXPRESSION,
          ES6ElementTypes.CLASS,
          NashornJSElementTypes.EXEC_STRING,
          NashornJSElementTypes.HEREDOC
          ),
    FUNCTION_EXPRESSIONS,
    NEW_EXPRESSIONS
  );

  /**
   * A nested class in an interface is implicitly public and static; as an
   * ILazyParseableElementType its contents stay unparsed until needed, and
   * ILightLazyParseableElementType requires the parse to yield a light tree rather than full AST
   * nodes.
   */
  class EmbeddedContentElementType extends ILazyParseableElementType implements ILightLazyParseableElementType, EmbeddingElementType {
    public EmbeddedContentElementType(JSLanguageDialect dialect) {
      // The debug name is fixed and the dialect becomes the element type's language, which
      // parseContents reads back to choose how to parse.
      super("EMBEDDED_CONTENT", dialect);
    }

    /**
     * Parses the chameleon's text by creating a PsiBuilder over it, running a JavaScriptParser for
     * this type's dialect with this type as the root, and handing back the builder's light tree
     * for the caller to use.
     */
    @Override
    public FlyweightCapableTreeStructure<LighterASTNode> parseContents(LighterLazyParseableNode chameleon) {
      // The containing file supplies the project that the builder factory needs.
      final PsiFile file = chameleon.getContainingFile();
      // With assertions disabled a missing file is not caught here and surfaces as a
      // NullPointerException at file.getProject() on the next line; the chameleon is the assertion
      // message.
      assert file != null : chameleon;
      final PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(file.getProject(), chameleon);
      // The cast holds because the only constructor passes a JSLanguageDialect as the language;
      // passing this as the argument lets the parser build its root node with this element type.
      new JavaScriptParser<>((JSLanguageDialect)getLanguage(), builder).parseJS(this);

      // Returns the flyweight light tree instead of full AST nodes, which is the form the light
      // lazy-parseable contract expects from parseContents.
      return builder.getLightTree();
    }
  }
}

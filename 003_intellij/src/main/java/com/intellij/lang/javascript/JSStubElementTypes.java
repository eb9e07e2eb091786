/*
 * Holds the element types of the JavaScript and TypeScript nodes that can carry stubs. Most come
 * from two JSStubElementType factories: plain takes a debug name and a constructor of the PSI
 * element, while stubbed also takes a test on the AST node and two stub builders, one working from
 * the PSI element and one from an input, each with the parent stub. That test decides node by
 * node; most types pass isOutsideFunctions, while calls, literals and definitions bring their own.
 * The file, property, package statement and doc comment types are separate classes.
 */
package com.intellij.lang.javascript;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.impl.*;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSAttributeListImpl;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSAttributeNameValuePairImpl;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSPackageStatementImpl;
import com.intellij.lang.javascript.psi.impl.*;
import com.intellij.lang.javascript.psi.literal.JSLiteralImplicitElementProvidersRegistry;
import com.intellij.lang.javascript.psi.stubs.*;
import com.intellij.lang.javascript.psi.stubs.impl.*;
import com.intellij.lang.javascript.types.JSDocCommentElementType;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.lang.javascript.types.JSPackageStatementElementType;
import com.intellij.lang.javascript.types.JSPropertyElementType;
import com.intellij.lang.typescript.psi.impl.TypeScriptAttributeImpl;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;

import static com.intellij.lang.javascript.psi.JSStubElementType.isOutsideFunctions;
import static com.intellij.lang.javascript.psi.JSStubElementType.plain;
import static com.intellij.lang.javascript.psi.JSStubElementType.stubbed;

/**
 * The types of the JavaScript nodes whose elements may stand on stubs: declarations, and the expressions that the
 * index reads. The declarations outside functions make stubs (what is in a function is local to it), and so do the
 * calls, literals and doc comments that make symbols of the index.
 */
public interface JSStubElementTypes {
  /**
   * The root type of JavaScript files, made by JSFileElementType's own factory for the base
   * language instead of by plain or stubbed.
   */
  JSFileElementType FILE = JSFileElementType.create(JavascriptLanguage.INSTANCE);

  /**
   * Both builders are lambdas that name VARIABLE itself, so each stub records its element type;
   * the reference is qualified with the interface name because a bare self-reference in the
   * field's own initializer would not compile, and it is only read when a lambda runs, after the
   * field is set.
   */
  JSStubElementType<JSVariableStub<JSVariable>, JSVariable> VARIABLE = stubbed(
    "VARIABLE", JSVariableImpl::new, JSStubElementType::isOutsideFunctions,
    (psi, parent) -> new JSVariableStubImpl(psi, parent, JSStubElementTypes.VARIABLE),
    (in, parent) -> new JSVariableStubImpl(in, parent, JSStubElementTypes.VARIABLE));
  /**
   * Made with plain, so no node test or stub builder is given here for parameters, even though the
   * stub type argument is JSParameterStub.
   */
  JSStubElementType<JSParameterStub, JSParameter> FORMAL_PARAMETER = plain("FORMAL_PARAMETER", JSParameterImpl::new);
  JSStubElementType<JSParameterListStub, JSParameterList> PARAMETER_LIST = plain("PARAMETER_LIST", JSParameterListImpl::new);
  /**
   * Unlike VARIABLE, both builders are constructor references: JSFunctionStubImpl has overloads
   * for (PSI element, parent) and (input, parent) that receive no element type from this line.
   */
  JSStubElementType<JSFunctionStubBase<JSFunction>, JSFunction> FUNCTION_DECLARATION = stubbed(
    "FUNCTION_DECLARATION", JSFunctionImpl::new, JSStubElementType::isOutsideFunctions, JSFunctionStubImpl::new, JSFunctionStubImpl::new);
  JSStubElementType<JSFunctionExpressionStub, JSFunctionExpression> FUNCTION_EXPRESSION = stubbed(
    "FUNCTION_EXPRESSION", JSFunctionExpressionImpl::new, JSStubElementType::isOutsideFunctions, JSFunctionExpressionStubImpl::new,
    JSFunctionExpressionStubImpl::new);
  /**
   * Tested by JSCallExpressionImpl.shouldCreateStub rather than by isOutsideFunctions, so whether
   * a call gets a stub does not rest on its position alone.
   */
  JSStubElementType<JSCallExpressionStub, JSCallExpression> CALL_EXPRESSION = stubbed(
    "CALL_EXPRESSION", JSCallExpressionImpl::new, JSCallExpressionImpl::shouldCreateStub, JSCallExpressionStubImpl::new,
    JSCallExpressionStubImpl::new);
  /**
   * The test is left to JSLiteralImplicitElementProvidersRegistry.shouldCreateStub instead of the
   * literal's position.
   */
  JSStubElementType<JSLiteralExpressionStub, JSLiteralExpression> LITERAL_EXPRESSION = stubbed(
    "LITERAL_EXPRESSION", JSLiteralExpressionImpl::new, JSLiteralImplicitElementProvidersRegistry::shouldCreateStub,
    JSLiteralExpressionStubImpl::new, JSLiteralExpressionStubImpl::new);
  /**
   * Object literals share the position test of the declarations.
   */
  JSStubElementType<JSObjectLiteralExpressionStub, JSObjectLiteralExpression> OBJECT_LITERAL_EXPRESSION = stubbed(
    "OBJECT_LITERAL_EXPRESSION", JSObjectLiteralExpressionImpl::new, JSStubElementType::isOutsideFunctions,
    JSObjectLiteralExpressionStubImpl::new, JSObjectLiteralExpressionStubImpl::new);
  /**
   * Shares the stub type JSLiteralExpressionStub with LITERAL_EXPRESSION but is made with plain,
   * so it has no test or builders here.
   */
  JSStubElementType<JSLiteralExpressionStub, JSLiteralExpression> STRING_TEMPLATE_EXPRESSION = plain("STRING_TEMPLATE_EXPRESSION", JSStringTemplateExpressionImpl::new);
  /**
   * PROPERTY, like PACKAGE_STATEMENT, DOC_COMMENT and FILE, is an instance of its own element type
   * class rather than a product of plain or stubbed.
   */
  JSPropertyElementType PROPERTY = new JSPropertyElementType();
  /**
   * Typed with the bare StubElement and PsiElement, as are several plain types below that have no
   * stub interface of their own.
   */
  JSStubElementType<StubElement, PsiElement> ASSIGNMENT_EXPRESSION = plain("ASSIGNMENT_EXPRESSION", JSAssignmentExpressionImpl::new);
  /** A definition makes a stub outside functions, and in them when it defines a member ({@code this.a = ...}). */
  JSStubElementType<JSDefinitionExpressionStub, JSDefinitionExpression> DEFINITION_EXPRESSION = stubbed(
    "DEFINITION_EXPRESSION", JSDefinitionExpressionImpl::new,
    node -> isOutsideFunctions(node) || isQualifiedReference(node.getFirstChildNode()),
    JSDefinitionExpressionStubImpl::new, JSDefinitionExpressionStubImpl::new);
  /**
   * The four destructuring types are plain, each with its own PSI class.
   */
  JSStubElementType<StubElement, PsiElement> DESTRUCTURING_OBJECT = plain("DESTRUCTURING_OBJECT", JSDestructuringObjectImpl::new);
  JSStubElementType<StubElement, PsiElement> DESTRUCTURING_ARRAY = plain("DESTRUCTURING_ARRAY", JSDestructuringArrayImpl::new);
  JSStubElementType<StubElement, PsiElement> DESTRUCTURING_ELEMENT = plain("DESTRUCTURING_ELEMENT", JSDestructuringElementImpl::new);
  JSStubElementType<StubElement, PsiElement> DESTRUCTURING_PROPERTY = plain("DESTRUCTURING_PROPERTY", JSDestructuringPropertyImpl::new);
  /**
   * ATTRIBUTE_LIST and RETURN_STATEMENT are plain, yet they name stub interfaces of their own in
   * their type arguments.
   */
  JSStubElementType<JSAttributeListStub, JSAttributeList> ATTRIBUTE_LIST = plain("ATTRIBUTE_LIST", JSAttributeListImpl::new);
  JSStubElementType<StubElement, PsiElement> ATTRIBUTE = plain("ATTRIBUTE", JSAttributeImpl::new);
  JSStubElementType<StubElement, PsiElement> ATTRIBUTE_NAME_VALUE_PAIR = plain("ATTRIBUTE_NAME_VALUE_PAIR", JSAttributeNameValuePairImpl::new);
  JSStubElementType<StubElement, PsiElement> VAR_STATEMENT = plain("VAR_STATEMENT", JSVarStatementImpl::new);
  JSStubElementType<JSReturnStatementStub, JSReturnStatement> RETURN_STATEMENT = plain("RETURN_STATEMENT", JSReturnStatementImpl::new);
  JSStubElementType<StubElement, PsiElement> IMPORT_STATEMENT = plain("IMPORT_STATEMENT", JSImportStatementImpl::new);
  JSPackageStatementElementType PACKAGE_STATEMENT = new JSPackageStatementElementType();
  JSStubElementType<StubElement, PsiElement> USE_NAMESPACE_DIRECTIVE = plain("USE_NAMESPACE_DIRECTIVE", JSUseNamespaceDirectiveImpl::new);
  /**
   * CLASS is plain, whereas the TypeScript class and interface below are stubbed.
   */
  JSStubElementType<StubElement, PsiElement> CLASS = plain("CLASS", JSClassImpl::new);
  /**
   * The extends and implements lists share JSReferenceListImpl as their PSI class and differ only
   * in their element type.
   */
  JSStubElementType<StubElement, PsiElement> EXTENDS_LIST = plain("EXTENDS_LIST", JSReferenceListImpl::new);
  JSStubElementType<StubElement, PsiElement> IMPLEMENTS_LIST = plain("IMPLEMENTS_LIST", JSReferenceListImpl::new);
  /**
   * This same object is JSTokenTypes.DOC_COMMENT, so the lexer's doc comment token is itself this
   * stub element type.
   */
  JSDocCommentElementType DOC_COMMENT = new JSDocCommentElementType();
  /**
   * TYPESCRIPT_CLASS and TYPESCRIPT_INTERFACE share TypeScriptClassStubImpl, so each passes its
   * own constant to the stub through the same qualified self-reference as VARIABLE; that constant
   * is the only argument that differs between the two sets of builders.
   */
  JSStubElementType<TypeScriptClassStub, TypeScriptClass> TYPESCRIPT_CLASS = stubbed(
    "TYPESCRIPT_CLASS", TypeScriptClassImpl::new, JSStubElementType::isOutsideFunctions,
    (psi, parent) -> new TypeScriptClassStubImpl(psi, parent, JSStubElementTypes.TYPESCRIPT_CLASS),
    (in, parent) -> new TypeScriptClassStubImpl(in, parent, JSStubElementTypes.TYPESCRIPT_CLASS));
  JSStubElementType<TypeScriptClassStub, TypeScriptClass> TYPESCRIPT_INTERFACE = stubbed(
    "TYPESCRIPT_INTERFACE", TypeScriptInterfaceImpl::new, JSStubElementType::isOutsideFunctions,
    (psi, parent) -> new TypeScriptClassStubImpl(psi, parent, JSStubElementTypes.TYPESCRIPT_INTERFACE),
    (in, parent) -> new TypeScriptClassStubImpl(in, parent, JSStubElementTypes.TYPESCRIPT_INTERFACE));
  /**
   * The enum, function, function expression, module and type alias types from here on all use
   * isOutsideFunctions and constructor references for both builders.
   */
  JSStubElementType<TypeScriptEnumStub, TypeScriptEnum> TYPESCRIPT_ENUM = stubbed(
    "TYPESCRIPT_ENUM", TypeScriptEnumImpl::new, JSStubElementType::isOutsideFunctions, TypeScriptEnumStubImpl::new, TypeScriptEnumStubImpl::new);
  JSStubElementType<TypeScriptFunctionStub, TypeScriptFunction> TYPESCRIPT_FUNCTION = stubbed(
    "TYPESCRIPT_FUNCTION", TypeScriptFunctionImpl::new, JSStubElementType::isOutsideFunctions, TypeScriptFunctionStubImpl::new,
    TypeScriptFunctionStubImpl::new);
  JSStubElementType<TypeScriptFunctionExpressionStub, TypeScriptFunctionExpression> TYPESCRIPT_FUNCTION_EXPRESSION = stubbed(
    "TYPESCRIPT_FUNCTION_EXPRESSION", TypeScriptFunctionExpressionImpl::new, JSStubElementType::isOutsideFunctions,
    TypeScriptFunctionExpressionStubImpl::new, TypeScriptFunctionExpressionStubImpl::new);
  JSStubElementType<TypeScriptModuleStub, TypeScriptModule> TYPESCRIPT_MODULE = stubbed(
    "TYPESCRIPT_MODULE", TypeScriptModuleImpl::new, JSStubElementType::isOutsideFunctions, TypeScriptModuleStubImpl::new,
    TypeScriptModuleStubImpl::new);
  JSStubElementType<TypeScriptTypeAliasStub, TypeScriptTypeAlias> TYPESCRIPT_TYPE_ALIAS = stubbed(
    "TYPESCRIPT_TYPE_ALIAS", TypeScriptTypeAliasImpl::new, JSStubElementType::isOutsideFunctions, TypeScriptTypeAliasStubImpl::new,
    TypeScriptTypeAliasStubImpl::new);
  /**
   * Plain, like CALL_SIGNATURE and FUNCTION_TYPE, although those two name stub interfaces in their
   * type arguments.
   */
  JSStubElementType<StubElement, PsiElement> TYPESCRIPT_ATTRIBUTE = plain("TYPESCRIPT_ATTRIBUTE", TypeScriptAttributeImpl::new);
  JSStubElementType<TypeScriptCallSignatureStub, TypeScriptCallSignature> CALL_SIGNATURE = plain("CALL_SIGNATURE", TypeScriptCallSignatureImpl::new);
  /**
   * The only stubbed type in this last group, with the same position test as the declarations
   * above.
   */
  JSStubElementType<TypeScriptFunctionSignatureStub, TypeScriptFunctionSignature> FUNCTION_SIGNATURE = stubbed(
    "FUNCTION_SIGNATURE", TypeScriptFunctionSignatureImpl::new, JSStubElementType::isOutsideFunctions,
    TypeScriptFunctionSignatureStubImpl::new, TypeScriptFunctionSignatureStubImpl::new);
  JSStubElementType<TypeScriptFunctionTypeStub, TypeScriptFunctionType> FUNCTION_TYPE = plain("FUNCTION_TYPE", TypeScriptFunctionTypeImpl::new);

  /** Whether the node is a reference with a qualifier ({@code a.b}, {@code this.b}). */
  static boolean isQualifiedReference(ASTNode node) {
    // For this.a = 1 the first child is the reference this.a, a REFERENCE_EXPRESSION with a DOT
    // among its direct children, so the result is true and the definition passes the
    // DEFINITION_EXPRESSION test even inside a function. For a = 1 the reference has no DOT, so
    // the result is false. A null node, as when the definition has no children, also gives false.
    return node != null && node.getElementType() == JSElementTypes.REFERENCE_EXPRESSION && node.findChildByType(JSTokenTypes.DOT) != null;
  }
}

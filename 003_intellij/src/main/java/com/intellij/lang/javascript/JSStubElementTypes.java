package com.intellij.lang.javascript;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptAttributeImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptEnumImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFunctionExpressionImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptInterfaceImpl;
import com.intellij.lang.javascript.psi.impl.*;
import com.intellij.lang.javascript.psi.stubs.JSParameterStub;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;

/**
 * The types of the JavaScript nodes whose elements may stand on stubs: declarations, and the expressions that the
 * index reads. The elements of the calls, literals, object literals, template strings, doc comments and of
 * TypeScript's classes, functions, modules, type aliases and signatures are plain ones ({@code JSElementImpl},
 * {@code JSExpressionImpl}) until their classes, which the code model evaluates, are in the build.
 */
public interface JSStubElementTypes {
  JSFileElementType FILE = JSFileElementType.create(JavascriptLanguage.INSTANCE);

  JSStubElementType<JSVariableStub<JSVariable>, JSVariable> VARIABLE = new JSStubElementType<>("VARIABLE") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSVariableImpl(node);
    }
  };
  JSStubElementType<JSParameterStub, JSParameter> FORMAL_PARAMETER = new JSStubElementType<>("FORMAL_PARAMETER") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSParameterImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> PARAMETER_LIST = new JSStubElementType<>("PARAMETER_LIST") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSElementImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> FUNCTION_DECLARATION = new JSStubElementType<>("FUNCTION_DECLARATION") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSFunctionImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> FUNCTION_EXPRESSION = new JSStubElementType<>("FUNCTION_EXPRESSION") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSFunctionExpressionImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> CALL_EXPRESSION = new JSStubElementType<>("CALL_EXPRESSION") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSExpressionImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> LITERAL_EXPRESSION = new JSStubElementType<>("LITERAL_EXPRESSION") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSExpressionImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> OBJECT_LITERAL_EXPRESSION = new JSStubElementType<>("OBJECT_LITERAL_EXPRESSION") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSExpressionImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> STRING_TEMPLATE_EXPRESSION = new JSStubElementType<>("STRING_TEMPLATE_EXPRESSION") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSExpressionImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> PROPERTY = new JSStubElementType<>("PROPERTY") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSPropertyImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> ASSIGNMENT_EXPRESSION = new JSStubElementType<>("ASSIGNMENT_EXPRESSION") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSAssignmentExpressionImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> DEFINITION_EXPRESSION = new JSStubElementType<>("DEFINITION_EXPRESSION") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSDefinitionExpressionImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> DESTRUCTURING_OBJECT = new JSStubElementType<>("DESTRUCTURING_OBJECT") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSDestructuringObjectImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> DESTRUCTURING_ARRAY = new JSStubElementType<>("DESTRUCTURING_ARRAY") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSDestructuringArrayImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> DESTRUCTURING_ELEMENT = new JSStubElementType<>("DESTRUCTURING_ELEMENT") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSDestructuringElementImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> DESTRUCTURING_PROPERTY = new JSStubElementType<>("DESTRUCTURING_PROPERTY") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSDestructuringPropertyImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> ATTRIBUTE_LIST = new JSStubElementType<>("ATTRIBUTE_LIST") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSAttributeListImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> ATTRIBUTE = new JSStubElementType<>("ATTRIBUTE") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSAttributeImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> ATTRIBUTE_NAME_VALUE_PAIR = new JSStubElementType<>("ATTRIBUTE_NAME_VALUE_PAIR") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSAttributeNameValuePairImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> VAR_STATEMENT = new JSStubElementType<>("VAR_STATEMENT") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSVarStatementImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> RETURN_STATEMENT = new JSStubElementType<>("RETURN_STATEMENT") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSReturnStatementImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> IMPORT_STATEMENT = new JSStubElementType<>("IMPORT_STATEMENT") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSImportStatementImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> PACKAGE_STATEMENT = new JSStubElementType<>("PACKAGE_STATEMENT") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSPackageStatementImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> USE_NAMESPACE_DIRECTIVE = new JSStubElementType<>("USE_NAMESPACE_DIRECTIVE") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSUseNamespaceDirectiveImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> CLASS = new JSStubElementType<>("CLASS") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSClassImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> EXTENDS_LIST = new JSStubElementType<>("EXTENDS_LIST") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSReferenceListImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> IMPLEMENTS_LIST = new JSStubElementType<>("IMPLEMENTS_LIST") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSReferenceListImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> DOC_COMMENT = new JSStubElementType<>("DOC_COMMENT") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSElementImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> TYPESCRIPT_CLASS = new JSStubElementType<>("TYPESCRIPT_CLASS") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSElementImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> TYPESCRIPT_INTERFACE = new JSStubElementType<>("TYPESCRIPT_INTERFACE") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new TypeScriptInterfaceImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> TYPESCRIPT_ENUM = new JSStubElementType<>("TYPESCRIPT_ENUM") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new TypeScriptEnumImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> TYPESCRIPT_FUNCTION = new JSStubElementType<>("TYPESCRIPT_FUNCTION") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSElementImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> TYPESCRIPT_FUNCTION_EXPRESSION = new JSStubElementType<>("TYPESCRIPT_FUNCTION_EXPRESSION") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new TypeScriptFunctionExpressionImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> TYPESCRIPT_MODULE = new JSStubElementType<>("TYPESCRIPT_MODULE") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSElementImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> TYPESCRIPT_TYPE_ALIAS = new JSStubElementType<>("TYPESCRIPT_TYPE_ALIAS") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSElementImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> TYPESCRIPT_ATTRIBUTE = new JSStubElementType<>("TYPESCRIPT_ATTRIBUTE") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new TypeScriptAttributeImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> CALL_SIGNATURE = new JSStubElementType<>("CALL_SIGNATURE") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSElementImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> FUNCTION_SIGNATURE = new JSStubElementType<>("FUNCTION_SIGNATURE") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSElementImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> FUNCTION_TYPE = new JSStubElementType<>("FUNCTION_TYPE") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSElementImpl(node);
    }
  };
}

/*
 * Quick fix that adds declarations to a TypeScript class for each member it leaves unimplemented.
 * invoke gets the unimplemented members, each with the type that declares it, and splits them into
 * properties and methods. It inserts all the properties and then all the methods right after the
 * class's opening brace. Each add returns the inserted element, which becomes the anchor for the
 * next add, so members keep the order they are processed in and properties come before methods.
 * Members that are neither methods nor properties are skipped.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.refactoring.extractMethod.signatureGenerator.JSFunctionSignatureInfo;
import com.intellij.lang.javascript.refactoring.extractMethod.signatureGenerator.TypeScriptFunctionSignatureGenerator;
import com.intellij.lang.typescript.psi.TypeScriptChangeUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptImplementMethodsFix extends LocalQuickFixAndIntentionActionOnPsiElement {

  /**
   * One generator instance is shared by all fixes; it only turns signature info into text.
   */
  private static final TypeScriptFunctionSignatureGenerator TS_SIGNATURE_GENERATOR = new TypeScriptFunctionSignatureGenerator();

  public TypeScriptImplementMethodsFix(JSClass clazz) {
    super(clazz);
  }

  @NotNull
  @Override
  public String getText() {
    return JSBundle.message("javascript.implement.all.interfaces");
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return getText();
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable("is null when called from inspection") Editor editor, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    // When the element is not a class, or the class has no opening brace, the fix does nothing.
    if (!(startElement instanceof JSClass)) {
      return;
    }
    JSClass jsClass = (JSClass)startElement;

    ASTNode anchorNode = jsClass.getNode().findChildByType(JSTokenTypes.LBRACE);
    if (anchorNode == null) {
      return;
    }

    List<JSNamedElement> properties = new ArrayList<JSNamedElement>();
    List<JSFunction> functions = new ArrayList<JSFunction>();
    // Each key is a member to implement, and its value is the class or interface that declares it.
    // That value is passed on so each type is processed relative to the declaring type.
    Map<JSNamedElement, JSClass> members = TypeScriptUtil.getUnimplementedMembers(jsClass);
    collectPropertiesAndFunctionsForImplementation(members, properties, functions);

    PsiElement anchor = anchorNode.getPsi();
    for (JSNamedElement property : properties) {
      // Passing each returned element on as the next anchor keeps the inserts in processing order
      // instead of reversing them.
      anchor = addPropertyToClass(project, jsClass, anchor, property, members.get(property));
    }

    for (JSFunction function : functions) {
      anchor = addFunctionToClass(project, jsClass, anchor, function, members.get(function));
    }
  }

  private static void collectPropertiesAndFunctionsForImplementation(Map<JSNamedElement, JSClass> membersToImplement,
                                                                     List<JSNamedElement> properties,
                                                                     List<JSFunction> functions) {
    // The method check comes first, so a member that passes both checks is treated as a method.
    for (JSNamedElement member : membersToImplement.keySet()) {
      if (TypeScriptUtil.isTypeScriptMethod(member)) {
        functions.add(((JSFunction)member));
      } else if (TypeScriptUtil.isTypeScriptProperty(member)) {
        properties.add(member);
      }
    }
  }

  private static PsiElement addPropertyToClass(Project project, JSClass jsClass, PsiElement anchor, JSNamedElement property, JSClass interfaceForImplement) {
    String name = property.getName();
    // An unnamed member is skipped and the anchor is returned unchanged, so later inserts still
    // chain correctly.
    if (name == null) {
      return anchor;
    }

    StringBuilder builder = new StringBuilder(name);
    JSType type = null;
    // A property signature has a written type declaration, which is parsed into a type. A variable
    // reports its type directly. For any other member the type stays null.
    if (property instanceof TypeScriptPropertySignature) {
      JSTypeDeclaration typeDeclaration = ((TypeScriptPropertySignature)property).getType();
      if (typeDeclaration != null) {
        type = TypeScriptTypeParser.buildTypeFromTypeScript(typeDeclaration);
      }
    } else if (property instanceof JSVariable) {
      type = ((JSVariable)property).getType();
    }

    if (type != null) {
      String text = BaseCreateMethodsFix.getProcessedType(type, jsClass, interfaceForImplement);
      // With no type, or an empty processed text, the declaration is just the name, e.g. "count;".
      // Otherwise it is written like "count: number;".
      if (!StringUtil.isEmpty(text)) {
        builder.append(": ").append(text);
      }
    }
    builder.append(";");

    PsiElement element = TypeScriptChangeUtil.createClassMemberFromText(project, builder.toString());
    return jsClass.addAfter(element, anchor);
  }

  private static PsiElement addFunctionToClass(Project project, JSClass jsClass, PsiElement anchor, JSFunction function, JSClass interfaceForImplement) {
    String name = function.getName();
    if (name == null) {
      return anchor;
    }
    JSFunctionSignatureInfo info = new JSFunctionSignatureInfo(name);
    info.setScope(JSFunctionSignatureInfo.Scope.CLASS);

    JSParameter[] parameters = function.getParameters();
    for (JSParameter parameter : parameters) {
      // Parameters without a name are left out of the generated signature.
      if (parameter.getName() != null) {
        info.addParameterAndType(parameter.getName(), BaseCreateMethodsFix.getProcessedType(parameter.getType(), jsClass, interfaceForImplement));
      }
    }

    if (function instanceof TypeScriptFunction) {
      TypeScriptFunction typeScriptFunction = (TypeScriptFunction)function;
      TypeScriptTypeParameterList list = typeScriptFunction.getTypeParameterList();
      // Type parameters are copied only when a TypeScript function declares them and the text
      // built against the class is not empty.
      if (list != null) {
        String generics = TypeScriptUtil.buildParameterTypeListStringWithApplyingGenerics(typeScriptFunction, jsClass);
        if (!StringUtil.isEmpty(generics)) {
          info.setTypeParameterList(generics);
        }
      }
    }

    JSType returnType = function.getReturnType();
    info.setReturnType(BaseCreateMethodsFix.getProcessedType(returnType, jsClass, interfaceForImplement));

    StringBuilder result = TS_SIGNATURE_GENERATOR.getSignature(info);
    // The body is appended right after the signature text, and the whole text is parsed as one
    // class member.
    appendFunctionBody(returnType, result);

    PsiElement element = TypeScriptChangeUtil.createClassMemberFromText(project, result.toString());
    return jsClass.addAfter(element, anchor);
  }

  /**
   * A null return type is treated like void. A void method gets "{\n}", while a method returning a
   * number gets "{\nreturn undefined; \n}".
   */
  private static void appendFunctionBody(JSType returnType, StringBuilder builder) {
    builder.append("{");
    // Non-void methods get a placeholder return statement
    if (returnType != null && !(returnType instanceof JSVoidType)) {
      builder.append("\nreturn undefined; ");
    }
    builder.append("\n}");
  }
}

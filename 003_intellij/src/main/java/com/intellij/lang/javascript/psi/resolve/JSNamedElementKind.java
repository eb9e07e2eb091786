/*
 * Sorts a JavaScript named element into a kind, and each kind supplies a fixed key for showing it
 * to users. kind checks the element's PSI type. For variables and functions it also checks whether
 * JSResolveUtil.findParent reports an enclosing class, a package statement or a file-local symbol.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NonNls;

public enum JSNamedElementKind {
  PARAMETER {
    @Override
    public String humanReadableKey() {
      return "javascript.parameter.kind";
    }
  },
  LOCAL_VAR {
    @Override
    public String humanReadableKey() {
      return "javascript.local.variable.kind";
    }
  },
  VAR {
    @Override
    public String humanReadableKey() {
      return "javascript.variable.kind";
    }
  },
  FIELD {
    @Override
    public String humanReadableKey() {
      return "javascript.field.kind";
    }
  },
  CONSTANT {
    @Override
    public String humanReadableKey() {
      return "javascript.constant.kind";
    }
  },
  METHOD {
    @Override
    public String humanReadableKey() {
      return "javascript.method.kind";
    }
  },
  CLASS {
    @Override
    public String humanReadableKey() {
      return "javascript.class.kind";
    }
  },
  INTERFACE {
    @Override
    public String humanReadableKey() {
      return "javascript.interface.kind";
    }
  },
  DEFINITION {
    @Override
    public String humanReadableKey() {
      return "javascript.definition.kind";
    }
  },
  PROPERTY {
    @Override
    public String humanReadableKey() {
      return "javascript.property.kind";
    }
  },
  NAMESPACE {
    @Override
    public String humanReadableKey() {
      return "javascript.namespace.kind";
    }
  },
  FUNCTION {
    @Override
    public String humanReadableKey() {
      return "javascript.function.kind";
    }
  },
  MODULE {
    @Override
    public String humanReadableKey() {
      return "javascript.module.kind";
    }
  };

  @NonNls
  public abstract String humanReadableKey();

  /**
   * Returns null when the element matches none of the branches below, so callers must handle a
   * missing kind.
   */
  public static JSNamedElementKind kind(JSNamedElement element) {
    JSNamedElementKind res = null;
    final PsiElement parent = JSResolveUtil.findParent(element);
    // Computed once and used by both the variable branch and the function branch.
    boolean clazzMember = parent instanceof JSClass;
    if (element instanceof JSVariable) {
      // Parameters are tested first because they are variables too; a const parameter still
      // reports PARAMETER.
      if (element instanceof JSParameter) {
        res = PARAMETER;
      }
      else if (((JSVariable)element).isConst()) {
        res = CONSTANT;
      }
      else {
        // For a non-const variable: inside a class gives FIELD, directly under a package statement
        // or file-local gives VAR, anything else gives LOCAL_VAR.
        res = clazzMember
              ? FIELD
              : parent instanceof JSPackageStatement || JSResolveUtil.isFileLocalSymbol(element)
                ? VAR
                : LOCAL_VAR;
      }
    }
    else if (element instanceof JSFunction) {
      // The same class-parent test separates methods from free functions.
      res = clazzMember ? METHOD : FUNCTION;
    }
    else if (element instanceof JSClass) {
      res = ((JSClass)element).isInterface() ? INTERFACE : CLASS;
    }
    else if (element instanceof JSNamespaceDeclaration) {
      res = NAMESPACE;
    }
    else if (element instanceof JSProperty || element instanceof TypeScriptPropertySignature) {
      res = PROPERTY;
    }
    else if (element instanceof JSDefinitionExpression) {
      res = DEFINITION;
    }
    else if (element instanceof TypeScriptModule) {
      res = MODULE;
    }
    return res;
  }
}

/*
 * Calls setIsCommonJSModule on the shared cached data, held by the superclass as myCachedData from
 * the constructor, whenever the visitor meets an ES6 import or export declaration. It does the
 * same for a variable, class or function declaration whose attribute list contains the export
 * keyword. Callers read the flag from that data object after the walk.
 */
package com.intellij.lang.ecmascript6.index;

import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.index.JSFileCachedDataEvaluator;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileCachedData;

import org.jetbrains.annotations.NotNull;

public class ES6FileCachedDataEvaluator extends JSFileCachedDataEvaluator {
  public ES6FileCachedDataEvaluator(@NotNull JSFileCachedData outCachedData) {
    super(outCachedData);
  }

  @Override
  public void visitES6ImportDeclaration(ES6ImportDeclaration importDeclaration) {
    myCachedData.setIsCommonJSModule();
  }

  @Override
  public void visitES6ExportDeclaration(ES6ExportDeclaration exportDeclaration) {
    myCachedData.setIsCommonJSModule();
  }

  public void visitJSVariable(JSVariable node) {
    checkIfExportStatement(node);
  }

  public void visitJSClass(JSClass aClass) {
    checkIfExportStatement(aClass);
  }

  @Override
  public void visitJSFunctionDeclaration(JSFunction node) {
    checkIfExportStatement(node);
  }

  /**
   * Checks only direct children of the attribute list node for EXPORT_KEYWORD, so `export function
   * f() {}` sets the flag while `function f() {}`, or a node with no attribute list, leaves it
   * alone.
   */
  private void checkIfExportStatement(@NotNull JSAttributeListOwner node) {
    final JSAttributeList attributeList = node.getAttributeList();
    if (attributeList != null && attributeList.getNode().findChildByType(JSTokenTypes.EXPORT_KEYWORD) != null) {
      myCachedData.setIsCommonJSModule();
    }
  }
}

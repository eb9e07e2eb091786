/*
 * Walks a JS file and records module facts in the JSFileCachedData passed to the constructor. A
 * require call, an assignment to an export reference, or an assignment to a member of one marks
 * the file as a CommonJS module. The exported type is stored as an exports inner alias. It comes
 * either from a define call with an array and a function, or from the right side of an export
 * assignment. Framework indexing handlers also receive every call expression and write into the
 * same data.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.frameworks.commonjs.CommonJSUtil;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSRecursiveWalkingElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileCachedData;
import com.intellij.lang.javascript.psi.types.JSCallExpressionType;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.openapi.extensions.Extensions;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class JSFileCachedDataEvaluator extends JSRecursiveWalkingElementVisitor {
  /**
   * The caller's object, which is filled in place as the walk proceeds.
   */
  @NotNull protected final JSFileCachedData myCachedData;

  public JSFileCachedDataEvaluator(@NotNull final JSFileCachedData outCachedData) {
    myCachedData = outCachedData;

  }

  @Override
  public void visitJSCallExpression(final JSCallExpression node) {
    final JSExpression methodExpression = node.getMethodExpression();

    // A require call is checked first, so a call is read as define only when it is not a require
    // call. It must also be an unqualified define reference, so obj.define(...) is skipped.
    if (CommonJSUtil.isRequireCall(node)) {
      myCachedData.setIsCommonJSModule();
    }
    else if (methodExpression instanceof JSReferenceExpression &&
             ((JSReferenceExpression) methodExpression).getQualifier() == null &&
             "define".equals(((JSReferenceExpression) methodExpression).getReferencedName())) {
      JSExpression[] arguments = node.getArguments();
      // Only the two-argument form, an array literal followed by a function, is read here. Other
      // define shapes leave the alias unset by this branch.
      if (arguments.length == 2 &&
          arguments[0] instanceof JSArrayLiteralExpression &&
          arguments[1] instanceof JSFunctionExpression) {
        final JSType type = JSSymbolUtil.evaluateModuleInnerAlias((JSFunctionExpression)arguments[1],"exports");
        if (type != null) {
          myCachedData.setExportsInnerAlias(type);
        }
      }
    }

    for (FrameworkIndexingHandler handler : Extensions.getExtensions(FrameworkIndexingHandler.EP_NAME)) {
      handler.processCallExpression(node, myCachedData);
    }
    super.visitJSCallExpression(node);
  }

  @Override
  public void visitJSAssignmentExpression(final JSAssignmentExpression node) {
    JSExpression lOperand = node.getLOperand();
    // Unwraps a JSDefinitionExpression to the expression it holds before the reference check.
    if (lOperand instanceof JSDefinitionExpression) lOperand = ((JSDefinitionExpression)lOperand).getExpression();

    if (lOperand instanceof JSReferenceExpression) {
      final JSReferenceExpression assignedReference = (JSReferenceExpression)lOperand;

      if (JSSymbolUtil.isExportReference(assignedReference)) {
        myCachedData.setIsCommonJSModule();

        final JSExpression rOperand = node.getROperand();
        // The right side is tried in order: an exported name reference, a function expression, a
        // require call, and then any expression that local namespace evaluation understands.
        JSElement nameComponent = JSSymbolUtil.findExportedNameComponent(rOperand);

        if (nameComponent instanceof JSReferenceExpression) {
          JSType type = null;
          // An unqualified name is first resolved as a namespace in this file. If that yields no
          // qualified name, or if the name is qualified, a static-context type is built from the
          // reference.
          if (((JSReferenceExpression)nameComponent).getQualifier() == null) {
            JSNamespaceEvaluationResult ns = JSSymbolUtil.evaluateNamespaceLocally(
              (JSReferenceExpression)nameComponent);
            if (ns != null && ns.getQualifiedName() != null) {
              type = ns.toType(nameComponent);
            }
          }
          if (type == null) {
            type = JSSymbolUtil.createTypeFromReferenceExpression((JSReferenceExpression)nameComponent, JSTypeContext.STATIC);
          }

          // Only named types are kept, with their source reset to EMPTY. Any other type leaves the
          // alias unchanged.
          if (type instanceof JSNamedType) {
            type = JSTypeUtils.copyWithNewSource(type, JSTypeSource.EMPTY);
            myCachedData.setExportsInnerAlias(type);
          }
        } else if (rOperand instanceof JSFunctionExpression) {
          JSType type = JSSymbolUtil.evaluateReturnedTypeLocally(((JSFunctionExpression)rOperand));

          if (type instanceof JSNamedType) {
            type = JSTypeUtils.copyWithNewSource(type, JSTypeSource.EMPTY);
            // The export is a function, so the alias is a function type with no parameters whose
            // result is the locally evaluated return type.
            final JSFunctionTypeImpl functionType = new JSFunctionTypeImpl(JSTypeSource.EMPTY, Collections.emptyList(), type);
            myCachedData.setExportsInnerAlias(functionType);
          }
        } else if (rOperand instanceof JSCallExpression && CommonJSUtil.isRequireCall(((JSCallExpression)rOperand))) {
          // The alias records only that the export is the result of a require call.
          final JSCallExpressionType type = new JSCallExpressionType("require", JSTypeSource.EMPTY);
          myCachedData.setExportsInnerAlias(type);
        } else {
          final JSNamespaceEvaluationResult result = JSSymbolUtil.evaluateNamespaceLocally(rOperand);

          if (result != null) {
            myCachedData.setExportsInnerAlias(result.toType(rOperand));
          }
        }
      }
      // This runs whether or not the assigned reference itself was an export reference.
      final JSExpression qualifier = assignedReference.getQualifier();
      if (qualifier instanceof JSReferenceExpression && JSSymbolUtil.isExportReference(((JSReferenceExpression)qualifier))) {
        // assigning a member of the exports object also marks the file as a CommonJS module
        myCachedData.setIsCommonJSModule();
      }
    }
    super.visitJSAssignmentExpression(node);
  }
}

/*
 * Recognizes CommonJS module patterns in JavaScript PSI trees. It can tell whether a file's
 * exports alias was inferred from a require call, and whether a call is a bare one-argument
 * require. It can also return the module path a file redirects to when the file's only assignment
 * is a top-level module.exports = require(...). The methods are static and keep no state, and the
 * redirect check applies the same require test that isRequireCall uses.
 */
package com.intellij.lang.javascript.frameworks.commonjs;

import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSCallExpressionType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommonJSUtil {
  public static boolean hasReexportedModules(@NotNull PsiFile file) {
    if (!(file instanceof JSFile)) {
      return false;
    }

    JSType exported = ((JSFile)file).getExportsInnerAlias();
    // True only when the exported type was inferred from a call whose method is named require, as
    // in module.exports = require('./lib'); a null alias or any other type falls through to false.
    if (exported instanceof JSCallExpressionType && "require".equals(((JSCallExpressionType)exported).getMethod())) {
      return true;
    }

    return false;
  }

  public static boolean isRequireCall(@NotNull JSCallExpression callExpression) {
    JSExpression methodExpression = callExpression.getMethodExpression();
    JSExpression[] arguments = callExpression.getArguments();

    // A qualified call such as a.require('x') is rejected, and so is any require call with zero or
    // several arguments.
    return methodExpression instanceof JSReferenceExpression
           && "require".equals(((JSReferenceExpression)methodExpression).getReferencedName())
           && ((JSReferenceExpression)methodExpression).getQualifier() == null
           && arguments.length == 1;
  }

  @Nullable
  public static String getNodeJsRedirectPath(PsiFile mainModule) {
    Collection<JSAssignmentExpression>
      expressions = PsiTreeUtil.collectElementsOfType(mainModule, JSAssignmentExpression.class);

    // The whole tree must hold exactly one assignment, so a second assignment, even inside a
    // nested function, means there is no redirect.
    if (expressions.size() != 1) {
      return null;
    }

    JSAssignmentExpression assignment = expressions.iterator().next();
    // The assignment's statement must sit directly under the file, which rules out assignments
    // nested in blocks or functions.
    if (!(assignment.getParent() instanceof JSExpressionStatement &&
          mainModule.equals(assignment.getParent().getParent()))) {
      return null;
    }

    JSDefinitionExpression definition = assignment.getDefinitionExpression();
    JSExpression operand = assignment.getROperand();
    if (definition == null || !(operand instanceof JSCallExpression)) {
      return null;
    }

    // The target must be the exports member of module, so exports = require('x') without the
    // module qualifier does not count.
    if ("exports".equals(definition.getName()) &&
        definition.getNamespace() != null &&
        "module".equals(definition.getNamespace().getName()))
    {
      JSCallExpression call = (JSCallExpression)operand;
      JSExpression[] arguments = call.getArguments();
      JSExpression methodExpression = call.getMethodExpression();
      if (methodExpression instanceof JSReferenceExpression
          && "require".equals(((JSReferenceExpression)methodExpression).getReferencedName())
          && ((JSReferenceExpression)methodExpression).getQualifier() == null
          && arguments.length == 1
          ) {
        // The single argument's source text is unquoted, so './lib/index' yields ./lib/index.
        return StringUtil.unquoteString(arguments[0].getText());
      }
    }

    return null;
  }
}

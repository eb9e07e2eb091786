/*
 * Decides whether values of a right-operand JavaScript type may be assigned to a left-operand
 * type. One shared instance is handed out by getInstance, and the protected constructor allows
 * subclassing. isAssignableToNamedType dispatches on the kind of the right type and, for named
 * types, delegates to areNamedTypesAssignable, which compares qualified names directly or walks
 * the right type's hierarchy looking for the left name.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveFunctionType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import gnu.trove.THashSet;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeHelper {
  /**
   * Set once at class load and returned by getInstance; no code here ever replaces it.
   */
  private static JSTypeHelper ourTypeHelper = new JSTypeHelper();

  protected JSTypeHelper() {
  }

  public static JSTypeHelper getInstance() {
    return ourTypeHelper;
  }

  /**
   * @param lOpType Type of left operand
   * @param rOpType Type of right operand
   * @return true when objects of rOpType may be assigned to variable of lOpType.
   */
  public boolean areNamedTypesAssignable(@NotNull final JSNamedType lOpType, @NotNull final JSNamedType rOpType, final ProcessingContext processingContext) {
    final String lOpQualifiedName = JSTypeUtils.getQualifiedNameMatchingType(lOpType, true);
    final String rOpQualifiedName = JSTypeUtils.getQualifiedNameMatchingType(rOpType, true);

    if (lOpQualifiedName != null && rOpQualifiedName != null) {
      final PsiElement scope = rOpType.getSource().getScope();
      
      // Without a scope there is no hierarchy to walk, so only an exact qualified-name match
      // counts.
      if (scope == null) {
        return lOpQualifiedName.equals(rOpQualifiedName);
      }

      // The processor returns false on reaching the left type's name to stop the walk, and
      // negating the result reports that stop as assignable; for example, with right type B
      // extending A and left type A, the walk meets A and returns true.
      final boolean result = JSTypeEvaluateManager.iterateTypeHierarchy(scope, rOpQualifiedName, new JSTypeEvaluateManager.NamespaceProcessor() {
        final Set<String> visited = new THashSet<String>();

        public boolean process(String serializedType, VirtualFile offeredSourceFile) {
          final String qName = JSTypeUtils.getTypeMatchingNamespace(serializedType);
          // Names already seen are passed over by returning true, so a repeated name in the
          // hierarchy does not change the result.
          if (visited.add(qName)) {
            return !lOpQualifiedName.equals(qName);
          }
          return true;
        }
      });
      
      return !result;
    }

    // Reference comparison: reached only when at least one name is null, so it is true only when
    // both are null.
    return lOpQualifiedName == rOpQualifiedName;
  }

  /**
   * @param lOpType Type of left operand
   * @param rOpType Type of right operand
   * @return true when objects of rOpType may be assigned to variable of lOpType.
   * @see JSTypeHelper#areNamedTypesAssignable(com.intellij.lang.javascript.psi.types.JSNamedType,com.intellij.lang.javascript.psi.types.JSNamedType, com.intellij.util.ProcessingContext)
   */
  public boolean isAssignableToNamedType(@NotNull final JSTypeImpl lOpType, @NotNull final JSType rOpType, @Nullable final ProcessingContext processingContext) {
    // Any function type is assignable to a left type that inherits from Function.
    if ((rOpType instanceof JSPrimitiveFunctionType || rOpType instanceof JSFunctionTypeImpl) && lOpType.inheritsFunction()) return true;
    if (rOpType instanceof JSNamedType) {
      return areNamedTypesAssignable(lOpType, (JSNamedType)rOpType, processingContext);
    }
    if (rOpType instanceof JSGenericTypeImpl) {
      return lOpType.isDirectlyAssignableType(((JSGenericTypeImpl)rOpType).getType(), processingContext);
    }
    if (rOpType instanceof JSGenericParameterImpl) {
      JSGenericParameterImpl genericParameter = (JSGenericParameterImpl)rOpType;
      // A generic parameter without a constraint type is never assignable here and falls through
      // to false.
      if (genericParameter.getConstraintType() != null) {
        return lOpType.isDirectlyAssignableType(genericParameter, processingContext);
      }
    }
    return false;
  }
}

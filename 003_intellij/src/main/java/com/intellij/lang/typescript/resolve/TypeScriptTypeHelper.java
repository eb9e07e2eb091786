/*
 * Decides TypeScript assignability for named types by overriding two checks of the JavaScript type
 * helper. A pair of names that JSTypeCastUtil.checkClassesAlreadyCompared reports for the current
 * processing context is accepted at once. Otherwise the declarations behind each name are compared
 * by class inheritance and enum/number compatibility. As a last resort, both sides are built into
 * record types and compared structurally. One ProcessingContext is passed through all nested
 * checks, so those checks share what has already been compared. The only instance is reached
 * through getInstance.
 */
package com.intellij.lang.typescript.resolve;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeHelper;
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeCastUtil;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.util.ProcessingContext;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeHelper extends JSTypeHelper {

  /**
   * Shared single instance; the private constructor below keeps every caller on getInstance.
   */
  private static JSTypeHelper ourTypeHelper = new TypeScriptTypeHelper();

  private TypeScriptTypeHelper() {
  }

  public static JSTypeHelper getInstance() {
    return ourTypeHelper;
  }

  /**
   * Record, function and array right operands are compared against the left type after
   * JSTypeUtils.resolveType expands it. Generic right operands get a name check and then a
   * structural check. All other right operands go to the base helper.
   */
  @Override
  public boolean isAssignableToNamedType(@NotNull final JSTypeImpl lOpType, @NotNull final JSType rOpType, @Nullable ProcessingContext processingContext) {
    if (!(rOpType instanceof JSRecordTypeImpl) && !(rOpType instanceof JSFunctionTypeImpl) && !(rOpType instanceof JSArrayTypeImpl)) {
      if(rOpType instanceof JSGenericTypeImpl) {
        // A context is created when the caller passes null, so the already-compared check and the
        // nested assignability check share state.
        if (processingContext == null) {
          processingContext = new ProcessingContext();
        }
        String lOpQName = lOpType.getResolvedTypeText();
        String rOpQName = JSTypeUtils.getQualifiedNameMatchingType(rOpType, true);
        // When the context already reports this pair of names, the result is true without
        // repeating the structural comparison.
        if (JSTypeCastUtil.checkClassesAlreadyCompared(lOpQName, rOpQName, processingContext)) return true;

        // The generic right type is expanded into a record type, so the left named type can
        // compare it member by member.
        JSRecordTypeImpl rOpResolvedType = TypeScriptTypeParser.buildResolvedType(rOpType);
        return lOpType.isDirectlyAssignableType(rOpResolvedType, processingContext);
      }
      return super.isAssignableToNamedType(lOpType, rOpType, processingContext);
    }
    else {
      final JSType lOpResolvedType = JSTypeUtils.resolveType(lOpType);
      return lOpResolvedType.isDirectlyAssignableType(rOpType, processingContext);
    }
  }

  /**
   * Runs three steps in order: the already-compared shortcut, a pairwise scan of resolved
   * declarations, and finally a structural comparison of resolved record types.
   */
  @Override
  public boolean areNamedTypesAssignable(@NotNull final JSNamedType lOpType, @NotNull final JSNamedType rOpType, @Nullable ProcessingContext processingContext) {
    // Created when absent so the shortcut check and the final structural check use the same
    // context.
    if (processingContext == null) {
      processingContext = new ProcessingContext();
    }
    final String lOpQName = lOpType.getResolvedTypeText();
    final String rOpQName = rOpType.getResolvedTypeText();
    if (JSTypeCastUtil.checkClassesAlreadyCompared(lOpQName, rOpQName, processingContext)) return true;

    final Collection<JSQualifiedNamedElement> lOpElements = TypeScriptTypeParser.resolveElementsByType(lOpType);
    final Collection<JSQualifiedNamedElement> rOpElements = TypeScriptTypeParser.resolveElementsByType(rOpType);

    // Type aliases on either side are skipped in this scan and left to the structural comparison
    // below.
    for (JSQualifiedNamedElement lOpElement : lOpElements) {
      if(lOpElement instanceof TypeScriptTypeAlias) continue;
      for (JSQualifiedNamedElement rOpElement : rOpElements) {
        if(rOpElement instanceof TypeScriptTypeAlias) continue;

        // Any class pair for which JSInheritanceUtil.isParentClass holds, with the right class
        // first and the left class second, makes the types assignable.
        if(lOpElement instanceof JSClass && rOpElement instanceof JSClass && JSInheritanceUtil.isParentClass((JSClass)rOpElement, (JSClass)lOpElement, false)) return true; //do we need to check usage of class or type of enum members?
        // An enum declaration on one side is compatible with a number type on the other, in either
        // direction. For example, an enum on the left with a JSNumberType on the right returns
        // true.
        if((lOpElement instanceof TypeScriptEnum && rOpType instanceof JSNumberType) || (rOpElement instanceof TypeScriptEnum && lOpType instanceof JSNumberType)) return true;
      }
    }

    // Reached when no declaration pair matched, including when either side resolves to no
    // elements.
    final JSRecordTypeImpl lOpResolvedType = TypeScriptTypeParser.buildResolvedType(lOpType);
    final JSRecordTypeImpl rOpResolvedType = TypeScriptTypeParser.buildResolvedType(rOpType);
    return lOpResolvedType.isDirectlyAssignableType(rOpResolvedType, processingContext);
  }
}

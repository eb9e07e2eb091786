/*
 * Feeds a resolve processor the names that a TypeScript module file makes visible. When the file
 * has an export assignment, only the members of the elements it references are offered, through
 * namespace-child processing. Otherwise each exported declaration in the file's scope is passed on
 * and the rest are skipped. A false result carries the processor's request to stop back to the
 * caller.
 */
package com.intellij.lang.typescript.resolve;

import com.intellij.lang.ecmascript6.resolve.ES6ImportHandler;
import com.intellij.lang.javascript.ecmascript6.TypeScriptQualifiedItemProcessor;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolving in TypeScript modules.
 */
public class TypeScriptResolveUtil {
  /**
   * Holds static helpers only and is never instantiated.
   */
  private TypeScriptResolveUtil() {
  }

  /**
   * Gives the processor what the module file exports: the members of what its {@code export =} names, else its
   * exported declarations. False if the processor stopped.
   */
  public static boolean processExportedElements(@NotNull JSFile file, @NotNull ResolveProcessor processor, @Nullable ResolveState state,
                                                @NotNull PsiElement place) {
    // A null state becomes the initial state, so the processors below always get one.
    ResolveState resolveState = state != null ? state : ResolveState.initial();
    TypeScriptExportAssignment assignment = TypeScriptPsiUtil.findExportAssignment(file);
    if (assignment != null) {
      for (JSElement element : assignment.findReferencedElements()) {
        // Referenced elements that are not qualified-named are skipped; the first stop from the
        // processor ends the loop with false.
        if (element instanceof JSQualifiedNamedElement &&
            !TypeScriptQualifiedItemProcessor.processNamespaceChildren(processor, resolveState, element, place, (JSQualifiedNamedElement)element)) {
          return false;
        }
      }
      // With an export assignment present, the file's other exported declarations are never
      // offered.
      return true;
    }
    // The filter returns true for skipped elements so the scope walk goes on; only exported
    // JSElements reach the processor, and its answer decides whether to stop.
    return JSResolveUtil.processDeclarationsInScope(file, (element, s) -> !(element instanceof JSElement) ||
                                                                            !ES6ImportHandler.isExported((JSElement)element) ||
                                                                            processor.execute(element, s), resolveState, file, place);
  }
}

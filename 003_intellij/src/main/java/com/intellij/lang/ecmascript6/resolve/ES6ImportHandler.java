/*
 * Decides whether a JavaScript element counts as exported from its file or module. The single
 * method tries structural checks first: an enclosing export declaration, an explicit public access
 * type, an enclosing TypeScript module that is not internal, or being an export-specifier alias.
 * Only after these fails does it fall back to a name lookup. That lookup uses a per-file set of
 * names listed in unaliased export specifiers. The set is cached until the next PSI modification,
 * so repeated calls for elements of one file share a single scan of its export declarations.
 */
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ImportHandler {
  public static boolean isExported(@NotNull JSElement element) {
    // In this tree an export keyword wraps the declaration (a variable in its statement) instead of modifying it.
    PsiElement holder = element instanceof JSVariable ? element.getParent().getParent() : element.getParent();
    if (holder instanceof ES6ExportDeclaration) return true;
    // Access-type and module checks apply only to elements that carry an attribute list; an
    // explicit public access type alone marks the element as exported.
    if (element instanceof JSAttributeListOwner) {
      JSAttributeList attributeList = ((JSAttributeListOwner)element).getAttributeList();
      if (attributeList != null && attributeList.getExplicitAccessType() == JSAttributeList.AccessType.PUBLIC) {
        return true;
      }

      // Walks outward through enclosing TypeScript modules and stops at the file. The first module
      // that is not internal makes the element exported; when the nearest such ancestor is the
      // file itself, the loop never runs.
      if (DialectDetector.isTypeScript(element)) {
        JSElement parent = PsiTreeUtil.getParentOfType(element, JSFile.class, TypeScriptModule.class);
        while (parent instanceof TypeScriptModule) {
          if (!((TypeScriptModule)parent).isInternal()) {
            return true;
          }
          parent = PsiTreeUtil.getParentOfType(parent, JSFile.class, TypeScriptModule.class);
        }
      }
    }

    // An alias inside an export specifier is itself the exported name, so it needs no lookup.
    if (element instanceof ES6ExportSpecifierAlias) return true;

    // Import specifiers are matched by their canonical text, other elements by their name. A null
    // name cannot match any exported name, so it answers false.
    String name = element instanceof ES6ImportSpecifier ? ((ES6ImportSpecifier)element).getCanonicalText() : element.getName();
    if (name == null) return false;

    final PsiFile file = element.getContainingFile();
    final CachedValuesManager manager = CachedValuesManager.getManager(file.getProject());
    // names exported from the file through export specifiers without an alias
    final Set<String> value = manager.getCachedValue(file, new CachedValueProvider<Set<String>>() {
      @Nullable
      @Override
      public Result<Set<String>> compute() {
        final Collection<ES6ExportDeclaration> exportDeclarations = JSStubBasedPsiTreeUtil.findDescendants(file, ES6ElementTypes.EXPORT_DECLARATION);
        final THashSet<String> result = new THashSet<String>();
        for (ES6ExportDeclaration exportDeclaration : exportDeclarations) {
          for (ES6ExportSpecifier exportSpecifier : exportDeclaration.getExportSpecifiers()) {
            // Aliased specifiers are left out because `export { a as b }` publishes b, not a; the
            // alias element itself was already accepted above.
            if (exportSpecifier.getAlias() == null) {
              result.add(exportSpecifier.getCanonicalText());
            }
          }
        }
        // Tying the result to MODIFICATION_COUNT drops the cached set after any PSI change, so an
        // edit to the export list is seen on the next call.
        return new Result<Set<String>>(result, PsiModificationTracker.MODIFICATION_COUNT);
      }
    });

    // Example: `export { foo, bar as baz }` yields the set {foo}, so an element named foo answers
    // true and one named bar answers false here.
    return value != null && value.contains(name);
  }
}

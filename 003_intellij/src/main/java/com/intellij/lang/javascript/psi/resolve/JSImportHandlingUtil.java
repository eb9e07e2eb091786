/*
 * Answers import questions for JavaScript resolution by passing each one to the import handler
 * that JSDialectSpecificHandlersFactory picks for the element's dialect. tryResolveImports first
 * checks the reference site with isAdequatePlaceForImport, which may ask registered
 * JSResolveHelper extensions, and only then lets the handler import into the scope processor.
 * evaluateImportStatus walks the scopes around an element with a private processor. That processor
 * uses the shared ourPsiScopedImportSet to count how many imports bring in a name, giving ABSENT,
 * UNIQUE or MULTIPLE.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.flex.JSResolveHelper;
import com.intellij.lang.javascript.flex.PsiScopedImportSet;
import com.intellij.lang.javascript.flex.ScopedImportSet;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeNameValuePair;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSImportHandlingUtil {
  @Nullable
  public static String resolveTypeName(@Nullable String name, @NotNull PsiElement context) {
    // A null name returns null at once, without looking up a dialect handler.
    if (name == null) return null;

    final JSImportHandler importHandler = JSDialectSpecificHandlersFactory.forElement(context).getImportHandler();
    return importHandler.getQualifiedNameResolvedType(name, context);
  }

  @Nullable
  public static JSImportedElementResolveResult resolveTypeNameUsingImports(@NotNull JSReferenceExpression expr) {
    final JSImportHandler importHandler = JSDialectSpecificHandlersFactory.forElement(expr).getImportHandler();
    return importHandler.resolveTypeNameUsingImports(expr);
  }

  public static boolean tryResolveImports(PsiScopeProcessor processor, PsiNamedElement parent, @NotNull PsiElement place) {
    // An unsuitable place returns true and feeds nothing to the processor; only suitable places
    // reach the dialect's importClass.
    if (!isAdequatePlaceForImport(parent, place, processor)) {
        return true;
      }
    final JSImportHandler importHandler = JSDialectSpecificHandlersFactory.forElement(parent).getImportHandler();
    return importHandler.importClass(processor, parent);
  }

  public static boolean isAdequatePlaceForImport(PsiNamedElement parent, @NotNull PsiElement place, PsiScopeProcessor processor) {
    final PsiFile containingFile = parent.getContainingFile();
    // A JSFile whose language is not of the ECMAScript 4 kind never takes imports, whatever the
    // place; files of other types pass this check.
    if (containingFile instanceof JSFile &&
        !containingFile.getLanguage().isKindOf(JavaScriptSupportLoader.ECMA_SCRIPT_L4)) {
      return false; // js2 imports shall not be used in js1 code.
    }

    // A resolve processor that forces imports overrides all the place checks below.
    if (processor instanceof ResolveProcessor && ((ResolveProcessor)processor).isForceImportsForPlace()) {
      return true;
    }
    if (place instanceof JSReferenceExpression) {
      // do not import dots except first one
      final PsiElement placeParent = place.getParent();
      // A reference expression as parent means place is a qualifier inside a longer dotted name;
      // such a qualifier is refused when the top reference is a self reference or sits in a
      // reference list.
      if (placeParent instanceof JSReferenceExpression) {
        final PsiElement topReferenceParent = JSResolveUtil.getTopReferenceParent(placeParent);
        if (JSResolveUtil.isSelfReference(topReferenceParent, place) || topReferenceParent instanceof JSReferenceList) return false;
      }
    }
    else if (!(place instanceof JSDocTagValue ||
               place instanceof JSAttributeNameValuePair ||
               place instanceof XmlAttributeValue ||
               place instanceof XmlTag ||
               place instanceof JSFile
               )) {
      // Places outside the listed doc, attribute, XML and file kinds are decided by extension
      // helpers; the listed kinds fall through to true.
      return isAdequatePlaceForImportViaHelper(place);

    }
    return true;
  }

  private static boolean isAdequatePlaceForImportViaHelper(PsiElement place) {
    // One helper accepting is enough; with no registered helpers the answer is false.
    JSResolveHelper[] helpers = Extensions.getExtensions(JSResolveHelper.EP_NAME);
    for (JSResolveHelper helper : helpers) {
      if (helper.isAdequatePlaceForImport(place)) return true;
    }
    return false;
  }

  /**
   * The result starts as ABSENT and only the processor raises it, so a name with no matching
   * imports anywhere up the structure gives ABSENT.
   */
  public static ImportStatus evaluateImportStatus(final String newName, PsiElement context) {
    final EvaluateImportStatusProcessor statusProcessor = new EvaluateImportStatusProcessor(newName);
    JSResolveUtil.walkOverStructure(context, statusProcessor);

    return statusProcessor.myStatus.get();
  }

  public enum ImportStatus {
    ABSENT,
    UNIQUE,
    MULTIPLE
  }

  /**
   * One static import set, shared by every status evaluation.
   */
  public static final PsiScopedImportSet ourPsiScopedImportSet = new PsiScopedImportSet();

  /**
   * Plays two roles: the structure walker's processor for each enclosing named scope, and the
   * import set's callback for each import of the name found in that scope.
   */
  private static class EvaluateImportStatusProcessor implements Processor<PsiNamedElement>, ScopedImportSet.ImportProcessor<Object> {

    public EvaluateImportStatusProcessor(String newName) {
      myNewName = newName;
    }

    @Override
    public boolean process(final PsiNamedElement context) {
      // Imports of the name in this scope are reported to the second process method, which updates
      // myStatus.
      ourPsiScopedImportSet.process(myNewName, null, context, this);

      // Returning false ends the walk: it stops at a package statement, and otherwise goes outward
      // only while no import has been seen, so MULTIPLE can only come from imports within one
      // scope.
      if (context instanceof JSPackageStatement) return false;
      return myStatus.get() == ImportStatus.ABSENT;
    }

    @Override
    public Object process(@NotNull final String referenceName, @NotNull final ImportInfo info, @NotNull final PsiNamedElement scope) {
      // A wildcard import counts only if a class with the resulting qualified name resolves from
      // this scope; explicit imports count without this lookup.
      if (info.starImport) {
        final String className = info.getQNameToSearch(referenceName);
        final PsiElement clazz = JSDialectSpecificHandlersFactory.forElement(scope).getClassResolver().findClassByQName(className, scope);
        if (clazz == null) {
          return null;
        }
      }
      final ImportStatus status = myStatus.get();
      // Saturating counter: ABSENT becomes UNIQUE, UNIQUE becomes MULTIPLE, and MULTIPLE stays as
      // it is.
      if (status == ImportStatus.ABSENT) myStatus.set(ImportStatus.UNIQUE);
      else if (status == ImportStatus.UNIQUE) myStatus.set(ImportStatus.MULTIPLE);
      return null;
    }

    private final String myNewName;
    /**
     * Starts at ABSENT for each new processor, so every evaluation counts from scratch.
     */
    private final Ref<ImportStatus> myStatus = new Ref<ImportStatus>(ImportStatus.ABSENT);
  }
}

/*
 * Decides whether a JavaScript, ActionScript or TypeScript symbol can be reached from a given
 * place, widens its visibility when it cannot, and rewrites or names access modifiers. The
 * PSI-based isAccessible overloads all funnel into isAccessibleImpl. That method checks file-local
 * symbols, then top-level elements, then whether the containing class is itself reachable, and
 * only then the member's access type or namespace. Package comparisons first consult the package
 * overrides held in an Options instance. A second, name-based isAccessible works on the class
 * names produced by calculateContextNames, and getEscalatedJSDocVisibility is built on it.
 */
package com.intellij.lang.javascript.refactoring;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.flex.XmlBackedJSClassImpl;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.resolve.JSContextResolver;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.validation.fixes.JSAttributeListWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility class for handling visibility in JS.
 */
public class JSVisibilityUtil {
  public static final JSAttributeList.AccessType[] ACCESS_TYPES =
    new JSAttributeList.AccessType[]{JSAttributeList.AccessType.PUBLIC, JSAttributeList.AccessType.PROTECTED,
      JSAttributeList.AccessType.PACKAGE_LOCAL, JSAttributeList.AccessType.PRIVATE};
  public static final String ESCALATE_VISIBILITY = "escalate";

  /**
   * Specifies how escalated visibilities should be calculated when an access level is increased.  Note
   * that this assumes the preexisting visibility is less visible than {@link JSAttributeList.AccessType#PUBLIC}.  For
   * {@link JSAttributeList.AccessType#PRIVATE} members, the next promoted visibility will be
   * {@link JSAttributeList.AccessType#PROTECTED} if the class of the from-element is a subclass of the subject's class,
   * otherwise {@link JSAttributeList.AccessType#PACKAGE_LOCAL}; {@link JSAttributeList.AccessType#PROTECTED} members are
   * promoted to {@link JSAttributeList.AccessType#PACKAGE_LOCAL}.
   *
   * @param subject           must not be null
   * @param from              must not be null
   * @param currentVisibility must not be null
   * @param options           makes things fine-grained
   *
   * @return the new visibility, which may be the same, or different.  Never null.
   */
  public static JSAttributeList.AccessType getEscalatedVisibility(final JSAttributeListOwner subject,
                                                                  final PsiElement from,
                                                                  @NotNull final JSAttributeList.AccessType currentVisibility,
                                                                  @NotNull final Options options) {
    // PUBLIC is the widest level, so it is returned at once; this is also where the recursion
    // below ends.
    if (currentVisibility == JSAttributeList.AccessType.PUBLIC) {
      return JSAttributeList.AccessType.PUBLIC;
    }
    // The level only changes when the current one is not reachable from the place; passing a null
    // class lets isAccessibleImpl look up the subject's containing class.
    if (!isAccessible(subject, currentVisibility, null, from, options)) {
      // TypeScript members go straight to public
      if (DialectDetector.isTypeScript(subject)) {
        return JSAttributeList.AccessType.PUBLIC;
      }

      // the next most elevated, or public
      JSAttributeList.AccessType escalated = JSAttributeList.AccessType.PUBLIC;
      // PACKAGE_LOCAL has no branch here and keeps the PUBLIC default. Example: a private member
      // used from a subclass becomes PROTECTED; if that still fails (say, ignoreClassInheritance
      // is set), the next pass gives PACKAGE_LOCAL, then PUBLIC.
      if (currentVisibility == JSAttributeList.AccessType.PRIVATE) {
        final JSClass subjectClass = JSResolveUtil.getClassOfContext(subject);
        final JSClass fromClass = JSResolveUtil.getClassOfContext(from);
        // The argument order (from-class first, subject class second) matches the PROTECTED check
        // in isAccessibleImpl, so a PROTECTED result chosen here passes that check unless
        // ignoreClassInheritance is set.
        if (fromClass != null && subjectClass != null && JSInheritanceUtil.isParentClass(fromClass, subjectClass)) {
          escalated = JSAttributeList.AccessType.PROTECTED;
        }
        else {
          escalated = JSAttributeList.AccessType.PACKAGE_LOCAL;
        }
      }
      else if (currentVisibility == JSAttributeList.AccessType.PROTECTED) {
        escalated = JSAttributeList.AccessType.PACKAGE_LOCAL;
      }
      // Each pass moves one step closer to PUBLIC, so there are at most three recursive calls
      // before the early return at the top.
      return getEscalatedVisibility(subject, from, escalated, options);
    }
    return currentVisibility;
  }

  /**
   * Does nothing when the element has no attribute list; otherwise the wrapper drops the access
   * modifier and applyTo writes the change back to the element.
   */
  public static void removeAccessModifier(final JSAttributeListOwner element) {
    final JSAttributeList attributeList = element.getAttributeList();
    if (attributeList == null) {
      return;
    }

    final JSAttributeListWrapper attributeListWrapper = new JSAttributeListWrapper(attributeList);
    attributeListWrapper.removeAccessModifier();
    attributeListWrapper.applyTo(element);
  }

  public static String getVisibilityKeyword(final JSAttributeList.AccessType type) {
    // Any value other than the three tested ones, null included, gives "protected"; PACKAGE_LOCAL
    // is spelled "internal".
    return (type == JSAttributeList.AccessType.PUBLIC)
           ? "public"
           : (type == JSAttributeList.AccessType.PACKAGE_LOCAL)
             ? "internal"
             : (type == JSAttributeList.AccessType.PRIVATE) ? "private" : "protected";
  }

  @Nullable
  public static String getJSDocVisibilityKeyword(final JSAttributeList.AccessType type) {
    // A switch on a null enum throws NullPointerException, so type must be non-null. PACKAGE_LOCAL
    // gives null, meaning no keyword is written for it.
    switch (type) {
      case PACKAGE_LOCAL:
        return null;

      case PUBLIC:
        return "public";

      case PROTECTED:
        return "protected";

      case PRIVATE:
        return "private";

      default:
        return null;
    }
  }


  /**
   * A null type leaves the owner untouched; otherwise the access type is replaced in a wrapper and
   * written back with applyTo.
   */
  public static void setVisibility(final JSAttributeListOwner owner, @Nullable final JSAttributeList.AccessType type) {
    if (type == null) {
      return;
    }
    final JSAttributeListWrapper listWrapper = new JSAttributeListWrapper(owner.getAttributeList());

    listWrapper.overrideAccessType(type);
    listWrapper.applyTo(owner);
  }

  public static void setVisibility(final JSAttributeListOwner owner, final String accessType) {
    if (accessType != null) {
      // valueOf expects the enum constant name, e.g. "PACKAGE_LOCAL", not a keyword such as
      // "internal"; any other string throws IllegalArgumentException.
      setVisibility(owner, JSAttributeList.AccessType.valueOf(accessType));
    }
  }

  /**
   * With no list passed, the subject's own list is used, and a subject that has none counts as
   * accessible. A namespace value wins over the list's access type.
   */
  public static boolean isAccessible(@NotNull final PsiElement subject,
                                     @Nullable JSAttributeList subjectAttributeList,
                                     @Nullable final JSClass subjectClass,
                                     @NotNull final PsiElement from,
                                     @NotNull final Options options) {
    if (subjectAttributeList == null) {
      subjectAttributeList = subject instanceof JSAttributeListOwner ? ((JSAttributeListOwner)subject).getAttributeList() : null;
      if (subjectAttributeList == null) {
        return true;
      }
    }
    final String namespace = JSResolveUtil.getNamespaceValue(subjectAttributeList);
    if (namespace != null) {
      return isAccessible(subject, namespace, subjectClass, from, options);
    }
    return isAccessible(subject, subjectAttributeList.getAccessType(), subjectClass, from, options);
  }

  public static boolean isAccessible(@NotNull final PsiElement subject,
                                     @NotNull final JSAttributeList.AccessType accessType,
                                     @Nullable final JSClass subjectClass,
                                     @NotNull final PsiElement from,
                                     @NotNull final Options options) {
    return isAccessibleImpl(subject, accessType, subjectClass, from, options);
  }

  public static boolean isAccessible(@NotNull final PsiElement subject,
                                     @NotNull final String namespace,
                                     @Nullable final JSClass subjectClass,
                                     @NotNull final PsiElement from,
                                     @NotNull final Options options) {
    return isAccessibleImpl(subject, namespace, subjectClass, from, options);
  }

  /**
   * accessTypeOrNamespace is either an AccessType, compared by identity below, or a namespace
   * String.
   */
  private static boolean isAccessibleImpl(@NotNull final PsiElement subject,
                                          @NotNull final Object accessTypeOrNamespace,
                                          @Nullable JSClass subjectClass,
                                          @NotNull final PsiElement from,
                                          @NotNull final Options options) {
    // A file-local symbol is reachable only from its own file, and only when neither side has a
    // package override.
    if (JSResolveUtil.isFileLocalSymbol(subject)) {
      if (
        getForcedPackage(subject, options) != null ||
        getForcedPackage(from, options) != null ||
        subject.getContainingFile() != from.getContainingFile()
      ) {
        return false;
      }
    }
    // Elements that are not class members, such as top-level classes, pass if public, if
    // package-local within the same package, or if namespaced; PROTECTED and PRIVATE top-level
    // elements always fail here.
    if (subject instanceof JSQualifiedNamedElement && JSUtils.getMemberContainingClass(subject) == null) {
      // When from sits inside a reference list of a file that
      // isXmlBackedJSClassImpl.isImplementsAttribute accepts, only PUBLIC passes.
      final PsiFile file = from.getParent() instanceof JSReferenceList ? from.getContainingFile():null;
      if (file instanceof JSFile && XmlBackedJSClassImpl.isImplementsAttribute((JSFile)file)) return accessTypeOrNamespace == JSAttributeList.AccessType.PUBLIC;

      return accessTypeOrNamespace == JSAttributeList.AccessType.PUBLIC ||
             accessTypeOrNamespace == JSAttributeList.AccessType.PACKAGE_LOCAL && areInTheSamePackage(subject, from, options) ||
             accessTypeOrNamespace instanceof String;
    }

    if (subjectClass == null) {
      subjectClass = JSUtils.getMemberContainingClass(subject);
    }

    // A member is unreachable if it has no containing class or if that class is unreachable; the
    // recursive call reads the class's own attributes and takes the top-level branch above.
    if (subjectClass == null || !isAccessible(subjectClass, (JSAttributeList)null, null, from, options)) {
      return false;
    }

    if (accessTypeOrNamespace == JSAttributeList.AccessType.PUBLIC) {
      return true;
    }
    else if (accessTypeOrNamespace == JSAttributeList.AccessType.PACKAGE_LOCAL) {
        return areInTheSamePackage(subjectClass, from, options);
    }
    else if (accessTypeOrNamespace == JSAttributeList.AccessType.PROTECTED) {
      // from may be the class itself rather than code inside it.
      JSClass fromClass = from instanceof JSClass? (JSClass) from : JSResolveUtil.getClassOfContext(from);
      // PROTECTED passes for the same class, or for a subclass of the subject class unless
      // options.ignoreClassInheritance is set.
      return (fromClass != null && (
        subjectClass.isEquivalentTo(fromClass) ||
        !options.ignoreClassInheritance && JSInheritanceUtil.isParentClass(fromClass, subjectClass)
      ));
    }
    else if (accessTypeOrNamespace == JSAttributeList.AccessType.PRIVATE) {
      JSClass fromClass = from instanceof JSClass? (JSClass) from : JSResolveUtil.getClassOfContext(from);
      return (fromClass != null && fromClass.isEquivalentTo(subjectClass));
    }
    else {
      // A namespaced member of a reachable class is treated as reachable.
      assert accessTypeOrNamespace instanceof String;
    }
    return true;
  }

  private static boolean areInTheSamePackage(final PsiElement subjectClass, final PsiElement from, final Options options) {
    // Both sides use getPackageName, so an override on either file replaces its real package
    // before the comparison.
    final String subjectPackageName = getPackageName(subjectClass, options);
    final String fromPackageName = getPackageName(from, options);
    return !JSPsiImplUtils.differentPackageName(subjectPackageName, fromPackageName);
  }

  private static String getPackageName(final PsiElement element, final Options options) {
    String forcedPackage = getForcedPackage(element, options);
    if (forcedPackage != null) return forcedPackage;

    // For a class the package is taken from its qualified name, e.g. "a.b.C" gives "a.b"; for
    // other elements it comes from the place.
    return element instanceof JSClass
           ? StringUtil.getPackageName(((JSClass)element).getQualifiedName())
           : JSResolveUtil.getPackageNameFromPlace(element);
  }

  private static String getForcedPackage(PsiElement element, Options options) {
    // Options.overridePackage stores its keys as containing files, so the lookup by the element's
    // file is what usually matches.
    String forcedPackage = options.overridePackage.get(element);
    if (forcedPackage == null) forcedPackage = options.overridePackage.get(element.getContainingFile());
    return forcedPackage;
  }

  /**
   * Unlike getVisibilityKeyword, this lower-cases the enum name, e.g. PROTECTED gives "protected",
   * and it throws on null.
   */
  public static String accessTypeToKeyword(JSAttributeList.AccessType accessType) {
    String keyword;
    if (accessType == JSAttributeList.AccessType.PACKAGE_LOCAL) {
      keyword = "internal";
    }
    else {
      keyword = accessType.toString().toLowerCase(Locale.ENGLISH);
    }
    return keyword;
  }

  public static class Options {
    /**
     * Maps a file to the package name it should be treated as having, for every check run with
     * this Options.
     */
    private final Map<PsiElement, String> overridePackage = new HashMap<PsiElement, String>();
    public boolean ignoreClassInheritance = false;

    public void overridePackage(PsiElement element, String forcedPackageName) {
      overridePackage.put(element.getContainingFile(), forcedPackageName);
    }
  }

  /**
   * A single static instance; package overrides added to it apply to every caller that uses
   * DEFAULT_OPTIONS.
   */
  public static final Options DEFAULT_OPTIONS = new Options();

  /**
   * Name-based check: only PROTECTED and PRIVATE are restricted, and every other access type
   * returns true.
   */
  public static boolean isAccessible(JSQualifiedName namespace,
                                     PsiElement jsResolveResult,
                                     JSAttributeList.AccessType accessType,
                                     @NotNull String[] contextNames,
                                     @Nullable final BaseJSSymbolProcessor.TypeInfo typeHierarchy,
                                     @NotNull PsiElement from, boolean fromTheSameFile) {
    switch (accessType) {
      case PROTECTED:
      case PRIVATE:
        // Within the same file, PROTECTED is granted outright, while PRIVATE is granted only to
        // constructors.
        if (fromTheSameFile && accessType == JSAttributeList.AccessType.PROTECTED) {
          return true;
        }
        if (fromTheSameFile && accessType == JSAttributeList.AccessType.PRIVATE && JSSymbolUtil.isDefinitelyConstructor(jsResolveResult)) {
          // private constructors are accessible from the same file
          return true;
        }

        // contextNames hold qualified class names from calculateContextNames, innermost first; a
        // null name ends the check with false, and an empty array also yields false.
        for (final String signature : contextNames) {
          
          if (signature == null) {
            return false;
          }
          final String packageAndClass = namespace != null ? namespace.getQualifiedName() : null;
          if (accessType == JSAttributeList.AccessType.PRIVATE) {
            // PRIVATE needs an exact match between a context name and the namespace's qualified
            // name.
            if (signature.equals(packageAndClass)) {
              return true;
            }
          }
          else if (accessType == JSAttributeList.AccessType.PROTECTED) {
            // A non-null typeHierarchy whose matched namespaces include this one grants PROTECTED
            // without walking any types.
            if (typeHierarchy != null && typeHierarchy.hasMatchedNamespace(namespace)) {
              return true;
            }

            // The processor returns false once a type in the hierarchy of signature matches
            // packageAndClass, and the negated result is read as that match. Example: context
            // "a.B" extending "a.A" against namespace "a.A" grants access.
            if (signature.equals(packageAndClass) || !JSTypeEvaluateManager.iterateTypeHierarchy(from, signature, new JSTypeEvaluateManager.NamespaceProcessor() {
              @Override
              public boolean process(String typeName, VirtualFile contextFile) {
                final String qNameToCompareWith = JSTypeUtils.getTypeMatchingNamespace(typeName);
                return !StringUtil.equals(packageAndClass, qNameToCompareWith);
              }
            })) {
              return true;
            }
          }
        }
        return false;

      default:
        return true;
    }
  }

  @NotNull
  public static String[] calculateContextNames(final PsiElement from) {
    // A null place yields an empty array, so the name-based check passes PROTECTED or PRIVATE only
    // through its same-file shortcuts.
    if (from == null) return ArrayUtil.EMPTY_STRING_ARRAY;
    final List<String> ret = new ArrayList<String>();

    // Walks outward from the element through each enclosing function, adding the qualified name of
    // each resolved context type; the walk stops at the first context without a type.
    for (PsiElement run = from; run != null; run = PsiTreeUtil.getParentOfType(run, JSFunction.class)) {
      final JSType resolveContext = JSContextResolver.resolveContext(run).getType();
      if (resolveContext == null) break;

      ret.add(JSTypeUtils.getQualifiedNameMatchingType(resolveContext, false));
    }

    return ArrayUtil.toStringArray(ret);
  }

  public static JSAttributeList.AccessType getEscalatedJSDocVisibility(@NotNull JSQualifiedNamedElement resolveResult,
                                                                       PsiElement from) {
    JSAttributeList.AccessType accessType = resolveResult.getAccessType();

    // A null from is never treated as the same file.
    boolean fromTheSameFile = from != null && resolveResult.getContainingFile().isEquivalentTo(from.getContainingFile());
    // PRIVATE is widened to PROTECTED when that level is reachable from the place; every other
    // case returns PUBLIC, including PROTECTED and package-local input and a null from.
    if (accessType == JSAttributeList.AccessType.PRIVATE && from != null &&
        isAccessible(resolveResult.getNamespace(), resolveResult, JSAttributeList.AccessType.PROTECTED, calculateContextNames(from), null, from,
                     fromTheSameFile)
      ) {
      accessType = JSAttributeList.AccessType.PROTECTED;
    }
    else {
      accessType = JSAttributeList.AccessType.PUBLIC;
    }

    return accessType;
  }
}

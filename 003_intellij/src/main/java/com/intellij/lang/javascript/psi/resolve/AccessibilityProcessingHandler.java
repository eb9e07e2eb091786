/*
 * Decides whether a candidate found during resolution is visible from the reference place, and
 * reports each rejected candidate to the SinkResolveProcessor with a message key. The constructor
 * seeds namespace state from the place's namespace qualifier. startingParent and
 * configureClassScope then narrow private, protected and static acceptance as class, module,
 * attribute-owner and file-level parents are handed in. accepts checks each element against
 * export, access-modifier, static/instance and namespace rules using these flags. The flags are
 * mutable and shared across calls, so the order in which parents are passed changes later results.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.resolve.ES6ImportHandler;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;

import gnu.trove.THashMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AccessibilityProcessingHandler {
  /**
   * Along with the plain name "AS3", this namespace always passes the open-namespace check in
   * accepts.
   */
  public static final String AS3_NAMESPACE_VALUE = "http://adobe.com/AS3/2006/builtin";

  /**
   * Starts permissive and is never set back to true: startingParent keeps it only while each class
   * or TypeScript module entered has the class-scope name.
   */
  private boolean acceptPrivateMembers = true;
  private boolean acceptProtectedMembers = true;
  /**
   * Marks protected access as decided, so startingParent computes it only once after
   * configureClassScope resets it.
   */
  private boolean acceptProtectedMembersSet;
  private boolean myAcceptOnlyExportedSymbols;

  private boolean processStatics;
  private boolean allowUnqualifiedStaticsFromInstance;

  private String myTypeName;
  private String myClassScopeTypeName;
  /**
   * Only the keys are used, with null values; a null map means no namespace restriction unless
   * accepts computes one lazily.
   */
  private Map<String, String> openedNses;
  private boolean defaultNsIsNotAllowed;
  private boolean anyNsAllowed;
  private boolean myClassDeclarationStarted;
  @Nullable private final PsiElement place;
  private boolean myClassScopeExplicitlySet;

  AccessibilityProcessingHandler(@Nullable PsiElement _place, boolean skipNsResolving) {
    place = _place;
    // An unqualified reference inside a class may reach static members without naming the class.
    allowUnqualifiedStaticsFromInstance = place instanceof JSReferenceExpression && ((JSReferenceExpression)place).getQualifier() == null;

    if (place instanceof JSReferenceExpression) {
      final JSReferenceExpression namespace = ((JSReferenceExpression)place).getNamespaceElement();
      if (namespace != null) {
        // With skipNsResolving the raw qualifier text is used as the namespace instead of
        // resolving it.
        final String ns = skipNsResolving ? namespace.getText():JSPsiImplUtils.calcNamespaceReference(place);

        if (ns != null) {
          // Only the named namespace is open, and members in the default namespace are rejected
          // later in accepts.
          openedNses = new THashMap<>(1);
          openedNses.put(ns,null);
          defaultNsIsNotAllowed = true;
        }
        else {
          // The namespace qualifier could not be resolved, so accepts skips the open-namespace
          // check entirely.
          anyNsAllowed = true;
        }
      }
    }
  }

  public boolean accepts(@NotNull PsiElement element, @NotNull SinkResolveProcessor resolveProcessor) {
    if (element instanceof JSVariable || element instanceof JSFunction || element instanceof JSNamespaceDeclaration) {
      // The cast relies on each of the three accepted types owning an attribute list.
      JSAttributeList attributeList = ((JSAttributeListOwner)element).getAttributeList();

      if (isNotExportedSymbol(element)) {
        resolveProcessor.addPossibleCandidateResult(element, "javascript.element.need.to.be.exported");
        return false;
      }

      // For a member of a TypeScript module, visibility depends on whether the place lies inside
      // that module; otherwise the classes enclosing place and member are compared.
      final PsiElement scopeWhereResolveStarted = place != null && JSResolveUtil.findParent(element) instanceof TypeScriptModule
                                                  ? JSResolveUtil.findParent(element)
                                                  : null;
      if (scopeWhereResolveStarted != null
          ? !PsiTreeUtil.isAncestor(JSResolveUtil.findParent(element), JSResolveUtil.findParent(place), false)
          : JSResolveUtil.getClassOfContext(place) !=
            JSResolveUtil.getClassOfContext(element)) {
        // Private and protected checks only run when the member is outside the place's module or
        // class.
        if (!acceptPrivateMembers) {
          if (attributeList != null && attributeList.getAccessType() == JSAttributeList.AccessType.PRIVATE) {
            resolveProcessor.addPossibleCandidateResult(element, "javascript.private.member.is.not.accessible.message");
            return false;
          }
        }
        if (!acceptProtectedMembers) {
          // A protected member is rejected only when a class scope is known or the member sits
          // directly in a class or TypeScript constructor.
          if (attributeList != null
              && attributeList.getAccessType() == JSAttributeList.AccessType.PROTECTED
              && (myClassScopeTypeName != null || isParentClassContext(element))) {
            resolveProcessor.addPossibleCandidateResult(element, "javascript.protected.member.is.not.accessible.message");
            return false;
          }
        }
      }
      final PsiElement elt = JSResolveUtil.findParent(element);
      // Members of a TypeScript object type literal are accepted exactly when statics are being
      // processed.
      if (elt instanceof TypeScriptObjectType) {
        return isProcessStatics();
      }
      else if (processStatics) {
        // In a static context, enum and module members count as static just like members with the
        // static modifier.
        if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.STATIC) || elt instanceof TypeScriptEnum || elt instanceof TypeScriptModule) {
          // Outside TypeScript a static member is rejected when its class differs from the type
          // set by setTypeName, e.g. myTypeName "a.B" and a member declared in class "a.C".
          if (!DialectDetector.isTypeScript(element) &&
              myTypeName != null &&
              elt instanceof JSClass &&
              !myTypeName.equals(((JSClass)elt).getQualifiedName())) {
            resolveProcessor.addPossibleCandidateResult(element, "javascript.static.member.is.not.accessible.message");
            return false;
          }
        } else {
          // An instance member in a static context is rejected; with an ecma sink it is reported,
          // except that a name of "prototype" is accepted.
          if (resolveProcessor.getResultSink().ecma) {
            if ("prototype".equals(resolveProcessor.myName)) return true;
            resolveProcessor.addPossibleCandidateResult(element, "javascript.instance.member.is.not.accessible.message");
          }
          return false;
        }
      }
      else if (myClassDeclarationStarted) {
        // From instance code, a static member reached through a qualifier is accepted only when
        // the qualifier's computed value resolves to a class.
        if (!allowUnqualifiedStaticsFromInstance &&
            attributeList != null &&
            attributeList.hasModifier(JSAttributeList.ModifierType.STATIC)) {
          boolean referencingClass = false;

          if (place instanceof JSReferenceExpression) {
            final JSExpression qualifier = ((JSReferenceExpression)place).getQualifier();
            if (qualifier instanceof JSReferenceExpression) {
              final JSElement expression = JSSymbolUtil.calcRefExprValue((JSReferenceExpression)qualifier);

              if (expression instanceof JSReferenceExpression) {
                for (ResolveResult r : ((JSReferenceExpression)expression).multiResolve(false)) {
                  final PsiElement rElement = r.getElement();
                  if (rElement instanceof JSClass) {
                    referencingClass = true;
                    break;
                  }
                }
              }
            }
          }

          if (!referencingClass) {
            resolveProcessor.addPossibleCandidateResult(element, "javascript.static.member.is.not.accessible.message");
            return false;
          }
        }
      }

      String attributeNs = attributeList != null ? attributeList.getNamespace():null;
      if (attributeNs != null) {
        // While resolving from indices the member namespace is ignored; otherwise the resolved
        // value replaces the raw one when it resolves, or always for an ecma sink, where it may
        // become null.
        if (!resolveProcessor.isProcessingFromIndices()) {
          String resolvedNs = attributeList.resolveNamespaceValue();
          if (resolvedNs != null || resolveProcessor.getResultSink().ecma) attributeNs = resolvedNs;
        }
        else attributeNs = null;
      }
      // Open namespaces are computed on the first namespaced member and kept in the field for
      // later calls, except for type-context references or when any namespace is allowed.
      if (openedNses == null && attributeNs != null && !anyNsAllowed && place instanceof JSReferenceExpression && !JSResolveUtil.isExprInTypeContext((JSReferenceExpression)place)) {
        openedNses = JSResolveUtil.calculateOpenNses(place);
      }
      if (openedNses != null &&
          !openedNses.containsKey(attributeNs) &&
          !AS3_NAMESPACE_VALUE.equals(attributeNs) &&
          !"AS3".equals(attributeNs)) {
        // A member in the default namespace is rejected only when the place named an explicit
        // namespace.
        if (attributeNs != null || defaultNsIsNotAllowed) {
          resolveProcessor.addPossibleCandidateResult(element, "javascript.member.from.unopened.namespace.message");
          return false;
        }
      }
    } else if (element instanceof TypeScriptClass || element instanceof TypeScriptInterface || element instanceof TypeScriptEnum) {
      if (isNotExportedSymbol(element)) {
        resolveProcessor.addPossibleCandidateResult(element, "javascript.element.need.to.be.exported");
        return false;
      }
      JSAttributeList attributeList = ((JSAttributeListOwner)element).getAttributeList();
      // A non-public TypeScript class, interface or enum declared directly in a module is hidden
      // from places outside that module.
      if (attributeList != null &&
          attributeList.getAccessType() != JSAttributeList.AccessType.PUBLIC &&
          element.getParent() instanceof TypeScriptModule &&
          place != null &&
          !PsiTreeUtil.isAncestor(element.getParent(), place, true))
      {
        return false;
      }
    } else if ((element instanceof ES6ImportSpecifier || element instanceof ES6Class) && isNotExportedSymbol(element)) {
      resolveProcessor.addPossibleCandidateResult(element, "javascript.element.need.to.be.exported");
      return false;
    }
    else if (processStatics && myClassDeclarationStarted && element instanceof JSImplicitElement && ((JSImplicitElement)element).getType() == JSImplicitElement.Type.Tag) {
      return false;
    }
    return true;
  }

  private boolean isNotExportedSymbol(@NotNull PsiElement element) {
    // The export rule applies only when enabled, the place is known and the element lives in
    // another file.
    return myAcceptOnlyExportedSymbols && place != null && !element.getContainingFile().isEquivalentTo(place.getContainingFile()) && !ES6ImportHandler.isExported((JSElement)element);
  }

  private static boolean isParentClassContext(@NotNull PsiElement element) {
    final PsiElement parent = JSResolveUtil.findParent(element);
    return parent instanceof JSClass ||
           parent instanceof TypeScriptFunction && ((TypeScriptFunction)parent).isConstructor();
  }

  public void setTypeName(String qualifiedName) {
    myTypeName = qualifiedName;
  }

  /**
   * A null class makes protected members inaccessible and marks that as decided; otherwise the
   * protected decision is left to the next class passed to startingParent.
   */
  public void configureClassScope(JSClass jsClass) {
    myClassScopeExplicitlySet = true;
    if (jsClass != null) {
      myClassScopeTypeName = jsClass.getQualifiedName();
      acceptProtectedMembersSet = false;
    } else {
      acceptProtectedMembers = false;
      acceptProtectedMembersSet = true;
    }
  }

  public void startingParent(final PsiElement parent) {
    if (parent instanceof JSClass) {
      final JSClass jsClass = (JSClass)parent;
      final String qName = jsClass.getQualifiedName();

      // The first class entered without an explicit scope takes its scope from the class enclosing
      // the place.
      if (!myClassDeclarationStarted && !myClassScopeExplicitlySet) {
        configureClassScope(JSResolveUtil.getClassOfContext(place));
      }
      myClassDeclarationStarted = true;

      if (acceptPrivateMembers) {
        acceptPrivateMembers = qName != null &&
                               qName.equals(myClassScopeTypeName);
      }

      if (!acceptProtectedMembersSet) {
        acceptProtectedMembersSet = true;

        if (myClassScopeTypeName != null) {
          // Protected members are allowed in the scope class itself; otherwise the scope class
          // hierarchy is searched for the entered class.
          acceptProtectedMembers = myClassScopeTypeName.equals(qName);

          if (!acceptProtectedMembers && place != null) {
            final PsiElement element = getClassScopeType(parent);

            if (element instanceof JSClass) {
              final boolean searchCompleted = element.processDeclarations(new ResolveProcessor(null) {
                {
                  setTypeContext(true);
                  setToProcessMembers(false);
                  setToProcessHierarchy(true);
                  setLocalResolve(true);
                }

                @Override
                public boolean execute(@NotNull final PsiElement element, @NotNull final ResolveState state) {
                  // Returning false on a class with the entered name stops the walk, so a false
                  // searchCompleted means the scope class inherits from the entered class.
                  if (!(element instanceof JSClass)) return true;
                  final String classQName = ((JSClass)element).getQualifiedName();
                  return classQName != null && !classQName.equals(qName);
                }
              }, ResolveState.initial(), element, element);

              acceptProtectedMembers = !searchCompleted;
              // Unless qualified by super, inherited protected members are further limited to
              // static processing.
              if (place instanceof JSReferenceExpression && !(((JSReferenceExpression)place).getQualifier() instanceof JSSuperExpression)) {
                acceptProtectedMembers = acceptProtectedMembers && processStatics;
              }
            }
          }
        }
      }
    } else if (parent instanceof TypeScriptModule) {
      if (acceptPrivateMembers) {
        final String qName = ((TypeScriptModule)parent).getQualifiedName();
        acceptPrivateMembers = qName != null && qName.equals(myClassScopeTypeName);
      }
    } else if (parent instanceof JSAttributeListOwner) {
      final JSAttributeList attributeList = ((JSAttributeListOwner)parent).getAttributeList();
      if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.STATIC)) {
        processStatics = true;
      }
    } else if (parent instanceof JSFile || parent instanceof JSPackageStatement || parent instanceof XmlTag) {
      processStatics = false;
    }
  }

  private PsiElement getClassScopeType(final PsiElement parent) {
    // TypeScript looks the scope class up by qualified name in the parent's resolve scope; other
    // dialects resolve it through namespaces from the place.
    if (DialectDetector.isTypeScript(parent)) {
      return JSClassResolver.getInstance().findClassByQName(myClassScopeTypeName, JSResolveUtil.getResolveScope(parent));
    }
    return JSClassResolver.findClassFromNamespace(myClassScopeTypeName, place);
  }

  public void setProcessStatics(boolean processStatics) {
    this.processStatics = processStatics;
  }

  public void setAllowUnqualifiedStaticsFromInstance(boolean allowUnqualifiedStaticsFromInstance) {
    this.allowUnqualifiedStaticsFromInstance = allowUnqualifiedStaticsFromInstance;
  }

  public boolean isProcessStatics() {
    return processStatics;
  }

  public void setAcceptOnlyExportedSymbols() {
    myAcceptOnlyExportedSymbols = true;
  }

  public boolean isAcceptOnlyExportedSymbols() {
    return myAcceptOnlyExportedSymbols;
  }
}

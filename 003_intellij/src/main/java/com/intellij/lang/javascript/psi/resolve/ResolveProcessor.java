/*
 * Serves as the base scope processor for JavaScript and ActionScript name resolution. It carries
 * the name being resolved, the reference place, and flags collected while the tree is walked. The
 * constructor records the nearest enclosing variable and adopts any processing options stored on
 * the original file. handleEvent reacts to declaration-holder and scope-change events: it records
 * dynamic classes and function expressions and forwards declaration holders to the accessibility
 * handler. Several setters only delegate to that handler, and query keys are read from the
 * processor's own user data.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElementBase;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSPackageStatementImpl;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlToken;

import gnu.trove.THashSet;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ResolveProcessor extends UserDataHolderBase implements PsiScopeProcessor {
  static final Key<String> ASKING_FOR_QUALIFIED_IMPORT = Key.create("asking.for.import.of.qname");
  protected static final Key<Boolean> LOOKING_FOR_USE_NAMESPACES = Key.create("looking.for.use.directive");
  public static final Key<ProcessingOptions> PROCESSING_OPTIONS = Key.create("PROCESSING_OPTIONS");
  /**
   * Filled by checkVisited, so each class can be reported as already seen after its first visit.
   */
  private final Set<JSClass> visitedClasses = new THashSet<>();
  protected final String myName;
  private boolean toProcessHierarchy;
  private boolean toSkipClassDeclarationOnce;
  private boolean toProcessMembers = true;
  private boolean encounteredDynamicClasses;
  /**
   * Guards encounteredDynamicClasses so that only the first class holder that is not skipped
   * decides whether dynamic classes were met.
   */
  private boolean encounteredDynamicClassesSet;
  private boolean encounteredFunctionExpression;
  private boolean encounteredXmlLiteral;
  private boolean myTypeContext;
  private boolean localResolve;
  private boolean processingFromIndices;

  protected final PsiElement place;
  public static final Key<JSImportStatement> IMPORT_KEY = Key.create("import.key");
  protected PsiElement nearestVarWeAreIn;
  private static final Key<Boolean> skipResolveKey = Key.create("skip.package.local.check");
  private boolean myNeedsAllVariants;
  private boolean myForceImportsForPlace;

  public ResolveProcessor(String name) {
    this(name,null);
  }

  public ResolveProcessor(String name, PsiElement place) {
    myName = name;
    this.place = place;
    // The handler is built before any setter can run, so it receives the flag's default value.
    accessibilityProcessingHandler = new AccessibilityProcessingHandler(place, isProcessingFromIndices());

    if (place != null) {
      // The non-strict lookup includes place itself and stops at whichever of a variable or
      // function is nearest, so a function closer than any variable leaves nearestVarWeAreIn null.
      final PsiElement element =
        PsiTreeUtil.getNonStrictParentOfType(place, JSVariable.class, JSFunction.class);

      if (element instanceof JSVariable) {
        nearestVarWeAreIn = element;
      }

      // The options are read from the original file, so a copy of a file sees options that were
      // put on the original.
      final ProcessingOptions processingOptionsOverride = place.getContainingFile().getOriginalFile().getUserData(PROCESSING_OPTIONS);
      if (processingOptionsOverride != null) {
        // Options found on the file replace DEFAULT_RESOLVE for this processor.
        setProcessingOptions(processingOptionsOverride);
      }
    }
  }

  /**
   * True only for an unqualified callee in an ECMAScript 4 kind file, e.g. place foo with
   * lastParent foo(); a qualified a.foo() gives false.
   */
  public static boolean isSpecialCallResolveCaseEcmaScript(PsiElement place, PsiElement lastParent) {
    if (
      lastParent instanceof JSCallExpression &&
      place instanceof JSReferenceExpression &&
      ((JSCallExpression)lastParent).getMethodExpression() == place &&
      ((JSReferenceExpression)place).getQualifier() == null &&
      lastParent.getContainingFile().getLanguage().isKindOf(JavaScriptSupportLoader.ECMA_SCRIPT_L4)
      ) return true;
    return false;
  }

  /**
   * True when place is the constructor expression of a new expression, e.g. Foo in new Foo(); the
   * assignment inside the condition fetches the parent only once.
   */
  static boolean completeConstructorName(PsiElement place) {
    PsiElement placeParent;
    return ((placeParent = place.getParent()) instanceof JSNewExpression && ((JSNewExpression)placeParent).getMethodExpression() == place);
  }

  /**
   * Empty hook here, so subclasses can override it.
   */
  public void prefixResolved() {

  }

  /**
   * JSNamedElementBase is tested first; the later branches are tried in order, so an element
   * matching several types takes the first match, and any other element yields null.
   */
  @Nullable
  public static String getName(final PsiElement currentElement) {
    if (currentElement instanceof JSNamedElementBase) return ((JSNamedElementBase)currentElement).getName();

    String name = null;

    if (currentElement instanceof XmlTag) {
      // For an XML tag the name comes from its name attribute, which is null when the attribute is
      // absent.
      name = ((XmlTag)currentElement).getAttributeValue("name");
    } else if (currentElement instanceof XmlToken) { // xml variable
      name = currentElement.getText();
    } else if (currentElement instanceof PsiNamedElement) {
      name = ((PsiNamedElement)currentElement).getName();
    } else if (currentElement instanceof ES6ImportExportSpecifier) {
      name = ((PsiReference)currentElement).getCanonicalText();
    }
    return name;
  }

  /**
   * Offers no hints; every key yields null.
   */
  public <T> T getHint(@NotNull Key<T> hintKey) {
    return null;
  }

  public void handleEvent(@NotNull Event event, Object associated){
    // A class holder is forwarded to startingParent unless the skip-once flag is set. A
    // non-anonymous-event-handler function expression only sets a flag and is still forwarded.
    if (event == Event.SET_DECLARATION_HOLDER) {
      boolean toProcessParent = true;
      if (associated instanceof JSClass) {
        final JSClass jsClass = (JSClass) associated;
        if (!toSkipClassDeclarationOnce) {
          if (!encounteredDynamicClassesSet) {
            final JSAttributeList attributeList = jsClass.getAttributeList();
            // && binds tighter than ||, so a TypeScript interface counts as dynamic even when it
            // has no attribute list.
            if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.DYNAMIC) || jsClass instanceof TypeScriptInterface) {
              encounteredDynamicClasses = true;
            }
            encounteredDynamicClassesSet = true;
          }
        } else {
          toProcessParent = false;
        }
      } else if (associated instanceof JSFunctionExpression && !ActionScriptResolveUtil.isAnonymousEventHandler((JSFunctionExpression)associated)) {
        encounteredFunctionExpression = true;
      }

      // The cast assumes associated is a PsiElement for this event.
      if (toProcessParent) startingParent((PsiElement) associated);
    } else if (event == SCOPE_CHANGE && associated instanceof JSFunction) {
      // A function counts as a function expression when its parent found by findParent is not a
      // class and it strictly contains place, e.g. a nested helper function around the reference.
      if (!( JSResolveUtil.findParent((PsiElement) associated) instanceof JSClass) && place != null && PsiTreeUtil.isAncestor((JSFunction) associated, place, true)) {
        encounteredFunctionExpression = true;
      }
    }
  }

  /**
   * Anonymous event instance compared by identity in handleEvent.
   */
  public static final Event SCOPE_CHANGE = new Event() {};

  protected void startingParent(PsiElement associated) {
    accessibilityProcessingHandler.startingParent(associated);
  }

  @Nullable
  public String getName() {
    return myName;
  }

  public boolean isToProcessHierarchy() {
    return toProcessHierarchy;
  }

  public void setToProcessHierarchy(final boolean toProcessHierarchy) {
    this.toProcessHierarchy = toProcessHierarchy;
  }

  public boolean isToSkipClassDeclarationOnce() {
    return toSkipClassDeclarationOnce;
  }

  public void setToSkipClassDeclarationsOnce(final boolean toSkipClassDeclarationOnce) {
    this.toSkipClassDeclarationOnce = toSkipClassDeclarationOnce;
  }

  public void setTypeContext(boolean b) { myTypeContext = b; }
  public boolean isTypeContext() { return myTypeContext; }

  public boolean processingEncounteredAnyTypeAccess() {
    // True once a function expression or an XML literal was met during the walk.
    return encounteredFunctionExpression || encounteredXmlLiteral;
  }

  public boolean isToProcessMembers() {
    return toProcessMembers;
  }

  public void setToProcessMembers(boolean processMembers) {
    this.toProcessMembers = processMembers;
  }

  public boolean checkVisited(@NotNull final JSClass clazz) {
    // Set.add returns false for a class already present, so the first call for a class returns
    // false and later calls return true.
    return !visitedClasses.add(clazz);
  }

  public boolean isLocalResolve() {
    return localResolve;
  }
  public boolean isProcessingFromIndices() {
    return processingFromIndices;
  }

  /**
   * The only writer of processingFromIndices, despite its parameter name.
   */
  public void setSkipImplicitDeclarations(boolean processingFromIndices) {
    this.processingFromIndices = processingFromIndices;
  }

  public void setLocalResolve(final boolean localResolve) {
    this.localResolve = localResolve;
  }

  public boolean specificallyAskingToResolveQualifiedNames() {
    // Any non-null string stored under ASKING_FOR_QUALIFIED_IMPORT on this processor counts as a
    // request; the string itself is returned by getQualifiedNameToImport.
    return getUserData(ASKING_FOR_QUALIFIED_IMPORT) != null;
  }

  public String getQualifiedNameToImport() {
    return getUserData(ASKING_FOR_QUALIFIED_IMPORT);
  }

  public boolean lookingForUseNamespaces() {
    return getUserData(LOOKING_FOR_USE_NAMESPACES) != null;
  }

  public boolean isEncounteredDynamicClasses() {
    return encounteredDynamicClasses;
  }

  public static void setSkipPackageLocalCheck(PsiElement el, boolean state) {
    // Stores TRUE or clears the key with null, so toSkipPackageLocalCheck only needs a presence
    // test.
    el.putUserData(skipResolveKey, state? Boolean.TRUE:null);
  }

  public static boolean toSkipPackageLocalCheck(PsiElement el) {
    return el.getUserData(skipResolveKey) != null;
  }

  public void setNeedsAllVariants() {
    myNeedsAllVariants = true;
  }

  public boolean needsAllVariants() {
    // A request for a qualified import also forces all variants to be collected.
    return myNeedsAllVariants || specificallyAskingToResolveQualifiedNames();
  }

  public boolean isForceImportsForPlace() {
    return myForceImportsForPlace;
  }

  public void setForceImportsForPlace(final boolean forceImportsForPlace) {
    myForceImportsForPlace = forceImportsForPlace;
  }

  public void setEncounteredXmlLiteral(boolean b) { encounteredXmlLiteral = b; }
  public boolean isEncounteredXmlLiteral() { return encounteredXmlLiteral; }

  public boolean needPackages() {
    return myProcessingOptions.needPackages();
  }

  /**
   * DEFAULT_RESOLVE stays in effect unless the constructor or setProcessingOptions replaces it.
   */
  private ProcessingOptions myProcessingOptions = DEFAULT_RESOLVE;
  @NotNull
  public ProcessingOptions getProcessingOptions() {
    return myProcessingOptions;
  }

  public void setProcessingOptions(@NotNull final ProcessingOptions processingOptions) {
    myProcessingOptions = processingOptions;
  }

  public static final ProcessingOptions DEFAULT_RESOLVE = new ProcessingOptions() {};
  /**
   * Subclasses override these rules; DEFAULT_RESOLVE keeps every default.
   */
  public static abstract class ProcessingOptions {
    public boolean toProcessFunctionBodyDeclarations(@Nullable PsiElement lastParent, @NotNull JSFunction fun) {
      // Body declarations are processed only when the walk came up from a direct child of fun,
      // e.g. its body block; a null lastParent gives false.
      return lastParent != null && lastParent.getParent() == fun;
    }

    public boolean toProcessFunctionArguments() {
      return true;
    }

    public boolean toProcessPackageImports(PsiElement lastParent, JSPackageStatementImpl packageStatement) {
      // Package imports are processed only when the walk came up from a direct child of the
      // package statement.
      return lastParent != null && packageStatement == lastParent.getParent();
    }

    public boolean toProcessPackageContent(PsiElement lastParent, JSPackageStatementImpl packageStatement) {
      return false;
    }

    public boolean needPackages() {
      return false;
    }

    @Nullable
    public Condition<PsiElement> getFilter() {
      return null;
    }
  }

  /**
   * Created once in the constructor; statics, class scope and type name settings are all forwarded
   * to it.
   */
  protected final AccessibilityProcessingHandler accessibilityProcessingHandler;
  @NotNull
  public AccessibilityProcessingHandler getAccessibilityProcessingHandler() {
    return accessibilityProcessingHandler;
  }
  public void setProcessStatics(boolean b) {
    accessibilityProcessingHandler.setProcessStatics(b);
  }
  public void configureClassScope(JSClass clazzOfContext) {accessibilityProcessingHandler.configureClassScope(clazzOfContext);}

  public void setAllowUnqualifiedStaticsFromInstance(boolean b) {
    accessibilityProcessingHandler.setAllowUnqualifiedStaticsFromInstance(b);
  }

  public void setTypeName(final String qualifiedName) {
    accessibilityProcessingHandler.setTypeName(qualifiedName);
  }
  public boolean skipTopLevelItems() {
    // A name is required whenever a place was given; with assertions off, the method just returns
    // false.
    assert myName != null || place == null;
    return false;
  }
  public boolean needTopLevelClassName(String name) {
    // Same precondition as skipTopLevelItems; by default every top-level class name is wanted.
    assert myName != null || place == null;
    return true;
  }

  public static final String AS3_NAMESPACE = "AS3";
}

package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSymbolNamespace;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What resolving a name against the symbol indexes needs: the file and place asked from, the context types the name
 * is looked up in (with their levels in the type hierarchy), and the hints that narrow which indexed elements fit.
 */
public abstract class BaseJSSymbolProcessor {
  public static final String[] EMPTY_CONTEXT = new String[0];

  /** How closely an indexed element fits the context types. */
  public enum MatchType {NOMATCH, PARTIAL, COMPLETE, COMPLETE_WITH_CONTEXT, COMPLETE_PREDEFINED}

  /** Whether the context must be typed (Strict) or any element of the name will do (Any). */
  public enum MatchMode {Strict, Any}

  /** Whether the name looked up is a global one, one of some object, or not known. */
  public enum GlobalStatusHint {GLOBAL, NONGLOBAL, UNKNOWN, INSIDE_MODULE}

  /** Sees the types the evaluation of an expression gives. */
  public interface TypeProcessor {
    void process(@NotNull JSType type, @NotNull EvaluateContext context, PsiElement source);

    /** The expression's type depends on an element whose type is not known. */
    void setUnknownElement(@NotNull PsiElement element);

    /** The type's members are all in the file. */
    void setLimitedTo(PsiFile scopeFile, boolean typeIsComplete);

    PsiElement getTarget();
  }

  /** Collects the types into one (a union when several). */
  public static class SimpleTypeProcessor implements TypeProcessor {
    private final PsiElement myTarget;
    private final List<JSType> myTypes = new ArrayList<JSType>();
    /** The element the last type came from. */
    public PsiElement result;

    public SimpleTypeProcessor() {
      this(null);
    }

    public SimpleTypeProcessor(PsiElement target) {
      myTarget = target;
    }

    @Override
    public void process(@NotNull JSType type, @NotNull EvaluateContext context, PsiElement source) {
      if (!myTypes.contains(type)) myTypes.add(type);
      result = source;
    }

    @Override
    public void setUnknownElement(@NotNull PsiElement element) {
    }

    @Override
    public void setLimitedTo(PsiFile scopeFile, boolean typeIsComplete) {
    }

    @Override
    public PsiElement getTarget() {
      return myTarget;
    }

    /** The type found, the union of all found, or null if none. */
    @Nullable
    public JSType getType() {
      JSType result = null;
      for (JSType type : myTypes) {
        result = result == null ? type : JSCompositeTypeImpl.getCommonType(result, type, null, true);
      }
      return result;
    }
  }

  /** The state of one evaluation: what is being evaluated (to stop cycles) and what was seen. */
  public static class EvaluateContext {
    public final PsiFile targetFile;
    private final Set<Object> myProcessingItems = new HashSet<Object>();
    private final Set<Object> myProcessed = new HashSet<Object>();
    private JSReferenceExpression myQualifier;
    private PsiElement mySource;

    public EvaluateContext(PsiFile targetFile) {
      this.targetFile = targetFile;
    }

    public boolean isAlreadyProcessingItem(Object item) {
      return myProcessingItems.contains(item);
    }

    public void addProcessingItem(Object item) {
      myProcessingItems.add(item);
    }

    public void removeProcessingItem(Object item) {
      myProcessingItems.remove(item);
    }

    /** Marks the item as seen; true if it was seen already. */
    public boolean ensureProcessed(Object item) {
      return !myProcessed.add(item);
    }

    public boolean alreadyProcessed(Object item) {
      return myProcessed.contains(item);
    }

    public JSReferenceExpression getQualifier() {
      return myQualifier;
    }

    public void setQualifier(JSReferenceExpression qualifier) {
      myQualifier = qualifier;
    }

    /** Notes the element the types now evaluated come from. */
    public void setSource(PsiElement source) {
      mySource = source;
    }
  }

  /** Sees the types of a hierarchy: by name (with the file that declares the link), as classes, as object literals. */
  public interface HierarchyProcessor {
    boolean processNamespace(String qName, VirtualFile file);

    boolean processClass(JSClass clazz);

    boolean processObjectLiteral(JSObjectLiteralExpression objectLiteral);
  }

  /** The context types: each a qualified name split in parts, at a level of the hierarchy (0 the type itself). */
  public static class TypeInfo {
    public static class ContextLevel {
      public final String[] myQualifiedName;
      public final int myRelativeLevel;
      public final JSContext myStaticOrInstance;

      ContextLevel(String[] qualifiedName, int relativeLevel, JSContext staticOrInstance) {
        myQualifiedName = qualifiedName;
        myRelativeLevel = relativeLevel;
        myStaticOrInstance = staticOrInstance;
      }
    }

    public final List<ContextLevel> myContextLevels = new ArrayList<ContextLevel>();
    public Set<JSObjectLiteralExpression> myBaseObjectLiterals;
    private int myLevel;

    public boolean isEmpty() {
      return myContextLevels.isEmpty();
    }

    public void addType(String[] qualifiedName) {
      addType(qualifiedName, false, JSContext.UNKNOWN);
    }

    /** Adds a type; a new top type starts again at level 0, others are one level farther than the last. */
    public void addType(String[] qualifiedName, boolean newTopType, JSContext staticOrInstance) {
      if (qualifiedName == null) return;
      myLevel = newTopType || myContextLevels.isEmpty() ? 0 : myLevel + 1;
      for (ContextLevel level : myContextLevels) {
        if (Arrays.equals(level.myQualifiedName, qualifiedName) && level.myStaticOrInstance == staticOrInstance) return;
      }
      myContextLevels.add(new ContextLevel(qualifiedName, myLevel, staticOrInstance));
    }

    /** The global object: its members are the globals, at the root namespace. */
    public void addGlobalType() {
      addType(EMPTY_CONTEXT, true, JSContext.UNKNOWN);
    }

    public void addBaseObjectLiteral(JSObjectLiteralExpression objectLiteral) {
      if (myBaseObjectLiterals == null) myBaseObjectLiterals = new HashSet<JSObjectLiteralExpression>();
      myBaseObjectLiterals.add(objectLiteral);
    }

    public boolean hasMatchedNamespace(@Nullable JSQualifiedName namespace) {
      String qName = namespace != null ? namespace.getQualifiedName() : "";
      for (ContextLevel level : myContextLevels) {
        if (StringUtil.join(level.myQualifiedName, ".").equals(qName)) return true;
      }
      return false;
    }
  }

  protected final PsiFile myTargetFile;
  protected final VirtualFile myTargetVirtualFile;
  protected VirtualFile myCurrentFile;
  protected final PsiElement myContext;
  protected final String[] myContextNames;
  protected final TypeInfo myTypeInfo = new TypeInfo();
  protected GlobalStatusHint myGlobalStatusHint = GlobalStatusHint.UNKNOWN;
  protected final boolean ecmal4;
  protected final boolean typescript;
  protected boolean myAddOnlyCompleteMatches;
  protected boolean myAddOnlyCompleteMatchesSet;
  protected GlobalSearchScope myLimitingScope;
  protected boolean myCheckFileLevelAccess = true;
  protected boolean myCheckFileLevelAccessSet;
  protected boolean myOnlyExportedItems;

  protected BaseJSSymbolProcessor(PsiFile targetFile, PsiElement context, String[] contextIds, MatchMode matchMode) {
    myTargetFile = targetFile;
    myTargetVirtualFile = targetFile != null ? targetFile.getViewProvider().getVirtualFile() : null;
    myContext = context;
    ecmal4 = context != null && DialectDetector.isActionScript(context);
    typescript = context != null && DialectDetector.isTypeScript(context);
    if (contextIds == null && context instanceof JSElement) {
      JSSymbolNamespace namespace = calculateContextNames((JSElement)context);
      JSQualifiedName qName = namespace != null ? namespace.getQualifiedName() : null;
      if (qName != null) contextIds = JSQualifiedNameImpl.toComponents(qName);
    }
    myContextNames = contextIds;
    if (context instanceof JSReferenceExpression) {
      myGlobalStatusHint = ((JSReferenceExpression)context).getQualifier() == null ? GlobalStatusHint.GLOBAL : GlobalStatusHint.NONGLOBAL;
    }
  }

  /** The namespace the name is looked up in, from the place asked; null if none. */
  @Nullable
  protected abstract JSSymbolNamespace calculateContextNames(JSElement context);

  /** Whether the qualifier's type is sure enough that only elements of that type fit. */
  protected boolean isStrictTypingPossible(PsiElement source, JSType type) {
    return ecmal4 || typescript || source instanceof JSClass;
  }

  public void setAddOnlyCompleteMatches(boolean addOnlyCompleteMatches) {
    myAddOnlyCompleteMatches = addOnlyCompleteMatches;
    myAddOnlyCompleteMatchesSet = true;
  }

  public GlobalSearchScope getLimitingScope() {
    return myLimitingScope;
  }

  public void resetLimitingScope() {
    myLimitingScope = null;
  }

  protected String buildIndexListFromQNameAndCorrectQName(String qName) {
    return buildIndexListFromQNameAndCorrectQName(qName, false, JSContext.UNKNOWN);
  }

  /**
   * Adds the type named as a context level and gives its name as indexed: a leading "window." names a global, so it
   * goes.
   */
  protected String buildIndexListFromQNameAndCorrectQName(String qName, boolean newTopType, JSContext staticOrInstance) {
    if (qName == null) return null;
    if (!ecmal4 && !typescript && qName.startsWith("window.")) qName = qName.substring("window.".length());
    myTypeInfo.addType(qName.isEmpty() ? EMPTY_CONTEXT : StringUtil.split(qName, ".").toArray(EMPTY_CONTEXT), newTopType, staticOrInstance);
    return qName;
  }

  /** Adds the enclosing namespaces of a qualified name (the name, then its parent and so on) as context levels. */
  protected void addAllParentScopes(String qualifiedName) {
    boolean first = true;
    while (qualifiedName != null && !qualifiedName.isEmpty()) {
      buildIndexListFromQNameAndCorrectQName(qualifiedName, first, JSContext.UNKNOWN);
      first = false;
      int dot = qualifiedName.lastIndexOf('.');
      qualifiedName = dot > 0 ? qualifiedName.substring(0, dot) : null;
    }
  }

  /** Adds the package of the place (ECMAScript 4) and its class as context levels. */
  protected void addPackageScope(@Nullable JSClass jsClass, JSReferenceExpression place) {
    if (jsClass != null) buildIndexListFromQNameAndCorrectQName(jsClass.getQualifiedName(), true, JSContext.UNKNOWN);
    String packageName = JSResolveUtil.getPackageNameFromPlace(place);
    if (packageName != null) buildIndexListFromQNameAndCorrectQName(packageName);
  }

  /** Walks the type and its super types, the type first. */
  protected void doIterateHierarchy(String type, HierarchyProcessor processor) {
    doIterateTypeHierarchy(type == null ? EMPTY_CONTEXT : StringUtil.split(type, ".").toArray(EMPTY_CONTEXT), processor);
  }

  protected void doIterateTypeHierarchy(String[] contextIds, final HierarchyProcessor processor) {
    final String typeName = StringUtil.join(contextIds, ".");
    if (typeName.isEmpty()) return;
    final PsiElement place = myContext != null ? myContext : myTargetFile;
    JSTypeEvaluateManager.iterateTypeHierarchy(place, typeName, new JSTypeEvaluateManager.NamespaceProcessor() {
      @Override
      public boolean process(String name, VirtualFile file) {
        if (!processor.processNamespace(name, file)) return false;
        String qName = JSTypeUtils.getTypeMatchingNamespace(name);
        for (JSQualifiedNamedElement element : JSClassResolver.getInstance().findElementsByQName(qName, JSResolveUtil.getResolveScope(place))) {
          if (element instanceof JSClass && !processor.processClass((JSClass)element)) return false;
          if (element instanceof JSObjectLiteralExpression && !processor.processObjectLiteral((JSObjectLiteralExpression)element)) {
            return false;
          }
        }
        return true;
      }
    });
  }

  /** Whether the namespace is the global one (null); with the flag, also the browser's window. */
  protected boolean isGlobalNS(@Nullable JSQualifiedName namespace, boolean windowIsGlobal) {
    if (namespace == null) return true;
    return windowIsGlobal && !ecmal4 && !typescript && namespace.getParent() == null && "window".equals(namespace.getName());
  }

  /** Why the element cannot be the answer, or null if it can. */
  @Nullable
  protected String isAcceptable(@NotNull JSPsiElementBase element) {
    PsiFile file = element.getContainingFile();
    if (file == null || !acceptsFile(file)) return "not in a file looked in";
    if (myOnlyExportedItems && !isGlobalNS(element.getNamespace(), true)) return "not a global";
    if (myCheckFileLevelAccess && !Comparing.equal(myCurrentFile, myTargetVirtualFile) && JSResolveUtil.isFileLocalSymbol(element)) {
      return "local to its file";
    }
    return null;
  }

  /** Whether elements of the file may be the answer: not those of the files of ES6 or TypeScript modules, but the one's own. */
  public boolean acceptsFile(PsiFile file) {
    myCurrentFile = file != null ? file.getViewProvider().getVirtualFile() : null;
    if (file == null) return false;
    if (file == myTargetFile || file.getOriginalFile() == myTargetFile) return true;
    return !(file instanceof JSFile) || !JSResolveUtil.isModuleFile((JSFile)file);
  }

  /** Whether the element looked at is in the file asked from, or next to it. */
  protected boolean isFromRelevantFileOrDirectory() {
    if (myCurrentFile == null || myTargetVirtualFile == null) return false;
    return myCurrentFile.equals(myTargetVirtualFile) || Comparing.equal(myCurrentFile.getParent(), myTargetVirtualFile.getParent());
  }

  /** The qualified names of the types the place is in (its class, the namespace of its function). */
  @NotNull
  protected String[] getContextScopeNames() {
    List<String> names = new ArrayList<String>();
    JSClass clazz = JSResolveUtil.getClassOfContext(myContext);
    if (clazz != null) names.add(clazz.getQualifiedName());
    JSFunction function = PsiTreeUtil.getParentOfType(myContext, JSFunction.class);
    while (function != null) {
      JSQualifiedName namespace = function.getNamespace();
      if (namespace != null) names.add(namespace.getQualifiedName());
      function = PsiTreeUtil.getParentOfType(function, JSFunction.class);
    }
    return names.toArray(EMPTY_CONTEXT);
  }

  /** Whether a type text can name a type (not empty, no spaces or braces). */
  public static boolean isValidType(@Nullable String type) {
    return type != null && !type.isEmpty() && !StringUtil.containsAnyChar(type, " {}()<>|,:");
  }
}

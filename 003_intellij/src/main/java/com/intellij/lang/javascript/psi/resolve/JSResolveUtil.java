package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSymbolNamespace;
import com.intellij.lang.javascript.psi.JSSymbolNamespaceImpl;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSUseNamespaceDirectiveImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.lang.javascript.search.JSClassSearch;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Query;
import com.intellij.lang.javascript.psi.stubs.JSNameIndex;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the resolving of JavaScript references shares: the declarations of scopes and the walk up them, the logical
 * parents of elements, the contexts of places, the resolve scope.
 */
public class JSResolveUtil {
  /** Set on a file made of text for a place (a macro's expression): the element it stands at, its context. */
  public static final Key<PsiElement> contextKey = Key.create("JS.context");

  private JSResolveUtil() {
  }

  /** Resolves one reference. */
  public interface Resolver<T> {
    ResolveResult[] doResolve();
  }

  /** What the resolver gives for the reference, kept until the next change. */
  @NotNull
  public static <T extends PsiElement> ResolveResult[] resolve(@NotNull PsiFile file, @NotNull T reference, @NotNull Resolver<T> resolver) {
    ResolveResult[] results = CachedValuesManager.getCachedValue(reference, () -> CachedValueProvider.Result.create(resolver.doResolve(),
                                                                                                                     PsiModificationTracker.MODIFICATION_COUNT));
    return results != null ? results : ResolveResult.EMPTY_ARRAY;
  }

  /** Visits the JavaScript files injected into a host. */
  public abstract static class JSInjectedFilesVisitor implements PsiLanguageInjectionHost.InjectedPsiVisitor {
    @Override
    public void visit(@NotNull PsiFile injectedPsi, @NotNull List<?> places) {
      if (injectedPsi instanceof JSFile) process((JSFile)injectedPsi);
    }

    protected abstract void process(JSFile file);
  }

  // ---- scopes and their declarations

  /**
   * Gives the processor the declarations of the scope: its variables (hoisted out of blocks), functions, classes,
   * modules, imports, and the plain assignments {@code a = ...} of names; not what nested functions and classes
   * declare. False if the processor stopped.
   */
  public static boolean processDeclarationsInScope(@NotNull JSElement scope, @NotNull PsiScopeProcessor processor, @NotNull ResolveState state,
                                                   @Nullable PsiElement lastParent, @Nullable PsiElement place) {
    for (PsiElement declaration : getDeclarations(scope)) {
      if (!processor.execute(declaration, state)) return false;
    }
    return true;
  }

  @NotNull
  private static List<PsiElement> getDeclarations(@NotNull final JSElement scope) {
    return CachedValuesManager.getCachedValue(scope, () -> {
      List<PsiElement> result = new ArrayList<PsiElement>();
      for (PsiElement child = scope.getFirstChild(); child != null; child = child.getNextSibling()) {
        collectDeclarations(child, result);
      }
      return CachedValueProvider.Result.create(result, PsiModificationTracker.MODIFICATION_COUNT);
    });
  }

  private static void collectDeclarations(@NotNull PsiElement element, @NotNull List<PsiElement> result) {
    if (element instanceof ES6ImportSpecifier) {
      JSNamedElement alias = ((ES6ImportSpecifier)element).getAlias();
      result.add(alias != null ? alias : element);
      return;
    }
    if (element instanceof ES6ImportedBinding || element instanceof TypeScriptImportStatement) {
      result.add(element);
      return;
    }
    if (element instanceof JSVariable || element instanceof JSClass || element instanceof TypeScriptModule ||
        element instanceof JSNamespaceDeclaration ||
        element instanceof JSFunction && !(element instanceof JSFunctionExpression) ||
        element instanceof JSDefinitionExpression && isPlainAssignment((JSDefinitionExpression)element)) {
      result.add(element);
      if (!(element instanceof JSVariable)) return;
    }
    if (element instanceof JSFunction || element instanceof JSClass || element instanceof TypeScriptModule ||
        element instanceof JSObjectLiteralExpression || element instanceof JSPsiElementBase && !(element instanceof JSVariable)) {
      return;
    }
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      collectDeclarations(child, result);
    }
  }

  /** {@code a = ...}: an assignment to a plain name, which declares a global when nothing else does. */
  private static boolean isPlainAssignment(@NotNull JSDefinitionExpression definition) {
    JSExpression expression = definition.getExpression();
    return expression instanceof JSReferenceExpression && ((JSReferenceExpression)expression).getQualifier() == null &&
           definition.getParent() instanceof JSAssignmentExpression;
  }

  /** The declarations of the name in the scope. */
  @NotNull
  public static Collection<JSElement> findNamedElementsInScope(@NotNull String name, @NotNull JSElement scope) {
    List<JSElement> result = new ArrayList<JSElement>();
    for (PsiElement declaration : getDeclarations(scope)) {
      if (declaration instanceof JSElement && name.equals(ResolveProcessor.getName(declaration))) result.add((JSElement)declaration);
    }
    return result;
  }

  /**
   * Walks up from the place: each ancestor up to the scope offers its declarations to the processor (told of each new
   * scope by {@link ResolveProcessor#SCOPE_CHANGE}). False if the processor stopped.
   */
  public static boolean treeWalkUp(@NotNull PsiScopeProcessor processor, @NotNull PsiElement scope, @Nullable PsiElement lastParent,
                                   @Nullable PsiElement place) {
    PsiElement element = lastParent != null ? lastParent : scope;
    PsiElement prev = lastParent;
    PsiElement current = lastParent != null ? lastParent.getParent() : scope;
    while (current != null) {
      processor.handleEvent(ResolveProcessor.SCOPE_CHANGE, current);
      if (!current.processDeclarations(processor, ResolveState.initial(), prev, place != null ? place : element)) return false;
      if (current == scope || current instanceof PsiFile) break;
      prev = current;
      current = current.getContext();
    }
    return true;
  }

  /** Walks the named scopes that hold the place (functions, classes, packages, the file), inner first, until false. */
  public static void walkOverStructure(@NotNull PsiElement context, @NotNull Processor<PsiNamedElement> processor) {
    PsiNamedElement scope = (PsiNamedElement)PsiTreeUtil.getNonStrictParentOfType(context, JSFunction.class, JSClass.class, JSPackageStatement.class, JSFile.class);
    while (scope != null) {
      if (!processor.process(scope)) return;
      if (scope instanceof PsiFile) return;
      scope = (PsiNamedElement)PsiTreeUtil.getParentOfType(scope, JSFunction.class, JSClass.class, JSPackageStatement.class, JSFile.class);
    }
  }

  /** The element whose declarations hold the element: its function, class, module or file. */
  @Nullable
  public static PsiElement findScopeElement(@NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, JSFunction.class, JSClass.class, TypeScriptModule.class, PsiFile.class);
  }

  // ---- logical parents and contexts

  /**
   * The logical parent: the class, interface, module, object literal, function or file the element is declared in
   * (over var statements, exports, module bodies and the bodies of interfaces).
   */
  @Nullable
  public static PsiElement findParent(@Nullable PsiElement element) {
    if (element == null) return null;
    PsiElement parent = element.getParent();
    if (parent instanceof JSVarStatement) parent = parent.getParent();
    if (parent instanceof ES6ExportDeclaration) parent = parent.getParent();
    if (parent instanceof TypeScriptObjectType && parent.getParent() instanceof JSClass) parent = parent.getParent();
    if (parent != null && parent.getParent() instanceof TypeScriptModule && !(parent instanceof JSReferenceExpression)) {
      parent = parent.getParent();
    }
    return parent;
  }

  @Nullable
  public static JSClass getClassOfContext(@Nullable PsiElement element) {
    return getClassOfContext(element, false);
  }

  /**
   * The class the place is in; for {@code this}, null when a function that is no member of the class (and no arrow
   * function) stands between.
   */
  @Nullable
  public static JSClass getClassOfContext(@Nullable PsiElement element, boolean forThis) {
    PsiElement current = element;
    while (current != null && !(current instanceof PsiFile)) {
      if (current instanceof JSClass) return (JSClass)current;
      if (forThis && current instanceof JSFunction && JSPsiImplUtils.isArrowFunction((JSFunction)current) == null &&
          !(findParent(current) instanceof JSClass)) {
        return null;
      }
      current = current.getParent();
    }
    return null;
  }

  /** Whether the place is in a static member of a class. */
  public static boolean calculateStaticFromContext(@Nullable PsiElement element) {
    PsiElement current = element;
    while (current != null && !(current instanceof PsiFile) && !(current instanceof JSClass)) {
      if (current instanceof JSAttributeListOwner && findParent(current) instanceof JSClass) {
        JSAttributeList attributeList = ((JSAttributeListOwner)current).getAttributeList();
        return attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.STATIC);
      }
      current = current.getParent();
    }
    return false;
  }

  /** The first ancestor of the place that is not a reference expression. */
  @Nullable
  public static PsiElement getTopReferenceParent(@Nullable PsiElement parent) {
    while (parent instanceof JSReferenceExpression) parent = parent.getParent();
    return parent;
  }

  /** The outermost reference expression that has the place as its (qualifier's) part. */
  public static PsiElement getTopReferenceExpression(@NotNull PsiElement place) {
    PsiElement result = place;
    while (result.getParent() instanceof JSReferenceExpression) result = result.getParent();
    return result;
  }

  /** Whether the reference is the name of the element it is in (a class, function, variable, module or package). */
  public static boolean isSelfReference(@Nullable PsiElement parent, @Nullable PsiElement reference) {
    if (parent instanceof JSPackageStatement || parent instanceof JSNamespaceDeclaration) return true;
    if (parent instanceof JSNamedElement && !(parent instanceof JSDefinitionExpression) && reference != null) {
      ASTNode nameIdentifier = ((JSNamedElement)parent).findNameIdentifier();
      return nameIdentifier != null && nameIdentifier.getPsi() == reference;
    }
    return false;
  }

  public static boolean isSelfReference(@NotNull PsiElement reference) {
    return isSelfReference(getTopReferenceParent(reference.getParent()), getTopReferenceExpression(reference));
  }

  /** Whether the reference is the name that declares the element. */
  public static boolean isSameReference(@NotNull JSReferenceExpression reference, @NotNull JSPsiElementBase element) {
    if (element instanceof JSDefinitionExpression) return ((JSDefinitionExpression)element).getExpression() == reference;
    ASTNode nameIdentifier = element instanceof JSNamedElement ? ((JSNamedElement)element).findNameIdentifier() : null;
    return nameIdentifier != null && nameIdentifier.getPsi() == reference;
  }

  /** Whether the element the reference resolved to is the one the reference itself declares. */
  public static boolean isSameReference(@NotNull JSReferenceExpression reference, @NotNull PsiElement element) {
    return element instanceof JSPsiElementBase && isSameReference(reference, (JSPsiElementBase)element);
  }

  /** The qualifier the reference resolves on: the written one. */
  @Nullable
  public static JSExpression getRealRefExprQualifier(@NotNull JSReferenceExpression reference) {
    return reference.getQualifier();
  }

  /** The qualifier an import makes for the reference: the package of the imported name (an expression made of it). */
  @Nullable
  public static JSExpression getRealRefExprQualifierFromResult(@NotNull JSReferenceExpression reference,
                                                               @NotNull JSImportedElementResolveResult result) {
    String qName = result.qualifiedName;
    if (qName == null || qName.indexOf('.') < 0) return reference.getQualifier();
    ASTNode node = JSChangeUtil.createExpressionFromText(reference.getProject(), StringUtil.getPackageName(qName));
    return node != null ? (JSExpression)node.getPsi() : null;
  }

  /** The namespace a qualifier stands for: its class for {@code this} and {@code super}, else its name. */
  @NotNull
  public static JSSymbolNamespace buildNamespaceForQualifier(@Nullable JSExpression qualifier) {
    if (qualifier instanceof JSThisExpression || qualifier instanceof JSSuperExpression) {
      JSClass clazz = getClassOfContext(qualifier, true);
      if (qualifier instanceof JSSuperExpression && clazz != null) {
        JSClass[] supers = clazz.getSuperClasses();
        clazz = supers.length > 0 ? supers[0] : null;
      }
      if (clazz != null) {
        String qName = clazz.getQualifiedName();
        return new JSSymbolNamespaceImpl(qName != null ? JSQualifiedNameImpl.fromQualifiedName(qName) : null,
                                         calculateStaticFromContext(qualifier) ? JSContext.STATIC : JSContext.INSTANCE, true, false);
      }
      return new JSSymbolNamespaceImpl(null, JSContext.UNKNOWN, false, false);
    }
    JSQualifiedName qName = qualifier instanceof JSReferenceExpression ? JSSymbolUtil.getAccurateReferenceName((JSReferenceExpression)qualifier) : null;
    return new JSSymbolNamespaceImpl(qName, JSContext.UNKNOWN, qName != null, false);
  }

  /** Whether the reference names a type: a type annotation (of TypeScript), an extends or implements list. */
  public static boolean isExprInTypeContext(@NotNull JSReferenceExpression reference) {
    PsiElement parent = getTopReferenceParent(reference.getParent());
    return parent instanceof TypeScriptSingleType || parent instanceof JSReferenceList;
  }

  /** Whether only a type may be what the reference names (a type annotation). */
  public static boolean isExprInStrictTypeContext(@NotNull JSReferenceExpression reference) {
    return getTopReferenceParent(reference.getParent()) instanceof TypeScriptSingleType;
  }

  /** Whether the reference is in an attribute list that the parser made up (never: this parser makes none). */
  public static boolean isInsideArtificialAttrList(@NotNull JSReferenceExpression reference) {
    return false;
  }

  // ---- packages and access (ECMAScript 4)

  /** The package the place is in: its package statement's name; "" outside one. */
  @NotNull
  public static String getPackageNameFromPlace(@Nullable PsiElement place) {
    JSPackageStatement statement = PsiTreeUtil.getNonStrictParentOfType(place, JSPackageStatement.class);
    String name = statement != null ? statement.getQualifiedName() : null;
    return name != null ? name : "";
  }

  /** The package of the element: that of its qualified name, or of the place it is declared at. */
  @NotNull
  public static String getPackageName(@NotNull PsiElement element) {
    if (element instanceof JSQualifiedNamedElement && DialectDetector.isActionScript(element) && findParent(element) instanceof JSPackageStatement) {
      String qName = ((JSQualifiedNamedElement)element).getQualifiedName();
      if (qName != null) return StringUtil.getPackageName(qName);
    }
    return getPackageNameFromPlace(element);
  }

  /** Whether a package-local element of ECMAScript 4 is seen from the package. */
  public static boolean isAccessibleFromPackage(@NotNull PsiElement element, @Nullable String packageName) {
    if (!DialectDetector.isActionScript(element) || !(element instanceof JSAttributeListOwner) || !(element instanceof JSPsiElementBase)) return true;
    if (((JSPsiElementBase)element).getAccessType() != JSAttributeList.AccessType.PACKAGE_LOCAL) return true;
    return StringUtil.equals(getPackageName(element), packageName);
  }

  public static boolean isAccessibleFromCurrentPackage(@NotNull PsiElement element, @Nullable String packageName, @Nullable PsiElement place) {
    if (place != null && element.getContainingFile() == place.getContainingFile()) return true;
    return isAccessibleFromPackage(element, packageName);
  }

  /** The namespaces that {@code use namespace} opens at the place (ECMAScript 4), each by its name. */
  @NotNull
  public static Map<String, String> calculateOpenNses(@Nullable PsiElement place) {
    Map<String, String> result = new HashMap<String, String>();
    for (PsiElement scope = place; scope != null && !(scope instanceof PsiDirectory); scope = scope.getParent()) {
      for (PsiElement child = scope.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof JSUseNamespaceDirectiveImpl) {
          JSReferenceExpression namespace = PsiTreeUtil.getChildOfType(child, JSReferenceExpression.class);
          if (namespace != null) result.put(namespace.getText(), namespace.getText());
        }
      }
      if (scope instanceof PsiFile) break;
    }
    return result;
  }

  /** The namespace an attribute list puts its owner in (ECMAScript 4), or null. */
  @Nullable
  public static String getNamespaceValue(@Nullable JSAttributeList attributeList) {
    return attributeList != null ? attributeList.resolveNamespaceValue() : null;
  }

  /** Whether the element is seen only in its own file: a declaration outside the package of an ECMAScript 4 file. */
  public static boolean isFileLocalSymbol(@NotNull PsiElement element) {
    PsiElement parent = findParent(element);
    return parent instanceof JSFile && DialectDetector.isActionScript(element) && PsiTreeUtil.getChildOfType(parent, JSPackageStatement.class) != null;
  }

  // ---- modules

  /** Whether the file is a module: its declarations are seen only through what it exports. */
  public static boolean isModuleFile(@NotNull JSFile file) {
    if (file.isCommonJSModule()) return true;
    for (PsiElement child = file.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof ES6ImportDeclaration || child instanceof ES6ExportDeclaration || child instanceof ES6ExportDefaultAssignment ||
          child instanceof TypeScriptExportAssignment || child instanceof TypeScriptImportStatement) {
        return true;
      }
    }
    return false;
  }

  /** The module a {@code require("path")} call names: the file of the path (with .js, or its index.js), or null. */
  @Nullable
  public static PsiElement findReferencedModuleIfRequireCall(@NotNull JSCallExpression call) {
    JSExpression method = call.getMethodExpression();
    if (!(method instanceof JSReferenceExpression) || ((JSReferenceExpression)method).getQualifier() != null ||
        !"require".equals(((JSReferenceExpression)method).getReferencedName())) {
      return null;
    }
    JSExpression[] arguments = call.getArguments();
    if (arguments.length != 1 || !(arguments[0] instanceof JSLiteralExpression) || !((JSLiteralExpression)arguments[0]).isQuotedLiteral()) {
      return null;
    }
    return findModuleFile(call.getContainingFile(), StringUtil.unquoteString(arguments[0].getText()));
  }

  /** The file a module path names from the file: a relative path, with or without .js, or its folder's index.js. */
  @Nullable
  public static PsiFile findModuleFile(@NotNull PsiFile from, @NotNull String path) {
    VirtualFile fromFile = from.getOriginalFile().getViewProvider().getVirtualFile();
    VirtualFile dir = fromFile.getParent();
    if (dir == null || !path.startsWith(".")) return null;
    for (String candidate : new String[]{path, path + ".js", path + ".ts", path + ".d.ts", path + "/index.js"}) {
      VirtualFile file = dir.findFileByRelativePath(candidate);
      if (file != null && !file.isDirectory()) return PsiManager.getInstance(from.getProject()).findFile(file);
    }
    return null;
  }

  /** What a CommonJS module exports: the value assigned to {@code module.exports}, or null. */
  @Nullable
  public static PsiElement getExportedElement(@NotNull JSFile file) {
    for (PsiElement child = file.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof JSExpressionStatement)) continue;
      JSExpression expression = ((JSExpressionStatement)child).getExpression();
      if (!(expression instanceof JSAssignmentExpression)) continue;
      JSExpression left = ((JSAssignmentExpression)expression).getLOperand();
      if (left instanceof JSDefinitionExpression) left = ((JSDefinitionExpression)left).getExpression();
      if (left != null && "module.exports".equals(left.getText())) {
        JSExpression value = ((JSAssignmentExpression)expression).getROperand();
        if (value instanceof JSReferenceExpression) {
          PsiElement resolved = ((JSReferenceExpression)value).resolve();
          if (resolved != null) return resolved;
        }
        return value;
      }
    }
    return null;
  }

  // ---- types and functions

  @Nullable
  public static JSType getExpressionJSType(@Nullable JSExpression expression) {
    return expression != null ? JSTypeEvaluator.getExpressionType(expression) : null;
  }

  /** The text of the expression's type, or null. */
  @Nullable
  public static String getExpressionType(@Nullable JSExpression expression, @Nullable PsiFile file) {
    JSType type = getExpressionJSType(expression);
    return type != null ? type.getResolvedTypeText() : null;
  }

  /** The qualified name of the expression's type, or null. */
  @Nullable
  public static String getQualifiedExpressionType(@Nullable JSExpression expression, @Nullable PsiFile file) {
    return getExpressionType(expression, file);
  }

  /** Whether a value of the type ACTUAL may go where the type EXPECTED is expected (anything may where no type is). */
  public static boolean isAssignableJSType(@Nullable JSType expected, @Nullable JSType actual) {
    return JSTypeUtils.isAssignableType(expected, actual, null);
  }

  /** The element behind a stand-in of it (the code model makes no such stand-ins, so the element itself). */
  public static PsiElement unwrapProxy(PsiElement element) {
    return element;
  }

  /** The type's name without its package ({@code a.b.C}: {@code C}); of a generic type, with its arguments shortened. */
  public static String getShortTypeName(@Nullable String type, boolean unwrapGenerics) {
    if (type == null) return null;
    int generic = type.indexOf('<');
    String head = generic < 0 ? type : type.substring(0, generic);
    String shortHead = head.substring(head.lastIndexOf('.', head.length() - 2) + 1);
    if (generic < 0 || !unwrapGenerics || !type.endsWith(">")) return generic < 0 ? shortHead : shortHead + type.substring(generic);
    return shortHead + "<" + getShortTypeArguments(type.substring(generic + 1, type.length() - 1)) + ">";
  }

  /** Each type argument of the list shortened, split at the commas outside nested angle brackets. */
  private static String getShortTypeArguments(String arguments) {
    StringBuilder result = new StringBuilder();
    int depth = 0;
    int start = 0;
    for (int i = 0; i <= arguments.length(); i++) {
      char c = i < arguments.length() ? arguments.charAt(i) : ',';
      if (c == '<') depth++;
      else if (c == '>') depth--;
      else if (c == ',' && depth == 0) {
        String argument = arguments.substring(start, i);
        String trimmed = argument.trim();
        result.append(argument, 0, argument.indexOf(trimmed)).append(getShortTypeName(trimmed, true));
        if (i < arguments.length()) result.append(',');
        start = i + 1;
      }
    }
    return result.toString();
  }

  /** The class (or the like) of the name that the place sees, or null. */
  @Nullable
  public static PsiElement findType(@Nullable String name, @Nullable PsiElement context, boolean ecma) {
    return name != null ? JSClassResolver.findClassFromNamespace(name, context) : null;
  }

  /** The type a setter takes: that of its parameter. */
  @Nullable
  public static JSType getTypeFromSetAccessor(@NotNull JSFunction function) {
    if (!function.isSetProperty()) return null;
    JSParameter[] parameters = function.getParameters();
    return parameters.length == 1 ? parameters[0].getType() : null;
  }

  /** The type a setter takes (of a function item that is a function). */
  @Nullable
  public static JSType getTypeFromSetAccessor(@NotNull JSFunctionItem function) {
    return function instanceof JSFunction ? getTypeFromSetAccessor((JSFunction)function) : null;
  }

  /** A generic type's name split: {@code Vector.<a.B>} is Vector with a.B. */
  public static class GenericSignature {
    public final String elementType;
    public final String genericType;

    GenericSignature(String elementType, String genericType) {
      this.elementType = elementType;
      this.genericType = genericType;
    }
  }

  /** The parts of a generic type name ({@code Type.<Argument>}); null for a name that is none. */
  @Nullable
  public static GenericSignature extractGenericSignature(@Nullable String name) {
    int start = name == null ? -1 : name.indexOf(".<");
    if (start <= 0 || !name.endsWith(">")) return null;
    return new GenericSignature(name.substring(0, start), name.substring(start + 2, name.length() - 1));
  }

  /** The parameter of the called function that the argument is passed to, or null. */
  @Nullable
  public static JSParameterItem findParameterForUsedArgument(@NotNull JSExpression argument, @NotNull JSArgumentList argumentList) {
    JSExpression[] arguments = argumentList.getArguments();
    int index = java.util.Arrays.asList(arguments).indexOf(argument);
    if (index < 0 || !(argumentList.getParent() instanceof JSCallExpression)) return null;
    JSExpression method = ((JSCallExpression)argumentList.getParent()).getMethodExpression();
    PsiElement function = method instanceof JSReferenceExpression ? ((JSReferenceExpression)method).resolve() : null;
    if (function instanceof JSVariable) function = ((JSVariable)function).tryGetFunctionExpressionInitializer();
    if (!(function instanceof JSFunction)) return null;
    JSParameterItem[] parameters = ((JSFunction)function).getParameters();
    if (index < parameters.length) return parameters[index];
    return parameters.length > 0 && parameters[parameters.length - 1].isRest() ? parameters[parameters.length - 1] : null;
  }

  // ---- scopes of search and other languages

  @NotNull
  public static GlobalSearchScope getResolveScope(@NotNull PsiElement element) {
    GlobalSearchScope enforced = JSInheritanceUtil.getEnforcedScope();
    return enforced != null ? enforced : ProjectScope.getAllScope(element.getProject());
  }

  @NotNull
  public static GlobalSearchScope getJavaScriptSymbolsResolveScope(@NotNull Project project) {
    return ProjectScope.getAllScope(project);
  }

  /** Whether the element is of plain JavaScript (not ECMAScript 4, not TypeScript). */
  public static boolean isEcmaScript5(@NotNull PsiElement element) {
    Language language = element.getContainingFile().getLanguage();
    return language != JavaScriptSupportLoader.ECMA_SCRIPT_L4 && !DialectDetector.isTypeScript(element);
  }

  /** Whether the file is one of the libraries that come with the language (the host brings none). */
  public static boolean isFromPredefinedFile(@Nullable PsiFile file) {
    return false;
  }

  /** The class an XML file (MXML) makes of the script in it; the host reads no XML, so none. */
  @Nullable
  public static JSClass getXmlBackedClass(@NotNull JSFile file) {
    return null;
  }

  /** The class an XML file makes, for the script it holds; outside XML, the element itself. */
  @Nullable
  public static PsiElement getClassReferenceForXmlFromContext(@Nullable PsiElement element) {
    return element;
  }

  /** Offers the implicit elements of the XML file the reference is in (the host reads no XML: none). */
  public static void tryProcessXmlFileImplicitElements(@NotNull JSReferenceExpression reference, @NotNull WalkUpResolveProcessor processor) {
  }

  /** Offers the declarations of the file that the file is injected into (the host injects no script: none). */
  public static void tryProcessAllElementsInInjectedContext(@NotNull PsiFile file, @NotNull Processor<JSPsiElementBase> processor) {
  }

  /** The qualified name the hierarchy of the element's class or namespace is looked up by. */
  @Nullable
  public static String getQNameToStartHierarchySearch(@NotNull JSPsiElementBase element) {
    PsiElement parent = findParent(element);
    if (parent instanceof JSClass) return ((JSClass)parent).getQualifiedName();
    JSQualifiedName namespace = element.getNamespace();
    return namespace != null ? namespace.getQualifiedName() : null;
  }

  /** The elements of the name in the scope that the name index holds (a collection the caller may change). */
  @NotNull
  public static Collection<JSQualifiedNamedElement> findElementsByName(@NotNull String name, @NotNull Project project,
                                                                      @NotNull GlobalSearchScope scope) {
    final List<JSQualifiedNamedElement> result = new ArrayList<JSQualifiedNamedElement>();
    StubIndex.getInstance().processElements(JSNameIndex.KEY, name, project, scope, JSElement.class, element -> {
      if (element instanceof JSQualifiedNamedElement) result.add((JSQualifiedNamedElement)element);
      return true;
    });
    return result;
  }

  /** The members of the element's name in the classes that extend its class (at any depth): those that override it. */
  @NotNull
  public static Query<JSPsiElementBase> doFindOverridenFunctionStatic(@NotNull JSPsiElementBase element) {
    List<JSPsiElementBase> result = new ArrayList<JSPsiElementBase>();
    PsiElement parent = findParent(element);
    String name = element.getName();
    if (parent instanceof JSClass && name != null) {
      for (JSClass inheritor : JSClassSearch.searchClassInheritors((JSClass)parent, true).findAll()) {
        for (JSElement member : inheritor.getMembers()) {
          if (member instanceof JSPsiElementBase && name.equals(((JSPsiElementBase)member).getName())) result.add((JSPsiElementBase)member);
        }
      }
    }
    return new CollectionQuery<JSPsiElementBase>(result);
  }
}

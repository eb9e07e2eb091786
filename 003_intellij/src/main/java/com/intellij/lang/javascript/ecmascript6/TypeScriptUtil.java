/*
 * Static TypeScript helpers for resolving code, locating files and describing types. Constructor
 * calls are resolved by walking superclasses breadth first. Referenced files and external modules
 * are found by path or by quoted module name, and each source file's path lookups are cached until
 * the PSI changes. Class hierarchy walks feed the check for interface members a class leaves
 * unimplemented. Other helpers shorten qualified type names to the form an import makes visible
 * and locate the directory holding the compiler.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.index.JavaScriptIndex;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveType;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.UserDataCache;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.Function;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptUtil {
  public static final String TYPESCRIPT_FILE_EXTENSION = ".ts";
  public static final String TYPESCRIPT_DECLARATIONS_FILE_EXTENSION = ".d.ts";
  /**
   * Used both as a class-loader resource name and as a directory next to the plugin's library
   * folder.
   */
  public static final String COMPILER_DIRECTORY_NAME = "typescriptCompiler";

  /**
   * User-data key under which each VirtualFile keeps its reference-path cache.
   */
  private static final Key<CachedValue<Map<String, VirtualFile>>> MY_TYPESCRIPT_REFERENCES_KEY = Key.create("typescript.file.references.cache");
  /**
   * Gives each source file its own map from reference path to resolved file. The map sits in a
   * CachedValue tied to PsiModificationTracker.MODIFICATION_COUNT, so any PSI change discards it.
   * It is synchronized because lookups can come from several threads.
   */
  private static final UserDataCache<CachedValue<Map<String, VirtualFile>>,VirtualFile,Project> ourTypeScriptReferencesCache = new UserDataCache<CachedValue<Map<String, VirtualFile>>, VirtualFile, Project>() {
    @Override
    protected CachedValue<Map<String, VirtualFile>> compute(VirtualFile virtualFile, final Project project) {
      return CachedValuesManager.getManager(project).createCachedValue(new CachedValueProvider<Map<String, VirtualFile>>() {
        @Override
        public Result<Map<String, VirtualFile>> compute() {
          return new Result<Map<String, VirtualFile>>(Collections.synchronizedMap(new THashMap<String, VirtualFile>()),
                                                      PsiModificationTracker.MODIFICATION_COUNT);
        }
      }, false);
    }
  };
 
  /**
   * Walks aClass and then its superclasses breadth first, collecting "constructor" declarations
   * with argument-type checking. The first valid function found wins. A lone candidate is returned
   * as is, even if invalid. Several candidates that are all invalid stop the walk. If nothing
   * decides, a fallback based on the new-expression and aClass's own functions is used.
   */
  @NotNull
  public static ResolveResult resolveConstructorMatchingArguments(@NotNull JSClass aClass, @NotNull PsiElement constructorReference) {
    final SinkResolveProcessor processor = new TypeScriptResolveProcessor("constructor", constructorReference.getContainingFile(), constructorReference);
    processor.setCheckArgumentTypes(true);

    Set<String> proceedClasses = new THashSet<String>();
    Queue<JSClass> processElements = new LinkedList<JSClass>();
    processElements.add(aClass);

    while (!processElements.isEmpty()) {
      final JSClass currentClass = processElements.poll();
      // Classes are keyed by qualified name, so repeated or cyclic superclasses are processed
      // once.
      if (!proceedClasses.add(currentClass.getQualifiedName())) {
        continue;
      }
      JSResolveUtil.processDeclarationsInScope(currentClass, processor, ResolveState.initial(), null, constructorReference);
      ResolveResult[] processResult = processor.getResultsAsResolveResults();

      for (ResolveResult result : processResult) {
        if (result.isValidResult() && result.getElement() instanceof JSFunction) {
          return new PsiElementResolveResult(result.getElement(), true);
        }
      }

      // Exactly one candidate, even a non-matching one, is returned so the caller gets a concrete
      // target with its validity flag.
      if (processResult.length == 1) {
        return processResult[0];
      }
      else if (processResult.length > 0) {
        // Several candidates and none valid is ambiguous, so the walk stops here rather than
        // looking higher up.
        break;
      }

      // Only superclasses are queued, and only when this class produced no candidates at all.
      Collections.addAll(processElements, currentClass.getSuperClasses());
    }


    // Fallback: `new A()` with zero arguments resolves validly to the class itself.
    PsiElement newExpression = constructorReference.getParent();
    if (newExpression instanceof JSNewExpression) {
      if (((JSNewExpression)newExpression).getArguments().length == 0) {
        return new PsiElementResolveResult(aClass, true);
      }
    }
    // With exactly one function named "constructor" that function is returned. With none, or two
    // or more (e.g. overloads), the class is returned instead, both marked invalid.
    JSFunction[] functions = aClass.getFunctions();
    PsiElement resolveResult = aClass;
    boolean constructorFound = false;
    for (JSFunction function : functions) {
      if ("constructor".equals(function.getName())) {
        if (constructorFound) {
          resolveResult = aClass;
          break;
        }
        constructorFound = true;
        resolveResult = function;
      }
    }
    return new PsiElementResolveResult(resolveResult, false);
  }
    
  /**
   * Resolves a reference path relative to sourceFile. It tries the path itself, then the path plus
   * ".ts" if that is missing or is a directory, then plus ".d.ts". Results, including null, are
   * stored in the per-file cache.
   */
  @Nullable
  public static VirtualFile findFileByReferencePath(@NotNull VirtualFile sourceFile, String path, Project project) {
    Map<String, VirtualFile> referencesMap = ourTypeScriptReferencesCache.get(MY_TYPESCRIPT_REFERENCES_KEY, sourceFile, project).getValue();
    VirtualFile result = referencesMap.get(path);
    if (result != null) {
      return result;
    }

    // Backslash separators are normalized so Windows-style paths resolve the same way.
    path = StringUtil.replaceChar(path, '\\', '/');
    // Relative paths such as "./lib/a" are tried only in the source file's directory: lib/a, then
    // lib/a.ts, then lib/a.d.ts.
    if (path.startsWith(".")) {
      VirtualFile parent = sourceFile.getParent();
      if (parent != null) {
        result = parent.findFileByRelativePath(path);
        if (result == null || result.isDirectory()) result = parent.findFileByRelativePath(path + TYPESCRIPT_FILE_EXTENSION);
        if (result == null) result = parent.findFileByRelativePath(path + TYPESCRIPT_DECLARATIONS_FILE_EXTENSION);
      }
    }
    else {
      // Other paths are tried in each ancestor directory, stopping at the first hit or on leaving
      // the local file system. For /p/src/x.ts and "typings/q", /p/src/typings/q… is tried before
      // /p/typings/q….
      VirtualFile currentSystemFile = sourceFile.getParent();

      while (result == null && currentSystemFile != null && currentSystemFile.isInLocalFileSystem()) {
        result = currentSystemFile.findFileByRelativePath(path);
        if (result == null || result.isDirectory()) result = currentSystemFile.findFileByRelativePath(path + TYPESCRIPT_FILE_EXTENSION);
        if (result == null) result = currentSystemFile.findFileByRelativePath(path + TYPESCRIPT_DECLARATIONS_FILE_EXTENSION);

        currentSystemFile = currentSystemFile.getParent();
      }
    }
    referencesMap.put(path, result);
    return result;
  }

  /**
   * First tries qname as a file path and returns that file if it is a CommonJS module. Otherwise
   * it looks up indexed elements named by the double-quoted module name and keeps only TypeScript
   * modules. It returns an empty array if neither finds anything.
   */
  @NotNull
  public static ResolveResult[] findExternalModule(@NotNull VirtualFile sourceFile, String qname, Project project) {
    qname = StringUtil.stripQuotesAroundValue(qname);
    // For 'foo' the quotes are stripped to foo and the lookup name becomes "foo". Any inner single
    // quotes also become double quotes.
    String quotedModuleName = unifyModuleName("\"" + qname + "\"");

    VirtualFile referenceFile = TypeScriptUtil.findFileByReferencePath(sourceFile, qname, project);
    PsiManager psiManager = PsiManager.getInstance(project);

    if (JavaScriptIndex.isAcceptableFile(referenceFile)) {
      assert referenceFile != null;
      PsiFile file = psiManager.findFile(referenceFile);
      if (file instanceof JSFile && ((JSFile)file).isCommonJSModule()) {
        return new ResolveResult[]{new JSResolveResult(file)};
      }
    }

    GlobalSearchScope scope = JSResolveUtil.getJavaScriptSymbolsResolveScope(project);

    Collection<JSQualifiedNamedElement> modules = TypeScriptClassResolver.getInstance().findElementsByQName(quotedModuleName, scope);
    if (ContainerUtil.isEmpty(modules)) {
      return ResolveResult.EMPTY_ARRAY;
    }
    List<ResolveResult> result = ContainerUtil.newArrayList();

    for (JSQualifiedNamedElement module : modules) {
      if (module instanceof TypeScriptModule) {
        result.add(new JSResolveResult(module));
      }
    }

    return ContainerUtil.isEmpty(result) ? ResolveResult.EMPTY_ARRAY : result.toArray(new ResolveResult[result.size()]);
  }

  /**
   * Makes quote style uniform for name comparison, e.g. 'm'.X becomes "m".X. A null name is
   * returned as null.
   */
  public static String unifyModuleName(String qname) {
    if (qname == null) return null;
    return StringUtil.replaceChar(qname, '\'', '"');
  }

  /**
   * Returns jsClass plus all its ancestors in breadth-first order, which is why the result is
   * "non-strict". Classes named Object are left out. With includeInterfaces false, interfaces are
   * skipped and not traversed, so their own supers are not reached through them. The queue named
   * visited holds classes still to expand. The set check keeps each class expanded at most once,
   * which also ends cycles.
   */
  @NotNull
  public static Set<JSClass> getNonStrictParents(@NotNull JSClass jsClass,
                                                 boolean includeInterfaces) {
    Set<JSClass> parents = new LinkedHashSet<JSClass>();
    parents.add(jsClass);
    Queue<JSClass> visited = new LinkedList<JSClass>();
    visited.add(jsClass);
    while (!visited.isEmpty()) {
      final JSClass currentClass = visited.poll();
      for (final JSClass aClass : currentClass.getSupers()) {
        if (!includeInterfaces && aClass instanceof TypeScriptInterface) continue;
        if (!"Object".equals(aClass.getName()) && parents.add(aClass)) {
          visited.add(aClass);
        }
      }
    }
    return parents;
  }

  /**
   * Copies the members that are JSNamedElement into a new list, keeping their order.
   */
  @NotNull
  public static Iterable<JSNamedElement> getNamedMembers(@NotNull final JSClass aClass) {
    final Iterable<? extends JSElement> members = aClass.getMembers();
    final List<JSNamedElement> namedElements = new ArrayList<JSNamedElement>();

    for (JSElement member : members) {
      if (member instanceof JSNamedElement) {
        namedElements.add((JSNamedElement)member);
      }
    }
    return namedElements;
  }

  /**
   * Substitutes type arguments that surroundClass supplies for parentClass's generic parameters
   * into typeInParentClass. The type is returned unchanged when either class is null,
   * surroundClass is not TypeScript, or the evaluator leaves null in the ref.
   */
  @NotNull
  public static JSType applyGenericsToType(@NotNull JSType typeInParentClass, @Nullable final JSClass surroundClass, @Nullable final JSClass parentClass) {
    if (parentClass == null || surroundClass == null || !DialectDetector.isTypeScript(surroundClass)) return typeInParentClass;

    Ref<JSType> ref = new Ref<JSType>(typeInParentClass);
    TypeScriptGenericTypesEvaluator.processClassWithGenericArguments(surroundClass,
                                                                     ContainerUtil.<JSType>emptyList(), parentClass, ref);

    return ref.get() == null ? typeInParentClass : ref.get();
  }

  /**
   * Renders the function's type parameter list as code, e.g. "<T, K extends Base>". Constraints
   * that mention generic parameters are first rewritten through applyGenericsToType. It returns ""
   * when the function has no enclosing class, no type parameter list, or the list joins to
   * nothing.
   */
  @NotNull
  public static String buildParameterTypeListStringWithApplyingGenerics(final TypeScriptFunction element, @Nullable final JSClass surroundClass) {
    final JSClass classOfContext = JSResolveUtil.getClassOfContext(element);
    if (classOfContext != null) {
      final TypeScriptTypeParameterList list = element.getTypeParameterList();
      if (list != null) {
        String join = StringUtil.join(list.getTypeParameters(), new Function<TypeScriptTypeParameter, String>() {
          @Override
          public String fun(TypeScriptTypeParameter parameter) {
            if (parameter.getTypeConstraint() != null) {
              JSType type = TypeScriptTypeParser.buildTypeFromTypeScript(parameter.getTypeConstraint());
              if (JSTypeUtils.hasGenericParameter(type)) {
                type = TypeScriptUtil.applyGenericsToType(type, surroundClass, classOfContext);
              }
              return parameter.getName() + " extends " + type.getTypeText(JSType.TypeTextFormat.CODE);
            }
            return parameter.getName();
          }
        }, ", ");

        return StringUtil.isEmpty(join) ? "" : "<" + join + ">";
      }
    }
    return "";
  }

  /**
   * Maps each interface member that jsClass does not satisfy to the interface or class that
   * declares it, in discovery order. The class side is built only from jsClass, its superclass
   * chains without interfaces, and supers the resolver treats as the object interface. Without
   * that restriction, an interface's own declaration would count as an implementation.
   */
  @NotNull
  public static Map<JSNamedElement, JSClass> getUnimplementedMembers(JSClass jsClass) {
    Collection<JSClass> classesInHierarchy = new ArrayList<JSClass>();
    classesInHierarchy.add(jsClass);

    Collection<JSClass> implementedInterfaces = new ArrayList<JSClass>();
    for (JSClass aSuper : jsClass.getSuperClasses()) {
      classesInHierarchy.addAll(TypeScriptUtil.getNonStrictParents(aSuper, false));
    }

    // Each implemented interface contributes itself and all its ancestors, interfaces included.
    for (JSClass aSuper : jsClass.getImplementedInterfaces()) {
      for (JSClass interfaceSuper : TypeScriptUtil.getNonStrictParents(aSuper, true)) {
        implementedInterfaces.add(interfaceSuper);
      }
    }

    for (JSClass aClass : jsClass.getSupers()) {
      if (TypeScriptClassResolver.isObjectInterface(aClass)) {
        classesInHierarchy.add(aClass);
      }
    }

    // Structural type of the class built from the chosen hierarchy, against which each interface
    // member is checked.
    JSRecordTypeImpl classType = TypeScriptTypeParser.buildTypeFromClass(jsClass, false, classesInHierarchy);

    JSTypeSource source = JSTypeSourceFactory.createTypeSource(jsClass);
    List<JSRecordTypeImpl.TypeMember> typeMembers = new ArrayList<JSRecordTypeImpl.TypeMember>();
    Map<Pair<JSRecordTypeImpl.TypeMember, JSNamedElement>, JSClass> membersToImplement =
      new LinkedHashMap<Pair<JSRecordTypeImpl.TypeMember, JSNamedElement>, JSClass>();
    // Index signatures are skipped in both branches, so only named members are checked. An
    // interface without a body contributes nothing.
    for (JSClass implementedInterface : implementedInterfaces) {
      List<Pair<JSRecordTypeImpl.TypeMember, JSNamedElement>> implementedMembers =
        new ArrayList<Pair<JSRecordTypeImpl.TypeMember, JSNamedElement>>();

      if (implementedInterface instanceof TypeScriptInterface) {
        TypeScriptObjectType body = ((TypeScriptInterface)implementedInterface).getBody();
        if (body == null) continue;
        for (TypeScriptTypeMember typeMember : body.getTypeMembers()) {
          if (typeMember instanceof TypeScriptIndexSignature) continue;
          JSRecordTypeImpl.TypeMember interfaceTypeMember = TypeScriptTypeParser.buildTypeMember(typeMember, source);
          if (interfaceTypeMember != null) {
            implementedMembers.add(Pair.create(interfaceTypeMember, (JSNamedElement)typeMember));
          }
        }
      }
      else if (implementedInterface instanceof TypeScriptClass) {
        JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(implementedInterface, true);
        for (final JSNamedElement classMember : TypeScriptUtil.getNamedMembers(implementedInterface)) {
          if (classMember instanceof TypeScriptIndexSignature) continue;
          JSRecordTypeImpl.TypeMember member = TypeScriptTypeParser.buildTypeMemberFromClassMember(false, typeSource, classMember);
          if (member != null) {
            implementedMembers.add(Pair.create(member, classMember));
          }
        }
      }
      // A member equivalent to one already recorded as missing is not checked again, so one member
      // inherited through two paths is reported once.
      for (Pair<JSRecordTypeImpl.TypeMember, JSNamedElement> implementedMember : implementedMembers) {
        boolean memberIsAlreadyAdded = false;

        for (Pair<JSRecordTypeImpl.TypeMember, JSNamedElement> member : membersToImplement.keySet()) {
          if (member != null && member.first.isEquivalentTo(implementedMember.first)) {
            memberIsAlreadyAdded = true;
            break;
          }
        }
        // Wraps the single member in a one-member record type. If the class type is not assignable
        // to it, the member counts as unimplemented.
        if (!memberIsAlreadyAdded) {
          typeMembers.clear();
          typeMembers.add(implementedMember.first);
          JSRecordTypeImpl implementedInterfaceType = new JSRecordTypeImpl(source, typeMembers);
          if (!implementedInterfaceType.isDirectlyAssignableType(classType, null)) {
            membersToImplement.put(implementedMember, implementedInterface);
          }
        }
      }
    }

    // Keys are reduced to the declaring elements. The LinkedHashMap keeps the order in which
    // members were found.
    HashMap<JSNamedElement, JSClass> result = ContainerUtil.newLinkedHashMap();
    for (Map.Entry<Pair<JSRecordTypeImpl.TypeMember, JSNamedElement>, JSClass> entry: membersToImplement.entrySet()) {
      result.put(entry.getKey().second, entry.getValue());
    }
    return result;
  }

  /**
   * Call signatures are JSFunctions too, but they are not counted as methods.
   */
  public static boolean isTypeScriptMethod(PsiElement element) {
    return element instanceof JSFunction && !(element instanceof TypeScriptCallSignature);
  }

  public static boolean isTypeScriptProperty(PsiElement element) {
    return element instanceof TypeScriptPropertySignature || element instanceof JSVariable;
  }

  /**
   * Only generic parameter types are cloned, with the environment flag set to true. All other
   * types are returned as given.
   */
  public static JSType setCallEnvironmentIfGenericParameterType(JSType type) {
    if (type instanceof JSGenericParameterImpl) {
      return JSGenericParameterImpl.cloneWithEnvironment((JSGenericParameterImpl)type, true);
    }
    return type;
  }

  /**
   * Wraps the name in a named type whose source is the context, then applies the type-based
   * overload.
   */
  @NotNull
  public static String getShortestTypeNameInContext(@NotNull String typeName, @NotNull PsiElement requiredContext) {
    JSType type = JSNamedType.createType(typeName, JSTypeSourceFactory.createTypeSource(requiredContext), JSContext.INSTANCE);
    return getShortestTypeNameInContext(type, requiredContext);
  }

  /**
   * Primitives are printed as code. A named type with a context is shortened to the shortest
   * right-hand part of its qualified name that still resolves to the full name in that context.
   * Any other type gives its resolved text.
   */
  @NotNull
  public static String getShortestTypeNameInContext(@NotNull JSType type, @Nullable PsiElement requiredContext) {
    if (type instanceof JSPrimitiveType) {
      return type.getTypeText(JSType.TypeTextFormat.CODE);
    }
    type = JSTypeUtils.getValuableType(type);
    if (type instanceof JSNamedType && requiredContext != null) {
      String resolvedTypeText = type.getResolvedTypeText();
      JSQualifiedName qualifiedName = JSQualifiedNameImpl.fromQualifiedName(resolvedTypeText);
      // A single-segment name is already as short as possible.
      if (qualifiedName.getParent() == null) return resolvedTypeText;

      JSQualifiedName nameElem = qualifiedName;
      String qNamePart = null;
      String resolvedName = null;
      // Grows the candidate from the right: "Foo", then "sub.Foo", then "ns.sub.Foo". The import
      // handler resolves each one in context, and the loop stops once one resolves to the full
      // name. If the context imports ns.sub.Foo, "Foo" is returned. Quoted module segments are
      // unquoted first.
      while (nameElem != null && (StringUtil.isEmpty(resolvedName) || !StringUtil.equals(resolvedTypeText, resolvedName))) {
        String namePart = StringUtil.unquoteString(nameElem.getName());
        qNamePart = qNamePart == null ? namePart : namePart + "." + qNamePart;
        resolvedName = TypeScriptImportHandler.getInstance().getQualifiedNameResolvedType(qNamePart, requiredContext);
        nameElem = nameElem.getParent();
      }
      if (resolvedName != null && StringUtil.equals(resolvedTypeText, resolvedName)) {
        return qNamePart;
      }
      // No suffix resolved back to the full name, so the fully qualified text is used.
      return resolvedTypeText;
    }
    return type.getResolvedTypeText();
  }

  /**
   * Quote characters in a qualified name mean it contains a quoted module name such as "m".Foo.
   */
  public static boolean hasAmbientExternalModuleInQName(@Nullable String typeName) {
    return typeName != null && (typeName.contains("'") || typeName.contains("\""));
  }

  /**
   * When the class is not loaded from a jar, the compiler directory is found as a class-loader
   * resource. Otherwise it is taken as a sibling of the jar's parent directory, e.g.
   * plugin/lib/x.jar gives plugin/typescriptCompiler. Any failure, including the ones raised here,
   * is rethrown as a RuntimeException.
   */
  public static File getTypeScriptCompilerFolderFile() {
    try {
      String jarPath = PathUtil.getJarPathForClass(TypeScriptUtil.class);

      if (!jarPath.endsWith(".jar")) {
        URL url = TypeScriptUtil.class.getClassLoader().getResource(COMPILER_DIRECTORY_NAME);
        if (url == null) throw new RuntimeException("Cannot find file compiler implementation");
        return new File(url.toURI());
      }
      
      final File jarFile = new File(jarPath);
      if (!jarFile.isFile()) {
        throw new RuntimeException("jar file cannot be null");
      }
      final File pluginBaseDir = jarFile.getParentFile().getParentFile();
      return new File(pluginBaseDir, TypeScriptUtil.COMPILER_DIRECTORY_NAME);
    }
    catch (Exception e) {
      throw new RuntimeException(e.getMessage(), e);
    }
  }
}

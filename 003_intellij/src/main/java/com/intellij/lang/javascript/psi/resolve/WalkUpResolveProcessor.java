/*
 * Resolves one JavaScript, TypeScript or ActionScript name by gathering candidate declarations
 * into a ranked list. The constructor inspects the reference's qualifier through type evaluation,
 * the type of `this`, imports, the enclosing module or the Window hierarchy. It fills the
 * inherited type info with qualified-name context levels and sets flags that decide whether
 * partial matches may count. Candidates then arrive through doQualifiedCheck, doUnqualifiedCheck,
 * execute and addLocalResults; each is classified, tagged and appended to matchData. getResults
 * sorts by tag priority, keeps the leading group of equal priority and drops repeated definitions
 * from the same file. myBestMatchedLevel is shared state: a complete match at a closer context
 * level discards everything gathered so far.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.frameworks.commonjs.CommonJSUtil;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSymbolNamespace;
import com.intellij.lang.javascript.psi.JSSymbolNamespaceImpl;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSGlobalTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.PersistentFSConstants;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.ArrayUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WalkUpResolveProcessor extends BaseJSSymbolProcessor {
  protected String myName;

  /**
   * Pairs a resolve result with the tags gathered in addResult; the natural ordering puts the most
   * preferred results first, so sorting matchData ascending moves the best candidate to index 0.
   */
  public static class TaggedResolveResult implements Comparable<TaggedResolveResult> {
    @NotNull
    private final ResolveResult myResult;
    @NotNull
    private final EnumSet<ResolveResultTag> myTags;

    TaggedResolveResult(@NotNull final ResolveResult result,
                        @NotNull final EnumSet<ResolveResultTag> tags) {
      myResult = result;
      myTags = tags;
    }

    /**
     * Tag priority decides first; only between equal-priority results does a CURRENT_FILE tag win,
     * so a same-file match never outranks a better-tagged one elsewhere.
     */
    public int compareTo(@NotNull TaggedResolveResult o) {
      final int priorityTo = comparePriorityTo(o);
      if (priorityTo != 0) return priorityTo;

      if (myTags.contains(ResolveResultTag.CURRENT_FILE) && !o.myTags.contains(ResolveResultTag.CURRENT_FILE)) {
        return -1;
      }
      if (!myTags.contains(ResolveResultTag.CURRENT_FILE) && o.myTags.contains(ResolveResultTag.CURRENT_FILE)) {
        return 1;
      }

      return 0;
    }

    /**
     * Returns a negative number when this result should come before o. Each tag pair is checked in
     * a fixed order: without PARTIAL beats with, then without DEFINITION, without MINOR_IMPORTANCE
     * and without JSDOC_DEFINED; only CONTEXT_MATCHES is preferred when present. For example, a
     * complete definition compared with a partial declaration returns -1 at the first check,
     * because PARTIAL outranks everything below it. getTaggedResolveResults also uses this to cut
     * the sorted list at the first result that differs from the top.
     */
    @SuppressWarnings({"StringEquality"})
    int comparePriorityTo(@NotNull final TaggedResolveResult o) {
      if (myTags.contains(ResolveResultTag.PARTIAL) && !o.myTags.contains(ResolveResultTag.PARTIAL)) {
        return 1;
      }
      if (!myTags.contains(ResolveResultTag.PARTIAL) && o.myTags.contains(ResolveResultTag.PARTIAL)) {
        return -1;
      }

      if (myTags.contains(ResolveResultTag.DEFINITION) && !o.myTags.contains(ResolveResultTag.DEFINITION)) {
        return 1;
      }
      if (!myTags.contains(ResolveResultTag.DEFINITION) && o.myTags.contains(ResolveResultTag.DEFINITION)) {
        return -1;
      }

      if (myTags.contains(ResolveResultTag.MINOR_IMPORTANCE) && !o.myTags.contains(ResolveResultTag.MINOR_IMPORTANCE)) {
        return 1;
      }
      if (!myTags.contains(ResolveResultTag.MINOR_IMPORTANCE) && o.myTags.contains(ResolveResultTag.MINOR_IMPORTANCE)) {
        return -1;
      }

      if (myTags.contains(ResolveResultTag.JSDOC_DEFINED) && !o.myTags.contains(ResolveResultTag.JSDOC_DEFINED)) {
        return 1;
      }
      if (!myTags.contains(ResolveResultTag.JSDOC_DEFINED) && o.myTags.contains(ResolveResultTag.JSDOC_DEFINED)) {
        return -1;
      }

      if (myTags.contains(ResolveResultTag.CONTEXT_MATCHES) && !o.myTags.contains(ResolveResultTag.CONTEXT_MATCHES)) {
        return -1;
      }
      if (!myTags.contains(ResolveResultTag.CONTEXT_MATCHES) && o.myTags.contains(ResolveResultTag.CONTEXT_MATCHES)) {
        return 1;
      }

      return 0;
    }

    public boolean hasTag(ResolveResultTag tag) {
      return myTags.contains(tag);
    }
  }

  /**
   * Flags attached to each result; addResult sets CURRENT_FILE, MINOR_IMPORTANCE and DEFINITION
   * itself, while callers pass PARTIAL or CONTEXT_MATCHES in the set they supply.
   */
  public enum ResolveResultTag {
    CURRENT_FILE,
    PARTIAL,
    MINOR_IMPORTANCE,
    DEFINITION,
    JSDOC_DEFINED,
    CONTEXT_MATCHES
  }

  /**
   * Null until the first result is added; isAcceptableQualifiedItem resets it to null when a
   * closer context level matches, which drops earlier results.
   */
  protected List<TaggedResolveResult> matchData;
  /**
   * Smallest relative context level that has produced a complete match, or -1 before any; later
   * scans ignore levels beyond it.
   */
  private int myBestMatchedLevel = -1;
  /**
   * When false, getTaggedResolveResults returns nothing if the best result is only partial.
   */
  protected boolean myAllowPartialResults = false;
  /**
   * When true, partial results without a visibility problem are marked valid as they are returned.
   */
  private boolean myCanHaveValidPartialMatches = true;
  /**
   * When set, addResult drops definition expressions that have no function initializer.
   */
  private boolean mySkipDefs;
  /**
   * Turned on (never off) whenever an evaluated qualifier type permits new property definitions.
   */
  protected boolean myNewPropertiesDefinitionAllowed;

  /**
   * Narrows the base check: a type inferred from plain JS code never enables strict typing; it
   * needs a non-JS source or an explicit declaration.
   */
  @Override
  protected boolean isStrictTypingPossible(PsiElement source, JSType type) {
    return (type.getSource().getLanguage() != JSTypeSource.SourceLanguage.JS || type.getSource().isExplicitlyDeclared()) &&
           super.isStrictTypingPossible(source, type);
  }

  public WalkUpResolveProcessor(final String name, String[] contextIds, final PsiFile targetFile, PsiElement context, MatchMode _matchMode) {
    super(targetFile, context, contextIds, _matchMode);
    // From here on, the context names held by the base class are used instead of the raw argument.
    contextIds = myContextNames;
    myName = name;

    // Only reference expressions get qualifier analysis; any other context just contributes its
    // context ids in the final branch.
    if (context instanceof JSReferenceExpression) {
      final JSReferenceExpression refExpr = (JSReferenceExpression)context;
      final JSExpression originalQualifier = refExpr.getQualifier();
      final JSExpression qualifier = JSResolveUtil.getRealRefExprQualifier(refExpr);
      final JSClass jsClass = PsiTreeUtil.getParentOfType(context, JSClass.class);
      final JSElement container = PsiTreeUtil.getParentOfType(context, JSEmbeddedContent.class, JSFile.class);

      // Code embedded in another file or in an XML attribute value is not treated as purely
      // global, so a GLOBAL hint is weakened to UNKNOWN there.
      if ( container != null && (container.getContainingFile().getContext() != null || container.getContext() instanceof XmlAttributeValue) &&
           myGlobalStatusHint == GlobalStatusHint.GLOBAL) {
        myGlobalStatusHint = GlobalStatusHint.UNKNOWN;
      }

      // Cleared when a dynamic class or an attribute reference is met; dynamic targets may carry
      // undeclared members, which keeps partial matches acceptable.
      boolean haveNotEncounteredDynamics = true;

      // A real qualifier other than this/super is evaluated to types whose hierarchies become
      // context levels.
      if (!(qualifier instanceof JSThisExpression) && !(qualifier instanceof JSSuperExpression) &&
          qualifier != null && originalQualifier != null) {
        // JS and TypeScript path; the ActionScript path follows in the else branch.
        if (!ecmal4) {
          JSTypeEvaluator.evaluateTypes(qualifier, myTargetFile, new TypeProcessor() {
            public void process(@NotNull JSType type, @NotNull EvaluateContext context, final PsiElement source) {
              type = JSTypeUtils.getValuableType(type);

              // ensureProcessed reports a serialized type text already seen in this evaluation, so
              // recursive or repeated types are handled once.
              if (context.ensureProcessed(type.getTypeText(JSType.TypeTextFormat.SERIALIZED))) return;
              if (!JSTypeUtils.processExpandedType(this, type, context, source)) return;
              if (isStrictTypingPossible(source, type)) setAddOnlyCompleteMatches(true);

              // Types with no matching qualified name cannot be looked up in the index, so they
              // add nothing.
              String typeString = JSTypeUtils.getQualifiedNameMatchingType(type, true);
              if (typeString == null) return;

              myNewPropertiesDefinitionAllowed |= JSTypeUtils.isNewPropertiesDefinitionAllowed(type);

              // `any` and generic parameter types say nothing about which members exist, so they
              // add no context level.
              if (type instanceof JSAnyType || type instanceof JSGenericParameterImpl) {
                return;
              }

              if (!typescript) {
                // In plain JS, a Window-typed qualifier may reach global symbols, so a NONGLOBAL
                // hint is relaxed.
                if ("Window".equals(typeString) && myGlobalStatusHint == GlobalStatusHint.NONGLOBAL) {
                  myGlobalStatusHint = GlobalStatusHint.UNKNOWN;
                }
              }

              // A global-object type sends the lookup to globals, restricted to exported items,
              // with no hierarchy walk.
              if (type instanceof JSGlobalTypeImpl) {
                myGlobalStatusHint = GlobalStatusHint.GLOBAL;
                myTypeInfo.addGlobalType();
                myOnlyExportedItems = true;
                return;
              }

              // TypeScript-sourced types: an explicitly declared type demands complete matches,
              // while an inferred one allows partial ones.
              final JSTypeSource typeSource = type.getSource();
              if (typeSource.getLanguage() == JSTypeSource.SourceLanguage.TS) {
                if (typeSource.isExplicitlyDeclared()) {
                  setAddOnlyCompleteMatches(true);
                } else {
                  allowPartialResults();
                }
              }

              final JSContext staticOrInstance = type instanceof JSNamedType? ((JSNamedType)type).isStaticOrInstance():JSContext.UNKNOWN;
              // Each supertype namespace or class found in the hierarchy becomes another context
              // level with the qualifier's static/instance side. Base object literals are recorded
              // so doQualifiedCheck can promote their properties to context matches.
              final HierarchyProcessor processor = new HierarchyProcessor() {
                public boolean processNamespace(String serializedType, VirtualFile file) {
                  JSType type = JSTypeUtils.createType(serializedType, JSTypeSource.EMPTY);

                  String qName = type != null ? JSTypeUtils.getQualifiedNameMatchingType(type, false) : serializedType;
                  final JSContext jsContext = type instanceof JSNamedType
                                              ? ((JSNamedType)type).isStaticOrInstance()
                                              : staticOrInstance;
                  buildIndexListFromQNameAndCorrectQName(qName, false, jsContext);

                  return true;
                }

                public boolean processClass(final JSClass clazz) {
                  buildIndexListFromQNameAndCorrectQName(clazz.getQualifiedName(), false, staticOrInstance);
                  return true;
                }

                public boolean processObjectLiteral(JSObjectLiteralExpression objectLiteral) {
                  myTypeInfo.addBaseObjectLiteral(objectLiteral);
                  return true;
                }
              };

              // The type name is replaced by the corrected qualified name returned from indexing;
              // the hierarchy is walked only for the instance or unknown side, not for a static
              // reference.
              typeString = buildIndexListFromQNameAndCorrectQName(typeString, true, staticOrInstance);
              if (staticOrInstance != JSContext.STATIC) doIterateHierarchy(typeString, processor);

              // Function members become visible for function-typed qualifiers and for the static
              // side of a TypeScript class; alreadyProcessed keeps this to once per evaluation.
              if (!context.alreadyProcessed("Function") &&
                  (JSTypeUtils.hasFunctionType(type) || (source instanceof TypeScriptClass && staticOrInstance == JSContext.STATIC))

              ) {
                buildIndexListFromQNameAndCorrectQName("Function");
              }
            }

            public void setUnknownElement(@NotNull PsiElement element) {
            }

            // Narrows the lookup to the given file unless it re-exports modules, and turns off the
            // file-level access check for that scope.
            public void setLimitedTo(PsiFile scopeFile, boolean typeIsComplete) {
              if (!CommonJSUtil.hasReexportedModules(scopeFile)) {
                myLimitingScope = GlobalSearchScope.fileScope(scopeFile);
                myCheckFileLevelAccess = false;
                myCheckFileLevelAccessSet = true;
                setAddOnlyCompleteMatches(typeIsComplete);
              }
            }

            public PsiElement getTarget() {
              return qualifier;
            }
          });
        } else {
          // ActionScript path: a qualifier type that descends from Proxy (by namespace name or
          // class qualified name) adds no context level, so lookup is not narrowed to its declared
          // members.
          JSTypeEvaluator.evaluateTypes(qualifier, myTargetFile, new TypeProcessor() {

            public void process(@NotNull JSType type, @NotNull EvaluateContext context, final PsiElement source) {
              final String typeString = type.getTypeText();
              if (context.ensureProcessed(typeString)) return;

              if (type instanceof JSAnyType) {
                return;
              }

              // Stays null unless a Proxy ancestor is found; the hierarchy processors return false
              // to stop the walk at that point.
              final Ref<Boolean> proxyDescendant = new Ref<Boolean>();

              doIterateHierarchy(typeString, new HierarchyProcessor() {
                public boolean processNamespace(String qName, VirtualFile file) {
                  if ("Proxy".equals(qName)) {
                    proxyDescendant.set(Boolean.TRUE);
                    return false;
                  }
                  return true;
                }

                public boolean processClass(JSClass clazz) {
                  if ("flash.utils.Proxy".equals(clazz.getQualifiedName())) {
                    proxyDescendant.set(Boolean.TRUE);
                    return false;
                  }
                  return true;
                }

                public boolean processObjectLiteral(JSObjectLiteralExpression objectLiteral) {
                  return true;
                }
              });

              if (proxyDescendant.get() != null) return;
              buildIndexListFromQNameAndCorrectQName(typeString);
            }

            public void setUnknownElement(@NotNull PsiElement element) {
            }

            public void setLimitedTo(PsiFile scopeFile, boolean typeIsComplete) {
            }

            public PsiElement getTarget() {
              return null;
            }
          });
        }
      } else {
        // Reached when the qualifier is this, super or absent, or the original qualifier is null.
        boolean relaxGlobalStatusHint = true;
        // For `this`, the resolved context type supplies the context level; an explicitly declared
        // type demands complete matches and keeps a NONGLOBAL hint.
        if (qualifier instanceof JSThisExpression) {
          final JSType contextQualifierType = JSContextResolver.resolveContext(qualifier).getType();

          final JSTypeSource typeSource = contextQualifierType != null ? contextQualifierType.getSource() : null;
          final boolean explicitlyDeclared = typeSource != null && typeSource.isExplicitlyDeclared();

          if (explicitlyDeclared) {
            setAddOnlyCompleteMatches(true);
          }
          relaxGlobalStatusHint = !explicitlyDeclared;

          final String contextQualifierText = contextQualifierType != null ? JSTypeUtils.getQualifiedNameMatchingType(contextQualifierType, true) : null;
          // ActionScript looks the class up through namespaces; other languages use the TypeScript
          // class resolver in the reference's resolve scope.
          final PsiElement clazz = contextQualifierText == null
                                   ? null
                                   : ecmal4 ? JSClassResolver.findClassFromNamespace(contextQualifierText, context)
                                            : TypeScriptClassResolver
                                              .getInstance().findAnyClassByQName(contextQualifierText, JSResolveUtil.getResolveScope(context));

          if (clazz instanceof JSClass) {
            JSAttributeList attrList;

            // A dynamic class can gain members at runtime, so partial matches stay possible for
            // it.
            if ((attrList = ((JSClass)clazz).getAttributeList()) != null) {
              boolean clazzIsDynamic = attrList.hasModifier(JSAttributeList.ModifierType.DYNAMIC);
              if (clazzIsDynamic) haveNotEncounteredDynamics = false;
            }

            buildIndexListFromQNameAndCorrectQName(contextQualifierText);
          }
          else if (contextQualifierText != null) {
            JSContext jsContext = contextQualifierType instanceof JSNamedType ? ((JSNamedType)contextQualifierType).isStaticOrInstance() : JSContext.UNKNOWN;
            buildIndexListFromQNameAndCorrectQName(contextQualifierText, true, jsContext);
          }
        }
        if (myGlobalStatusHint == GlobalStatusHint.NONGLOBAL && relaxGlobalStatusHint) myGlobalStatusHint = GlobalStatusHint.UNKNOWN;

        // With no qualifier, context comes from an import if one resolves, else the enclosing
        // TypeScript module, else the ActionScript package, else the Window hierarchy in plain JS.
        if (qualifier == null) {
          // if context is in package and refers to class in includes
          // we should extract package and check for matches as if context is in package
          JSImportedElementResolveResult expression = JSImportHandlingUtil.resolveTypeNameUsingImports(refExpr);

          if (expression != null) {
            JSQualifiedName qName = JSResolveUtil.buildNamespaceForQualifier(
              JSResolveUtil.getRealRefExprQualifierFromResult(refExpr, expression)).getQualifiedName();
            // A namespace without a qualified name is indexed as the empty name.
            buildIndexListFromQNameAndCorrectQName(qName != null ? qName.getQualifiedName() : "");
          }
          else if (typescript) {
            TypeScriptModule module = PsiTreeUtil.getParentOfType(refExpr, TypeScriptModule.class);
            if (module != null) {
              final String qualifiedName = module.getQualifiedName();
              // Each enclosing module scope becomes a context level, so names declared in outer
              // modules resolve.
              addAllParentScopes(qualifiedName);
            }
          }
          else if (ecmal4) {
            addPackageScope(jsClass, refExpr);
          }
          else {
            // Plain JS only records Window's base object literals; namespaces and classes found on
            // the way add nothing.
            doIterateHierarchy("Window", new HierarchyProcessor() {
              public boolean processNamespace(String qName, VirtualFile file) {
                return true;
              }

              public boolean processClass(JSClass clazz) {
                return true;
              }

              public boolean processObjectLiteral(JSObjectLiteralExpression objectLiteral) {
                myTypeInfo.addBaseObjectLiteral(objectLiteral);
                return true;
              }
            });
          }
        }
        else if (originalQualifier == null) {
          if (refExpr.isAttributeReference()) haveNotEncounteredDynamics = false;
          myTypeInfo.addType(contextIds);
        }

        if (contextIds != null) {
          iterateContextIds(contextIds, true);
        }
      }

      // Unless a caller already fixed the setting, complete matches are required when no dynamics
      // were met. Partial matches count as valid in plain non-global JS, or whenever dynamics were
      // met.
      if (!myTypeInfo.isEmpty()) {
        if (!myAddOnlyCompleteMatchesSet) {
          myAddOnlyCompleteMatches = haveNotEncounteredDynamics;
          myCanHaveValidPartialMatches = !ecmal4 && !typescript && myGlobalStatusHint != GlobalStatusHint.GLOBAL || !haveNotEncounteredDynamics;
        }
      } else if (contextIds != null) {
        myTypeInfo.addType(contextIds);

        if ((ecmal4 || typescript) && _matchMode == MatchMode.Strict) {
          myAddOnlyCompleteMatches = true;
          myCanHaveValidPartialMatches = false;
        }
      }

    } else if (contextIds != null) {
      myTypeInfo.addType(contextIds, false, JSContext.UNKNOWN);
      iterateContextIds(contextIds, contextIds.length != 0);
    }
  }

  /**
   * Walks the type hierarchy of the given names, adding each namespace or class as a context
   * level. When allowObject is false the Object namespace is skipped, so its members do not become
   * complete matches.
   */
  private void iterateContextIds(final String[] contextNames, final boolean allowObject) {
    doIterateTypeHierarchy(contextNames, new HierarchyProcessor() {
          public boolean processNamespace(final String qName, VirtualFile file) {
            if ("Object".equals(qName) && !allowObject) return true;
            String type = JSTypeUtils.getTypeMatchingNamespace(qName);
            buildIndexListFromQNameAndCorrectQName(type);
            return true;
          }

          public boolean processClass(final JSClass clazz) {
            buildIndexListFromQNameAndCorrectQName(clazz.getQualifiedName());
            return true;
          }

          public boolean processObjectLiteral(JSObjectLiteralExpression objectLiteral) {
            myTypeInfo.addBaseObjectLiteral(objectLiteral);
            return true;
          }
        });
  }

  /**
   * Classifies an element against the context levels. A private element in the global namespace is
   * rejected when the target file differs from the current one. Each level's name components are
   * compared with the element's namespace from innermost outward, case-sensitively. For example,
   * level ["a","b"] against namespace a.b matches b, then a, leaves k at -1 with a global
   * remainder, and so gives a complete match. A static/instance conflict only sets a flag and the
   * scan continues.
   */
  private MatchType isAcceptableQualifiedItem(@NotNull JSPsiElementBase element) {
    final JSQualifiedName namespace = element.getNamespace();

    if (element.getAccessType() == JSAttributeList.AccessType.PRIVATE &&
        isGlobalNS(namespace, false) &&
        !Comparing.equal(myTargetVirtualFile,myCurrentFile)
    ) {
      return MatchType.NOMATCH;
    }

    boolean jsContextMismatched = false;
    JSQualifiedName _namespace = namespace;

    if (!myTypeInfo.isEmpty()) {
      // Once a complete match exists, levels farther than it are not considered; before that every
      // level is scanned.
      int maxContextScanCount = (myBestMatchedLevel == -1) ? myTypeInfo.myContextLevels.size() : myBestMatchedLevel;
      JSContext elementStaticOrInstance = element.getJSContext();

      for(int i = 0; i < myTypeInfo.myContextLevels.size(); ++i) {
        TypeInfo.ContextLevel contextLevel = myTypeInfo.myContextLevels.get(i);
        final int relativeLevel = contextLevel.myRelativeLevel;

        if (relativeLevel<=maxContextScanCount) {
          String[] contextNames = contextLevel.myQualifiedName;

          _namespace = namespace;

          int k;
          for(k = contextNames.length - 1; k >= 0 && _namespace != null && Comparing.equal(contextNames[k], _namespace.getName(), true); --k, _namespace = _namespace.getParent()) {
            ;
          }

          if (k < 0 && isGlobalNS(_namespace, true)) {
            if (elementStaticOrInstance != JSContext.UNKNOWN &&
                contextLevel.myStaticOrInstance != JSContext.UNKNOWN
                &&
                elementStaticOrInstance != contextLevel.myStaticOrInstance
                ) {
              jsContextMismatched = true;
            } else {

              // A closer level than any seen before invalidates results from farther levels, so
              // matchData is discarded.
              if (relativeLevel<myBestMatchedLevel) matchData = null;

              if (myBestMatchedLevel==-1 || relativeLevel<myBestMatchedLevel) myBestMatchedLevel = relativeLevel;

              // COMPLETE_WITH_CONTEXT needs both sides to know static versus instance; otherwise
              // the match is plain COMPLETE.
              return elementStaticOrInstance != JSContext.UNKNOWN &&
                     contextLevel.myStaticOrInstance != JSContext.UNKNOWN ? MatchType.COMPLETE_WITH_CONTEXT:MatchType.COMPLETE;
            }
          }
        }
      }
    }

    final boolean namespaceExplicitlyDeclared = element.isNamespaceExplicitlyDeclared();
    // Explicitly namespaced elements must agree with the global hint: a global one is refused for
    // a non-global lookup, and a non-global one for a global lookup.
    if (namespaceExplicitlyDeclared && myGlobalStatusHint == GlobalStatusHint.NONGLOBAL && isGlobalNS(namespace, false)) {
      return MatchType.NOMATCH;
    }

    if (namespaceExplicitlyDeclared && myGlobalStatusHint == GlobalStatusHint.GLOBAL && !isGlobalNS(namespace, true)) {
      return MatchType.NOMATCH;
    }

    // Reached only with empty type info, so _namespace still equals the element's own namespace.
    if (namespaceExplicitlyDeclared && myTypeInfo.isEmpty() && isGlobalNS(_namespace, true)) {
      return MatchType.COMPLETE;
    }

    // Context levels that matched only with the wrong static/instance side give no match; anything
    // else remains partial.
    return jsContextMismatched ? MatchType.NOMATCH : MatchType.PARTIAL;
  }

  /**
   * Unqualified candidates are never complete here; each one is recorded as a partial result.
   */
  protected void doUnqualifiedCheck(@NotNull PsiElement element) {
    addPartialResult(element, null);
  }

  protected void doQualifiedCheck(@NotNull final JSPsiElementBase element) {
    // A non-null result from isAcceptable is a rejection, so the element is ignored.
    final String isAcceptable = isAcceptable(element);
    if (isAcceptable != null) { // validation failed
      return;
    }

    final JSQualifiedName namespace = element.getNamespace();
    MatchType matchType = isAcceptableQualifiedItem(element);

    // A property of an object literal that was recorded as a base literal of the qualifier's type
    // counts as a context match even without a namespace match.
    if (matchType != MatchType.COMPLETE_WITH_CONTEXT && element instanceof JSProperty) {
      final PsiElement parent = element.getParent();
      if (parent instanceof JSObjectLiteralExpression &&
          myTypeInfo.myBaseObjectLiterals != null &&
          myTypeInfo.myBaseObjectLiterals.contains(parent)) {
        matchType = MatchType.COMPLETE_WITH_CONTEXT;
      }
    }

    if ( matchType == MatchType.COMPLETE_WITH_CONTEXT || matchType == MatchType.COMPLETE) {
      // A getter property is no match when the reference is the target of an assignment.
      if (JSPsiImplUtils.isGetProperty(element) && myContext.getParent() instanceof JSDefinitionExpression) {
        matchType = MatchType.NOMATCH;
      }

      final JSAttributeList.AccessType accessType = element.getAccessType();
      if (namespace != null && accessType != JSAttributeList.AccessType.PACKAGE_LOCAL) {
        PsiFile elementFile;
        PsiFile contextFile;

        // Plain JS visibility check, skipped when the reference points at the element itself. An
        // inaccessible private or protected member is still added as complete but with a problem
        // key, so it ranks highly while being reported.
        if (!ecmal4 && !typescript && element != null && myContext instanceof JSReferenceExpression &&
            !JSResolveUtil.isSameReference((JSReferenceExpression)myContext, element) &&
            (elementFile = element.getContainingFile()) != null &&
            (contextFile = myContext.getContainingFile()) != null


        ) {
          if (!JSVisibilityUtil.isAccessible(namespace, element, accessType, getContextScopeNames(),
                                             myTypeInfo, myContext, elementFile.isEquivalentTo(contextFile))) {
            addCompleteResultWithProblem(element, accessType == JSAttributeList.AccessType.PRIVATE
                                                  ? "javascript.jsdoc.private.member.is.not.accessible.message"
                                                  : accessType == JSAttributeList.AccessType.PROTECTED
                                                    ? "javascript.jsdoc.protected.member.is.not.accessible.message"
                                                    : null);
            return;
          }
        } else if (typescript && accessType == JSAttributeList.AccessType.PRIVATE) {
          return;
        }
      } else if (typescript && !(element instanceof JSClass) && myContext instanceof JSReferenceExpression &&
                 JSResolveUtil.isExprInStrictTypeContext((JSReferenceExpression)myContext)) {
        return;
      }
    }

    // Partial matches are further filtered by the global hint: class members and properties for
    // global lookups, explicit global variables and declared functions for non-global ones, and
    // direct module children inside a module.
    if (matchType == MatchType.PARTIAL) {
      if (myGlobalStatusHint == GlobalStatusHint.GLOBAL && (element.getParent() instanceof JSClass || element instanceof JSProperty)) {
        return;
      }
      if (myGlobalStatusHint == GlobalStatusHint.NONGLOBAL && (element instanceof JSVariable ||
                                                               (element instanceof JSFunction && !(element instanceof JSFunctionExpression))) &&
          element.isNamespaceExplicitlyDeclared() && isGlobalNS(namespace, true)
        ) {
        return;
      }
      if (myGlobalStatusHint == GlobalStatusHint.INSIDE_MODULE && (element.getParent() instanceof TypeScriptModule)) {
        return;
      }
      addPartialResult(element, null);
    }
    else if (matchType == MatchType.COMPLETE_WITH_CONTEXT) {
      addResult(new JSResolveResult(element), EnumSet.of(ResolveResultTag.CONTEXT_MATCHES));
    }
    else if (matchType == MatchType.COMPLETE) {
      addCompleteResult(element);
    }
  }

  private void addCompleteResult(final PsiElement element) {
    final JSResolveResult o = new JSResolveResult(element, null, null);
    addCompleteResult(o);
  }

  private void addCompleteResult(ResolveResult o) {
    addResult(o, EnumSet.noneOf(ResolveResultTag.class));
  }

  private void addCompleteResultWithProblem(final PsiElement element, final String problemKey) {
    final JSResolveResult o = new JSResolveResult(element, null, problemKey);
    addCompleteResult(o);
  }

  /**
   * When only complete matches are wanted, a partial result with no problem key gets a placeholder
   * key, so it is not taken as a clean match.
   */
  private void addPartialResult(final PsiElement element, @Nullable String resolveProblem) {
    if (resolveProblem == null && myAddOnlyCompleteMatches) {
      resolveProblem = "*Undefined resolve problem!*";
    }
    final JSResolveResult o = new JSResolveResult(element, null, resolveProblem);
    addResult(o, EnumSet.of(ResolveResultTag.PARTIAL));
  }

  /**
   * Central sink for every result. The supplied tag set is modified in place, so callers pass a
   * fresh set each time. A definition expression whose initializer is a function is not tagged
   * DEFINITION, which ranks it like a declaration.
   */
  private void addResult(ResolveResult o, @NotNull EnumSet<ResolveResultTag> tags) {
    PsiElement element = o.getElement();

    final boolean isDefinition = element instanceof JSDefinitionExpression && !handleDefinitionWithHigherPriority((JSDefinitionExpression)element);
    if (mySkipDefs && isDefinition) return;
    if (matchData == null) matchData = new ArrayList<TaggedResolveResult>(1);

    if (isFromRelevantFileOrDirectory()) tags.add(ResolveResultTag.CURRENT_FILE);
    // Minor importance: implicit elements flagged as such, definitions that are not declarations,
    // files above the intellisense size limit and minified files.
    if (
      (element instanceof JSImplicitElement && ((JSImplicitElement)element).hasMinorImportance()) ||
      (element instanceof JSDefinitionExpression && !((JSDefinitionExpression)element).isDeclaration()) ||
      (element!=null && isTooBigForHighlighting(element.getContainingFile().getViewProvider().getVirtualFile())) ||
      isFromMinifiedFile(element)
    )
    {
      tags.add(ResolveResultTag.MINOR_IMPORTANCE);
    }
    if (isDefinition) {
      tags.add(ResolveResultTag.DEFINITION);
    }

    matchData.add(new TaggedResolveResult(o, tags));
  }

  /**
   * In-memory light files are never considered too big, whatever their length.
   */
  public static boolean isTooBigForHighlighting(@NotNull final VirtualFile file) {
    return !(file instanceof LightVirtualFile) && file.getLength() > PersistentFSConstants.getMaxIntellisenseFileSize();
  }

  private static boolean isFromMinifiedFile(final PsiElement element) {
    final PsiFile file = element.getContainingFile();
    return file instanceof JSFile && ((JSFile)file).isMinified();
  }

  public PsiFile getBaseFile() {
    return myTargetFile;
  }

  /**
   * True when the definition's initializer is a function expression.
   */
  private static boolean handleDefinitionWithHigherPriority(JSDefinitionExpression expr) {
    JSExpression initializerExpr = expr.tryGetFunctionExpressionInitializer();
    return initializerExpr != null;
  }

  public String getRequiredName() {
    return myName;
  }

  /**
   * Has no effect once the complete-only flag has been explicitly set, so an explicit typing
   * decision made earlier wins.
   */
  public void allowPartialResults() {
    if (!myAddOnlyCompleteMatchesSet) {
      myAllowPartialResults = true;
      myCanHaveValidPartialMatches = true;
      setAddOnlyCompleteMatches(false);
    }
  }

  /**
   * Result order follows the sorted tagged list, after repeated definitions are removed.
   */
  public ResolveResult[] getResults() {
    final List<TaggedResolveResult> taggedResolveResults = getTaggedResolveResults();

    return convertResults(filterSimilarDefinitions(taggedResolveResults));
  }

  /**
   * Drops any definition expression whose namespace already appeared for a definition in the same
   * file, keeping the first, best-ranked one. Duplicates are collected in list order, which lets
   * one iterator walk them alongside the results by identity. For example [D1(f, a.x), X, D2(f,
   * a.x)] gives duplicates [D2] and the result [D1, X]. The input list is returned unchanged when
   * nothing repeats.
   */
  @NotNull
  private static List<TaggedResolveResult> filterSimilarDefinitions(@NotNull final List<TaggedResolveResult> results) {
    // keep one definition from the same file with same name
    List<TaggedResolveResult> duplicates = null;

    final Map<PsiFile, Set<JSQualifiedName>> filesWithDefinitions = new THashMap<PsiFile, Set<JSQualifiedName>>();
    for (TaggedResolveResult result : results) {
      final PsiElement element = result.myResult.getElement();
      if (element instanceof JSDefinitionExpression) {
        final PsiFile file = element.getContainingFile();

        Set<JSQualifiedName> definitionNamespaces = filesWithDefinitions.get(file);
        if (definitionNamespaces == null) {
          definitionNamespaces = new THashSet<JSQualifiedName>();
          filesWithDefinitions.put(file, definitionNamespaces);
        }

        if (!definitionNamespaces.add(((JSDefinitionExpression)element).getNamespace())) {
          if (duplicates == null) {
            duplicates = new ArrayList<TaggedResolveResult>();
          }
          duplicates.add(result);
        }
      }
    }

    if (duplicates == null || duplicates.isEmpty()) {
      return results;
    }

    final List<TaggedResolveResult> newResults = new ArrayList<TaggedResolveResult>(results.size() - duplicates.size());
    final Iterator<TaggedResolveResult> duplicatesIterator = duplicates.iterator();

    TaggedResolveResult currentDuplicate = duplicatesIterator.next();
    for (TaggedResolveResult result : results) {
      if (result != currentDuplicate) {
        newResults.add(result);
      } else {
        currentDuplicate = duplicatesIterator.hasNext() ? duplicatesIterator.next() : null;
      }
    }

    return newResults;
  }

  @SuppressWarnings({"SSBasedInspection"})
  public static ResolveResult[] convertResults(@NotNull final List<TaggedResolveResult> taggedResolveResults) {
    if (taggedResolveResults.isEmpty()) {
      return ResolveResult.EMPTY_ARRAY;
    }

    final int resultCount = taggedResolveResults.size();
    final ResolveResult[] result = new ResolveResult[resultCount];
    for (int i = 0; i < resultCount; i++) {
      result[i] = taggedResolveResults.get(i).myResult;
    }

    return result;
  }

  @SuppressWarnings({"SSBasedInspection"})
  @NotNull
  public List<TaggedResolveResult> getTaggedResolveResults() {
    if (matchData == null) return Collections.emptyList();
    Collections.sort(matchData);

    final TaggedResolveResult topResult = matchData.get(0);
    final boolean partialResult = topResult.myTags.contains(ResolveResultTag.PARTIAL);
    if (!myAllowPartialResults && partialResult)
      return Collections.emptyList();

    int resultCount = 0;
    for(TaggedResolveResult taggedResolveResult:matchData) {
      final ResolveResult resolveResult = taggedResolveResult.myResult;
      if (!partialResult) {
        final int compare = taggedResolveResult.comparePriorityTo(topResult);
        if (compare != 0) {
          assert compare > 0;
          break;
        }
      }

      if (partialResult && myCanHaveValidPartialMatches && resolveResult instanceof JSResolveResult &&
          !ArrayUtil.contains(((JSResolveResult)resolveResult).getResolveProblemKey(), JSResolveResult.INSUFFICIENT_VISIBILITY_PROBLEM_KEYS) ) {
        ((JSResolveResult)resolveResult).setValid(true);
      }
      ++resultCount;
    }

    return matchData.subList(0, resultCount);
  }

  @Nullable
  protected JSSymbolNamespace calculateContextNames(JSElement context) {
    if (context instanceof JSReferenceExpression) {
      List<String> contextNameIds = null;
      if (typescript) {
        JSQualifiedNamedElement moduleDecl = (JSQualifiedNamedElement)PsiTreeUtil.getParentOfType(context, TypeScriptModule.class);
        if (moduleDecl != null) {
          return new JSSymbolNamespaceImpl(JSQualifiedNameImpl.buildProvidedNamespace(moduleDecl), JSContext.UNKNOWN, true, true);
        }
      }
      final JSExpression qualifier = JSResolveUtil.getRealRefExprQualifier((JSReferenceExpression)context);

      if (qualifier instanceof JSReferenceExpression) {
        contextNameIds = JSSymbolUtil.buildNameIndexArray(qualifier);
      } else if (qualifier instanceof JSThisExpression || qualifier instanceof JSSuperExpression) {
        return JSResolveUtil.buildNamespaceForQualifier(qualifier);
      }

      if (contextNameIds != null) {
        return new JSSymbolNamespaceImpl(JSQualifiedNameImpl.fromComponents(contextNameIds), JSContext.UNKNOWN, true, true);
      }
    }
    return null;
  }

  /**
   * Imports results from a local sink: invalid ones become partial results carrying their problem
   * key, and valid ones become untagged complete results. The sink's candidate is added, with
   * minor importance, only when no complete results existed.
   */
  public void addLocalResults(@NotNull SinkResolveProcessor<ResolveResultSink> processor) {
    final ResolveResultSink sink = processor.getResultSink();
    final List<ResolveResult> results = sink.getCompleteResults();
    for(ResolveResult e:results) {
      if (!e.isValidResult()) {
        if (e instanceof JSResolveResult) {
          addPartialResult(((JSResolveResult) e).getElement(), ((JSResolveResult) e).getResolveProblemKey());
        }
        continue;
      }
      EnumSet<ResolveResultTag> tags = EnumSet.noneOf(ResolveResultTag.class);
      addResult(e, tags);
    }

    final ResolveResult candidateResult = sink.getCandidateResult();
    if (results.isEmpty() && candidateResult != null) {
      EnumSet<ResolveResultTag> tags = EnumSet.of(ResolveResultTag.MINOR_IMPORTANCE);
      addResult(candidateResult, tags);

    }
  }

  /**
   * Elements without a name, or whose name matches exactly (case-sensitive), are added as
   * complete; returning true keeps the walk going.
   */
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    if (!(element instanceof JSNamedElement) || Comparing.equal(((JSNamedElement)element).getName(), myName, true)) addCompleteResult(element);
    return true;
  }

  /**
   * Must be set before results are added, because addResult checks it as each result arrives.
   */
  public void setSkipDefinitions(boolean b) {
    mySkipDefs = b;
  }
}

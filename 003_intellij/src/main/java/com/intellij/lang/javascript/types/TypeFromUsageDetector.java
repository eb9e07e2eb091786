/*
 * Guesses a type for a variable or function from what it holds or returns. A variable takes the
 * type of its initializer. For a function, a visitor walks the first body element and records
 * three things: the distinct return types (compared by simple type text), the classes those types
 * resolve to, and whether any type failed to resolve or any return had no value. Those records
 * then choose void, a shared class, the one returned type, or the any type. calcCommonType finds
 * the shared class through processNontrivialAncestors, which walks a class's supers and interfaces
 * up to Object and uses a visited set to avoid repeats.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Processor;

import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeFromUsageDetector {
  @Nullable
  public static JSType detectTypeFromUsage(final PsiElement parent, final PsiFile containingFile) {
    if (parent instanceof JSVariable) {
      JSExpression expression = ((JSVariable)parent).getInitializer();
      if (expression != null) {
        return JSResolveUtil.getExpressionJSType(expression);
      }
    }
    else {
      if (parent instanceof JSFunction) {
        JSSourceElement[] body = ((JSFunction)parent).getBody();
        if (body.length > 0) {
          // Types are hashed and compared by their simple text, so two returns that both evaluate
          // to, say, a type with text Foo count once; the add result below then resolves each
          // distinct text only once.
          final Set<JSType> usedTypes = new THashSet<JSType>(4, new TObjectHashingStrategy<JSType>() {
            public int computeHashCode(final JSType object) {
              return object.getTypeText(JSType.TypeTextFormat.SIMPLE).hashCode();
            }

            public boolean equals(final JSType o1, final JSType o2) {
              return o1.getTypeText(JSType.TypeTextFormat.SIMPLE)
                .equals(o2.getTypeText(JSType.TypeTextFormat.SIMPLE));
            }
          });
          final List<JSClass> classesList = new ArrayList<JSClass>();
          // These Refs stay null until set to true, so the checks below test get() against null
          // rather than reading a boolean.
          final Ref<Boolean> hasUnresolvedTypes = new Ref<Boolean>();
          final Ref<Boolean> hasValuelessReturns = new Ref<Boolean>();

          body[0].acceptChildren(new JSRecursiveElementVisitor() {
            public void visitJSReturnStatement(JSReturnStatement node) {
              // Calling super keeps the recursive walk going into the children of the return
              // statement.
              super.visitJSReturnStatement(node);
              JSExpression expression = node.getExpression();
              if (expression != null) {
                JSType jsType = JSTypeEvaluator.forceEvaluateType(parent, expression, containingFile);
                if (jsType != null && usedTypes.add(jsType)) {
                  // Only a type that resolves to a JSClass joins the class list; anything else,
                  // primitives included, marks the function as having unresolved types.
                  PsiElement psiElement = JSResolveUtil.findType(jsType.getTypeText(), parent, true);

                  if (psiElement instanceof JSClass) {
                    classesList.add((JSClass)psiElement);
                  } else {
                    hasUnresolvedTypes.set(true);
                  }
                }
              }
              else {
                hasValuelessReturns.set(true);
              }
            }

            // An empty override stops the walk here, so returns inside nested function expressions
            // do not affect the outer function's type.
            public void visitJSFunctionExpression(JSFunctionExpression node) {
              //don't scan returns from sub-functions
            }

            public void visitJSFunctionDeclaration(JSFunction node) {
              //don't scan returns from sub-functions
            }
          });

          final JSType type;
          // No class and no unresolved type means every return was bare, had a type that evaluated
          // to null, or there was no return at all, so the result is void.
          if (classesList.isEmpty() && hasUnresolvedTypes.get() == null) {
            JSTypeSource source = JSTypeSourceFactory.createTypeSource(parent);
            type = JSNamedType.createType("void", source, JSTypeContext.INSTANCE);
          }
          else if (!classesList.isEmpty() && hasUnresolvedTypes.get() == null && hasValuelessReturns.get() == null) {
            // Used only when every returned value resolved to a class and no bare return exists.
            type = calcCommonType(classesList);
          }
          else if (hasUnresolvedTypes.get() != null && usedTypes.size() == 1) {
            // One distinct unresolved type, such as two returns both giving number, is returned as
            // it stands.
            type = usedTypes.iterator().next();
          }
          else {
            // Mixed results, for example a class plus a bare return or two different unresolved
            // types, fall back to any.
            type = JSAnyType.get(parent, false);
          }

          return type;
        }
      }
    }
    return null;
  }

  @NotNull
  public static JSType calcCommonType(List<JSClass> aClasses) {
    if (aClasses.size() == 0) return JSAnyType.get(null, false);

    final Ref<JSClass> classRef = new Ref<JSClass>(aClasses.get(0));
    final Set<String> descendantClasses = new THashSet<String>();

    processNontrivialAncestors(aClasses.get(0), new Processor<JSClass>() {
      @Override
      public boolean process(JSClass jsClass) {
        descendantClasses.add(jsClass.getQualifiedName());
        return true;
      }
    }, new THashSet<JSClass>());

    // A one-element list skips this loop and yields the first class itself.
    for (JSClass clazz : aClasses.subList(1, aClasses.size())) {
      if (classRef.get().equals(clazz)) {
        continue;
      }

      // Each class gets a fresh visited set, so classes seen while walking earlier classes are
      // still checked.
      Set<JSClass> visitedClasses = new THashSet<JSClass>();
      final boolean res = processNontrivialAncestors(clazz, new Processor<JSClass>() {
        @Override
        public boolean process(JSClass jsClass) {
          String qName = jsClass.getQualifiedName();
          if (descendantClasses.contains(qName)) {
            classRef.set(jsClass);
            return false;
          }
          return true;
        }
      }, visitedClasses);

      // True means the whole walk ended without the processor stopping, so this class shares no
      // ancestor in the set.
      if (res) { // none found
        classRef.set(null);
        break;
      }
    }

    final JSClass aClass = classRef.get();
    String qualifiedName = aClass != null ? aClass.getQualifiedName() : null;
    JSType type = null;
    // A null class, or a class with no qualified name, yields any.
    if (qualifiedName == null) {
      type = JSAnyType.get(aClasses.get(0), false);
    }
    else {
      type = JSNamedType.createType(qualifiedName, JSTypeSourceFactory.createTypeSource(aClasses.get(0), true), JSTypeContext.INSTANCE);
    }

    return type;
  }

  /**
   * Walks a class, its supers and its interfaces depth-first, stopping at Object. Returns false as
   * soon as the processor stops the walk; otherwise true. Classes already visited are skipped.
   */
  private static boolean processNontrivialAncestors(JSClass aClass, Processor<JSClass> processor, Set<JSClass> visited) {
    if (!visited.add(aClass)) {
      // A class seen before is skipped; its hierarchy was already walked.
      return true;
    }
    if (!processor.process(aClass)) {
      return false;
    }

    for (JSClass superClazz : aClass.getSupers()) {
      // Reaching Object ends the loop over the remaining supers rather than skipping only that
      // entry.
      if ("Object".equals(superClazz.getQualifiedName())) break;

      if (!processor.process(superClazz)) {
        return false;
      }
      // The recursive call hands superClazz to the processor again on entry unless it was already
      // visited, then continues up its own hierarchy.
      if (!processNontrivialAncestors(superClazz, processor, visited)) return false;
    }

    for (JSClass superClazz : aClass.getImplementedInterfaces()) {
      // As with supers, an interface named Object ends the interface loop.
      if ("Object".equals(superClazz.getQualifiedName())) break;
      // An interface already visited was walked before and is skipped.
      if (visited.contains(superClazz)) continue;
      if (!processor.process(superClazz)) {
        return false;
      }
      if (!processNontrivialAncestors(superClazz, processor, visited)) return false;
    }

    return true;
  }
}

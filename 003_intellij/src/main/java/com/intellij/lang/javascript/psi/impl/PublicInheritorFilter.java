/*
 * Tests whether a JavaScript class is public and inherits from a class named by its qualified
 * name, which is looked up in a search scope through the ECMAScript 4 class resolver. The test is
 * built lazily on first use and kept in myCondition until setScope discards it. getCondition and
 * setScope are synchronized, so building the test and resetting it do not interleave.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PublicInheritorFilter implements Condition<JSClass> {
  @NotNull
  private final Project myProject;
  @NotNull
  private final String mySuperClassName;
  private final boolean myStrict;
  private final boolean myCaching;
  @Nullable
  private GlobalSearchScope myScope;
  /**
   * Null means not yet built; getCondition fills it, and setScope clears it so the next call
   * resolves the superclass again in the new scope.
   */
  private Condition<JSClass> myCondition;

  public PublicInheritorFilter(@NotNull Project project, @NotNull String superClassName, @Nullable GlobalSearchScope scope, boolean strict) {
    this(project, superClassName, scope, strict, true);
  }

  public PublicInheritorFilter(@NotNull Project project, @NotNull String superClassName, @Nullable GlobalSearchScope scope, boolean strict, boolean caching) {
    myProject = project;
    mySuperClassName = superClassName;
    myStrict = strict;
    myCaching = caching;
    setScope(scope);
  }

  private synchronized Condition<JSClass> getCondition() {
    // While indexes are unavailable or there is no scope, every class is rejected and nothing is
    // stored, so the test is built on a later call once indexing ends or a scope is set.
    if (DumbService.getInstance(myProject).isDumb() || myScope == null) return Conditions.alwaysFalse();
    if (myCondition == null) {
      final JSClassResolver resolver = JSDialectSpecificHandlersFactory.forLanguage(JavaScriptSupportLoader.ECMA_SCRIPT_L4).getClassResolver();
      // The lookup result goes through unwrapProxy before the instanceof check below.
      final PsiElement superClass = JSResolveUtil.unwrapProxy(resolver.findClassByQName(mySuperClassName, myScope));
      if (superClass instanceof JSClass) {
        final Condition<JSClass> condition = new Condition<JSClass>() {
          public boolean value(final JSClass jsClass) {
            final JSAttributeList attributeList = jsClass.getAttributeList();
            // A class without an attribute list counts as not public; myScope is read each time
            // the test runs, not captured when it was built.
            return attributeList != null && attributeList.getAccessType() == JSAttributeList.AccessType.PUBLIC
                   && JSInheritanceUtil.isParentClass(jsClass, (JSClass)superClass, myStrict, myScope);
          }
        };
        // With caching on, Conditions.cached remembers the answer for each class until setScope
        // replaces the whole condition.
        myCondition = myCaching ? Conditions.cached(condition) : condition;
      }
      else {
        // If the name does not resolve to a JSClass, the rejecting condition is stored, so the
        // lookup is not retried until setScope is called.
        myCondition = Conditions.alwaysFalse();
      }
    }
    return myCondition;
  }

  public synchronized void setScope(@Nullable GlobalSearchScope scope) {
    myScope = scope;
    myCondition = null;
  }

  public boolean value(final JSClass jsClass) {
    return getCondition().value(jsClass);
  }

  @NotNull
  public String getSuperClassName() {
    return mySuperClassName;
  }
}

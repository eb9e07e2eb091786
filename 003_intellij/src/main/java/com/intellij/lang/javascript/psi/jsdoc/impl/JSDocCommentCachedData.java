/*
 * Holds facts gathered from a JSDoc comment: typedef, type and return type, explicit name,
 * namespace and class name, class and interface markers, properties with optional flags, generic
 * parameters, base types, access level, tags seen and browser family. It is a plain mutable record
 * with no locking. The flag setters only ever turn a flag on, and the collections start as null or
 * a shared empty value and are created on first add.
 */
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.util.SmartList;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class JSDocCommentCachedData {
  private String myTypedefName;
  private String myTypedefType;
  private String myType;
  private String myExplicitName;
  private JSQualifiedName myNamespace;
  /**
   * Set by setNamespace, and so also by setClassName when the class name has a parent; nothing
   * clears it.
   */
  private boolean myNamespaceExplicitlyDeclared;
  @NotNull
  private JSContext myContext = JSContext.UNKNOWN;
  private boolean mySeemsToBeFunction;
  private JSQualifiedName myClassName;
  /**
   * Null until addProperty first runs and null again after clearProperties; getProperties hands
   * back this map itself.
   */
  private Map<JSQualifiedName, String> myProperties;
  /**
   * Created on the first setOptional; while it is null, getOptionals returns an empty set instead.
   */
  private Set<JSQualifiedName> myOptionals;
  @NotNull
  private List<String> myGenericParameters = Collections.emptyList();
  private JSAttributeList.AccessType myAccessType;
  private Collection<String> myBaseTypes;
  private String myEnumType;
  private boolean myIsInterface;
  private boolean myIsClassExplicitly;
  private boolean myHasDeprecatedTag;
  private boolean myHasConstructsTag;
  private String myReturnType;

  private boolean myHasNamespaceTag;
  private boolean myHasLendsTag;
  /**
   * Defaults to ANY until setBrowserFamily is called.
   */
  private JSDocComment.BrowserFamily myBrowser = JSDocComment.BrowserFamily.ANY;

  /**
   * The name may be null, so a typedef type can be recorded without a name.
   */
  public void setTypedefType(@Nullable final String name, @NotNull final String type) {
    myTypedefName = name;
    myTypedefType = type;
  }

  @Nullable
  public String getTypedefName() {
    return myTypedefName;
  }

  @Nullable
  public String getTypedefType() {
    return myTypedefType;
  }

  @Nullable
  public String getType() {
    return myType;
  }

  public void setType(final String type) {
    myType = type;
  }

  @Nullable
  public String getExplicitName() {
    return myExplicitName;
  }

  public void setExplicitName(final String explicitName) {
    myExplicitName = explicitName;
  }

  @NotNull
  public JSContext getContext() {
    return myContext;
  }

  public void setContext(@NotNull final JSContext context) {
    myContext = context;
  }

  public boolean seemsToBeFunction() {
    return mySeemsToBeFunction;
  }

  public void setSeemsToBeFunction() {
    mySeemsToBeFunction = true;
  }

  @Nullable
  public JSQualifiedName getClassName() {
    return myClassName;
  }

  public void setClassName(final JSQualifiedName className) {
    myClassName = className;
    // When the class name has a parent, that parent becomes the namespace and is marked explicit;
    // a name with no parent leaves the namespace and its flag as they were.
    final JSQualifiedName ns = className.getParent();
    if (ns != null) setNamespace(ns);
  }

  @Nullable
  public JSQualifiedName getNamespace() {
    return myNamespace;
  }

  public boolean isNamespaceExplicitlyDeclared() {
    return myNamespaceExplicitlyDeclared;
  }

  public void setNamespace(@Nullable final JSQualifiedName namespace) {
    myNamespace = namespace;
    // The flag is set even when namespace is null, so an explicit null differs from never having
    // called this.
    myNamespaceExplicitlyDeclared = true;
  }

  public void addProperty(@NotNull final JSQualifiedName name, @Nullable final String type) {
    if (myProperties == null) {
      myProperties = new THashMap<JSQualifiedName, String>();
    }
    // Adding the same name twice keeps only the later type, which may be null.
    myProperties.put(name, type);
  }

  @Nullable
  public Map<JSQualifiedName, String> getProperties() {
    return myProperties;
  }

  public void clearProperties() {
    myProperties = null;
  }

  public void setOptional(@NotNull final JSQualifiedName name) {
    if (myOptionals == null) {
      myOptionals = new THashSet<JSQualifiedName>();
    }
    myOptionals.add(name);
  }

  @NotNull
  public Set<JSQualifiedName> getOptionals() {
    return myOptionals != null ? myOptionals : Collections.<JSQualifiedName>emptySet();
  }

  public void addGenericParameter(@NotNull final String genericParameter) {
    // The isEmpty test is true only before the first add, since nothing removes entries, so the
    // list is replaced exactly once.
    if (myGenericParameters.isEmpty()) myGenericParameters = new SmartList<String>();
    myGenericParameters.add(genericParameter);
  }

  @NotNull
  public List<String> getGenericParameters() {
    return myGenericParameters;
  }

  @Nullable
  public JSAttributeList.AccessType getAccessType() {
    return myAccessType;
  }

  public void setAccessType(final JSAttributeList.AccessType accessType) {
    myAccessType = accessType;
  }

  @Nullable
  public Collection<String> getBaseTypes() {
    return myBaseTypes;
  }

  public void addBaseType(final String baseType) {
    // Duplicates are kept, and getBaseTypes returns null until the first base type is added.
    if (myBaseTypes == null) myBaseTypes = new SmartList<String>();
    myBaseTypes.add(baseType);
  }

  @Nullable
  public String getEnumType() {
    return myEnumType;
  }

  public void setEnumType(final String enumType) {
    myEnumType = enumType;
  }

  public void setIsInterface() {
    myIsInterface = true;
    // An interface also counts as an explicit class, so isClassExplicitly is true after this call.
    setIsClassExplicitly();
  }

  public boolean isInterface() {
    return myIsInterface;
  }

  public boolean isClassExplicitly() {
    return myIsClassExplicitly;
  }

  public void setIsClassExplicitly() {
    myIsClassExplicitly = true;
  }

  public boolean hasDeprecatedTag() {
    return myHasDeprecatedTag;
  }

  public void setHasDeprecatedTag() {
    myHasDeprecatedTag = true;
  }

  public boolean hasConstructsTag() {
    return myHasConstructsTag;
  }

  public void setHasConstructsTag() {
    myHasConstructsTag = true;
  }

  @Nullable
  public String getReturnType() {
    return myReturnType;
  }

  public void setReturnType(String returnType) {
    myReturnType = returnType;
  }

  public boolean hasNamespaceTag() {
    return myHasNamespaceTag;
  }

  public void setHasNamespaceTag() {
    myHasNamespaceTag = true;
  }

  public boolean hasLendsTag() {
    return myHasLendsTag;
  }

  public void setHasLendsTag() {
    myHasLendsTag = true;
  }

  public void setBrowserFamily(@NotNull final JSDocComment.BrowserFamily browserFamily) {
    myBrowser = browserFamily;
  }

  @NotNull
  public JSDocComment.BrowserFamily getBrowserFamily() {
    return myBrowser;
  }
}

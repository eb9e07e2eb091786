/*
 * Represents dotted JS names as immutable chains, each link holding one name segment and a link to
 * the prefix before it. Instances are interned in a concurrent map keyed by the full dotted text,
 * so create and fromQualifiedName return a shared instance while one is still referenced. equals
 * and hashCode still compare the chains structurally. Builders call create once per segment, from
 * the outermost down, and the rewriting helpers walk parent links before rebuilding the same way.
 * Stub serialization stores only the dotted text and rebuilds the chain through fromQualifiedName.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.ArrayUtil;
import com.intellij.util.SmartList;
import com.intellij.util.StringBuilderSpinAllocator;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.StringRef;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementation of a qualified JS name.
 */
public class JSQualifiedNameImpl implements JSQualifiedName {
  /**
   * Weak values let names that are no longer referenced be collected, so two equal names are not
   * guaranteed to be the same object over time.
   */
  private static final ConcurrentMap<String, JSQualifiedNameImpl> NAMESPACES = ContainerUtil.createConcurrentWeakValueMap();
  private static final JSQualifiedNameImpl EMPTY = create("", null);
  @NotNull private final String myName;
  @Nullable private final JSQualifiedNameImpl myParent;

  private JSQualifiedNameImpl(@NotNull final String name, @Nullable final JSQualifiedName parent) {
    myName = name;
    // The cast requires any parent passed in to be a JSQualifiedNameImpl.
    myParent = (JSQualifiedNameImpl)parent;
  }

  @NotNull
  public static JSQualifiedNameImpl create(@NotNull final String name, @Nullable final JSQualifiedName parent) {
    // A pooled builder, handed back in the finally block whether the lookup succeeds or throws.
    final StringBuilder builder = StringBuilderSpinAllocator.alloc();
    try {
      if (parent != null) {
        ((JSQualifiedNameImpl)parent).getQualifiedName(builder);
        builder.append(".");
      }

      builder.append(name);
      final String fqn = builder.toString();

      // Check first, then putIfAbsent: if two threads build the same name at once, the loser drops
      // its instance and returns the winner's, so both callers get one object.
      JSQualifiedNameImpl oldValue = NAMESPACES.get(fqn);
      if (oldValue != null) return oldValue;

      JSQualifiedNameImpl newName = new JSQualifiedNameImpl(name, parent);
      oldValue = NAMESPACES.putIfAbsent(fqn, newName);
      newName = oldValue != null ? oldValue : newName;

      assert newName != null;
      return newName;
    }
    finally {
      StringBuilderSpinAllocator.dispose(builder);
    }
  }

  /**
   * Builds outermost first, so [a, b, c] gives c with parent b with parent a; an empty list
   * returns null.
   */
  public static JSQualifiedNameImpl fromComponents(@NotNull final List<String> components) {
    JSQualifiedNameImpl result = null;
    for (String component : components) {
      result = create(component, result);
    }
    return result;
  }

  @NotNull
  public static JSQualifiedNameImpl fromQualifiedName(@NotNull String qualifiedName) {
    // Fast path when the whole dotted text is already interned; otherwise it splits on dots and
    // rebuilds the chain.
    final JSQualifiedNameImpl cached = NAMESPACES.get(qualifiedName);
    if (cached != null) {
      return cached;
    }

    final List<String> split = StringUtil.split(qualifiedName, ".");
    // An input that splits into no components maps to the shared EMPTY instance.
    final JSQualifiedNameImpl impl = split.size() > 0 ? fromComponents(split) : EMPTY;
    assert impl != null;
    return impl;
  }

  @Contract("null, null -> null; !null, _ -> !null; _, !null -> !null")
  @Nullable
  public static JSQualifiedName fromQualifiedNames(@Nullable JSQualifiedName parent, @Nullable JSQualifiedName child) {
    // A null child yields the parent unchanged; otherwise the child is re-rooted, so parent a.b
    // with child c.d gives a.b.c.d.
    return child == null ? parent : ((JSQualifiedNameImpl)child).withQualifier(parent);
  }

  @Override
  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  @NotNull
  public String getQualifiedName() {
    final StringBuilder name = StringBuilderSpinAllocator.alloc();
    try {
      getQualifiedName(name);
      return name.toString();
    }
    finally {
      StringBuilderSpinAllocator.dispose(name);
    }
  }

  /**
   * Recursing into the parent before appending writes the segments outermost first.
   */
  private void getQualifiedName(final StringBuilder name) {
    if (myParent != null) {
      myParent.getQualifiedName(name);
      name.append(".");
    }
    name.append(myName);
  }

  @Override
  @Nullable
  public JSQualifiedName getParent() {
    return myParent;
  }

  public String toString() {
    return getQualifiedName();
  }

  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof JSQualifiedNameImpl)) {
      return false;
    }

    // The XOR rejects pairs where only one side has a parent before the recursive comparison walks
    // both chains to the root.
    if (myParent == null ^ ((JSQualifiedNameImpl)obj).myParent == null) return false;
    return myName.equals(((JSQualifiedNameImpl)obj).myName) &&
           (myParent == null ? (((JSQualifiedNameImpl)obj).myParent == null) : myParent.equals(((JSQualifiedNameImpl)obj).myParent));
  }

  public int hashCode() {
    int result = 0;
    // The hash folds in the parent's hash recursively, so it depends on every segment in the
    // chain.
    result = 31 * result + (myParent == null ? 0 : myParent.hashCode());
    result = 31 * result + myName.hashCode();
    return result;
  }


  @Nullable
  public static String buildFromNamespaceAndName(JSQualifiedNamedElement qualifiedNamedElement) {
    String memberName = qualifiedNamedElement.getName();
    if (memberName == null) {
      return null;
    }
    JSQualifiedName namespace = qualifiedNamedElement.getNamespace();
    // Namespace a.b with member c gives a.b.c; with no namespace the result is the bare member
    // name.
    String nsPrefix = namespace != null ? namespace.getQualifiedName() + "." : "";
    return nsPrefix + memberName;
  }

  @Nullable
  public static JSQualifiedNameImpl fromQualifiedNamedElement(@NotNull final JSQualifiedNamedElement qualifiedNamedElement) {
    final String name = qualifiedNamedElement.getName();
    if (name == null) {
      return null;
    }

    return JSQualifiedNameImpl.create(name, qualifiedNamedElement.getNamespace());
  }

  @Nullable
  public static JSQualifiedName buildProvidedNamespace(final JSQualifiedNamedElement qualifiedNamedElement) {
    final String name = qualifiedNamedElement.getName();
    if (name == null) return null;

    // A member named prototype adds no segment, so for Foo.prototype the provided namespace is Foo
    // itself.
    return "prototype".equals(name)
           ? qualifiedNamedElement.getNamespace()
           : JSQualifiedNameImpl.create(name, qualifiedNamedElement.getNamespace());
  }

  public static void serialize(final JSQualifiedName qualifiedName, final StubOutputStream dataStream) throws IOException {
    // A null name is written as null, and deserialize reads it back as null.
    dataStream.writeName(qualifiedName != null ? qualifiedName.getQualifiedName() : null);
  }

  @Nullable
  public static JSQualifiedNameImpl deserialize(final StubInputStream dataStream) throws IOException {
    final StringRef qName = dataStream.readName();
    return qName != null ? JSQualifiedNameImpl.fromQualifiedName(qName.getString()) : null;
  }

  @NotNull
  public JSQualifiedName withQualifier(@Nullable final JSQualifiedName qualifier) {
    // Collects the segments innermost first, then recreates them outermost first on top of the
    // qualifier, so b.c with qualifier a gives a.b.c.
    final List<String> components = new SmartList<String>();
    JSQualifiedName parent = this;
    while (parent != null) {
      components.add(parent.getName());
      parent = parent.getParent();
    }

    JSQualifiedName result = qualifier;
    for (int i = components.size() - 1; i >= 0; i--) {
      result = create(components.get(i), result);
    }
    assert result != null;
    return result;
  }

  @Nullable
  public JSQualifiedName withoutInnermostComponent(@Nullable String expectedName) {
    // Collects every segment except the root, leaving parent on the root: a.b.c collects [c, b]
    // and stops at a.
    final List<String> components = new SmartList<String>();
    JSQualifiedName parent = this;
    JSQualifiedName element = parent.getParent();

    while (element != null) {
      components.add(parent.getName());
      parent = element;
      element = element.getParent();
    }

    // check for innermost component
    if (expectedName != null && !expectedName.equals(parent.getName())) {
      return this;
    }

    // Rebuilds without the root, so a.b.c gives b.c, and a single-segment name gives null.
    JSQualifiedName result = null;
    for (int i = components.size() - 1; i >= 0; i--) {
      result = create(components.get(i), result);
    }
    return result;
  }

  public String[] toComponents() {
    return toComponents(this);
  }

  @NotNull
  public static String[] toComponents(@NotNull final JSQualifiedName qualifiedName) {
    final List<String> components = new ArrayList<String>();
    JSQualifiedName parent = qualifiedName;
    while (parent != null) {
      // Inserting at the front while walking up yields outermost first, so a.b.c gives [a, b, c].
      components.add(0, parent.getName());
      parent = parent.getParent();
    }
    return ArrayUtil.toStringArray(components);
  }
}

/*
 * Builds and indexes stubs for JavaScript elements that carry a namespace, storing the namespace
 * plus flags for explicit namespace, deprecation, access type, context and class or interface on
 * top of the inherited flags. A stub comes from a PSI element, from a simple name and dotted
 * qualified name, or from a stub stream. The stream constructor reads the namespace right after
 * the superclass data, the same order serialize writes it. index reads the flags back to choose
 * which of the name, qualified-name, member, namespace-member and class indexes get an entry.
 * Subclasses steer this through doIndexMember, doIndexQualifiedName and isClassOrInterface.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.EnumStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.stubs.JSClassIndex;
import com.intellij.lang.javascript.psi.stubs.JSMembersIndex;
import com.intellij.lang.javascript.psi.stubs.JSNameIndex;
import com.intellij.lang.javascript.psi.stubs.JSNamespaceMembersIndex;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedElementIndex;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.types.JSPackageStatementElementType;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSQualifiedObjectStubBase<T extends JSQualifiedNamedElement> extends JSNamedObjectStubBase<T> implements JSQualifiedStub<T> {

  private static final BooleanStructureElement NAMESPACE_EXPLICITLY_DECLARED_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement DEPRECATED_FLAG = new BooleanStructureElement();
  private static final EnumStructureElement<JSAttributeList.AccessType> ACCESS_TYPE_FLAG = new EnumStructureElement<>(JSAttributeList.AccessType.class);
  private static final EnumStructureElement<JSContext> CONTEXT_FLAG = new EnumStructureElement<>(JSContext.class);
  private static final BooleanStructureElement IS_CLASS_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement IS_INTERFACE_FLAG = new BooleanStructureElement();

  /**
   * Extends the parent's flag layout with six more elements; getFlagsStructure returns it, so
   * readFlag and writeFlag in this class and subclasses use this combined layout.
   */
  protected static final FlagsStructure FLAGS_STRUCTURE = new FlagsStructure(JSNamedObjectStubBase.FLAGS_STRUCTURE,
      NAMESPACE_EXPLICITLY_DECLARED_FLAG,
      DEPRECATED_FLAG,
      ACCESS_TYPE_FLAG,
      CONTEXT_FLAG,
      IS_CLASS_FLAG, IS_INTERFACE_FLAG);

  /**
   * Parent part of the element's qualified name, or null when it has none; getQualifiedName
   * prefixes it to the simple name.
   */
  @Nullable
  protected final JSQualifiedName myNamespace;

  protected JSQualifiedObjectStubBase(T clazz, StubElement parent, @NotNull JSStubElementType<?, T> elementType) {
    super(clazz, parent, elementType);
    myNamespace = clazz.getNamespace();
    writeFlag(NAMESPACE_EXPLICITLY_DECLARED_FLAG, clazz.isNamespaceExplicitlyDeclared());
    writeFlag(ACCESS_TYPE_FLAG, clazz.getAccessType());
    writeFlag(DEPRECATED_FLAG, clazz.isDeprecated());
    writeFlag(CONTEXT_FLAG, clazz.getJSContext());
    // Both flags come from one ClassOrInterface value, so at most one is set, and neither is set
    // when the element is neither kind.
    JSClassIndex.ClassOrInterface classOrInterface = isClassOrInterface(clazz);
    writeFlag(IS_CLASS_FLAG, classOrInterface == JSClassIndex.ClassOrInterface.CLASS);
    writeFlag(IS_INTERFACE_FLAG, classOrInterface == JSClassIndex.ClassOrInterface.INTERFACE);
  }

  /**
   * With qName "a.b.C" the namespace becomes the parent "a.b"; a null qName leaves it null. The
   * flags take fixed values (explicit namespace, package-local, not deprecated, unknown context),
   * and the class and interface flags are not written here.
   */
  protected JSQualifiedObjectStubBase(String name, String qName, StubElement parent, @NotNull IStubElementType elementType) {
    super(name, parent, elementType);
    JSQualifiedName mayBeQualified = (qName != null) ? JSQualifiedNameImpl.fromQualifiedName(qName) : null;
    myNamespace = mayBeQualified != null ? mayBeQualified.getParent() :null;
    writeFlag(NAMESPACE_EXPLICITLY_DECLARED_FLAG, true);
    writeFlag(ACCESS_TYPE_FLAG, JSAttributeList.AccessType.PACKAGE_LOCAL);
    writeFlag(DEPRECATED_FLAG, false);
    writeFlag(CONTEXT_FLAG, JSContext.UNKNOWN);
  }

  protected JSQualifiedObjectStubBase(StubInputStream dataStream, StubElement parentStub, @NotNull IStubElementType elementType) throws IOException {
    super(dataStream,parentStub,elementType);
    // Must read in the same order serialize writes: superclass data first, then the namespace.
    myNamespace = JSQualifiedNameImpl.deserialize(dataStream);
  }

  @Override
  public void index(IndexSink sink) {
    super.index(sink);

    final String name = getName();
    final String fqn = getQualifiedName();

    if (name != null && doIndexName()) {
      Language language = StubTreeUtil.getJSLanguage(this);

      // The name index is filled only for ECMAScript L4 or for a language that is neither plain
      // JavaScript nor a JSLanguageDialect.
      if (language == JavaScriptSupportLoader.ECMA_SCRIPT_L4 || (language != JavascriptLanguage.INSTANCE && !(language instanceof JSLanguageDialect))) {
        sink.occurrence(JSNameIndex.KEY, name);
      }
    }

    if (fqn != null && doIndexQualifiedName(name, fqn)) {
      // Keyed by the hash of the qualified name, so two names with the same hash share one key.
      sink.occurrence(JSQualifiedElementIndex.KEY, fqn.hashCode());
    }

    if (name != null && doIndexMember()) {
      sink.occurrence(JSMembersIndex.KEY, name);
    }

    if (name != null && readFlag(IS_SYMBOL_FLAG)) {
      JSQualifiedName namespace = getNamespace();
      // A symbol with no namespace is still indexed when its namespace is explicitly declared,
      // under the empty string as key.
      if (namespace != null || isNamespaceExplicitlyDeclared()) {
        String ns = (namespace != null) ? namespace.getQualifiedName() : "";
        sink.occurrence(JSNamespaceMembersIndex.KEY, ns);
      }
    }

    if (name != null && (readFlag(IS_CLASS_FLAG) || readFlag(IS_INTERFACE_FLAG))) {
      // The key is built from the name together with whether the interface flag is set.
      sink.occurrence(JSClassIndex.KEY, JSClassIndex.getNameToIndex(name, readFlag(IS_INTERFACE_FLAG)));
    }

  }

  /**
   * Hook for subclasses; by default no element enters the members index.
   */
  protected boolean doIndexMember() {
    return false;
  }

  /**
   * Hook for subclasses; by default every non-null qualified name is indexed.
   */
  protected boolean doIndexQualifiedName(final String name, final String fqn) {
    return true;
  }

  @NotNull
  protected JSClassIndex.ClassOrInterface isClassOrInterface(T clazz) {
    return JSDocumentationUtils.isClassOrInterface(clazz);
  }

  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    JSQualifiedNameImpl.serialize(myNamespace, dataStream);
  }

  @Nullable
  public JSQualifiedName getNamespace() {
    return myNamespace;
  }

  public boolean isNamespaceExplicitlyDeclared() {
    return readFlag(NAMESPACE_EXPLICITLY_DECLARED_FLAG);
  }

  /**
   * For namespace "a.b" and name "C" this gives "a.b.C"; without a namespace it gives just "C",
   * and null when there is no name.
   */
  @Override
  public String getQualifiedName() {
    if (myName == null) return null;
    String name = myName.getString();
    if (name == null) return null;
    String prefix = (myNamespace != null) ? myNamespace.getQualifiedName() + "." : "";
    return prefix + name;
  }

  /**
   * True when the parent is a package statement or the file stub, which has no stub type; false
   * for a stub with no parent.
   */
  public static boolean isUnderPackageOrUnderFile(StubElement stub) {
    StubElement parentStub = stub.getParentStub();
    if (parentStub == null) return false;

    // a parent stub without a stub type is the file stub
    final IStubElementType stubType = parentStub.getStubType();
    return (stubType instanceof JSPackageStatementElementType) || stubType == null;
  }

  @NotNull
  public JSAttributeList.AccessType getAccessType() {
    return readFlag(ACCESS_TYPE_FLAG);
  }

  public boolean isDeprecated() {
    return readFlag(DEPRECATED_FLAG);
  }

  @NotNull
  public JSContext getJSContext() {
    return readFlag(CONTEXT_FLAG);
  }

  @NotNull
  @Override
  protected FlagsStructure getFlagsStructure() {
    return FLAGS_STRUCTURE;
  }
}

/*
 * Models a lightweight PSI element that has no syntax node of its own and is anchored to an
 * optional provider element. It is identified by a simple name under an optional dotted namespace.
 * All scalar attributes (kind, context, access type, property set, deprecation, explicit-namespace
 * and has-type-string markers) are packed into one int described by FLAGS_STRUCTURE. A mutable
 * Builder assembles that int with writeFlag, and the immutable element decodes it with readFlag.
 * serialize writes the qualified name, the flags and an optional type string; deserialize reads
 * them back into a Builder, choosing the function builder when the kind is Function. Renaming
 * produces a new element through toBuilder rather than changing this one.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.index.JSItemPresentation;
import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.EnumSetStructureElement;
import com.intellij.lang.javascript.index.flags.EnumStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.index.flags.FlagsStructureElement;
import com.intellij.lang.javascript.index.flags.IntFlagsSerializer;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSIconProvider;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.io.DataInputOutputUtil;
import com.intellij.util.io.IOUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.EnumSet;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSImplicitElementImpl extends FakePsiElement implements JSImplicitElement {
  private static final BooleanStructureElement NAMESPACE_EXPLICITLY_DECLARED_FLAG = new BooleanStructureElement();
  protected static final EnumSetStructureElement<Property> PROPERTIES_FLAG = new EnumSetStructureElement<Property>(Property.class);

  private static final EnumStructureElement<Type> TYPE_FLAG = new EnumStructureElement<Type>(Type.class);
  private static final EnumStructureElement<JSContext> JS_CONTEXT_FLAG = new EnumStructureElement<JSContext>(JSContext.class);
  private static final EnumStructureElement<JSAttributeList.AccessType> ACCESS_TYPE_FLAG = new EnumStructureElement<JSAttributeList.AccessType>(JSAttributeList.AccessType.class);
  private static final BooleanStructureElement DEPRECATED_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement HAS_TYPE_STRING_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement HAS_USER_STRING_FLAG = new BooleanStructureElement();

  /**
   * serialize writes the packed int as is and deserialize decodes it against this same structure,
   * so its element list and order must match between writing and reading.
   */
  protected static final FlagsStructure FLAGS_STRUCTURE = new FlagsStructure(
    NAMESPACE_EXPLICITLY_DECLARED_FLAG,
    PROPERTIES_FLAG,
    TYPE_FLAG,
    JS_CONTEXT_FLAG,
    ACCESS_TYPE_FLAG,
    DEPRECATED_FLAG,
    HAS_TYPE_STRING_FLAG,
    HAS_USER_STRING_FLAG
  );

  /**
   * Holds every FLAGS_STRUCTURE value in one int; it is only read through readFlag and is copied
   * whole by fillBuilder.
   */
  private final int myFlags;

  @NotNull
  protected final String myName;
  @Nullable
  private final JSQualifiedName myNamespace;
  @Nullable
  protected final String myTypeString;
  @Nullable
  protected final PsiElement myProvider;

  public JSImplicitElementImpl(@NotNull final String name, @Nullable final PsiElement provider) {
    this(new Builder(name, provider));
  }

  public JSImplicitElementImpl(@NotNull final String name, @Nullable final JSQualifiedName namespace, @Nullable final PsiElement provider) {
    this(new Builder(name, provider).setNamespace(namespace));
  }

  public JSImplicitElementImpl(@NotNull final Builder builder) {
    super();

    myName = builder.myName;
    myNamespace = builder.myNamespace;

    myFlags = builder.myFlags;

    // A Function-typed element must be a JSImplicitFunctionImpl and vice versa. Passing a plain
    // Builder with setType(Function) fails here when assertions are enabled.
    assert getType() == Type.Function == (this instanceof JSImplicitFunctionImpl);

    myTypeString = builder.myTypeString;

    myProvider = builder.myProvider;
  }

  /**
   * Offers only this element to the processor and returns its answer, so a false result stops the
   * surrounding resolve walk.
   */
  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor, @NotNull final ResolveState state, PsiElement lastParent, @NotNull final PsiElement place) {
    return processor.execute(this, state);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @Nullable
  public JSQualifiedName getNamespace() {
    return myNamespace;
  }

  @NotNull
  public String getQualifiedName() {
    // For example, namespace "a.b" and name "c" give "a.b.c", and a null namespace gives just "c".
    final String s = (myNamespace != null? myNamespace.getQualifiedName() + "." : "" ) + myName;
    //noinspection ConstantConditions
    return s;
  }

  public boolean isNamespaceExplicitlyDeclared() {
    return readFlag(NAMESPACE_EXPLICITLY_DECLARED_FLAG);
  }

  /**
   * Decodes one element's value from this instance's packed flags using the shared structure.
   */
  protected final <T> T readFlag(final FlagsStructureElement<T> element) {
    return IntFlagsSerializer.INSTANCE.readValue(FLAGS_STRUCTURE, element, myFlags);
  }

  /**
   * Returns a new int in which only the given element's part is replaced; callers must assign the
   * result, as every Builder setter does.
   */
  @Contract(pure = true)
  protected static <T> int writeFlag(final int currentFlags, final FlagsStructureElement<T> element, final T t) {
    return IntFlagsSerializer.INSTANCE.writeValue(FLAGS_STRUCTURE, element, t, currentFlags);
  }

  public void serialize(DataOutput dataStream) throws IOException {
    // Same joining as getQualifiedName; deserialize splits this string back into name and
    // namespace.
    final String qName = myNamespace == null ? myName : myNamespace.getQualifiedName() + "." + myName;
    IOUtil.writeUTF(dataStream, qName);

    DataInputOutputUtil.writeINT(dataStream, myFlags);

    // The type string is written only when present. The reader decides whether to read it from
    // HAS_TYPE_STRING_FLAG, so that flag must agree with the field, which the assert checks.
    if (myTypeString != null) {
      assert readFlag(HAS_TYPE_STRING_FLAG);
      dataStream.writeUTF(myTypeString);
    }
  }

  @NotNull
  public static Builder deserialize(DataInput dataStream) throws IOException {
    final String qName = IOUtil.readUTF(dataStream);
    // The last segment becomes the name and the rest the namespace, so "a.b.c" yields name "c"
    // under "a.b".
    final JSQualifiedNameImpl name = JSQualifiedNameImpl.fromQualifiedName(qName);
    final int flags = DataInputOutputUtil.readINT(dataStream);

    final boolean hasType = IntFlagsSerializer.INSTANCE.readValue(FLAGS_STRUCTURE, JSImplicitElementImpl.HAS_TYPE_STRING_FLAG, flags);
    // The reads follow the write order of serialize: qualified name, flags, optional type string,
    // then function parameters for Function elements.
    final String typeString = hasType ? dataStream.readUTF() : null;

    final Type type = IntFlagsSerializer.INSTANCE.readValue(FLAGS_STRUCTURE, TYPE_FLAG, flags);
    final Builder builder;
    if (type == Type.Function) {
      // The provider is not part of the stream, so rebuilt builders have none until setProvider is
      // called.
      builder = new JSImplicitFunctionImpl.Builder(name.getName(), null);
      ((JSImplicitFunctionImpl.Builder) builder).setReturnType(typeString);
    } else {
      builder = new Builder(name.getName(), null);
      builder.setTypeString(typeString);
    }

    // setFlags replaces the whole int, including the defaults set by the Builder constructor and
    // the bit set by setTypeString, so the stored flags win.
    builder.setNamespace(name.getParent()).setFlags(flags);

    // Function parameters come after the type string in the stream and are read into the function
    // builder.
    if (builder instanceof JSImplicitFunctionImpl.Builder) {
      //noinspection ConstantConditions
      JSImplicitFunctionImpl.deserializeParameters(dataStream, (JSImplicitFunctionImpl.Builder)builder);
    }

    return builder;
  }

  @NotNull
  public static JSImplicitElement fromQualifiedName(String qName, @Nullable PsiElement provider) {
    final JSQualifiedName qualifiedName = JSQualifiedNameImpl.fromQualifiedName(qName);

    return new JSImplicitElementImpl(qualifiedName.getName(), qualifiedName.getParent(), provider);
  }

  @NotNull
  public Type getType() {
    return readFlag(TYPE_FLAG);
  }

  @NotNull
  public JSContext getJSContext() {
    return readFlag(JS_CONTEXT_FLAG);
  }

  @NotNull
  public JSAttributeList.AccessType getAccessType() {
    return readFlag(ACCESS_TYPE_FLAG);
  }

  public boolean hasMinorImportance() {
    return readFlag(PROPERTIES_FLAG).contains(Property.MinorImportance);
  }

  public boolean isDeprecated() {
    return readFlag(DEPRECATED_FLAG);
  }

  @Nullable
  public String getTypeString() {
    return myTypeString;
  }

  public PsiElement getParent() {
    return myProvider;
  }

  /**
   * Uses the provider's dialect when there is a provider and a dialect is detected; otherwise
   * falls back to plain JavaScript.
   */
  @NotNull
  public Language getLanguage() {
    if (myProvider != null) {
      final JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(myProvider);
      if (dialect != null) return dialect;
    }
    return JavascriptLanguage.INSTANCE;
  }

  @NotNull
  public PsiElement getNavigationElement() {
    // Navigation lands on the provider, or on this element when there is none.
    PsiElement target = myProvider != null ? myProvider : this;
    //noinspection ConstantConditions
    return target;
  }

  public boolean isConst() {
    return readFlag(PROPERTIES_FLAG).contains(Property.Constant);
  }

  /**
   * When the provider is a literal, its text is rewritten to the new name. The returned element is
   * a fresh copy carrying the new name, and this instance stays unchanged.
   */
  public PsiElement setName(@NonNls @NotNull final String name) throws IncorrectOperationException {
    if (myProvider instanceof JSLiteralExpression) {
      ElementManipulators.getManipulator(myProvider).handleContentChange(myProvider, name);
    }
    return toBuilder().setName(name).toImplicitElement();
  }

  @NotNull
  protected Builder toBuilder() {
    // fillBuilder is overridable, so subclasses can copy their own state into the builder.
    final Builder builder = new Builder(myName, myProvider);
    fillBuilder(builder);
    return builder;
  }

  protected void fillBuilder(@NotNull final Builder builder) {
    builder.setName(myName).setProvider(myProvider).setNamespace(myNamespace).setFlags(myFlags);
    if (!(builder instanceof JSImplicitFunctionImpl.Builder)) {
      // a function builder keeps its type as a return type instead
      builder.setTypeString(myTypeString);
    }
  }

  /**
   * Mutable accumulator for an element's state; every flag setter folds its value into myFlags,
   * and toImplicitElement snapshots the current values.
   */
  public static class Builder {
    @NotNull
    private String myName;
    @Nullable
    private JSQualifiedName myNamespace;
    private int myFlags;
    @Nullable
    protected String myTypeString;
    @Nullable
    private PsiElement myProvider;

    public Builder(@NotNull final JSQualifiedName qualifiedName, @Nullable final PsiElement provider) {
      this(qualifiedName.getName(), provider);
      setNamespace(qualifiedName.getParent());
    }

    /**
     * Defaults are written into myFlags, so an element built without further setters has kind
     * Property, package-local access, unknown context and an explicit namespace.
     */
    public Builder(@NotNull final String name, @Nullable final PsiElement provider) {
      myName = name;
      myProvider = provider;

      setNamespaceExplicitlyDeclared(true);
      setType(Type.Property);
      setAccessType(JSAttributeList.AccessType.PACKAGE_LOCAL);
      setContext(JSContext.UNKNOWN);
    }

    public Builder setName(@NotNull final String name) {
      myName = name;
      return this;
    }

    public Builder setNamespace(final JSQualifiedName namespace) {
      myNamespace = namespace;
      return this;
    }

    public Builder setNamespaceExplicitlyDeclared(final boolean namespaceExplicitlyDeclared) {
      myFlags = writeFlag(myFlags, NAMESPACE_EXPLICITLY_DECLARED_FLAG, namespaceExplicitlyDeclared);
      return this;
    }

    /**
     * Needs at least one argument, since properties[0] is read. Repeating the first value in
     * EnumSet.of is harmless because the set drops duplicates.
     */
    public Builder setProperties(final Property... properties) {
      myFlags = writeFlag(myFlags, PROPERTIES_FLAG, EnumSet.of(properties[0], properties));
      return this;
    }

    public Builder setProperties(@Nullable final EnumSet<JSImplicitElement.Property> properties) {
      myFlags = writeFlag(myFlags, PROPERTIES_FLAG, properties);
      return this;
    }

    public Builder setType(final Type type) {
      myFlags = writeFlag(myFlags, TYPE_FLAG, type);
      return this;
    }

    public Builder setContext(final JSContext context) {
      myFlags = writeFlag(myFlags, JS_CONTEXT_FLAG, context);
      return this;
    }

    public Builder setAccessType(final JSAttributeList.AccessType accessType) {
      myFlags = writeFlag(myFlags, ACCESS_TYPE_FLAG, accessType);
      return this;
    }

    /**
     * Keeps HAS_TYPE_STRING_FLAG in step with the field, which serialize relies on.
     */
    public Builder setTypeString(@Nullable final String typeString) {
      myTypeString = typeString;
      myFlags = writeFlag(myFlags, HAS_TYPE_STRING_FLAG, typeString != null);
      return this;
    }

    public Builder setDeprecated(final boolean isDeprecated) {
      myFlags = writeFlag(myFlags, DEPRECATED_FLAG, isDeprecated);
      return this;
    }

    public Builder setProvider(final PsiElement provider) {
      myProvider = provider;
      return this;
    }

    /**
     * Copies a whole packed int at once; used only inside this class, by deserialize and
     * fillBuilder.
     */
    private Builder setFlags(final int flags) {
      myFlags = flags;
      return this;
    }

    public JSImplicitElementImpl toImplicitElement() {
      return new JSImplicitElementImpl(this);
    }
  }

  @Nullable
  public Icon getIcon(final boolean open) {
    final Type type = getType();
    // Namespace and Class share the class icon, and only Interface gets the interface icon. A kind
    // outside these cases throws IllegalArgumentException.
    switch (type) {
      case Variable:
        return PlatformIcons.VARIABLE_ICON;
      case Function:
        return JSStubElementImpl.blendFlags(PlatformIcons.METHOD_ICON, true, false);
      case Property:
        return PlatformIcons.PROPERTY_ICON;
      case Tag:
        return JSIconProvider.HTML_TAG_ICON;
      case Namespace:
      case Class:
      case Interface: {
        final JSIconProvider iconProvider = JSIconProvider.getForLanguage(getContainingFile());

        return type == Type.Interface ? iconProvider.getInterfaceIcon() : iconProvider.getClassIcon();
      }
      default:
        throw new IllegalArgumentException("Unexpected type " + type);
    }
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) return true;
    // Requires the exact same runtime class, so a subclass instance never equals a base instance
    // even with the same fields.
    if (obj == null || obj.getClass() != getClass()) return false;
    final JSImplicitElementImpl that = (JSImplicitElementImpl)obj;
    return structureEquals(that);
  }

  protected boolean structureEquals(final JSImplicitElementImpl that) {
    // The provider is compared by identity, while the name, namespace and type string are compared
    // by value.
    return myName.equals(that.myName) &&
           (myNamespace == null ? that.myNamespace == null : myNamespace.equals(that.myNamespace)) &&
           isNamespaceExplicitlyDeclared() == that.isNamespaceExplicitlyDeclared() &&
           readFlag(PROPERTIES_FLAG).equals(that.readFlag(PROPERTIES_FLAG))
           && getType() == that.getType() &&
           getJSContext() == that.getJSContext() &&
           getAccessType() == that.getAccessType() &&
           (myTypeString == null ? that.myTypeString == null : myTypeString.equals(that.myTypeString)) &&
           myProvider == that.myProvider &&
           isDeprecated() == that.isDeprecated();
  }

  @Override
  public int hashCode() {
    // Hashes only the name, which stays consistent with equals because equal elements always have
    // equal names.
    return myName.hashCode();
  }

  public ItemPresentation getPresentation() {
    return new JSItemPresentation(this);
  }
}

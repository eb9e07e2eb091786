/*
 * Collects indexing data for a JS element: implicit elements, typedef name/type pairs,
 * class/base-type pairs and two explicit flags. It moves this data to and from the stub stream and
 * into index sinks. Collections stay null until something is added, and isEmpty treats an instance
 * with nothing added and both flags unset as empty, so serialize writes only a leading boolean for
 * it. The stream layout is the empty marker, element count and elements, typedef count and name
 * pairs, base-type count and name pairs, then the class and interface booleans; deserialize reads
 * the same order. index feeds the symbol, class, namespace-member, typedef, base-type and subclass
 * indexes.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.stubs.JSBaseTypesIndex;
import com.intellij.lang.javascript.psi.stubs.JSClassIndex;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSNamespaceMembersIndex;
import com.intellij.lang.javascript.psi.stubs.JSSubclassIndex;
import com.intellij.lang.javascript.psi.stubs.JSSymbolIndex2;
import com.intellij.lang.javascript.psi.stubs.JSTypedefIndex;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.SmartList;
import com.intellij.util.io.DataInputOutputUtil;
import com.intellij.util.io.StringRef;

import gnu.trove.THashSet;

import java.io.IOException;
import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSElementIndexingDataImpl implements JSElementIndexingData {
  /**
   * Null until an element is added or set; isEmpty treats null and an empty collection alike.
   */
  @Nullable private Collection<JSImplicitElement> myElements;
  /**
   * Pairs of typedef name and type, null until addTypedef runs or deserialize reads at least one
   * pair.
   */
  @Nullable private Collection<Pair<String, String>> myTypedefs;
  /**
   * Pairs of qualified class name and base type name, created lazily like the typedefs.
   */
  @Nullable private Collection<Pair<String, String>> myBaseTypes;
  private boolean myIsClassExplicitly;
  private boolean myIsInterfaceExplicitly;

  public JSElementIndexingDataImpl() {
    this(null);
  }

  public JSElementIndexingDataImpl(@Nullable final Collection<JSImplicitElement> elements) {
    myElements = elements;
  }

  @Nullable
  public static JSElementIndexingData deserialize(final StubInputStream dataStream, @Nullable final PsiElement element) throws IOException {
    // True means serialize found nothing to write, so no counts or flags follow.
    final boolean empty = dataStream.readBoolean();
    if (empty) return null;

    final JSElementIndexingDataImpl data = new JSElementIndexingDataImpl();

    int elementsCount = DataInputOutputUtil.readINT(dataStream);
    if (elementsCount > 0) {
      data.myElements = new SmartList<>();

      for (int i = 0; i < elementsCount; ++i) {
        // Each restored element gets element as its provider, which may be null.
        JSImplicitElementImpl.Builder builder = JSImplicitElementImpl.deserialize(dataStream);
        data.myElements.add(builder.setProvider(element).toImplicitElement());
      }
    }

    final int typedefsCount = DataInputOutputUtil.readINT(dataStream);
    if (typedefsCount > 0) {
      final SmartList<Pair<String, String>> typedefs = new SmartList<>();

      for (int i = 0; i < typedefsCount; ++i) {
        final StringRef typeName = dataStream.readName();
        final StringRef type = dataStream.readName();
        // Null names stay null inside the pair, unlike the base types below.
        typedefs.add(Pair.create(typeName != null ? typeName.getString() : null, type != null ? type.getString() : null));
      }
      data.myTypedefs = typedefs;
    }

    final int baseTypesCount = DataInputOutputUtil.readINT(dataStream);
    if (baseTypesCount > 0) {
      final Collection<Pair<String, String>> baseTypes = new SmartList<>();

      for (int i = 0; i < baseTypesCount; ++i) {
        final StringRef classNameRef = dataStream.readName();
        final StringRef baseType = dataStream.readName();
        // Pairs missing either name are dropped, so this collection can be non-null yet empty.
        if (classNameRef !=null && baseType != null) {
          baseTypes.add(Pair.create(classNameRef.getString(), baseType.getString()));
        }
      }
      data.myBaseTypes = baseTypes;
    }

    data.myIsClassExplicitly = dataStream.readBoolean();
    data.myIsInterfaceExplicitly = dataStream.readBoolean();

    // Returns null instead of an empty instance, matching the test serialize uses.
    return data.isEmpty() ? null : data;
  }

  public static void serialize(@Nullable  final JSElementIndexingData indexingData, final StubOutputStream dataStream) throws IOException {
    // A null argument and an empty instance are written the same way: a single true.
    final boolean empty = indexingData == null || indexingData.isEmpty();
    dataStream.writeBoolean(empty);
    if (empty) return;

    Collection<JSImplicitElement> elements = indexingData.getImplicitElements();
    // A count is written even when it is zero, because deserialize always reads all three counts
    // before the two flags.
    DataInputOutputUtil.writeINT(dataStream, elements == null ? 0 : elements.size());
    if (elements != null) {
      for (JSImplicitElement element : elements) {
        element.serialize(dataStream);
      }
    }
    Collection<Pair<String, String>> typedefs = indexingData.getTypedefs();
    DataInputOutputUtil.writeINT(dataStream, typedefs == null ? 0 : typedefs.size());
    if (typedefs != null) {
      for (Pair<String, String> p : typedefs) {
        dataStream.writeName(p.first);
        dataStream.writeName(p.second);
      }
    }

    final Collection<Pair<String, String>> baseTypes = indexingData.getBaseTypes();
    DataInputOutputUtil.writeINT(dataStream, baseTypes == null ? 0 : baseTypes.size());
    if (baseTypes != null) {
      for (Pair<String, String> baseType : baseTypes) {
        dataStream.writeName(baseType.first);
        dataStream.writeName(baseType.second);
      }
    }

    // Order must match deserialize: the class flag first, then the interface flag.
    dataStream.writeBoolean(indexingData.isClassExplicitly());
    dataStream.writeBoolean(indexingData.isInterfaceExplicitly());
  }

  public static void index(@Nullable final JSElementIndexingData data, @Nullable final JSNamedObjectStubBase<?> stub, final IndexSink sink) {
    // Null data adds nothing to any index.
    if (data == null) return;

    final Collection<JSImplicitElement> elements = data.getImplicitElements();
    if (elements != null) {
      // Created only when the first element with an explicit namespace appears; it stops the same
      // namespace from being reported twice in one call.
      Set<String> indexedNamespaces = null;
      for (JSImplicitElement element : elements) {
        sink.occurrence(JSSymbolIndex2.KEY, element.getName());
        // Elements whose type provides a namespace also enter the class index. The key depends on
        // whether the element's parent doc comment has an interface tag.
        if (element.getType().providesNamespace()) {
          boolean isInterface = false;

          // Only JSImplicitElementImpl instances are checked for a doc comment parent; any other
          // element is indexed as not an interface.
          if (element instanceof JSImplicitElementImpl) {
            final PsiElement parent = (element).getParent();
            if (parent instanceof JSDocComment) {
              if (((JSDocComment)parent).hasInterfaceTag()) isInterface = true;
            }
          }

          sink.occurrence(JSClassIndex.KEY, JSClassIndex.getNameToIndex(element.getName(), isInterface));
        }

        if (element.isNamespaceExplicitlyDeclared()) {
          final JSQualifiedName namespace = element.getNamespace();
          // An explicit namespace without a qualified name is indexed under the empty string.
          // Example: two elements in namespace "a.b" yield one "a.b" occurrence.
          final String ns = namespace != null ? namespace.getQualifiedName() : "";
          if (indexedNamespaces == null) indexedNamespaces = new THashSet<>();
          if (indexedNamespaces.add(ns)) {
            sink.occurrence(JSNamespaceMembersIndex.KEY, ns);
          }
        }
      }
    }
    final Collection<Pair<String, String>> typedefs = data.getTypedefs();
    if (typedefs != null) {
      for (Pair<String, String> typedef : typedefs) {
        // Each typedef name is reported, with no check for duplicates.
        sink.occurrence(JSTypedefIndex.KEY, typedef.first);
      }
    }

    final Collection<Pair<String, String>> baseTypes = data.getBaseTypes();
    if (baseTypes != null) {
      final THashSet<String> addedBaseTypes = new THashSet<>();
      final THashSet<String> addedSubclasses = new THashSet<>();

      // Example: pairs (A, Base) and (B, Base) report A and B to the base types index and report
      // Base once to the subclass index.
      for (Pair<String, String> baseType : baseTypes) {
        if (addedBaseTypes.add(baseType.first)) {
          sink.occurrence(JSBaseTypesIndex.KEY, baseType.first);
        }
        if (addedSubclasses.add(baseType.second)) {
          sink.occurrence(JSSubclassIndex.KEY, baseType.second);
        }
      }
    }
  }

  public void addImplicitElement(@NotNull final JSImplicitElement element) {
    // Lazily creates the collection, so instances that get no elements stay null-backed and empty.
    if (myElements == null) myElements = new SmartList<>();
    myElements.add(element);
  }

  public void addImplicitElements(@NotNull final Collection<JSImplicitElement> elements) {
    if (myElements == null) myElements = new SmartList<>();
    myElements.addAll(elements);
  }

  @Nullable
  public Collection<JSImplicitElement> getImplicitElements() {
    return myElements;
  }

  public void setImplicitElements(@Nullable Collection<JSImplicitElement> elements) {
    myElements = elements;
  }

  /**
   * For each identifier property, adds two implicit elements that both point at the property: a
   * getter and a setter, named from the title-cased property name.
   */
  public void addAccessorsFromObjectLiteral(@NotNull JSObjectLiteralExpression objectLiteral) {
    JSSymbolUtil.forEachIdentifierProperty(objectLiteral, new JSSymbolUtil.PropertyProcessor() {
      public void process(String titleCasedPropName, JSProperty property) {
        final String getterName = JSSymbolUtil.suggestGetterName(titleCasedPropName);
        JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(getterName, property)
          .setProperties(JSImplicitElement.Property.GetFunction);
        addImplicitElement(new JSImplicitElementImpl(builder));

        final String setterName = JSSymbolUtil.suggestSetterName(titleCasedPropName);
        builder = new JSImplicitElementImpl.Builder(setterName, property)
          .setProperties(JSImplicitElement.Property.SetFunction);
        addImplicitElement(new JSImplicitElementImpl(builder));
      }
    });
  }

  @Nullable
  public Collection<Pair<String, String>> getTypedefs() {
    return myTypedefs;
  }

  /**
   * Neither part is checked for null; serialize writes both names as given.
   */
  public void addTypedef(String name, String type) {
    if (myTypedefs == null) myTypedefs = new SmartList<>();
    myTypedefs.add(Pair.create(name, type));
  }

  @Nullable
  public Collection<Pair<String, String>> getBaseTypes() {
    return myBaseTypes;
  }

  public void addBaseType(@NotNull final String qualifiedName, @NotNull final String baseType) {
    if (myBaseTypes == null) myBaseTypes = new SmartList<>();
    myBaseTypes.add(Pair.create(qualifiedName, baseType));
  }

  @Override
  public boolean isClassExplicitly() {
    return myIsClassExplicitly;
  }

  @Override
  public void setIsClassExplicitly() {
    myIsClassExplicitly = true;
  }

  @Override
  public boolean isInterfaceExplicitly() {
    return myIsInterfaceExplicitly;
  }

  @Override
  public void setIsInterfaceExplicitly() {
    myIsInterfaceExplicitly = true;
  }

  @Override
  public boolean isEmpty() {
    // An empty element collection still counts as empty. Typedefs and base types make the instance
    // non-empty just by being non-null.
    return (myElements == null || myElements.isEmpty()) && myTypedefs == null && myBaseTypes == null && !myIsClassExplicitly &&
           !myIsInterfaceExplicitly;
  }
}

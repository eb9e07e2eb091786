/*
 * Stub for a JavaScript attribute list that packs the access type, the set of modifiers and
 * whether a conditional compile variable is referenced into the base class's flags, and holds the
 * namespace and resolved namespace as separate string refs. It can be built from PSI, read back
 * from a stub stream, or assembled directly from values. serialize writes the base data and then
 * the two namespaces, and the stream constructor reads them back in that same order. Queries then
 * read flags or strings without touching the PSI, and the stub adds no index entries.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.EnumSetStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.index.flags.NullableEnumStructureElement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSAttributeListImpl;
import com.intellij.lang.javascript.psi.stubs.JSAttributeListStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.SmartList;
import com.intellij.util.io.StringRef;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JSAttributeListStubImpl
		extends JSStubBase<JSAttributeList>
		implements JSAttributeListStub {
	/**
	 * Nullable enum element, so a null explicit access type from the PSI or a caller round-trips
	 * as null through getExplicitAccessType.
	 */
	private static final NullableEnumStructureElement<JSAttributeList.AccessType> ACCESS_TYPE_FLAG = new
			NullableEnumStructureElement<JSAttributeList.AccessType>(JSAttributeList.AccessType.class);
	private static final EnumSetStructureElement<JSAttributeList.ModifierType> MODIFIER_TYPES_FLAG = new
			EnumSetStructureElement<JSAttributeList.ModifierType>(JSAttributeList.ModifierType.class);
	private static final BooleanStructureElement HAS_CONDITIONAL_PROPERTY_FLAG = new BooleanStructureElement();

	/**
	 * Returned by getFlagsStructure, so every readFlag and writeFlag call in this class resolves
	 * against these three elements.
	 */
	protected static final FlagsStructure FLAGS_STRUCTURE =
			new FlagsStructure(ACCESS_TYPE_FLAG, MODIFIER_TYPES_FLAG, HAS_CONDITIONAL_PROPERTY_FLAG);
	private final StringRef myNamespace;
	private final StringRef myResolvedNamespace;

	public JSAttributeListStubImpl(final JSAttributeList psi, final StubElement parent, final @NotNull IStubElementType elementType) {
		super(psi, parent, elementType);
		// Probes each ModifierType value on the PSI; two matching modifiers, for instance, give a
		// list of two that becomes the EnumSet below.
		List<JSAttributeList.ModifierType> modifiers = new SmartList<JSAttributeList.ModifierType>();

		for (JSAttributeList.ModifierType type : JSAttributeList.ModifierType.values()) {
			if (psi.hasModifier(type)) modifiers.add(type);
		}
		// EnumSet.copyOf rejects an empty plain collection, so the case with no modifiers takes
		// EnumSet.noneOf instead.
		EnumSet<JSAttributeList.ModifierType> modifierTypes = modifiers.isEmpty() ?
				EnumSet.noneOf(JSAttributeList.ModifierType.class) : EnumSet.copyOf(modifiers);
		writeFlag(MODIFIER_TYPES_FLAG, modifierTypes);
		writeFlag(ACCESS_TYPE_FLAG, psi.getExplicitAccessType());
		// Only the presence of a conditional compile variable reference is kept, not the reference
		// itself.
		writeFlag(HAS_CONDITIONAL_PROPERTY_FLAG, psi.getConditionalCompileVariableReference() != null);

		myNamespace = StringRef.fromString(psi.getNamespace());
		myResolvedNamespace = StringRef.fromString(psi.resolveNamespaceValue());
	}

	public JSAttributeListStubImpl(final StubInputStream dataStream, final StubElement parentStub, final @NotNull IStubElementType elementType)
			throws IOException {
		super(dataStream, parentStub, elementType);
		// Must mirror serialize: namespace first, then resolved namespace, after whatever the
		// superclass read.
		myNamespace = dataStream.readName();
		myResolvedNamespace = dataStream.readName();
	}

	/**
	 * Builds a stub without PSI, fixed to the ATTRIBUTE_LIST element type; it writes the access
	 * type and modifiers but writes no value for the conditional-compile flag.
	 */
	public JSAttributeListStubImpl(final StubElement parentStub,
																 final String namespace,
																 final String resolvedNamespace,
																 final JSAttributeList.AccessType accessType,
																 final JSAttributeList.ModifierType... modifiers) {
		super(parentStub, JSStubElementTypes.ATTRIBUTE_LIST);
		writeFlag(ACCESS_TYPE_FLAG, accessType);

		// Same empty guard as in the PSI constructor: zero varargs would make EnumSet.copyOf fail.
		EnumSet<JSAttributeList.ModifierType> modifierTypes = modifiers.length > 0 ?
				EnumSet.copyOf(Arrays.asList(modifiers)) :
				EnumSet.noneOf(JSAttributeList.ModifierType.class);
		writeFlag(MODIFIER_TYPES_FLAG, modifierTypes);

		myNamespace = StringRef.fromString(namespace);
		myResolvedNamespace = StringRef.fromString(resolvedNamespace);
	}

	public JSAttributeList createPsi() {
		return new JSAttributeListImpl(this);
	}

	/**
	 * Attribute list stubs contribute no entries to any index.
	 */
	public void index(final IndexSink sink) {
	}

	public void serialize(final StubOutputStream dataStream) throws IOException {
		super.serialize(dataStream);
		// Uses the shared writeString helper; the two strings must stay in the order the stream
		// constructor reads them.
		JSNamedObjectStubBase.writeString(myNamespace, dataStream);
		JSNamedObjectStubBase.writeString(myResolvedNamespace, dataStream);
	}

	public JSAttributeList.AccessType getExplicitAccessType() {
		return readFlag(ACCESS_TYPE_FLAG);
	}

	/**
	 * Decodes the whole modifier set from the flags on each call and then tests membership.
	 */
	public boolean hasModifier(JSAttributeList.ModifierType modifier) {
		EnumSet<JSAttributeList.ModifierType> modifierTypes = readFlag(MODIFIER_TYPES_FLAG);
		return modifierTypes.contains(modifier);
	}

	public String getNamespace() {
		return myNamespace != null ? myNamespace.getString() : null;
	}

	public String getResolvedNamespace() {
		return myResolvedNamespace != null ? myResolvedNamespace.getString() : null;
	}

	public boolean hasConditionalCompilerVariable() {
		return readFlag(HAS_CONDITIONAL_PROPERTY_FLAG);
	}

	@Override
	@NotNull
	protected FlagsStructure getFlagsStructure() {
		return FLAGS_STRUCTURE;
	}
}

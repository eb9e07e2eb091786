/*
 * Stub for TypeScript function signatures that adds an optional-marker bit to the flags of the
 * shared function stub base. The PSI constructor records function.isOptional() in that bit,
 * isOptional reads it back, and getFlagsStructure hands the extended layout to the base class. Its
 * index hooks turn name indexing off but keep qualified-name indexing.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFunctionSignatureImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptFunctionSignatureStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class TypeScriptFunctionSignatureStubImpl extends JSFunctionStubBaseImpl<TypeScriptFunctionSignature> implements TypeScriptFunctionSignatureStub {
  /**
   * Must be declared before FLAGS_STRUCTURE: static fields initialize in textual order, so
   * swapping them would pass null into the structure.
   */
  private static final BooleanStructureElement IS_OPTIONAL_FLAG = new BooleanStructureElement();
  private static final FlagsStructure FLAGS_STRUCTURE = new FlagsStructure(JSFunctionStubBaseImpl.FLAGS_STRUCTURE, IS_OPTIONAL_FLAG);

  public TypeScriptFunctionSignatureStubImpl(final TypeScriptFunctionSignature function, final StubElement parent) {
    super(function, parent, JSStubElementTypes.FUNCTION_SIGNATURE);
    writeFlag(IS_OPTIONAL_FLAG, function.isOptional());
  }

  /**
   * Sets no flag itself, so isOptional reads whatever flag state the base class holds after
   * reading the stream.
   */
  public TypeScriptFunctionSignatureStubImpl(final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    super(dataStream, parentStub, JSStubElementTypes.FUNCTION_SIGNATURE);
  }

  @Override
  public TypeScriptFunctionSignature createPsi() {
    return new TypeScriptFunctionSignatureImpl(this, JSStubElementTypes.FUNCTION_SIGNATURE);
  }

  @Override 
  public boolean isOptional() {
    return readFlag(IS_OPTIONAL_FLAG);
  }

  @NotNull
  @Override
  protected FlagsStructure getFlagsStructure() {
    return FLAGS_STRUCTURE;
  }

  @Override
  protected boolean doIndexName() {
    return false;
  }

  /**
   * Returns true for any name and qualified name.
   */
  @Override
  protected boolean doIndexQualifiedName(String name, String fqn) {
    return true;
  }
}

/*
 * Stub for TypeScript functions that adds an overload-declaration bit to the shared function stub
 * flags. The PSI constructor stores function.isOverloadDeclaration() in that bit, and
 * getFlagsStructure exposes the extended layout to the base. The bit then decides indexing: names
 * are never indexed here, and qualified names are indexed only for functions that are not overload
 * declarations.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFunctionImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptFunctionStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class TypeScriptFunctionStubImpl extends JSFunctionStubBaseImpl<TypeScriptFunction> implements TypeScriptFunctionStub {
  private static final BooleanStructureElement IS_OVERLOAD_DECLARAION_FLAG = new BooleanStructureElement();

  /**
   * Assigned in the static block after the flag field, so the flag is already non-null when the
   * structure is built.
   */
  private static final FlagsStructure FLAGS_STRUCTURE;

  static {
    FLAGS_STRUCTURE = new FlagsStructure(JSFunctionStubBaseImpl.FLAGS_STRUCTURE, IS_OVERLOAD_DECLARAION_FLAG);
  }

  public TypeScriptFunctionStubImpl(final TypeScriptFunction function, final StubElement parent) {
    super(function, parent, JSStubElementTypes.TYPESCRIPT_FUNCTION);
    writeFlag(IS_OVERLOAD_DECLARAION_FLAG, function.isOverloadDeclaration());
  }

  public TypeScriptFunctionStubImpl(final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    super(dataStream, parentStub, JSStubElementTypes.TYPESCRIPT_FUNCTION);
  }

  @Override
  public TypeScriptFunction createPsi() {
    return new TypeScriptFunctionImpl(this, JSStubElementTypes.TYPESCRIPT_FUNCTION);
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
   * A function with the overload bit set returns false and one without it returns true; the name
   * arguments are not consulted.
   */
  @Override
  protected boolean doIndexQualifiedName(String name, String fqn) {
    return !readFlag(IS_OVERLOAD_DECLARAION_FLAG);
  }

  @Override
  public boolean isOverloadDeclaration() {
    return readFlag(IS_OVERLOAD_DECLARAION_FLAG);
  }
}

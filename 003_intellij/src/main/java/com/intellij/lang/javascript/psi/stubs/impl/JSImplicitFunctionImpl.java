/*
 * Represents a function-kind implicit element: a return type string kept in the inherited type
 * slot plus a fixed list of parameters. The Builder collects name and type-decorator pairs, the
 * constructor turns each pair into a private parameter item, and fillBuilder turns them back into
 * pairs so an equal element can be rebuilt. serialize writes the base data, then a parameter count
 * and each parameter, and deserializeParameters reads that count and those parameters into a
 * Builder, so it must be called at the stream position right after the base data. getTypeString
 * derives a serialized function type from the parameters and return type and caches it.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.SmartList;
import com.intellij.util.io.DataInputOutputUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSImplicitFunctionImpl extends JSImplicitElementImpl implements JSFunctionItem {
  @NotNull private final JSParameterItem[] myParameters;

  @Nullable private String myCachedFunctionTypeString;

  public JSImplicitFunctionImpl(@NotNull final Builder builder) {
    // The builder is switched to the Function kind before it reaches the base constructor, so
    // every instance is recorded as a function whatever kind the caller set.
    super(builder.setType(JSImplicitElement.Type.Function));
    List<Pair<String, JSParameterTypeDecorator>> parameters = builder.myParameters;
    // A null list gives the shared empty array, while an empty list gives a new zero-length one;
    // both behave the same from here on.
    myParameters = parameters != null ? new JSParameterItem[parameters.size()] : JSParameterItem.EMPTY_ARRAY;
    if (parameters != null) {
      for (int i = 0; i < parameters.size(); i++) {
        Pair<String, JSParameterTypeDecorator> pair = parameters.get(i);
        myParameters[i] = new JSImplicitParameterImpl(pair.first, pair.second);
      }
    }
  }

  @Nullable
  @Override
  public JSType getReturnType() {
    // The type text is parsed again on every call, and the result is null when no return type was
    // set.
    return myTypeString != null ? JSTypeUtils.createType(myTypeString, JSTypeSource.EXPLICITLY_DECLARED) : null;
  }

  @NotNull
  @Override
  public JSParameterItem[] getParameters() {
    return myParameters;
  }

  @Override
  public boolean isGetProperty() {
    return readFlag(PROPERTIES_FLAG).contains(JSImplicitElement.Property.GetFunction);
  }

  @Override
  public boolean isSetProperty() {
    return readFlag(PROPERTIES_FLAG).contains(JSImplicitElement.Property.SetFunction);
  }

  @Override
  public boolean isReferencesArguments() {
    return false;
  }

  @NotNull
  @Override
  public String getTypeString() {
    // Computed on the first call and reused afterwards; the parameter array is final, so only the
    // return type text feeds the cache beyond it.
    if (myCachedFunctionTypeString == null) {
      List<JSParameterTypeDecorator> parameters = new SmartList<>();
      for (JSParameterItem parameter : myParameters) {

        // Each parameter is rewrapped with the explicitly-declared flag forced to true, whatever
        // its own decorator holds.
        parameters.add(
          new JSParameterTypeDecoratorImpl(parameter.getType(), parameter.isOptional(), parameter.isRest(), true)
        );
      }
      myCachedFunctionTypeString =
        new JSFunctionTypeImpl(JSTypeSource.EXPLICITLY_DECLARED, parameters, getReturnType()).getTypeText(JSType.TypeTextFormat.SERIALIZED);
    }
    return myCachedFunctionTypeString;
  }

  @Override
  public void serialize(final DataOutput dataStream) throws IOException {
    super.serialize(dataStream);
    // The count goes first so the reader knows how many parameter records follow.
    DataInputOutputUtil.writeINT(dataStream, myParameters.length);
    // The cast holds because the constructor fills the array only with JSImplicitParameterImpl
    // instances.
    for (JSParameterItem item : myParameters) {
      ((JSImplicitParameterImpl)item).serialize(dataStream);
    }
  }

  static void deserializeParameters(DataInput input, Builder builder) throws IOException {
    int count = DataInputOutputUtil.readINT(input);
    // With a count of zero the builder's parameters stay null, and the rebuilt element gets the
    // shared empty array.
    if (count > 0) {
      List<Pair<String, JSParameterTypeDecorator>> parameters = new ArrayList<>();
      while (count-- > 0) {
        JSImplicitParameterImpl p = JSImplicitParameterImpl.deserialize(input);
        // Each decoded parameter is split back into a pair because the Builder stores pairs, not
        // parameter objects.
        parameters.add(Pair.create(p.getName(), p.getTypeDecorator()));
      }
      builder.setParameters(parameters);
    }
  }

  private static class JSImplicitParameterImpl implements JSParameterItem {

    private final String myName;
    private final JSParameterTypeDecorator myDecorator;

    /**
     * Written in place of a null name, since writeUTF cannot take null; deserialize maps it back
     * to null.
     */
    private static String NULL_SERIALIZED_NAME = "^null";


    public JSImplicitParameterImpl(@Nullable String name, @NotNull JSParameterTypeDecorator decorator) {
      myName = name;
      myDecorator = decorator;
    }

    @Nullable
    @Override
    public JSType getType() {
      return myDecorator.getType();
    }

    @Nullable
    @Override
    public JSType getTypeIncludingOverridden() {
      // No overriding type is kept here, so this is the same as getType.
      return getType();
    }

    @Override
    public boolean isOptional() {
      return myDecorator.isOptional();
    }

    @Override
    public boolean isRest() {
      return myDecorator.isRest();
    }

    @NotNull
    @Override
    public JSParameterTypeDecorator getTypeDecorator() {
      return myDecorator;
    }

    @Nullable
    @Override
    public String getName() {
      return myName;
    }

    void serialize(final DataOutput dataStream) throws IOException {
      dataStream.writeUTF(myName != null ? myName : NULL_SERIALIZED_NAME);
      // Flag bits from high to low: optional, explicitly declared, rest, has type
      int flags = 0;
      // Example: an optional rest parameter with a type but not explicitly declared builds 1, then
      // 2, 2, 4, 5, 10 and finally 11, which is binary 1011.
      if (myDecorator.isOptional()) flags |= 1;
      flags <<= 1;
      if (myDecorator.isExplicitlyDeclared()) flags |= 1;
      flags <<= 1;
      if (myDecorator.isRest()) flags |= 1;
      flags <<= 1;
      JSType type = myDecorator.getType();
      if (type != null) flags |= 1;
      dataStream.writeByte(flags);
      if (type != null) {
        // The type text is written only when the lowest flag bit is set, which is the condition
        // deserialize uses to decide whether to read it.
        dataStream.writeUTF(type.getTypeText(JSType.TypeTextFormat.SERIALIZED));
      }
    }

    @NotNull
    static JSImplicitParameterImpl deserialize(final DataInput dataStream) throws IOException {
      String name = dataStream.readUTF();
      if (NULL_SERIALIZED_NAME.equals(name)) name = null;
      byte flags = dataStream.readByte();
      // Bits are read from lowest to highest, the reverse of the order they were shifted in; only
      // the four low bits are used, so the sign of the byte does not matter.
      boolean notNullType = (flags & 1) != 0;
      flags >>= 1;
      boolean isRest = (flags & 1) != 0;
      flags >>= 1;
      boolean isExplicitlyDeclared = (flags & 1) != 0;
      flags >>= 1;
      boolean isOptional = (flags & 1) != 0;
      // An explicitly declared parameter has its type parsed with the explicitly-declared source,
      // otherwise the empty source.
      JSTypeSource typeSource = isExplicitlyDeclared ? JSTypeSource.EXPLICITLY_DECLARED : JSTypeSource.EMPTY;
      JSType type = notNullType ? JSTypeUtils.createType(dataStream.readUTF(), typeSource) : null;

      JSParameterTypeDecoratorImpl decorator = new JSParameterTypeDecoratorImpl(type, isOptional, isRest, isExplicitlyDeclared);
      return new JSImplicitParameterImpl(name, decorator);
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == this) return true;
      // An exact class match is required, so subclasses never compare equal.
      if (obj == null || obj.getClass() != this.getClass()) return false;
      JSImplicitParameterImpl rhs = (JSImplicitParameterImpl)obj;
      // Types are compared by their serialized type text, the same text that serialize writes.
      return StringUtil.equals(myName, rhs.myName) &&
             StringUtil.equals(serializedTypeText(myDecorator.getType()), serializedTypeText(rhs.myDecorator.getType())) &&
             myDecorator.isOptional() == rhs.myDecorator.isOptional() &&
             myDecorator.isRest() == rhs.myDecorator.isRest() &&
             myDecorator.isExplicitlyDeclared() == rhs.myDecorator.isExplicitlyDeclared();
    }

    @Nullable
    private static String serializedTypeText(@Nullable JSType type) {
      return type != null ? type.getTypeText(JSType.TypeTextFormat.SERIALIZED) : null;
    }

    @Override
    public int hashCode() {
      // Hashing only the name stays consistent with equals, because equal parameters always have
      // equal names.
      return myName != null ? myName.hashCode() : 0;
    }
  }

  public static class Builder extends JSImplicitElementImpl.Builder {

    List<Pair<String, JSParameterTypeDecorator>> myParameters;

    public Builder(@NotNull String name, @Nullable final PsiElement provider) {
      super(name, provider);
    }

    public Builder setReturnType(String returnType) {
      // The return type lives in the base type string slot, reached through super because this
      // class rejects its own setTypeString.
      super.setTypeString(returnType);
      return this;
    }

    public Builder setParameters(List<Pair<String, JSParameterTypeDecorator>> parameters) {
      this.myParameters = parameters;
      return this;
    }

    @Override
    public JSImplicitElementImpl.Builder setTypeString(String typeString) {
      throw new UnsupportedOperationException("Use setReturnType instead.");
    }

    @Override
    public JSImplicitElementImpl toImplicitElement() {
      // Produces a function element, so base-class code that calls this on a function Builder gets
      // the parameters too.
      return new JSImplicitFunctionImpl(this);
    }
  }

  @Nullable
  @Override
  public Icon getIcon(boolean open) {
    return JSFunctionImpl.getFunctionIcon(this, 0);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || obj.getClass() != this.getClass()) return false;
    JSImplicitFunctionImpl additional = (JSImplicitFunctionImpl)obj;
    // Parameters are compared element by element with JSImplicitParameterImpl.equals, so both
    // their order and their count must match.
    return structureEquals(additional) && Arrays.equals(myParameters, additional.myParameters);
  }

  @NotNull
  @Override
  protected Builder toBuilder() {
    // A function Builder is created so the instanceof branch in fillBuilder copies the parameters.
    Builder builder = new Builder(myName, myProvider);
    fillBuilder(builder);
    return builder;
  }

  @Override
  protected void fillBuilder(@NotNull JSImplicitElementImpl.Builder builder) {
    super.fillBuilder(builder);
    // A plain base Builder receives only the base fields, because it has nowhere to hold
    // parameters.
    if (builder instanceof Builder) {
      // A fresh list is built, so changes made through the builder never reach this element's
      // array.
      List<Pair<String, JSParameterTypeDecorator>> parameters = new ArrayList<>();
      for (JSParameterItem parameter : myParameters) {
        parameters.add(Pair.create(parameter.getName(),parameter.getTypeDecorator()));
      }
      ((Builder)builder).setParameters(parameters);
    }
  }
}

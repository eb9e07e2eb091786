package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Object literal style type made of property, index and call signatures.
 */
public class JSRecordTypeImpl extends JSTypeBaseImpl implements JSType {
  public interface TypeMember {
    boolean isEquivalentTo(TypeMember member);
  }

  public static class IndexSignature implements TypeMember {
    final JSType parameterType;
    final JSType type;
    public IndexSignature(final JSType parameterType, final JSType type) {
      this.parameterType = parameterType;
      this.type = type;
    }

    @NotNull
    public JSType getParameterType() {
      // A missing key or value type is read as any.
      return parameterType != null ? parameterType: JSAnyType.get(null, false);
    }

    @NotNull
    public JSType getType() {
      return type != null? type: JSAnyType.get(null, false);
    }

    @Override
    public boolean isEquivalentTo(final TypeMember member) {
      if (!(member instanceof IndexSignature)) return false;
      return getParameterType().isEquivalentTo(((IndexSignature)member).getParameterType(), null) &&
             getType().isEquivalentTo(((IndexSignature)member).getType(), null);
    }
  }

  public static class PropertySignature implements TypeMember {
    @NotNull
    public final String name;
    @Nullable
    public final JSType type;
    public final boolean optional;
    public PropertySignature(@NotNull final String name, @Nullable final JSType type, boolean optional) {
      this.name = name;
      this.type = type;
      this.optional = optional;
    }
    @NotNull
    public String getName() {
      return name;
    }

    @Nullable
    public JSType getType() {
      return type;
    }

    @Override
    public boolean isEquivalentTo(final TypeMember member) {
      if (!(member instanceof PropertySignature)) return false;
      return
        name.equals(((PropertySignature)member).name) &&
        (
          type != null? type.isEquivalentTo(((PropertySignature)member).getType(), null) : ((PropertySignature)member).getType() == null
        ) &&
        optional == ((PropertySignature)member).optional;
    }
  }
  public static class CallSignature implements TypeMember {
    final boolean hasNew;
    @NotNull
    final JSFunctionTypeImpl functionType;
    public CallSignature(final boolean hasNew, @NotNull final JSFunctionTypeImpl functionType) {
      this.hasNew = hasNew;
      this.functionType = functionType;
    }

    public boolean hasNew() {
      return hasNew;
    }

    @NotNull
    public JSFunctionTypeImpl getFunctionType() {
      return functionType;
    }

    @Override
    public boolean isEquivalentTo(final TypeMember member) {
      if (!(member instanceof CallSignature)) return false;
      return ((CallSignature)member).hasNew() == hasNew() &&
             ((CallSignature)member).getFunctionType().isEquivalentTo(getFunctionType(), null);
    }
  }

  @NotNull
  private List<TypeMember> myTypeMembers;

  public JSRecordTypeImpl(@NotNull final JSTypeSource source, @NotNull final List<TypeMember> typeMembers) {
    super(source);
    // First pass groups properties by name to find names declared more than once.
    Map<String, List<PropertySignature>> propertyMap = new THashMap<String, List<PropertySignature>>();
    boolean propertyMapHasCandidatesToMerge = false;

    for (TypeMember member: typeMembers) {
      if (member instanceof PropertySignature) {
        final String name = ((PropertySignature)member).getName();
        List<PropertySignature> list = propertyMap.get(name);
        if (list == null) {
          propertyMap.put(name, list = new SmartList<PropertySignature>((PropertySignature)member));
        }
        else {
          propertyMapHasCandidatesToMerge = true;
          list.add((PropertySignature)member);
        }
      }
    }

    if (propertyMapHasCandidatesToMerge) {
      final ArrayList<TypeMember> filteredTypeMembers = new ArrayList<TypeMember>(typeMembers.size());

      typeMembersFor:
      for (TypeMember member: typeMembers) {
        if (!(member instanceof PropertySignature)) {
          filteredTypeMembers.add(member);
          continue;
        }

        final String name = ((PropertySignature)member).getName();
        List<PropertySignature> list = propertyMap.get(name);

        // A name already merged and removed from the map is skipped, so a repeated property
        // appears once in the result.
        if (list == null) continue;

        if (list.size() == 1) {
          filteredTypeMembers.add(list.get(0));
          continue;
        }

        final List<TypeMember> methodOverloads = new ArrayList<TypeMember>(list.size());

        // Repeated properties are merged only when every one is a function; one non-function keeps
        // just the first of them, added here, and the rest are skipped once the name leaves the map.
        for(PropertySignature s:list) {
          final JSType type = s.getType();
          if (!(type instanceof JSFunctionTypeImpl)) {
            filteredTypeMembers.add(s);
            propertyMap.remove(name);
            continue typeMembersFor;
          }

          methodOverloads.add(new CallSignature(false, (JSFunctionTypeImpl)type));
        }
        // All function declarations of one name become a single property whose type holds one call
        // signature per overload, e.g. two f(x) declarations give f: {(..), (..)}.
        filteredTypeMembers.add(new PropertySignature(name, new JSRecordTypeImpl(source, methodOverloads), false));
        propertyMap.remove(name);

      }
      myTypeMembers = Collections.unmodifiableList(filteredTypeMembers);
    }
    else {
      // Without duplicates the caller's list is wrapped, not copied, so later changes to it still
      // show through.
      myTypeMembers = Collections.unmodifiableList(typeMembers);
    }
  }

  @NotNull
  public String getTypeText(final TypeTextFormat format) {
    StringBuilder buf = new StringBuilder();
    buf.append("{");

    boolean first = true;
    for (TypeMember typeMember : myTypeMembers) {
      buf.append(first ? "" : ", ");
      if (typeMember instanceof PropertySignature) {
        final PropertySignature signature = (PropertySignature)typeMember;

        buf.append(signature.name);
        if (signature.optional) buf.append('?');
        if (signature.type != null) {
          buf.append(": ");

          // Function and composite property types are put in parentheses so their text does not
          // run into the surrounding members.
          boolean parenthesize = signature.type instanceof JSFunctionTypeImpl || signature.type instanceof JSCompositeTypeImpl;
          if (parenthesize) buf.append("(");
          buf.append(signature.type.getTypeText(format));
          if (parenthesize) buf.append(")");
        }
      }
      else if (typeMember instanceof CallSignature) {
        final CallSignature callSignature = (CallSignature)typeMember;
        if (callSignature.hasNew) buf.append("new");

        buf.append(callSignature.functionType.getTypeText(format, false));
      }
      first = false;
    }

    buf.append("}");
    return buf.toString();
  }

  public JSClass resolveClass() {
    return null;
  }

  public boolean isDirectlyAssignableType(@Nullable JSType c, @Nullable ProcessingContext context) {
    if (c instanceof JSFunctionTypeImpl) {
      // A function value is compared as a record with a call signature.
      c = JSTypeUtils.buildRecordType((JSFunctionTypeImpl)c);
    }

    if (c instanceof JSRecordTypeImpl) {
      final JSRecordTypeImpl r = (JSRecordTypeImpl)c;

      // Repeated property names in the value are collected as a list of options; the
      // single-element list is immutable, so it is replaced before a second type is added.
      final Map<String, List<JSType>> cProperties = new THashMap<String, List<JSType>>(r.myTypeMembers.size());
      for (TypeMember typeMember : r.myTypeMembers) {
        if (typeMember instanceof PropertySignature) {
          final String name = ((PropertySignature)typeMember).name;
          List<JSType> types = cProperties.get(name);
          if (types != null) {
            if (types.size() == 1) {
              final List<JSType> newTypes = new ArrayList<JSType>();
              newTypes.add(types.get(0));
              cProperties.put(name, newTypes);
              types = newTypes;
            }
            types.add(((PropertySignature)typeMember).type);
          }
          else {
            cProperties.put(name, Collections.singletonList(((PropertySignature)typeMember).type));
          }
        }
      }

      JSType propertiesType = null;
      final JSTypeSource source = c.getSource();

      for (TypeMember typeMember : myTypeMembers) {
        if (typeMember instanceof PropertySignature) {
          String name = ((PropertySignature)typeMember).name;
          final List<JSType> cOptions = cProperties.get(name);
          final boolean cPropertyAbsent = cOptions == null;

          // A required property missing from the value fails outside plain JS; in JS it is read as
          // undefined and must accept that.
          if (cPropertyAbsent && !((PropertySignature)typeMember).optional) {
            if (source.getLanguage() != JSTypeSource.SourceLanguage.JS) {
              return false;
            }
            if (propertiesType == null) propertiesType = new JSUndefinedType(source);
            final JSType thisType = ((PropertySignature)typeMember).type;
            if (thisType != null &&
                !thisType.isDirectlyAssignableType(propertiesType, context)) {
              return false;
            }
          }
          else {
            // The property passes when any one of the value's options is assignable, or either
            // side is unchecked.
            if (cOptions != null) {
              boolean rc = false;
              for(JSType cOption:cOptions) {
                final JSType thisType = ((PropertySignature)typeMember).type;
                if (skipTypeChecking(thisType) || skipTypeChecking(cOption) || thisType.isDirectlyAssignableType(cOption, context)) {
                  // skipTypeChecking also treats a missing type as unchecked, so thisType is never null below
                  rc = true;
                  break;
                }
              }
              if (!rc) return false;
            }
          }
        }
        else if (typeMember instanceof CallSignature) {
          boolean foundCompatibleCallTypes = false;

          // Each call signature needs a matching one of the same kind (call or new) whose return
          // type fits, unless this one is void or absent, and whose parameters are assignable.
          for (TypeMember cCallSignature : r.myTypeMembers) {
            if (cCallSignature instanceof CallSignature && ((CallSignature)typeMember).hasNew() == ((CallSignature)cCallSignature).hasNew()) {
              final JSFunctionTypeImpl fType = ((CallSignature)typeMember).getFunctionType();

              final JSType fReturnType = fType.getReturnType();
              final JSFunctionTypeImpl cCallSignatureFunctionType = ((CallSignature)cCallSignature).getFunctionType();
              final JSType cCallSignatureReturnType = cCallSignatureFunctionType.getReturnType();

              if ( (fReturnType == null ||
                   fReturnType instanceof JSVoidType ||
                   fReturnType.isDirectlyAssignableType(cCallSignatureReturnType, context)
              ) &&
                   JSTypeUtils.areArgumentsAssignable(
                     fType.getParameters(),
                     cCallSignatureFunctionType.getParameters(),
                     context,
                     true,
                     !isTypeScript(),
                     isTypeScript()
                   )) {
                foundCompatibleCallTypes = true;
                break;
              }
            }
          }
          if (!foundCompatibleCallTypes) return false;
        }
      }

      return true;
    } else if (c instanceof JSObjectType){
      return true;
    }
    else if ((c instanceof JSNamedType || c instanceof JSGenericTypeImpl) && ((JSTypeBaseImpl)c).isTypeScript()) {
      // A TypeScript named or generic type is resolved first and then checked again.
      return isDirectlyAssignableType(TypeScriptTypeParser.buildResolvedType(c), context);
    }
    else {
      return JSTypeCastUtil.isDirectlyAssignableTypeCommon(this, c, context).isAssignable();
    }
  }

  public boolean isEquivalentTo(final JSType c, final ProcessingContext context) {
    // Equivalence compares the resolved type text, so member order and spelling both matter.
    return c instanceof JSRecordTypeImpl && getResolvedTypeText().equals(c.getResolvedTypeText());
  }

  @NotNull
  public List<TypeMember> getTypeMembers() {
    return myTypeMembers;
  }

  public boolean hasProperty(String name) {
    for (TypeMember typeMember : myTypeMembers) {
      if (typeMember instanceof PropertySignature && name.equals(((PropertySignature)typeMember).name)) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  public PropertySignature findPropertySignature(@NotNull String name) {
    for(TypeMember s:myTypeMembers) {
      if (s instanceof PropertySignature && name.equals(((PropertySignature)s).name)) {
        return (PropertySignature)s;
      }
    }
    return null;
  }

  @Override
  public void accept(final JSRecursiveTypeVisitor visitor) {
    visitor.visitJSRecordType(this);
  }

  /**
   * A missing type, or one inferred rather than declared in TypeScript, is not type checked.
   */
  private static boolean skipTypeChecking(JSType type) {
  return type == null ||
         type.getSource().getLanguage() == JSTypeSource.SourceLanguage.TS && !type.getSource().isExplicitlyDeclared();
}

  @Override
  public void acceptChildren(JSRecursiveTypeVisitor visitor) {
    // Only property types are visited; index and call signatures are not.
    for (TypeMember typeMember : myTypeMembers) {
        if (typeMember instanceof PropertySignature) {
          final JSType type = ((PropertySignature)typeMember).type;
          if (type != null) type.accept(visitor);
        }
    }
  }
}

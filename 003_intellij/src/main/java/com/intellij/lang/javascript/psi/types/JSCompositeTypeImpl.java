/*
 * Represents a union of types held as an immutable list and printed with "|" between members.
 * getCommonType merges two types into one, flattening nested unions and dropping null and
 * undefined. optimizeTypeIfComposite removes empty members, collapses equivalent ones and replaces
 * typeof types with their evaluated form, then marks the result so it is not processed again.
 * Assignability and equivalence work member by member, with JSTypeCastUtil as the fallback.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSCompositeTypeImpl extends JSTypeBaseImpl {
  @NotNull
  private final List<JSType> myTypes;

  /**
   * Set only through the private constructor used by optimizeTypeIfComposite; when true, that
   * method returns the instance unchanged.
   */
  private boolean myIsOptimized = false;

  public static final int TYPES_NUMBER_LIMIT = 5;

  @Contract("!null -> !null")
  public static JSType optimizeTypeIfComposite(@Nullable final JSType currentType) {
    if (!(currentType instanceof JSCompositeTypeImpl)) return currentType;

    final JSCompositeTypeImpl compositeType = (JSCompositeTypeImpl)currentType;
    if (compositeType.isOptimized()) return compositeType;

    List<JSType> types = compositeType.getTypes();

    List<JSType> typesWithoutEmpty = ContainerUtil.newArrayList();
    JSType emptyType = null;
    for (JSType type : types) {
      // Undefined and null members are set aside; if several are present, only the last one seen
      // is remembered.
      if (type instanceof JSUndefinedType || type instanceof JSNullType) {
        emptyType = type;
      }
      else {
        typesWithoutEmpty.add(type);
      }
    }

    // A union made only of empty types collapses to the last of them, so undefined|null gives
    // null. An empty member list goes on and yields an empty optimized union.
    if (typesWithoutEmpty.size() == 0 && emptyType != null) return emptyType;
    types = typesWithoutEmpty;

    final List<JSType> filteredEqualsTypes = ContainerUtil.newArrayList(types);

    final Set<JSType> removedTypes = ContainerUtil.newHashSet();

    final Map<JSType, JSType> typeOfTypeToEvaluate = ContainerUtil.newHashMap();

    // A single remaining member is returned directly, without being evaluated even if it is a
    // typeof type.
    if (types.size() == 1) return ContainerUtil.getFirstItem(types);

    // Each surviving type removes from filteredEqualsTypes every other member equivalent to it,
    // comparing evaluated typeof forms. Removed types are skipped as later keys, so
    // number|string|number' keeps only the first number and string.
    for (final JSType type : types) {
      if (removedTypes.contains(type)) continue;

      final JSType fromCompare = getOrPutTypeOfType(typeOfTypeToEvaluate, type);

      final Iterator<JSType> iter = filteredEqualsTypes.iterator();
      while (iter.hasNext()) {
        final JSType next = iter.next();
        final JSType toCompare = getOrPutTypeOfType(typeOfTypeToEvaluate, next);

        if (type != next && fromCompare.isEquivalentTo(toCompare, null)) {
          iter.remove();
          removedTypes.add(next);
        }
      }
    }

    if (filteredEqualsTypes.size() == 1) {
      final JSType resultType = filteredEqualsTypes.get(0);
      final JSType typeOfType = typeOfTypeToEvaluate.get(resultType);
      // If the sole survivor was a typeof type, its evaluated type is returned instead.
      return typeOfType == null ? resultType : typeOfType;
    }

    // Typeof members are swapped for their evaluated types, and the new union is flagged as
    // optimized.
    return new JSCompositeTypeImpl(compositeType.getSource(), true, mapTypes(typeOfTypeToEvaluate, filteredEqualsTypes));
  }

  @NotNull
  public static JSType getCommonType(@NotNull final JSType _type1, @NotNull final JSType _type2, @Nullable JSTypeSource source, boolean checkEquality) {
    // Identical types, any on either side, and null or undefined on either side all return before
    // any list is built; with any on both sides, the first wins.
    if (_type1 == _type2) return _type1;

    if (_type1 instanceof JSAnyType) return _type1;
    if (_type2 instanceof JSAnyType) return _type2;

    if (_type1 instanceof JSUndefinedType || _type1 instanceof JSNullType) {
      return _type2;
    }

    if (_type2 instanceof JSUndefinedType || _type2 instanceof JSNullType) {
      return _type1;
    }

    final List<JSType> allCommonTypes = ContainerUtil.newArrayList();
    if (_type1 instanceof JSCompositeTypeImpl) {
      allCommonTypes.addAll(((JSCompositeTypeImpl)_type1).getTypes());
      // When no source is given, the first union among the inputs supplies it, and otherwise
      // _type1 does.
      if (source == null) source = _type1.getSource();
    }
    else {
      allCommonTypes.add(_type1);
    }

    if (_type2 instanceof JSCompositeTypeImpl) {
      allCommonTypes.addAll(((JSCompositeTypeImpl)_type2).getTypes());
      if (source == null) source = _type2.getSource();
    }
    else {
      allCommonTypes.add(_type2);
    }

    if (source == null) source = _type1.getSource();

    List<JSType> result = ContainerUtil.newArrayList();

    for (JSType currentType : allCommonTypes) {
      // Any member of any type makes that any the whole result; null members are dropped.
      if (currentType instanceof JSAnyType) return currentType;
      if (currentType instanceof JSNullType) continue;

      boolean add = true;

      // With checkEquality true, a member equivalent to one already kept is skipped. With it
      // false, the test looks only at the two inputs: once something is kept, later members are
      // skipped when both inputs are named types with equal text or equivalent primitive types.
      for (JSType resultedType : result) {
        if (checkEquality && currentType.isEquivalentTo(resultedType, null) ||
            !checkEquality && _type1 instanceof JSNamedType && _type2 instanceof JSNamedType && _type1.getTypeText().equals(_type2.getTypeText())) {
          add = false;
          break;
        }
        else if (!checkEquality) {
          if (_type1 instanceof JSPrimitiveType && _type2 instanceof JSPrimitiveType && _type1.isEquivalentTo(_type2, null)) {
            add = false;
            break;
          }
        }
      }
      if (add) {
        result.add(currentType);
      }
    }

    // A single kept member is returned alone rather than wrapped; otherwise members keep their
    // input order.
    if (result.size() == 1) return ContainerUtil.getFirstItem(result, null);

    return new JSCompositeTypeImpl(source, result);
  }

  // Replaces a typeof type by its evaluated type, caching the evaluation in the map
  private static JSType getOrPutTypeOfType(final Map<JSType, JSType> typeOfTypeToEvaluate, final JSType type) {
    JSType result = type;

    if (type instanceof JSTypeofTypeImpl) {
      // Each typeof type is evaluated at most once per map, so repeated comparisons in the dedup
      // loop reuse the cached result.
      JSType evaluate = typeOfTypeToEvaluate.get(type);
      if (evaluate == null) {
        evaluate = ((JSTypeofTypeImpl)type).evaluateType();
        typeOfTypeToEvaluate.put(type, evaluate);
      }
      result = evaluate;
    }
    return result;
  }

  private static List<JSType> mapTypes(final Map<JSType, JSType> typeOfTypeToEvaluate, final List<JSType> filteredEqualsTypes) {
    final List<JSType> result = ContainerUtil.newArrayListWithCapacity(filteredEqualsTypes.size());
    for (JSType type : filteredEqualsTypes) {
      final JSType typeOfType = typeOfTypeToEvaluate.get(type);
      result.add(typeOfType == null ? type : typeOfType);
    }
    return result;
  }

  private JSCompositeTypeImpl(JSTypeSource source, final boolean isOptimized, final List<JSType> _types) {
    this(source, _types);
    myIsOptimized = isOptimized;
  }

  public JSCompositeTypeImpl(JSTypeSource source, JSType... _types) {
    super(source);
    // The members are copied and wrapped as unmodifiable, so callers of getTypes cannot change
    // them.
    List<JSType> list = new ArrayList<JSType>(_types.length);
    Collections.addAll(list, _types);
    myTypes = Collections.unmodifiableList(list);
  }

  public JSCompositeTypeImpl(JSTypeSource source, List<JSType> _types) {
    super(source);
    List<JSType> list = new ArrayList<JSType>(_types);
    myTypes = Collections.unmodifiableList(list);
  }

  @Override
  @Nullable
  public JSClass resolveClass() {
    return null;
  }

  @Override
  @NotNull
  public String getTypeText(final JSType.TypeTextFormat format) {
    if (format == TypeTextFormat.CODE) {
      // In CODE format the union is written as a single catch-all: "*" for ECMA dialects and "any"
      // otherwise.
      return isEcma() ? "*" : "any";
    }

    final StringBuilder builder = new StringBuilder();

    for (JSType type : myTypes) {
      // Appends '|' between members, giving for example "string|number".
      if (builder.length() != 0) builder.append("|/".charAt(0));
      builder.append(type.getTypeText(format));
    }
    return builder.toString();
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable final JSType elementType, @Nullable final ProcessingContext processingContext) {
    // A union source is assignable only if every member is; an empty union source is always
    // assignable.
    if (elementType instanceof JSCompositeTypeImpl) {
      for (JSType type : ((JSCompositeTypeImpl)elementType).getTypes()) {
        if (!isDirectlyAssignableType(type, processingContext)) return false;
      }

      return true;
    }

    // Otherwise the source fits if any member accepts it; failing that, JSTypeCastUtil's common
    // check decides.
    for (JSType t : myTypes) {
      if (t.isDirectlyAssignableType(elementType, processingContext)) return true;
    }
    return JSTypeCastUtil.isDirectlyAssignableTypeCommon(this, elementType, processingContext).isAssignable();
  }

  @Override
  public boolean isEquivalentTo(JSType type, final ProcessingContext processingContext) {
    if (type instanceof JSCompositeTypeImpl) {
      final Iterator<JSType> iterator = ((JSCompositeTypeImpl)type).getTypes().iterator();
      for (final JSType jsType : getTypes()) {
        // Members are compared pairwise in order, so A|B and B|A are equivalent only if A matches
        // B and B matches A; lists of different length fail.
        if (!iterator.hasNext() || !jsType.isEquivalentTo(iterator.next(), processingContext)) {
          return false;
        }
      }
      return !iterator.hasNext();
    }
    return JSTypeCastUtil.isEquivalentCommon(this, type, processingContext);
  }

  @NotNull
  public List<JSType> getTypes() {
    return myTypes;
  }

  @Override
  public void accept(JSRecursiveTypeVisitor visitor) {
    visitor.visitJSCompositeType(this);
  }

  @Override
  public void acceptChildren(JSRecursiveTypeVisitor visitor) {
    for (JSType type : myTypes) {
      type.accept(visitor);
    }
  }

  private boolean isOptimized() {
    return myIsOptimized;
  }
}

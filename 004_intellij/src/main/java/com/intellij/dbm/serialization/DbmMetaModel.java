package com.intellij.dbm.serialization;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.PropertyHolder;
import com.intellij.dbm.common.StateProperty;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Meta-model of DBM.
 * Consists of meta-objects for DBM model objects and their properties.
 */
final class DbmMetaModel {
  /**
   * Meta information about a property of a DBM object.
   */
  static final class PropertyMetaInfo {
    /**
     * Property name as used in the serialized model.
     */
    @NotNull final String name;
    /**
     * Java-class of the object that holds this property.
     */
    @NotNull final Class<? extends DbmObject> objectClass;
    /**
     * Java field that holds the property value.
     */
    @NotNull final Field propertyField;
    /**
     * Type of property value, if property value is not a holder.
     */
    @NotNull final Type valueType;
    /**
     * If the value of the Java field holding the property is a reference to a holder.
     */
    final boolean isHolder;
    /**
     * Optional setter that should be used instead of direct manipulation with propertyField.
     */
    @Nullable final Method setter;

    PropertyMetaInfo(
        @NotNull final String name,
        @NotNull final Class<? extends DbmObject> objectClass,
        @NotNull final Field propertyField,
        @NotNull final Type valueType,
        final boolean isHolder,
        @Nullable final Method setter)
    {
      this.name = name;
      this.objectClass = objectClass;
      this.propertyField = propertyField;
      this.valueType = valueType;
      this.isHolder = isHolder;
      this.setter = setter;
    }
  }

  /**
   * Meta information about a class of DBM object.
   */
  static final class ObjectMetaInfo {
    /** Java class of the DBM object. */
    @NotNull private final Class<? extends DbmObject> objectClass;
    /** Properties of this object class, including inherited ones. */
    @NotNull private final ImmutableList<PropertyMetaInfo> myProperties;
    /** Properties of this object class, including inherited ones, indexed by name. */
    @NotNull private final Map<String, PropertyMetaInfo> myPropertiesByName;

    public ObjectMetaInfo(
        @NotNull final Class<? extends DbmObject> objectClass,
        @NotNull ImmutableList<PropertyMetaInfo> properties)
    {
      this.objectClass = objectClass;
      this.myProperties = properties;
      // Building fails on a duplicate name, so a subclass cannot redeclare an inherited property
      // name.
      final ImmutableMap.Builder<String, PropertyMetaInfo> b = ImmutableMap.builder();
      for (PropertyMetaInfo p: properties) {
        b.put(p.name, p);
      }
      this.myPropertiesByName = b.build();
    }

    @NotNull
    Class<? extends DbmObject> getObjectClass() {
      return objectClass;
    }

    @NotNull
    PropertyMetaInfo getProperty(@NotNull final String name) {
      // Returns null for an unknown name despite the annotation.
      return myPropertiesByName.get(name);
    }

    @NotNull
    public ImmutableList<PropertyMetaInfo> getProperties() {
      return myProperties;
    }

    @NotNull
    public Map<String, PropertyMetaInfo> getPropertiesByName() {
      return myPropertiesByName;
    }
  }

  /** Map class -> meta model. */
  private static final ConcurrentMap<Class<?>, ObjectMetaInfo> ourObjectClasses = new ConcurrentHashMap<Class<?>,ObjectMetaInfo>(60);

  /**
   * Returns meta info for the specified database object class.
   * @param objectClass Java class of the object.
   * @return meta information. For non-final properties, lacking individual property setters, the field is used directly.
   */
  @NotNull
  static ObjectMetaInfo obtainMetaInfo(final Class<? extends DbmObject> objectClass) {
    // Concurrent callers may each build meta info, but putIfAbsent keeps the first, so all callers
    // share one instance.
    ObjectMetaInfo omi = ourObjectClasses.get(objectClass);
    if (omi == null) {
      final ObjectMetaInfo newOMI = makeObjectMetaInfo(objectClass);
      final ObjectMetaInfo oldOMI = ourObjectClasses.putIfAbsent(objectClass, newOMI);
      omi = oldOMI != null ? oldOMI : newOMI;
    }
    return omi;
  }

  @NotNull
  private static ObjectMetaInfo makeObjectMetaInfo(final Class<? extends DbmObject> objectClass) {
    final ImmutableList.Builder<PropertyMetaInfo> pb = ImmutableList.builder();
    // Recursion walks up to DbmObject, which ends it, so inherited properties come before this
    // class's own.
    if (objectClass != DbmObject.class) {
      @SuppressWarnings("unchecked") final Class<? extends DbmObject> baseClass = (Class<? extends DbmObject>)objectClass.getSuperclass();
      final ObjectMetaInfo baseMetaInfo = obtainMetaInfo(baseClass);
      pb.addAll(baseMetaInfo.myProperties);
    }

    final Field[] fields = objectClass.getDeclaredFields();
    for (Field field: fields) {
      if (field.isAnnotationPresent(StateProperty.class)) {
        // Private fields must be made accessible for the importer to read and write them by
        // reflection.
        field.setAccessible(true);

        final String propertyName = getPropertyName(field.getName());

        final PropertyMetaInfo pmi;
        // A final field cannot be reassigned, so it must be a PropertyHolder that takes its state
        // from text.
        if (Modifier.isFinal(field.getModifiers())) {
          if (!PropertyHolder.class.isAssignableFrom(field.getType())) {
            throw new MetaModelException("A final property must implement PropertyHolder");
          }
          // Holders are read from raw text, so their value type is recorded as String.
          pmi = new PropertyMetaInfo(propertyName, objectClass, field, String.class, true, null);
        } else {
          final Class<?> valueClass = field.getType();
          // Throws MetaModelException if the field name does not follow the myXxx style.
          final Method setter = getSetter(objectClass, field, valueClass);
          pmi = new PropertyMetaInfo(propertyName, objectClass, field, valueClass, false, setter);
        }

        pb.add(pmi);
      }
    } // for all fields of the class

    return new ObjectMetaInfo(objectClass, pb.build());
  }

  @Nullable
  private static Method getSetter(final Class<? extends DbmObject> objectClass, final Field field, final Class<?> valueClass) {
    final String fieldName = field.getName();
    final String setterName = getSetterName(fieldName);
    try {
      // Only public setters whose parameter type exactly matches the field type are found,
      // inherited ones included.
      return objectClass.getMethod(setterName, valueClass);
    } catch (NoSuchMethodException e) {
      // Without a matching setter, the field is written directly.
      return null;
    }
  }

  /**
   * Transform Java field name into a DBM property name.
   * @param fieldName name of the Java field like myCamelStyledMemberName
   * @return DBM property name in lower case with dashes, like camel-styled-member-name
   */
  static String getPropertyName(@NotNull final String fieldName) {
    final StringBuilder b = new StringBuilder(fieldName);
    // drop prefix "my..."
    if (b.length() > 2 && b.charAt(0) == 'm' && b.charAt(1) == 'y') {
      b.delete(0, 2);
    }
    for (int k = 0; k < b.length(); k++) {
      final char c = b.charAt(k);
      if (Character.isUpperCase(c)) {
        final char cl = Character.toLowerCase(c);
        b.setCharAt(k, cl);
        if (k > 0) {
          // Insertion shifts the lowered letter right, so k is bumped past it; an upper letter at
          // position 0 gets no dash.
          b.insert(k, '-');
          k++;
        }
      }
    }
    return b.toString();
  }

  /**
   * Returns a setter name for a Java field name.
   * @param fieldName name of the Java field like myCamelStyledMemberName
   * @return Java setter name, based on the Java field name, like setCamelStyledMemberName
   */
  static String getSetterName(@NotNull final String fieldName) {
    // drop prefix "my..."
    if (fieldName.length() > 2 && fieldName.charAt(0) == 'm' && fieldName.charAt(1) == 'y' && Character.isUpperCase(fieldName.charAt(2))) {
      return "set" + fieldName.substring(2);
    } else {
      throw new MetaModelException("The field name should match style myCamelHumpsNamedProperty, but this doesn't: " + fieldName);
    }
  }

  /**
   * Clear internal caches.
   */
  static void clearMetaModel() {
    // Later lookups rebuild meta info by reflection on demand.
    ourObjectClasses.clear();
  }
}

// Stand-in for the host platform's XmlSerializer: writes a bean's properties (getter and setter pairs, and public fields)
// to a JDOM element and reads them back. A property is written as <option name="NAME" value="VALUE"/>, as an attribute
// (@Attribute) or as its own element (@Tag); collections hold one element per item (@AbstractCollection's elementTag),
// simple items carry a value attribute, bean items their own properties; map entries are <entry key value> (or as
// @MapAnnotation names them); a read-only collection or map is filled in place, a JDOM Element value is kept as the
// option's child, and transient fields are left out.
package com.intellij.util.xmlb;

import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.*;
import java.util.*;

/**
 * Reads a bean's properties by reflection: getter and setter pairs, getter-only collections and
 * maps, and public non-final fields, taken in name order. serialize and serializeInto write them
 * into a JDOM element, and deserialize and deserializeInto read them back into a bean. Nested
 * beans and collection items go through the same two methods, recursively. In this stub, the XML
 * layout of maps and the way map values are read back differ from the platform's serializer.
 */
public final class XmlSerializer {
  private XmlSerializer() {
  }

  public static @NotNull Element serialize(@NotNull Object bean, @Nullable SerializationFilter filter) {
    Tag tag = bean.getClass().getAnnotation(Tag.class);
    Element element = new Element(tag != null && !tag.value().isEmpty() ? tag.value() : bean.getClass().getSimpleName());
    serializeInto(bean, element, filter);
    return element;
  }

  public static void serializeInto(@NotNull Object bean, @NotNull Element element) {
    serializeInto(bean, element, null);
  }

  public static void serializeInto(@NotNull Object bean, @NotNull Element element, @Nullable SerializationFilter filter) {
    for (Property property : properties(bean.getClass())) {
      Object value = property.get(bean);
      if (value == null || filter != null && !filter.accepts(property, bean)) continue;
      Attribute attribute = property.annotation(Attribute.class);
      Tag tag = property.annotation(Tag.class);
      if (attribute != null) {
        element.setAttribute(attribute.value().isEmpty() ? property.name : attribute.value(), String.valueOf(value));
        continue;
      }
      Element target;
      if (tag != null) {
        target = new Element(tag.value().isEmpty() ? property.name : tag.value());
      }
      else {
        target = new Element("option");
        target.setAttribute("name", property.name);
      }
      if (isSimple(value.getClass())) {
        if (tag != null) target.setText(String.valueOf(value));
        else target.setAttribute("value", String.valueOf(value));
      }
      else if (value instanceof Collection) {
        AbstractCollection collection = property.annotation(AbstractCollection.class);
        String elementTag = collection != null ? collection.elementTag() : "option";
        Element items = target;
        if (collection == null || collection.surroundWithTag()) {
          items = new Element("list");
          target.addContent(items);
        }
        for (Object item : (Collection<?>)value) {
          if (item == null) continue;
          Element itemElement = new Element(collection != null && List.of(collection.elementTypes()).contains(item.getClass())
                                            ? typeTag(item.getClass()) : elementTag);
          if (isSimple(item.getClass())) itemElement.setAttribute("value", String.valueOf(item));
          else serializeInto(item, itemElement);
          items.addContent(itemElement);
        }
      }
      else if (value instanceof Element) {
        target.addContent((Element)((Element)value).clone());
      }
      else if (value instanceof Map) {
        com.intellij.util.xmlb.annotations.MapAnnotation names = property.annotation(com.intellij.util.xmlb.annotations.MapAnnotation.class);
        // Entries go straight under the option or tag element here. The platform's serializer by
        // default wraps them in a map element (MapAnnotation's surroundWithTag), as in <option
        // name="x"><map><entry key="a" value="b"/></map></option>, so XML written by one is not
        // read as a map by the other.
        for (Map.Entry<?, ?> entry : ((Map<?, ?>)value).entrySet()) {
          Element entryElement = new Element(names != null ? names.entryTagName() : "entry");
          entryElement.setAttribute(names != null ? names.keyAttributeName() : "key", String.valueOf(entry.getKey()));
          entryElement.setAttribute(names != null ? names.valueAttributeName() : "value", String.valueOf(entry.getValue()));
          target.addContent(entryElement);
        }
      }
      else {
        serializeInto(value, target);
      }
      element.addContent(target);
    }
  }

  public static <T> @NotNull T deserialize(@NotNull Element element, @NotNull Class<T> beanClass) {
    T bean = newInstance(beanClass);
    deserializeInto(bean, element);
    return bean;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void deserializeInto(@NotNull Object bean, @NotNull Element element) {
    for (Property property : properties(bean.getClass())) {
      Attribute attribute = property.annotation(Attribute.class);
      Tag tag = property.annotation(Tag.class);
      if (attribute != null) {
        String text = element.getAttributeValue(attribute.value().isEmpty() ? property.name : attribute.value());
        if (text != null) property.set(bean, convert(text, property.type));
        continue;
      }
      Element source = null;
      if (tag != null) {
        source = element.getChild(tag.value().isEmpty() ? property.name : tag.value());
      }
      else {
        for (Object o : element.getChildren("option")) {
          if (property.name.equals(((Element)o).getAttributeValue("name"))) source = (Element)o;
        }
      }
      if (source == null) continue;
      if (isSimple(property.type)) {
        String text = tag != null ? source.getTextTrim() : source.getAttributeValue("value");
        if (text != null) property.set(bean, convert(text, property.type));
      }
      else if (property.type == Element.class) {
        Element content = source.getChildren().isEmpty() ? null : (Element)source.getChildren().get(0);
        property.set(bean, content == null ? null : content.clone());
      }
      else if (Collection.class.isAssignableFrom(property.type)) {
        AbstractCollection collection = property.annotation(AbstractCollection.class);
        String elementTag = collection != null ? collection.elementTag() : "option";
        Element items = collection == null || collection.surroundWithTag() ? source.getChild("list") : source;
        Class<?> itemType = typeArgument(property.genericType, 0);
        Collection result = Set.class.isAssignableFrom(property.type) ? new LinkedHashSet<>() : new ArrayList<>();
        if (items != null) {
          for (Object o : collection != null && collection.elementTypes().length > 0 ? items.getChildren() : items.getChildren(elementTag)) {
            Element itemElement = (Element)o;
            if (collection != null && collection.elementTypes().length > 0) {
              for (Class<?> type : collection.elementTypes()) {
                if (typeTag(type).equals(itemElement.getName())) result.add(deserialize(itemElement, type));
              }
            }
            else if (isSimple(itemType)) {
              String text = itemElement.getAttributeValue("value");
              if (text != null) result.add(convert(text, itemType));
            }
            else {
              result.add(deserialize(itemElement, itemType));
            }
          }
        }
        property.set(bean, result);
      }
      else if (Map.class.isAssignableFrom(property.type)) {
        // Keys and values are kept as the attribute strings, whatever types the property declares.
        // The platform's serializer converts entries to the map's declared key and value types, so
        // a Map<String, Integer> property here ends up holding String values.
        Map<String, String> result = new LinkedHashMap<>();
        com.intellij.util.xmlb.annotations.MapAnnotation names = property.annotation(com.intellij.util.xmlb.annotations.MapAnnotation.class);
        for (Object o : source.getChildren(names != null ? names.entryTagName() : "entry")) {
          Element entry = (Element)o;
          result.put(entry.getAttributeValue(names != null ? names.keyAttributeName() : "key"),
                     entry.getAttributeValue(names != null ? names.valueAttributeName() : "value"));
        }
        property.set(bean, result);
      }
      else {
        property.set(bean, deserialize(source, property.type));
      }
    }
  }

  private static String typeTag(Class<?> type) {
    Tag tag = type.getAnnotation(Tag.class);
    return tag != null && !tag.value().isEmpty() ? tag.value() : type.getSimpleName();
  }

  private static boolean isSimple(Class<?> type) {
    return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class ||
           type == Character.class || type.isEnum();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object convert(String text, Class<?> type) {
    if (type == String.class) return text;
    if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(text);
    if (type == int.class || type == Integer.class) return Integer.parseInt(text);
    if (type == long.class || type == Long.class) return Long.parseLong(text);
    if (type == double.class || type == Double.class) return Double.parseDouble(text);
    if (type == float.class || type == Float.class) return Float.parseFloat(text);
    if (type == short.class || type == Short.class) return Short.parseShort(text);
    if (type == char.class || type == Character.class) return text.isEmpty() ? '\0' : text.charAt(0);
    if (type.isEnum()) return Enum.valueOf((Class<Enum>)type, text);
    return text;
  }

  private static Class<?> typeArgument(Type type, int index) {
    if (type instanceof ParameterizedType) {
      Type argument = ((ParameterizedType)type).getActualTypeArguments()[index];
      if (argument instanceof Class) return (Class<?>)argument;
      if (argument instanceof ParameterizedType) return (Class<?>)((ParameterizedType)argument).getRawType();
    }
    return String.class;
  }

  static <T> T newInstance(Class<T> beanClass) {
    try {
      Constructor<T> constructor = beanClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new XmlSerializationException("cannot create " + beanClass.getName() + ": " + e, e);
    }
  }

  /** A bean property: a getter with a setter, or a public non-final field. */
  private static final class Property implements Accessor {
    final String name;
    final Class<?> type;
    final Type genericType;
    final Method getter;
    final Method setter;
    final Field field;

    Property(String name, Class<?> type, Type genericType, Method getter, Method setter, Field field) {
      this.name = name;
      this.type = type;
      this.genericType = genericType;
      this.getter = getter;
      this.setter = setter;
      this.field = field;
      // a bean class may be a nested class its plug-in does not make public
      if (getter != null) getter.setAccessible(true);
      if (setter != null) setter.setAccessible(true);
      if (field != null) field.setAccessible(true);
    }

    @Override
    public Object read(Object bean) {
      return get(bean);
    }

    <A extends Annotation> A annotation(Class<A> annotationClass) {
      A a = getter != null ? getter.getAnnotation(annotationClass) : null;
      if (a == null && setter != null) a = setter.getAnnotation(annotationClass);
      if (a == null && field != null) a = field.getAnnotation(annotationClass);
      return a;
    }

    Object get(Object bean) {
      try {
        return getter != null ? getter.invoke(bean) : field.get(bean);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot read " + name + ": " + e, e);
      }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void set(Object bean, Object value) {
      try {
        if (setter == null && field == null) {
          // a read-only collection or map property is filled in place
          Object current = getter.invoke(bean);
          if (current instanceof Collection) {
            ((Collection)current).clear();
            ((Collection)current).addAll((Collection)value);
          }
          else {
            ((Map)current).clear();
            ((Map)current).putAll((Map)value);
          }
        }
        else if (setter != null) setter.invoke(bean, value);
        else field.set(bean, value);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot write " + name + ": " + e, e);
      }
    }
  }

  private static List<Property> properties(Class<?> beanClass) {
    Map<String, Property> result = new TreeMap<>();
    for (Method getter : beanClass.getMethods()) {
      String methodName = getter.getName();
      if (getter.getParameterCount() != 0 || Modifier.isStatic(getter.getModifiers()) || getter.getDeclaringClass() == Object.class) continue;
      String name;
      if (methodName.startsWith("get") && methodName.length() > 3) name = methodName.substring(3);
      else if (methodName.startsWith("is") && methodName.length() > 2 && getter.getReturnType() == boolean.class) name = methodName.substring(2);
      else continue;
      Method setter;
      try {
        setter = beanClass.getMethod("set" + name, getter.getReturnType());
      }
      catch (NoSuchMethodException e) {
        setter = null;
      }
      if (setter == null && !Collection.class.isAssignableFrom(getter.getReturnType()) && !Map.class.isAssignableFrom(getter.getReturnType())) continue;
      if (getter.isAnnotationPresent(Transient.class) || (setter != null && setter.isAnnotationPresent(Transient.class))) continue;
      String propertyName = Character.toLowerCase(name.charAt(0)) + name.substring(1);
      result.put(propertyName, new Property(propertyName, getter.getReturnType(), getter.getGenericReturnType(), getter, setter, null));
    }
    for (Field field : beanClass.getFields()) {
      int modifiers = field.getModifiers();
      if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || Modifier.isTransient(modifiers) || field.isAnnotationPresent(Transient.class)) continue;
      result.putIfAbsent(field.getName(), new Property(field.getName(), field.getType(), field.getGenericType(), null, null, field));
    }
    return new ArrayList<>(result.values());
  }
}

/*
 * Reads a serialized database model from a hierarchical stream in two passes. deserializeModel
 * turns the root's attributes and each child element into plain in-memory records without knowing
 * object kinds. buildModel then instantiates the model class registered for the RDBMS and rebuilds
 * the object tree from those records. Objects are created in document order, so a parent must
 * appear before any child that names it. Once all objects exist, properties are assigned through
 * reflective metadata from DbmMetaModel, with text converted by parseValue or handed to a property
 * holder.
 */
package com.intellij.dbm.serialization;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.info.ModelInfo;
import com.intellij.dbm.common.DataType;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.ObjectKind;
import com.intellij.dbm.common.PropertyHolder;
import com.intellij.dbm.common.SizeUnit;
import com.intellij.dbm.factories.RdbmsRegistry;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dba.Rdbms;

/**
 * Deserializer of DBM models.
 */
public final class DbmImporter implements ModelInfo.ModelImporter {

  public static final String SERIALIZER_NAME = "dbm";

  /**
   * Both directions of lookup go through this registry: deserializeModel maps the rdbms attribute
   * code to a definition, and createModel maps the RDBMS back to its model class.
   */
  private final RdbmsRegistry myRdbmsRegistry = RdbmsRegistry.instance();
  /**
   * Map of methods to parse various kinds of objects.
   */
  @NotNull private static final ImmutableMap<Type, Method> ourObjectParseMethods;
  static {
    try {
      // Primitive and boxed types share one static parser, so a field of either kind is converted
      // by a single lookup in parseValue. Because every method here is static, parseValue invokes
      // them with a null target. A missing method aborts class initialization.
      ourObjectParseMethods = ImmutableMap.<Type, Method>builder()
          .put(byte.class, Byte.class.getDeclaredMethod("parseByte", String.class))
          .put(Byte.class, Byte.class.getDeclaredMethod("parseByte", String.class))
          .put(short.class, Short.class.getDeclaredMethod("parseShort", String.class))
          .put(Short.class, Short.class.getDeclaredMethod("parseShort", String.class))
          .put(int.class, Integer.class.getDeclaredMethod("parseInt", String.class))
          .put(Integer.class, Integer.class.getDeclaredMethod("parseInt", String.class))
          .put(long.class, Long.class.getDeclaredMethod("parseLong", String.class))
          .put(Long.class, Long.class.getDeclaredMethod("parseLong", String.class))
          .put(DataType.class, DataType.class.getDeclaredMethod("of", String.class))
          .put(SizeUnit.class, SizeUnit.class.getDeclaredMethod("of", String.class))
          .build();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @NotNull
  public String getName() {
    return SERIALIZER_NAME;
  }

  @NotNull
  public String getRootNodeName() {
    return "database-model";
  }

  @Override
  @NotNull
  public DbmModel importModel(@NotNull final HierarchicalStreamReader reader) throws ImportException {
    DbmModelMem modelMem = deserializeModel(reader);
    return buildModel(modelMem);
  }

  /**
   * Deserializes the DBM file as a tree of DbmObjectMem structures.
   * Knows details of the serialization format, but knows nothing about the DBM model structure.
   * @param reader hierarchical stream reader
   * @return in-memory model, specified by reader
   * @throws ImportException on import failure
   */
  @NotNull
  DbmModelMem deserializeModel(@NotNull final HierarchicalStreamReader reader) throws ImportException {
    final String rootNodeName = reader.getNodeName();
    // The comparison ignores case, so a root named "Database-Model" is accepted as well.
    if (!rootNodeName.equalsIgnoreCase(getRootNodeName())) {
      throw new ImportException("The root node of the database model must be " + getRootNodeName() + ", but found " + rootNodeName);
    }

    Rdbms rdbms;
    try {
      final String rdbmsCode = reader.getAttribute("rdbms");
      if (rdbmsCode == null) {
        throw new ImportException("RDBMS is not specified int the model file");
      }
      // An IllegalArgumentException from the lookup is caught just below and rewrapped as an
      // ImportException carrying its message.
      rdbms = myRdbmsRegistry.getDefinitionByCode(rdbmsCode).rdbms;
    } catch (IllegalArgumentException iae) {
      throw new ImportException("Error reading RDBMS: " + iae.getMessage(), iae);
    }

    // The builder rejects duplicate keys at build time; attributes may share the same value.
    final ImmutableMap.Builder<String, String> props = ImmutableMap.builder();
    final int n = reader.getAttributeCount();
    for (int i = 0; i < n; i++) {
      final String attrName = reader.getAttributeName(i);
      // The rdbms attribute was already consumed above, so it is kept out of the model properties;
      // the match ignores case.
      if (attrName.equalsIgnoreCase("rdbms")) {
        continue;
      }
      final String attrValue = reader.getAttribute(i);
      // Empty values are dropped, so an empty attribute and a missing one look the same to
      // buildModel, which reads null from the map.
      if (attrValue != null && !attrValue.isEmpty()) {
        props.put(attrName, attrValue);
      }
    }

    final ImmutableList.Builder<DbmObjectMem> mems = ImmutableList.builder();
    // Each direct child of the root is one object. moveUp sits in finally so the reader's depth
    // stays balanced while an exception from a bad object propagates.
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      try {
        final DbmObjectMem mem = deserializeObject(reader);
        mems.add(mem);
      } finally {
        reader.moveUp();
      }
    }

    return new DbmModelMem(rdbms, mems.build(), props.build());
  }

  /**
   * The element name becomes the kind, and id and parent come from attributes. Each child element
   * becomes a name/value pair in document order. A child named "name" in any case also fills the
   * name field; if several appear, the last one wins, while all of them stay in the property list.
   */
  static DbmObjectMem deserializeObject(@NotNull final HierarchicalStreamReader reader) throws ImportException {
    final String kind = reader.getNodeName();

    final Integer id = parseId(reader); // to be fail-fast
    final Integer parentId = parseParentId(reader);
    String name = null;

    final ImmutableList.Builder<NameAndValue<String>> properties = ImmutableList.builder();

    while (reader.hasMoreChildren()) {
      reader.moveDown();
      try {
        final String key = reader.getNodeName();
        if (key == null) {
          continue;
        }
        final String value = reader.getValue();
        properties.add(NameAndValue.of(key, value));
        if (key.equalsIgnoreCase("name")) {
          name = value;
        }
      } finally {
        reader.moveUp();
      }
    }

    return new DbmObjectMem(id, kind, properties.build(), parentId, name);
  }

  /**
   * The id is required and trimmed before parsing, so " 12 " yields 12. A missing attribute or
   * text like "1a" raises ImportException.
   */
  private static Integer parseId(@NotNull final HierarchicalStreamReader reader) throws ImportException {
    String str = reader.getAttribute("id");
    if (str == null) {
      throw new ImportException("The node " + reader.getNodeName() + " has no id");
    }
    str = str.trim();
    try {
      return new Integer(str);
    } catch (NumberFormatException nfe) {
      throw new ImportException("Failed to parse id", nfe);
    }
  }

  /**
   * Unlike the id, the parent is optional: a missing attribute yields null, which buildModel
   * treats as a root that must be a database.
   */
  private static Integer parseParentId(@NotNull final HierarchicalStreamReader reader) throws ImportException {
    String str = reader.getAttribute("parent");
    if (str == null) {
      return null;
    }
    str = str.trim();
    try {
      return new Integer(str);
    } catch (NumberFormatException nfe) {
      throw new ImportException("Failed to parse parent-id", nfe);
    }
  }

  /**
   * Builds a model from the tree of DbmObjectMem, which is
   * a model-independent in-memory representation of the model.
   * @param modelMem model tree of objects of the model (only a database may have no parentId)
   * @return Created model
   * @throws ImportException on import problem
   */
  @NotNull
  DbmModel buildModel(@NotNull final DbmModelMem modelMem) throws ImportException {
    final DbmModel model = createModel(modelMem.rdbms);

    // Both identity values come from root attributes and are null when the attribute was absent or
    // empty.
    final String uniqueId = modelMem.properties.get("unique-id");
    final String name = modelMem.properties.get("name");
    model.setModelIdentity(uniqueId, name);

    // Maps each serialized id to its created object; a later node with the same id replaces the
    // earlier entry.
    final Map<Integer, DbmObject> objects = new HashMap<Integer, DbmObject>(modelMem.nodes.size());

    // This first pass only creates objects. For example, database id=1 followed by schema id=2
    // parent=1 succeeds. If the schema came first, objects.get(1) would still be null and the
    // import would fail.
    for (DbmObjectMem mem: modelMem.nodes) {
      final ObjectKind kind = ObjectKind.of(mem.kind);
      final DbmObject object;
      if (mem.parentId == null) {
        if (kind != ObjectKind.DATABASE) {
          throw new ImportException("Only a database can be a root of the tree. However, found root " + mem.kind);
        }
        object = model.createDatabase();
        if (mem.name != null) {
          object.setName(mem.name);
        }
      } else {
        final DbmObject parent = objects.get(mem.parentId);
        if (parent == null) {
          throw new ImportException("Object " + mem.id + " references parent " + mem.parentId + " that is not found or not processed yet");
        }
        // The parent decides which family hosts a child of this kind, and the family creates the
        // object with the serialized name, which may be null.
        final Family<?> family = parent.getFamilyByChildKind(kind);
        object = family.create(mem.name);
      }
      objects.put(mem.id, object);
    }

    // Properties are assigned only in this second pass, after every object in the tree has been
    // created.
    for (DbmObjectMem mem: modelMem.nodes) {
      DbmObject object = objects.get(mem.id);
      assert object != null;
      assignProperties(object, mem.properties);
    }

    return model;
  }

  @NotNull
  private DbmModel createModel(@NotNull final Rdbms rdbms) throws ImportException {
    // The model class is instantiated through its no-argument constructor, and both reflective
    // failures become an ImportException.
    final Class<? extends DbmModel> modelClass = myRdbmsRegistry.getDefinitionByRdbms(rdbms).modelClass;
    final DbmModel model;
    try {
      model = modelClass.newInstance();
    } catch (InstantiationException e) {
      throw new ImportException("Could not instantiate " + modelClass.getSimpleName(), e);
    } catch (IllegalAccessException e) {
      throw new ImportException("Could not instantiate " + modelClass.getSimpleName(), e);
    }
    assert model.getRdbms().equals(rdbms);
    return model;
  }

  /**
   * Each property is looked up by exact name in the class metadata, which includes inherited
   * properties. Any unknown name aborts the whole import rather than being skipped.
   */
  private static void assignProperties(final DbmObject object, final List<NameAndValue<String>> properties) throws ImportException {
    final DbmMetaModel.ObjectMetaInfo mi = DbmMetaModel.obtainMetaInfo(object.getClass());
    for (NameAndValue<String> p: properties) {
      final DbmMetaModel.PropertyMetaInfo pi = mi.getPropertiesByName().get(p.name);
      if (pi == null) {
        throw new ImportException("Unknown how to import property \"" + p.name +"\" into an object of class \"" + object.getClass().getSimpleName() + "\"");
      }
      assignProperty(object, p, pi);
    }
  }

  /**
   * For holder properties, the raw text goes to importState on the object already stored in the
   * field. Other properties are parsed to the field's type and written through the setter when one
   * exists, otherwise straight into the field. A null parse result leaves the field unchanged. Any
   * exception, including one thrown by the setter, is wrapped with the property and class names.
   */
  private static void assignProperty(final DbmObject object, final NameAndValue<String> p, final DbmMetaModel.PropertyMetaInfo pi) throws ImportException {
    try {
      if (pi.isHolder) {
        final Object holderObject = pi.propertyField.get(object);
        assert holderObject != null: "Property holder must not be null";
        final PropertyHolder holder = (PropertyHolder) holderObject;
        holder.importState(p.value);
      } else {
        final Object value = parseValue(p.value, pi.valueType);
        if (value != null) {
          if (pi.setter != null) {
            pi.setter.invoke(object, value);
          } else {
            pi.propertyField.set(object, value);
          }
        }
      }
    } catch (Exception e) {
      String message = "Failed to assign property " + pi.name + " to object " + object.getClass().getSimpleName() + ": " + e.getMessage();
      throw new ImportException(message, e);
    }
  }

  /**
   * Types are tried in a fixed order: String, boolean, Date, the parse-method table, then enums.
   * Only plain Class types are handled, since the type is cast to Class. Enum constants must match
   * the text exactly, including case, and an unknown name throws IllegalArgumentException, which
   * assignProperty wraps.
   */
  static Object parseValue(@NotNull final String text, @NotNull final Type type) throws ImportException {
    assert (type instanceof Class);
    Object value;
    @SuppressWarnings("rawtypes") Class clazz = (Class)type;
    if (clazz == String.class) {
      value = text;
    } else if (clazz == Boolean.class || clazz == boolean.class) {
      // a non-zero digit, '+', 'Y' or 'T' (any case) at the start means true
      char c = text.isEmpty() ? '0' : text.charAt(0);
      c = Character.toUpperCase(c);
      // For example, "yes", "True" and "7" give true. "0", "no" and "" give false, and "-1" is
      // false because '-' is not accepted.
      value = c >= '1' && c <= '9' || c == '+' || c == 'Y' || c == 'T';
    } else if (clazz == Date.class) {
      try {
        // Returns directly; a parse failure becomes an ImportException that quotes the offending
        // text.
        return DbmSerializationUtil.FORMAL_TIMESTAMP_FORMAT.parse(text);
      } catch (ParseException e) {
        throw new ImportException("Invalid timestamp format: \"" + text + "\"", e);
      }
    } else if (ourObjectParseMethods.containsKey(clazz)) {
      final Method method = ourObjectParseMethods.get(clazz);
      try {
        // Numeric text is not trimmed, so "12 " fails. The parser's exception arrives wrapped by
        // reflection and is rewrapped here with the target type.
        value = method.invoke(null, text);
      } catch (Exception e) {
        String message = "Failed to convert \"" + text + "\" into an instance of " + type + ": " + e.getMessage();
        throw new ImportException(message, e);
      }
    } else if (clazz.isEnum()) {
      //noinspection unchecked
      value = Enum.valueOf(clazz, text);
    } else {
      // Reached for any class not matched above, including non-enum object types without a
      // registered parser.
      String message = "Unknown how to convert \"" + text + "\" into an instance of " + type;
      throw new ImportException(message);
    }
    return value;
  }
}

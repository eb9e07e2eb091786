/*
 * Base of the nodes of an in-memory database model tree: each object keeps a name with a surrogate
 * flag, an id, timestamps and an ordered list of child families, and reaches its parent only
 * through the abstract parent(). Identity is the natural name or a 1-based position, qualified
 * with ancestor identities up to a given scope. setName and drop go through modifying(), which
 * refuses dropped objects and reports to the model, and drop clears children before detaching the
 * object itself. Traversals walk the families depth-first or breadth-first with a class filter,
 * and KIND_TYPES maps each kind to a DbElementType for the DbElementInfo view.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.coding.CodeTextBuilder;
import com.intellij.database.psi.DbElementInfo;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.util.DbUtil;
import com.intellij.util.Consumer;
import com.intellij.util.Processor;

import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dba.utils.Strings;

public abstract class DbmObject extends DbmElement implements DbmNamedObject, DbElementInfo {
    /**
     * Interned through DbUtil.intern and may be null, so name checks must handle an unnamed
     * object.
     */
    @StateProperty
    @Nullable
    private String myName;
    /**
     * When true, the name is not natural: getNaturalNameOrNull hides it, identity falls back to
     * position, and collectState leaves it out unless surrogates are requested.
     */
    @StateProperty
    private boolean myNameSurrogate;
    @StateProperty
    private long myObjectId;
    @StateProperty
    private boolean myObjectSurrogate;
    /**
     * Never null; it starts as the shared empty list until assignFamilies replaces it, and its
     * order sets the order of traversal and the reverse order of drop.
     */
    @NotNull
    private ImmutableList<Family<? extends DbmObject>> myFamilies = NO_FAMILIES;
    /**
     * Set from package code through setParentFamily; childIndex and drop depend on it.
     */
    private Family<? extends DbmObject> myParentFamily;
    @StateProperty
    private Date myCreatedTimestamp;
    @StateProperty
    private Date myModifiedTimestamp;
    /**
     * Becomes true only at the end of drop, after which drop returns at once and modifying throws.
     */
    private boolean myDropped;

    protected DbmObject(@NotNull DbmModel model, @Nullable String name) {
        super(model);
        myName = DbUtil.intern(name, null);
    }

    @Override
    @NotNull
    public abstract ObjectKind kind();

    /**
     * EmptyFamily instances are filtered out, so they never show up in families(), and the rest
     * keep argument order; for example (columns, EmptyFamily, indices) gives [columns, indices].
     */
    protected void assignFamilies(Family<? extends DbmObject>... families) {
        ImmutableList.Builder<Family<? extends DbmObject>> b = ImmutableList.builder();
        for (Family<?> family : families)
            if (!(family instanceof EmptyFamily)) {
                b.add(family);
            }
        myFamilies = b.build();
    }

    void setParentFamily(Family<? extends DbmObject> parentFamily) {
        myParentFamily = parentFamily;
    }

    @Nullable
    public abstract DbmObject parent();

    /**
     * True when the given object is this one or any ancestor, found by recursing up parent() until
     * it returns null.
     */
    boolean hasInPath(@NotNull DbmObject object) {
        if (this == object)
            return true;
        DbmObject parent = parent();
        if (parent != null)
            return parent.hasInPath(object);
        return false;
    }

    /**
     * Needs the parent family to be set; the assert only fires with assertions enabled, otherwise
     * a null family fails on the call below.
     */
    public int childIndex() {
        assert myParentFamily != null;
        return myParentFamily.indexOf(this);
    }

    @Override
    @NotNull
    public String identity() {
        String naturalName = getNaturalNameOrNull();
        // objects without a natural name are identified by their 1-based position in the parent family
        return naturalName != null ? naturalName : "#" + (childIndex() + 1);
    }

    /**
     * Qualifies with parent identities until reaching a parent that is the scope or one of its
     * ancestors. For column c in table t in schema s with scope s, s.hasInPath(t) is false, so the
     * result is t.identity(s) + ".c"; then s.hasInPath(s) is true, giving "t.c".
     */
    @Override
    @NotNull
    public String identity(DbmObject scope) {
        DbmObject parent = parent();
        if (parent != null && !scope.hasInPath(parent))
            return parent.identity(scope) + '.' + identity();
        return identity();
    }

    /**
     * Compares with the unqualified identity, case-sensitively.
     */
    public boolean isIdentity(@NotNull String identity) {
        return identity().equals(identity);
    }

    /**
     * A second call does nothing. The parent is marked as modifying first, so a dropped parent
     * throws before anything changes; children go before the model is told of the removal and
     * before this object leaves its parent family.
     */
    public void drop() {
        if (myDropped)
            return;
        DbmObject parent = parent();
        if (parent != null)
            parent.modifying();

        // children are dropped first, families in reverse order
        for (int i = myFamilies.size() - 1; i >= 0; i--) {
            Family<?> family = myFamilies.get(i);
            for (DbmObject child : family)
                child.drop();
        }
        model.doingObjectRemove(this);
        if (myParentFamily != null) {
            myParentFamily.removeObject(this);
        }
        myDropped = true;
    }

    /**
     * Every change through this path throws IllegalStateException once the object is dropped;
     * otherwise the model is notified before the change is applied.
     */
    protected void modifying() {
        if (myDropped)
            throw new IllegalStateException("Attempted to modify a dropped object of class " + getClass().getName());
        model.doingObjectModify(this);
    }

    /**
     * When the names match under Strings.eq, it returns early without calling modifying() or
     * nameIsChanged.
     */
    public void setName(@Nullable String name) {
        if (Strings.eq(myName, name))
            return;
        modifying();
        String oldName = myName;
        String newName = DbUtil.intern(name, null);
        myName = newName;
        // Hook called after the field already holds the new interned value, with the old value for
        // comparison.
        nameIsChanged(oldName, newName);
    }

    @Override
    @Nullable
    public String getName() {
        return myName;
    }

    @Override
    @Nullable
    public String getNaturalNameOrNull() {
        return myNameSurrogate ? null : myName;
    }

    @Override
    @NotNull
    public String getNameOrEmpty() {
        return myName != null ? myName : "";
    }

    @Override
    public boolean hasName() {
        return myName != null;
    }

    @Override
    public boolean hasNaturalName() {
        return myName != null && !myNameSurrogate;
    }

    /**
     * A null on either side gives false; case sensitivity follows the model's catalog setting.
     */
    @Override
    public boolean isName(@Nullable String name) {
        if (myName == null || name == null)
            return false;
        return model.isCatalogNamesCaseSensitive() ? myName.equals(name) : myName.equalsIgnoreCase(name);
    }

    /**
     * Default does nothing; subclasses can react to renames here.
     */
    protected void nameIsChanged(@Nullable String oldName, @Nullable String newName) {
    }

    @Override
    public boolean isNameSurrogate() {
        return myNameSurrogate;
    }

    public void setNameSurrogate(boolean nameSurrogate) {
        myNameSurrogate = nameSurrogate;
    }

    public long getObjectId() {
        return myObjectId;
    }

    public void setObjectId(long objectId) {
        myObjectId = objectId;
    }

    public boolean isObjectSurrogate() {
        return myObjectSurrogate;
    }

    public void setObjectSurrogate(boolean objectSurrogate) {
        myObjectSurrogate = objectSurrogate;
    }

    public Date getCreatedTimestamp() {
        return copy(myCreatedTimestamp);
    }

    public void setCreatedTimestamp(Date createdTimestamp) {
        myCreatedTimestamp = copy(createdTimestamp);
    }

    public Date getModifiedTimestamp() {
        return copy(myModifiedTimestamp);
    }

    public void setModifiedTimestamp(Date modifiedTimestamp) {
        myModifiedTimestamp = copy(modifiedTimestamp);
    }

    public void setCreatedAndModifiedTimestamps(Date createdTimestamp, Date modifiedTimestamp) {
        myCreatedTimestamp = copy(createdTimestamp);
        myModifiedTimestamp = copy(modifiedTimestamp);
    }

    @NotNull
    public ImmutableList<Family<?>> families() {
        // Raw cast only widens the element type of the same immutable list; nothing is copied.
        return (ImmutableList) myFamilies;
    }

    /**
     * Matches ignoring case and returns the first hit; an unknown name throws
     * IllegalArgumentException that names this object's identity.
     */
    @NotNull
    public Family<?> getFamilyByName(@NotNull String familyName) {
        for (Family<?> family : myFamilies)
            if (family.getFamilyName().equalsIgnoreCase(familyName)) {
                return family;
            }
        throw new IllegalArgumentException("Object " + identity() + " has no family named \"" + familyName + "\"");
    }

    /**
     * Returns the first family whose child kind is the same constant, or throws
     * IllegalArgumentException when none exists.
     */
    @NotNull
    public Family<?> getFamilyByChildKind(@NotNull ObjectKind childKind) {
        for (Family<?> family : myFamilies)
            if (family.getChildKind() == childKind) {
                return family;
            }
        throw new IllegalArgumentException("Object " + identity() + " has no family of " + childKind.toString());
    }

    /**
     * Empty families are skipped; the class filter is passed on to each family's traverse.
     */
    public <O> void traverseChildren(@NotNull Class<O> objectClass, @NotNull Consumer<? super O> consumer) {
        for (Family<?> family : families())
            if (family.isNotEmpty())
                family.traverse(objectClass, consumer);
    }

    /**
     * Pre-order walk: if this object is not an instance of objectClass, neither it nor any
     * descendant is visited, and a processor returning false prunes that subtree. Starting from a
     * schema with DbmTable.class visits nothing.
     */
    public <O> void traversDepthFirst(@NotNull Class<O> objectClass, @NotNull Processor<? super O> processor) {
        if (objectClass.isAssignableFrom(getClass())) {
            boolean follow = processor.process((O) this);
            if (follow)
                for (Family<?> family : myFamilies)
                    if (family.isNotEmpty())
                        for (DbmObject object : family)
                            object.traversDepthFirst(objectClass, processor);
        }
    }

    /**
     * Level-order walk using a queue; as in the depth-first walk, a node that fails the class
     * check or gets false from the processor adds none of its children.
     */
    public <O> void traversBreadthFirst(@NotNull Class<O> objectClass, @NotNull Processor<? super O> processor) {
        Queue<DbmObject> queue = new LinkedList<DbmObject>();
        queue.offer(this);
        do {
            DbmObject node = queue.poll();
            if (objectClass.isAssignableFrom(node.getClass())) {
                boolean follow = processor.process((O) node);
                if (follow)
                    node.traverseChildren(DbmObject.class, new Consumer<DbmObject>() {
                        @Override
                        public void consume(DbmObject object) {
                            queue.offer(object);
                        }
                    });
            }
        } while (!queue.isEmpty());
    }

    /**
     * Searches only families whose child class fits clazz, in family order, and returns the first
     * match or null.
     */
    public <C extends DbmNamedObject> C findChild(@NotNull Class<C> clazz, @NotNull String name) {
        for (Family<?> family : myFamilies)
            if (!family.isEmpty() && clazz.isAssignableFrom(family.getChildClass())) {
                DbmObject child = family.get(name);
                if (child != null)
                    return (C) child;
            }
        return null;
    }

    /**
     * Default hooks for child creation and removal do nothing.
     */
    protected void childBorn(@NotNull DbmObject child) {
    }

    protected void childDied(@NotNull DbmObject child) {
    }

    /**
     * The name is written unless it is a surrogate and surrogates are not wanted; the
     * "name-surrogate" marker is written only when both are true.
     */
    @Override
    protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
        if (surrogates || !myNameSurrogate)
            putState(stateBuilder, "name", myName);
        if (surrogates && myNameSurrogate)
            putState(stateBuilder, "name-surrogate", true);
    }

    /**
     * Writes this object, then its children one level deeper, recursing into child objects;
     * finally restores the indent even if a child throws.
     */
    public void describe(@NotNull final CodeTextBuilder builder) {
        builder.addText(toString());
        builder.indent();
        try {
            traverseChildren(DbmElement.class, new Consumer<DbmElement>() {
                @Override
                public void consume(DbmElement element) {
                    if (element instanceof DbmObject)
                        ((DbmObject) element).describe(builder);
                    else
                        builder.addText(element.toString());
                }
            });
        } finally {
            builder.unindent();
        }
    }

    private static final ImmutableList<Family<? extends DbmObject>> NO_FAMILIES = ImmutableList.of();

    @Nullable
    public DbElementInfo getDbParent() {
        return parent();
    }

    @Override
    @NotNull
    public DbElementType getType() {
        // Asserts that kind() has an entry; with assertions off an unmapped kind would return
        // null.
        DbElementType dbeType = KIND_TYPES.get(kind());
        assert dbeType != null;
        return dbeType;
    }

    public boolean isDropped() {
        return myDropped;
    }

    @NotNull
    static final Map<ObjectKind, DbElementType> KIND_TYPES = prepareKindTypes();

    /**
     * Several kinds map to UNKNOWN, views share TABLE, and KEY, FOREIGN_KEY and CHECK all map to
     * CONSTRAINT.
     */
    private static Map<ObjectKind, DbElementType> prepareKindTypes() {
        Map<ObjectKind, DbElementType> kindTypes = new EnumMap<ObjectKind, DbElementType>(ObjectKind.class);
        kindTypes.put(ObjectKind.NONE, DbElementType.UNKNOWN);
        kindTypes.put(ObjectKind.DATABASE, DbElementType.CATALOG);
        kindTypes.put(ObjectKind.SCHEMA, DbElementType.SCHEMA);
        kindTypes.put(ObjectKind.SEQUENCE, DbElementType.UNKNOWN);
        kindTypes.put(ObjectKind.TABLE, DbElementType.TABLE);
        kindTypes.put(ObjectKind.COLUMN, DbElementType.COLUMN);
        kindTypes.put(ObjectKind.INDEX, DbElementType.INDEX);
        kindTypes.put(ObjectKind.KEY, DbElementType.CONSTRAINT);
        kindTypes.put(ObjectKind.FOREIGN_KEY, DbElementType.CONSTRAINT);
        kindTypes.put(ObjectKind.RULE, DbElementType.TRIGGER);
        kindTypes.put(ObjectKind.CLUSTER, DbElementType.UNKNOWN);
        kindTypes.put(ObjectKind.VIEW, DbElementType.TABLE);
        kindTypes.put(ObjectKind.MATER_VIEW, DbElementType.TABLE);
        kindTypes.put(ObjectKind.CHECK, DbElementType.CONSTRAINT);
        kindTypes.put(ObjectKind.TRIGGER, DbElementType.TRIGGER);
        kindTypes.put(ObjectKind.PACKAGE, DbElementType.MODULE);
        kindTypes.put(ObjectKind.OBJECT_TYPE, DbElementType.MODULE);
        kindTypes.put(ObjectKind.OBJECT_ATTRIBUTE, DbElementType.UNKNOWN);
        kindTypes.put(ObjectKind.COLLECTION_TYPE, DbElementType.MODULE);
        kindTypes.put(ObjectKind.BODY, DbElementType.MODULE);
        kindTypes.put(ObjectKind.ROUTINE, DbElementType.PROCEDURE);
        kindTypes.put(ObjectKind.ARGUMENT, DbElementType.PARAMETER);
        kindTypes.put(ObjectKind.OPERATOR, DbElementType.PROCEDURE);
        kindTypes.put(ObjectKind.VARIABLE, DbElementType.UNKNOWN);
        kindTypes.put(ObjectKind.SYNONYM, DbElementType.UNKNOWN);
        kindTypes.put(ObjectKind.DB_LINK, DbElementType.UNKNOWN);
        kindTypes.put(ObjectKind.COMMENT, DbElementType.UNKNOWN);
        kindTypes.put(ObjectKind.DOMESTIC_COLUMN_REF, DbElementType.UNKNOWN);
        kindTypes.put(ObjectKind.UNKNOWN_OBJECT, DbElementType.UNKNOWN);
        return kindTypes;
    }

    /**
     * Same as the unqualified identity, so describe prints each node by name or position.
     */
    @Override
    public String toString() {
        return identity();
    }
}

/*
 * Model of an ordinary schema table, adding organization and temporary flags to DbmLikeTable,
 * finding keys by exact column lists and adding both flags to collected state.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.TableType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmTable extends DbmLikeTable {
    @StateProperty
    private TableOrganization myOrganization;
    @StateProperty
    private boolean myTemporary;

    public DbmTable(@NotNull DbmSchema schema, @Nullable String name) {
        super(schema, name);
    }

    /**
     * Final, so KIND_TYPES maps every instance to DbElementType.TABLE.
     */
    @Override
    @NotNull
    public final ObjectKind kind() {
        return ObjectKind.TABLE;
    }

    public TableOrganization getOrganization() {
        return myOrganization;
    }

    public void setOrganization(TableOrganization organization) {
        myOrganization = organization;
    }

    public boolean isTemporary() {
        return myTemporary;
    }

    public void setTemporary(boolean temporary) {
        myTemporary = temporary;
    }

    /**
     * An empty column list returns null without scanning; otherwise the first key from keys()
     * whose isExactlyByColumns accepts the names wins.
     */
    @Nullable
    public DbmKey getKeyByColumns(String... columnNames) {
        int n = columnNames.length;
        if (n == 0)
            return null;
        for (DbmKey key : keys())
            if (key.isExactlyByColumns(columnNames))
                return key;
        return null;
    }

    /**
     * The temporary flag is always recorded, while organization is stored by enum name and left
     * out when unset.
     */
    @Override
    protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
        super.collectState(stateBuilder, surrogates);
        putState(stateBuilder, "temporary", myTemporary);
        if (myOrganization != null)
            putState(stateBuilder, "organization", myOrganization.name());
    }

    @Override
    @NotNull
    public TableType getTableType() {
        return TableType.TABLE;
    }
}

/*
 * Model of a schema sequence holding bounds, step, session cache size and last value as state
 * properties, with setters that store values as given without range checks.
 */
package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmSequence extends DbmSchemaObject {
    /**
     * Defaults are minimum 1, maximum Long.MAX_VALUE and step 1; cache size and last value stay 0
     * until set.
     */
    @StateProperty
    protected long myMinValue = 1;
    @StateProperty
    protected long myMaxValue = Long.MAX_VALUE;
    @StateProperty
    protected long myIncrementBy = 1;
    @StateProperty
    protected long mySessionCacheSize;
    @StateProperty
    protected long myLastValue;

    public DbmSequence(@NotNull DbmSchema schema, @Nullable String name) {
        super(schema, name);
    }

    @Override
    @NotNull
    public final ObjectKind kind() {
        return ObjectKind.SEQUENCE;
    }

    public long getMinValue() {
        return myMinValue;
    }

    public void setMinValue(long minValue) {
        myMinValue = minValue;
    }

    public long getMaxValue() {
        return myMaxValue;
    }

    public void setMaxValue(long maxValue) {
        myMaxValue = maxValue;
    }

    public long getIncrementBy() {
        return myIncrementBy;
    }

    public void setIncrementBy(long incrementBy) {
        myIncrementBy = incrementBy;
    }

    public long getSessionCacheSize() {
        return mySessionCacheSize;
    }

    public void setSessionCacheSize(long sessionCacheSize) {
        mySessionCacheSize = sessionCacheSize;
    }

    public long getLastValue() {
        return myLastValue;
    }

    public void setLastValue(long lastValue) {
        myLastValue = lastValue;
    }
}

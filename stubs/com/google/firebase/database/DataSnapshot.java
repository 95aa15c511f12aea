package com.google.firebase.database;

import java.util.List;

/**
 * Stand-in for a Firebase Realtime Database snapshot, which no registry serves: what a node of the
 * in-process tree held when it was taken.
 */
public class DataSnapshot {
    private final Object value;
    private final List<DataSnapshot> children;

    DataSnapshot(Object value, List<DataSnapshot> children) {
        this.value = value;
        this.children = children;
    }

    boolean exists() {
        return value != null || !children.isEmpty();
    }

    public long getChildrenCount() {
        return children.size();
    }

    public Iterable<DataSnapshot> getChildren() {
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}

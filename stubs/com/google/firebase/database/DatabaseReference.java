package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Firebase Realtime Database reference, which no registry serves: a node of the
 * in-process tree of {@link FirebaseDatabase}. Its listeners get the node's snapshot when they are
 * added and after each change at or below the node, on the main thread.
 */
public class DatabaseReference {
    private static long lastPushId;
    private final DatabaseReference parent;
    private final Map<String, DatabaseReference> children = new TreeMap<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private Object value;

    DatabaseReference() {
        this(null);
    }

    private DatabaseReference(DatabaseReference parent) {
        this.parent = parent;
    }

    public synchronized DatabaseReference child(String key) {
        DatabaseReference child = children.get(key);
        if (child == null) {
            child = new DatabaseReference(this);
            children.put(key, child);
        }
        return child;
    }

    /**
     * A new child under a unique key; keys sort in the order they were made.
     */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            return child(String.format("-%012d", ++lastPushId));
        }
    }

    /**
     * Replaces what the node holds, children included; null removes it.
     */
    public void setValue(Object value) {
        synchronized (this) {
            this.value = value;
            children.clear();
        }
        for (DatabaseReference node = this; node != null; node = node.parent) {
            for (ValueEventListener listener : node.listeners) {
                node.deliver(listener);
            }
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        deliver(listener);
        return listener;
    }

    /**
     * The listener hears nothing more, a change already on its way included.
     */
    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private void deliver(final ValueEventListener listener) {
        final DataSnapshot snapshot = snapshot();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    private synchronized DataSnapshot snapshot() {
        List<DataSnapshot> present = new ArrayList<>();
        for (DatabaseReference child : children.values()) {
            DataSnapshot snapshot = child.snapshot();
            if (snapshot.exists()) {
                present.add(snapshot);
            }
        }
        return new DataSnapshot(value, present);
    }
}

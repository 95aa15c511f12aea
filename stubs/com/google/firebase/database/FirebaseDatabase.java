package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client, which no registry serves: one tree in this
 * process takes the place of the cloud database.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final DatabaseReference root = new DatabaseReference();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return root;
    }
}

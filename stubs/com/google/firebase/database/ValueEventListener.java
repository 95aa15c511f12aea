package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database listener interface, which no registry serves.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}

package com.google.firebase.database;

/**
 * Stand-in for a Firebase Realtime Database error, which no registry serves; the in-process tree
 * never cancels a listener, so none is made.
 */
public class DatabaseError {
}

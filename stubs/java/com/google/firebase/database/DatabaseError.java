// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase:firebase-database).
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }
}

// Stand-in for Cloud Functions' FirebaseFunctions (com.google.firebase:firebase-functions), which
// Maven Central does not serve. The app only keeps the instance; its one function, generate_Doc,
// is called over Retrofit and answered by com.google.firebase.storage.LoopbackServer.
package com.google.firebase.functions;

public class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }
}

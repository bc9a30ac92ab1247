/*
 * Checks the Login screen. A valid sign-in stores the email, user id and first name in
 * SharedPreferenceHelper and creates a Users document in Firestore. Empty or malformed input is
 * refused with a toast before any sign-in, and a wrong password shows its error and starts
 * nothing.
 */
package com.belroRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.belroRio.activities.Login;
import com.belroRio.activities.MainActivity;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;

public class SignInTest extends AppTest {

    @Test
    public void signInSavesTheUserAndOpensHome() {
        MainActivity main = signIn();
        String uid = SharedPreferenceHelper.get("user_id");
        assertEquals(email(), SharedPreferenceHelper.get("email"));
        assertEquals(name.getMethodName(), SharedPreferenceHelper.get("First_name"));
        assertEquals(name.getMethodName(), text(main, R.id.username));
        // The assertion runs inside the listener, so idle must follow or the check is never
        // reached.
        FirebaseFirestore.getInstance().collection("Users").document(uid).get()
                .addOnSuccessListener(user -> assertEquals(email(), user.getString("email")));
        idle();
    }

    @Test
    public void invalidInputIsRefusedBeforeSignIn() {
        Login login = login("", "secret1");
        assertEquals(string(R.string.enter_email), toast());
        login("not-an-email", "secret1");
        assertEquals(string(R.string.enter_valid_email), toast());
        login = login(email(), "");
        assertEquals(string(R.string.enter_password), toast());
        // Waits 2000 ms so any delayed start of Home would have happened before the null check.
        idle(2000);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aRefusedSignInShowsItsMessage() {
        // A first sign-in with one password, then a second with another, which is refused.
        Login first = login(email(), "secret1");
        idle(2000);
        // Takes the first sign-in's started activity off its queue.
        shadowOf(first).getNextStartedActivity();
        Login login = login(email(), "other-password");
        idle(2000);
        assertEquals("The password is invalid or the user does not have a password.", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

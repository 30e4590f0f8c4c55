package com.norrevex.genesisapp.interfaces;

import com.norrevex.fmskit.interfaces.IUserDetailsProvider;
import com.norrevex.fmskit.interfaces.KitSignInListener;
import com.norrevex.genesisapp.services.UserSession;

/**
 * What the host activity tells its fragments (and the forms kit) about the church and the signed-in
 * user: the session, its tokens and the sign-in entry point.
 */
public interface IConfigurationProvider extends IUserDetailsProvider {
    String getSessionToken();

    String getEtToken();

    String getOrganisationId();

    boolean hasLoggedInUser();

    void goToSignIn(boolean comesFromCheckIn, boolean comesFromForm);

    String getUserFirstName();

    String getUserLastName();

    String getUserName();

    String getUserPassword();

    String getFMSClientId();

    /** The session as stored now (re-read first). */
    UserSession getUserSession();

    /** Re-reads the stored session. */
    void syncUserSession();

    void setSignInListener(KitSignInListener listener);
}

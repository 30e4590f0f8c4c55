package com.norrevex.genesisapp.models.login;

/**
 * The signed-in giving (legacy) account holder, as the account API returns it. unityUserId is set
 * for a Unity sign-in.
 */
public class User {
    public long pid;
    public String fname;
    public String lname;
    public String email;
    public String addr;
    public String zip;
    public String pin;
    public String unityUserId;

    public String getFirstName() {
        return fname;
    }

    /** First and last name, either left out when missing. */
    public String getFullName() {
        StringBuilder name = new StringBuilder();
        if (fname != null && !fname.trim().isEmpty()) name.append(fname.trim());
        if (lname != null && !lname.trim().isEmpty()) {
            if (name.length() > 0) name.append(' ');
            name.append(lname.trim());
        }
        return name.toString();
    }
}

package com.norrevex.fmskit.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The forms user of this run (the giving user, the token the forms API issued and the payment
 * methods they saved), or none.
 */
public class FmsUserSession {
    private static FmsUserSession current;

    private final int userId;
    private final String token;
    private final List<PaymentMethod> paymentMethods;

    private FmsUserSession(int userId, String token, List<PaymentMethod> paymentMethods) {
        this.userId = userId;
        this.token = token;
        this.paymentMethods = new ArrayList<>(paymentMethods);
    }

    /** The current session, or null when nobody is signed in to the forms API. */
    public static FmsUserSession get() {
        return current;
    }

    public static void start(int userId, String token, List<PaymentMethod> paymentMethods) {
        current = new FmsUserSession(userId, token, paymentMethods);
    }

    public static void end() {
        current = null;
    }

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }
}

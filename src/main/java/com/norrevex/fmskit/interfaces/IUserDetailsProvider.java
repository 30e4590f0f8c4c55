package com.norrevex.fmskit.interfaces;

import com.norrevex.fmskit.models.PaymentMethod;

import java.util.List;

/** What the kit's screens need to know about the signed-in user; the host activity provides it. */
public interface IUserDetailsProvider {
    String getUserToken();

    String getUserId_2();

    /** The saved payment methods a form may pay with (empty when there are none). */
    List<PaymentMethod> getSavedPaymentDetails();

    void goBackToMenu(boolean backToMenu);
}

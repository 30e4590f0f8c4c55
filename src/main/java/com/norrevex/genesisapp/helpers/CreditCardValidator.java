/*
 * Checks a card number string: its length must be 16, or 15 only when it starts with 34 or 37, and
 * its digits must then pass the Luhn checksum.
 */
package com.norrevex.genesisapp.helpers;

public class CreditCardValidator {

    public static boolean Check(String ccNumber) {
        int sum = 0; boolean alternate = false;

        if(ccNumber.length() > 2) {
            String cardBeg = ccNumber.substring(0, 2);
            // Accepts 15 digits for numbers starting with 34 or 37, 16 digits for any number
            if (!((cardBeg.equals("34") || cardBeg.equals("37")) && ccNumber.length() == 15) && ccNumber.length() != 16) return false;
        } else return false;

        // Luhn checksum
        for (int i = ccNumber.length() - 1; i >= 0; i--)
        {
            int n = Integer.parseInt(ccNumber.substring(i, i+1));
            if (alternate)
            {
                n *= 2;
                if (n > 9)
                {
                    // A doubled digit is replaced by its digit sum, e.g. 7 doubled is 14, giving 4
                    // + 1 = 5.
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        return (sum % 10 == 0);
    }

}

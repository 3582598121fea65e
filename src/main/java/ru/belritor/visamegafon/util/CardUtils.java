package ru.belritor.visamegafon.util;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class CardUtils {

    private static final String TAG = CardUtils.class.getSimpleName();

    /**
     * Hashes the platform-default encoding of s. Returns 40 lowercase hex chars, or null if SHA-1
     * is unavailable.
     */
    public static String sha1(String s) {

        String digest = null;
        try {
            byte[] bs = s.getBytes();
            MessageDigest algorithm = MessageDigest.getInstance("SHA-1");
            algorithm.reset();
            algorithm.update(bs);
            byte[] messageDigest = algorithm.digest();

            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // Adding 0x100 and dropping the first char zero-pads each byte, so 0x0a gives
                // "10a" and then "0a".
                hexString.append(Integer.toString((messageDigest[i] & 0xff) + 0x100, 16).substring(1));
            }
            digest = hexString.toString();

        } catch (NoSuchAlgorithmException nsae) {
            Logger.error(TAG, "SHA-1 is not a supported algorithm");
        }
        return digest;
    }

    /**
     * Builds a 16-digit number from the prefix, the stored phone number and a Luhn digit, grouped
     * 4-4-4-4. A phone number of other than 10 digits makes substring throw or truncates the
     * number.
     */
    public static String getCardNumber(Context context) {
        String cardNumber15 = "45547".concat(PrefsStorage.getPhoneNumber(context));
        Integer checkDigit = luhnDigit(cardNumber15, false);
        String cardNumber = cardNumber15.concat(checkDigit.toString());
         return cardNumber.substring(0, 4) + " " + cardNumber.substring(4, 8) + " " + cardNumber.substring(8, 12) + " " + cardNumber.substring(12, 16);
    }


    public static boolean isLuhnValid(String givenNumber ) {
        return luhnDigit(givenNumber, true) == 0;
    }


    /**
     * With false, the rightmost digit is doubled, which yields the check digit to append:
     * "7992739871" gives 3. With true, the check digit is already included and a valid number
     * gives 0.
     */
    public static Integer luhnDigit(String givenNumber ,boolean isLuhnChecker){
    	Logger.debug("getLuhnSecureDigital",givenNumber);
    	Integer checkDigit = 0;
        Integer sum = 0;
        Integer length = givenNumber.length();
        //Reverse the number
        String reversed = new StringBuffer(givenNumber).reverse().toString();
        //Loop through reveresed number and add the numbers up
        for (int i=0; i < length; i++) {
            //Get integer value of LSD
            Integer temp = reversed.charAt(i) - 48;
            // Every second digit is doubled; the flag decides whether the first one is

            if (!isLuhnChecker) {

                //Double the temp number
                temp = temp * 2;

                //If the number is greater than 9 subtract 9 from the number
                if (temp > 9) {
                    temp = temp -9 ;
                }
            }
            sum += temp;   //Add to the sum
            if(!isLuhnChecker) {
                isLuhnChecker = true;
            } else {
                isLuhnChecker = false;
            }
        }
        Logger.debug("getLuhnSecureDigitalsum",sum.toString());
        if((sum % 10) != 0)   //Take sum and see if it ends in 0
            checkDigit = 10-(sum % 10);  //Subtract last digit from 10 to give luhn digit
        return checkDigit;
    }


    /**
     * Generates and stores a random UUID the first time, so later calls return the same id.
     */
    public static String getInstallationId(Context context) {
        if ("".equals(PrefsStorage.getUuid(context))) {
            PrefsStorage.setUuid(context, UUID.randomUUID().toString());
        }
        return PrefsStorage.getUuid(context);
    }
}

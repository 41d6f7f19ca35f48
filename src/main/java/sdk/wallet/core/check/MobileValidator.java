package sdk.wallet.core.check;

/**
 * Mobile number check of the bank-phone change screen: 11 digits starting with 13, 14, 15, 17 or 18.
 */
public class MobileValidator {

    public static boolean is正确的手机号一三578(String phone) {
        return phone != null && phone.replace(" ", "").matches("1[34578]\\d{9}");
    }
}

package com.belvador.buggy.babycar.util;

/**
 * Checks of what users type: mainland mobile numbers and resident ID numbers.
 */
public class TextTool {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 11 digits starting with 1 and then 3 to 9, e.g. 13800138000.
     */
    public static boolean validateMobilePhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 18 characters: 17 digits and a check character (0-9 or X) that must match the weighted sum
     * of the 17 digits modulo 11.
     */
    public static boolean validateIdentityNo(String idNo) {
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNo.charAt(17));
    }
}

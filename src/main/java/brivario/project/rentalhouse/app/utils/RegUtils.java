/*
 * Validates 18-digit identity card numbers by format, birth date and check character.
 */
package brivario.project.rentalhouse.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RegUtils {

    /* 18位身份证号：17位数字加校验位(数字或X)，出生日期真实，校验位正确 */
    public static boolean checkIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible values such as month 13 or day 32 instead of rolling
        // them over into the next month or year.
        format.setLenient(false);
        try {
            if (format.parse(idCard.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        // The weighted sum of the first 17 digits, mod 11, indexes the check string. A remainder
        // of 2, for example, requires X, and a lowercase x is also accepted.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }
}

/*
 * Plain JUnit tests with no Robolectric runner. Each assertion passes a number to IDCardValidate,
 * which returns an empty string when the number is valid or the message for the rule it breaks.
 * The length rule is applied before the digits rule: a 19-character number gets the length message
 * even though it contains an X.
 */
package com.dorverel.df;

import com.dorverel.df.util.CheckIDCard;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The ID number rules the driving license form shows: length, digits, birthday, area, check digit. */
public class CheckIDCardTest {

    @Test
    public void validNumbersPass() throws Exception {
        assertEquals("", CheckIDCard.IDCardValidate("11010519491231002X"));
        // A lowercase check character x is accepted the same as X.
        assertEquals("", CheckIDCard.IDCardValidate("11010519491231002x"));
        assertEquals("", CheckIDCard.IDCardValidate("420106199003071238"));
        // 15 digits: the year is read as 19yy and there is no check digit
        assertEquals("", CheckIDCard.IDCardValidate("110105491231002"));
        // first day of the range, leap day
        assertEquals("", CheckIDCard.IDCardValidate("11010519000101001X"));
        // 2000 is a leap year, so February 29 passes here, while the same date in 1999 fails in
        // the birthday test.
        assertEquals("", CheckIDCard.IDCardValidate("420106200002291111"));
    }

    @Test
    public void lengthAndDigits() throws Exception {
        String length = "身份证号码长度应该为15位或18位。";
        assertEquals(length, CheckIDCard.IDCardValidate("11010519491231002"));
        assertEquals(length, CheckIDCard.IDCardValidate("11010519491231002X1"));
        String digits = "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
        assertEquals(digits, CheckIDCard.IDCardValidate("1101051949123100XX"));
        assertEquals(digits, CheckIDCard.IDCardValidate("11010519491231002Y"));
        // A 15-character number has no check character, so an X anywhere in it breaks the digits
        // rule.
        assertEquals(digits, CheckIDCard.IDCardValidate("11010549123100X"));
    }

    @Test
    public void birthday() throws Exception {
        assertEquals("身份证生日无效。", CheckIDCard.IDCardValidate("420106199902291111"));
        assertEquals("身份证生日无效。", CheckIDCard.IDCardValidate("110105491331002"));
        // 1899 falls before the range that starts at 1900-01-01, and 2099 falls after its end.
        // Both are real dates, so they get the range message, not the invalid-birthday message.
        assertEquals("身份证生日不在有效范围。", CheckIDCard.IDCardValidate("110105189912310015"));
        assertEquals("身份证生日不在有效范围。", CheckIDCard.IDCardValidate("110105209912310010"));
    }

    @Test
    public void areaAndCheckDigit() throws Exception {
        // An area code of 99 is refused for both the 18-digit and the 15-digit form.
        assertEquals("身份证地区编码错误。", CheckIDCard.IDCardValidate("990105194912310023"));
        assertEquals("身份证地区编码错误。", CheckIDCard.IDCardValidate("990105491231002"));
        // These two share their first 17 digits with valid numbers above and change only the final
        // check character, so they pass every rule except the check digit.
        assertEquals("身份证无效，不是合法的身份证号码", CheckIDCard.IDCardValidate("110105194912310021"));
        assertEquals("身份证无效，不是合法的身份证号码", CheckIDCard.IDCardValidate("420106199003071230"));
    }
}

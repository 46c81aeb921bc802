/*
 * Validates and masks text. It has regex checks for phones, email and character classes, an
 * ID-card check that returns a reason, masking that keeps a head and a tail, and Base64 over Java
 * serialization so that objects fit in a string.
 */
package com.caldanor.yangling.base.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串校验与处理
 */
public class StringUtils {

    /**
     * True when the string is null or empty, i.e. when there is nothing to use.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 11 digits starting with 1: a mobile number as it comes without a leading 0.
     */
    public static boolean isPhone(String str) {
        // Any second digit passes, so this accepts more than isMobile, which wants 3 to 9 in that
        // place.
        return str != null && str.matches("^1\\d{10}$");
    }

    public static boolean isMobile(String str) {
        return str != null && str.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String str) {
        return str != null && str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean isContainSpecial(String str) {
        // str must not be null; find looks for one such character anywhere, whether ASCII or
        // full-width.
        return Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"·！￥…（）—【】‘；：”“’。，、？]")
                .matcher(str).find();
    }

    public static boolean isContainChinese(String str) {
        return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    /**
     * Letters and digits only, with at least one of each.
     */
    public static boolean isNumberAndLetter(String str) {
        // The lookaheads demand at least one digit and one letter, so "abc" and "123" both fail.
        return str.matches("^(?=.*\\d)(?=.*[a-zA-Z])[0-9a-zA-Z]+$");
    }

    /**
     * 身份证号校验: "" when the number is valid, otherwise the reason.
     */
    public static String IDCardValidate(String idCard) {
        if (idCard.length() != 15 && idCard.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // A 15-digit number gets "19" inserted after its 6-digit area code, so both forms become
        // 17 digits with an 8-digit birth date at positions 6 to 13.
        String ai = idCard.length() == 18 ? idCard.substring(0, 17) : idCard.substring(0, 6) + "19" + idCard.substring(6, 15);
        if (!ai.matches("\\d+")) {
            return "身份证号码15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }
        // The first two digits must lie in 11..91, so a number starting with 05 fails.
        int province = Integer.parseInt(ai.substring(0, 2));
        if (province < 11 || province > 91) {
            return "身份证地区编码错误";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as 19990230 instead of rolling them forward into
        // March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(ai.substring(6, 14));
            if (birthday.after(new Date()) || birthday.before(format.parse("19000101"))) {
                return "身份证生日不在有效范围";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        if (idCard.length() == 18) {
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (ai.charAt(i) - '0') * weights[i];
            }
            // The sum of each of the 17 digits times its weight is taken modulo 11, and the
            // remainder picks the check character: remainder 2 needs X, which is accepted in
            // either case.
            char check = "10X98765432".charAt(sum % 11);
            if (Character.toUpperCase(idCard.charAt(17)) != check) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        // An empty result marks a valid number.
        return "";
    }

    /**
     * 姓名只显示第一个字
     */
    public static String getStarName(String name) {
        return star(name, 1, 0);
    }

    public static String getStarId(String idCard) {
        return star(idCard, 4, 4);
    }

    public static String getStarPhone(String phone) {
        return star(phone, 3, 4);
    }

    private static String star(String str, int head, int tail) {
        // Null text, or text too short to hide anything, is returned unchanged.
        if (str == null || str.length() <= head + tail) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, head));
        // With head 3 and tail 4, "12345678901" becomes "123****8901".
        for (int i = head; i < str.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(str.substring(str.length() - tail)).toString();
    }

    /**
     * 序列化对象为字符串 (Java serialization, then Base64)
     */
    public static String serialize(Object obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        out.close();
        // NO_WRAP keeps the result on one line, and deSerialization decodes it with the same flag.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 反序列化 serialize 得到的字符串
     */
    @SuppressWarnings("unchecked")
    public static <T> T deSerialization(String str) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
        try {
            return (T) in.readObject();
        } finally {
            in.close();
        }
    }
}

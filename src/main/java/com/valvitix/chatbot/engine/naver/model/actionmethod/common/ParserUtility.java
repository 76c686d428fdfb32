/*
 * Static helpers that pull names, prices and product names out of placeholder strings; each
 * returns "" or 0 for null, empty or non-matching input.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.common;

public class ParserUtility {
    /**
     * The whole string must be ${...}; the prefix and the final brace are stripped, so "${city}"
     * gives "city" while "$2{city}" gives "".
     */
    public static String parseNameV1(String name) {
        if (name != null && name.length() > 0 && name.matches("^[$]\\{(.*)\\}$")) {
            return name.replaceAll("^[$]\\{", "").replaceAll("\\}$", "");
        } else {
            return "";
        }
    }

    /**
     * Same as the V1 form but for $2{...}: "$2{city}" gives "city".
     */
    public static String parseNameV2(String name) {
        if (name != null && name.length() > 0 && name.matches("^[$]2\\{(.*)\\}$")) {
            return name.replaceAll("^[$]2\\{", "").replaceAll("\\}$", "");
        } else {
            return "";
        }
    }

    public static int parsePrice(String name) {
        // Accepts ${`linePay(...)} or ${`naverPay(...)}; after the wrapper is stripped, the
        // arguments are split on commas, so "${`naverPay(1000, Coffee)}" yields "1000" and "
        // Coffee".
        if (name != null && name.length() > 0 && name.matches("^[$]\\{`(linePay|naverPay)\\((.*)\\)\\}$")) {
            String conv = name.replaceAll("^[$]\\{`(linePay|naverPay)\\(", "").replaceAll("\\)\\}$", "");
            String[] args = conv.split(",");

            // The first argument is trimmed and parsed: "1000" gives 1000, and non-numeric text
            // makes Integer.parseInt throw NumberFormatException.
            return Integer.parseInt(args[0].trim());
        } else {
            return 0;
        }
    }
    public static String parseProductName(String name) {
        if (name != null && name.length() > 0 && name.matches("^[$]\\{`(linePay|naverPay)\\((.*)\\)\\}$")) {
            String conv = name.replaceAll("^[$]\\{`(linePay|naverPay)\\(", "").replaceAll("\\)\\}$", "");
            String[] args = conv.split(",");

            // Returns the trimmed second argument, "Coffee" in the example above. Text after a
            // further comma is not included, and with no comma args[1] throws
            // ArrayIndexOutOfBoundsException.
            return args[1].trim();
        } else {
            return "";
        }
    }
}

/*
 * Splits the raw result string on ';' when the object is constructed and keeps the bracketed value
 * of each recognised key. Unknown keys and parts without the braces are ignored, and those fields
 * stay null.
 */
package com.zalvivio.pass.util.alipay;

/**
 * Alipay result string "resultStatus={..};memo={..};result={..}" split into its parts by parse().
 */
public class PayResult {
    private final String raw;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String raw) {
        this.raw = raw;
        parse();
    }

    public void parse() {
        if (raw == null) return;
        for (String part : raw.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) continue;
            String key = part.substring(0, open).trim();
            // Takes the text between "={" and the closing brace, so "memo={}" yields "" and
            // "result={x}" yields "x".
            String value = part.substring(open + 2, part.length() - 1);
            if (key.equals("resultStatus")) resultStatus = value;
            else if (key.equals("result")) result = value;
            else if (key.equals("memo")) memo = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return result;
    }
}

/*
 * Groups static helpers for regex validation, JSON and HTML text handling, date formatting,
 * network-error toasts and request signing. Signing runs as follows: buildSign (POST) or
 * buildSignForUrl (GET) gathers parameters, joinSortedParams orders them with EntryKeyComparator
 * and uppercases the result, and buildSignKey appends an "&key=" suffix DES-encrypted through
 * DesUtil. The combined string is then hashed with Md5StringUtil and uppercased.
 * showNetworkErrorOnce shares the AppConfig.toastShown flag, so a run of consecutive errors
 * produces a single toast until a non-error response resets the flag.
 */
package com.braratia.mobile.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 公用方法类
 */
public class CommonUtils {


    /**
     * matches() requires the whole string to fit the pattern, not just a part of it. A null
     * content or an invalid regex throws inside the try, and the method returns false after
     * logging. The pattern is compiled again on every call.
     */
    public static boolean matchesRegex(String content, String regex) {
        boolean isMatches = false;
        try {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(content);
            isMatches = matcher.matches();
        } catch (Exception e) {
            DebugLog.error(e.toString());
        }
        return isMatches;
    }

    public static boolean isEmail(String sourceKey) {
        String regex = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return matchesRegex(sourceKey, regex);
    }

    /**
     * This accepts exactly 11 digits: a three-digit prefix from the listed ranges, then 8 more
     * digits. 15[^4,\D] allows any 15x except 154. So 13812345678 passes and 15412345678 fails.
     */
    public static boolean isMobile(String numbnerKey) {
        String regex = "^((13[0-9])|(14[5,7])|(15[^4,\\D])|(18[0-9])|(17[0,7]))\\d{8}$";
        return matchesRegex(numbnerKey, regex);
    }

    /**
     * matches() anchors the whole string, so both alternatives must cover the full input. Accepted
     * forms are a 3-digit area code with an 8-digit number, or a 4-digit area code with a 7- or
     * 8-digit number. Either may take an extension of 1 to 4 digits, e.g. "010-12345678" or
     * "0755-1234567-12".
     */
    public static boolean isPhone(String phoneKey) {
        String regex1 = "^(0\\d{2}-\\d{8}(-\\d{1,4})?)|(0\\d{3}-\\d{7,8}(-\\d{1,4})?)$";
        return matchesRegex(phoneKey, regex1);
    }

    /**
     * This needs five or more digits with a non-zero first digit: "10000" passes, while "01234"
     * and "9999" fail.
     */
    public static boolean isQqNumber(String qqKey) {
        String regex = "^[1-9][0-9]{4,}$";
        return matchesRegex(qqKey, regex);
    }

    /**
     * The integer part is 1 to 99999 with no leading zero, or a lone 0 only when a fraction that
     * is not all zeros follows. There may be at most three decimals. So "0.05" and "12.5" pass,
     * while "0", "0.00", "100000" and "12.3456" fail.
     */
    public static boolean isPriceFormat(String priceKey) {
        String regex = "^([1-9](\\d){0,4}|0(?=\\.(?!(0+$))))(\\.(\\d){1,3})?$";
        return matchesRegex(priceKey, regex);
    }

    /**
     * The lookarounds need a non-digit on both sides. A code at the very start or end of the text
     * is therefore not found, and neither is a longer run such as seven digits. For example,
     * "码123456，" gives "123456". If nothing matches, the result is "".
     */
    public static String findVerificationCode(String sourceKey) {
        String code = "";
        String regex = "(?<=\\D)\\d{6}(?=\\D)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(sourceKey);
        if (matcher.find())
            code = matcher.group();
        return code;
    }

    /**
     * This stops at the first character outside ASCII '0' to '9', so signs, points and full-width
     * digits fail. An empty string never enters the loop and returns true.
     */
    public static boolean isDigitsOnly(String hight) {
        boolean digitFlag = true;
        char[] chars = hight.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '0' && chars[i] <= '9'
                    ) {
                digitFlag = true;
            } else {
                digitFlag = false;
                return digitFlag;
            }
        }
        return digitFlag;
    }

    /**
     * After trimming, a decimal point is required. Either at least one digit follows it, or digits
     * precede a trailing point. "3.14", "-.5" and "3." pass; "3" and "." fail.
     */
    public static boolean isDecimal(String input) {
        input = input.trim();
        if (input.matches("(\\-|\\+){0,1}\\d*\\.\\d+") || input.matches("(\\-|\\+){0,1}\\d+\\.")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The float is widened to double, and BigDecimal takes that exact binary value before rounding
     * half up. For example, roundFloat(3.14159f, 2) gives 3.14. A negative position rounds to
     * tens, hundreds and so on.
     */
    public static float roundFloat(float f, int posision) {
        BigDecimal b = new BigDecimal(f);
        return b.setScale(posision, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Both Java null and the JSON null sentinel map to "", so a JSON null never becomes the text
     * "null". Other values go through String.valueOf, e.g. 12 becomes "12".
     */
    public static String toStringOrEmpty(Object object) {
        if (object == null)
            return "";
        if (object == JSONObject.NULL)
            return "";
        return String.valueOf(object);
    }

    /**
     * opt returns null for a missing key, so both a missing field and a null object yield "".
     */
    public static String optStringOrEmpty(JSONObject obj, String name) {
        if (obj != null) {
            Object value = obj.opt(name);
            return toStringOrEmpty(value);
        } else {
            return "";
        }
    }

    /**
     * Tags are stripped after the entities are decoded. Text written as &lt;b&gt; is therefore
     * turned into <b> and then removed too. The curly-quote entities become parentheses, not
     * quotes.
     */
    public static String unescapeHtml(String html) {
        html = html.replaceAll("&amp;", "&");
        html = html.replaceAll("&gt;", ">");
        html = html.replaceAll("&lt;", "<");
        html = html.replaceAll("&nbsp;", " ");
        html = html.replaceAll("&quot;", "\"");
        html = html.replaceAll("&#39;", "'");
        html = html.replaceAll("&ldquo;", "(");
        html = html.replaceAll("&rdquo;", ")");
        html = html.replaceAll("<[^>]+>", "");
        html = html.trim();
        return html;
    }

    /**
     * A null input returns null. Malformed text throws JSONException. Valid JSON whose top value
     * is not an object, such as an array, fails the cast with ClassCastException.
     */
    public static JSONObject parseJsonObject(String jsonString) throws Exception {
        if (jsonString == null)
            return null;
        JSONTokener jsonTokener = new JSONTokener(jsonString);
        return (JSONObject) jsonTokener.nextValue();
    }

    /**
     * A null input returns null. If the JSON cannot be parsed, the stack trace is printed and the
     * list holds whatever items were added before the failure, which is none when the array itself
     * is malformed.
     */
    public static ArrayList<String> parseStringArray(String json) {
        if (json == null)
            return null;
        ArrayList<String> path = new ArrayList();
        if (path != null && path.size() > 0) {
            path.clear();
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                String item = jsonArray.getString(i);
                path.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * A new formatter is built on each call using the default locale. An invalid pattern throws
     * IllegalArgumentException.
     */
    public static String formatNow(String format) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    public static String getCurrentDateTime() {
        return formatNow("yyyy/MM/dd HH:mm:ss");
    }

    @SuppressLint("SimpleDateFormat")
    public static Date parseDateTime(String dateTime) {
        SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date dateParsed = null;
        try {
            dateParsed = fullFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateParsed;
    }

    /**
     * Each branch tests a substring of the error text, and the first match wins in the order
     * written. 500 and 404 responses show the caller's errorMsg, the other recognised cases show
     * fixed messages, and anything else is shown raw. serverResponse must not be null.
     */
    public static void showNetworkError(Context context, String errorMsg, String serverResponse) {
        if (serverResponse.contains("HTTP/1.1 500")) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        else if (serverResponse.contains("refused") && serverResponse.contains("Connection to")) {
            Toast.makeText(context, "网络未连接，请检查您的网络！", Toast.LENGTH_SHORT).show();
            return;
        } else if (serverResponse.contains("HTTP/1.1 404")) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        } else if (serverResponse.contains("timed out")) {
            Toast.makeText(context, "请检查您的网络！连接超时！", Toast.LENGTH_SHORT).show();
        } else if (serverResponse.contains("api.map.baidu.com")) {
            Toast.makeText(context, "网络不稳，稍后再试", Toast.LENGTH_SHORT).show();
        } else if (serverResponse.contains("UnknownHostException")) {
            Toast.makeText(context, "网络不稳，稍后再试", Toast.LENGTH_SHORT).show();
        } else if (serverResponse.contains("SocketTimeoutException")) {
            Toast.makeText(context, "网络不稳，稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, serverResponse, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The method returns 1 for a null response and for every recognised error, and 0 only for
     * unrecognised text, which also clears AppConfig.toastShown. A toast appears only while that
     * flag is false, and showing one sets it. So ten failures in a row produce one toast, and the
     * next one comes only after a non-error reset.
     */
    public static int showNetworkErrorOnce(Context context, String serverResponse) {
        int errorType = 1;
        if (serverResponse != null) {

            if (serverResponse.contains("HTTP/1.1 500") || serverResponse.contains("HTTP/1.1 404")) {
                if (!AppConfig.toastShown) {
                    Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    AppConfig.toastShown = true;
                }
                errorType = 1;
            } else if (serverResponse.contains("refused") && serverResponse.contains("Connection to")) {
                if (!AppConfig.toastShown) {
                    Toast.makeText(context, "网络未连接，请检查您的网络！", Toast.LENGTH_SHORT).show();
                    AppConfig.toastShown = true;
                    errorType = 1;
                }
            } else if (serverResponse.contains("timed out")) {
                if (!AppConfig.toastShown) {
                    Toast.makeText(context, "请检查您的网络！连接超时！", Toast.LENGTH_SHORT).show();
                    AppConfig.toastShown = true;
                    errorType = 1;
                }
            } else if (serverResponse.contains("api.map.baidu.com")) {
                if (!AppConfig.toastShown) {
                    Toast.makeText(context, "请检查您的网络！连接超时！", Toast.LENGTH_SHORT).show();
                    AppConfig.toastShown = true;
                    errorType = 1;
                }
            } else if (serverResponse.contains("UnknownHostException")) {
                if (!AppConfig.toastShown) {
                    Toast.makeText(context, "网络不稳，稍后再试", Toast.LENGTH_SHORT).show();
                    AppConfig.toastShown = true;
                    errorType = 1;
                }
            } else if (serverResponse.contains("SocketTimeoutException")) {
                if (!AppConfig.toastShown) {
                    Toast.makeText(context, "网络不稳，稍后再试", Toast.LENGTH_SHORT).show();
                    AppConfig.toastShown = true;
                    errorType = 1;
                }
            } else {
                AppConfig.toastShown = false;
                errorType = 0;
            }
        }
        return errorType;
    }

    /**
     * Only length 1 is padded: "7" becomes "07", while "" and "123" come back unchanged.
     */
    public static String padTwoDigits(String input) {
        String string = input;
        if (input.length() == 1) {
            string = "0" + input;
        }
        return string;
    }

    /**
     * Only the two characters after the first '.' are used, and the integer part is dropped.
     * Inputs of length 3 first get a trailing "0". So "0.85" gives "8.5" and "0.5" gives "5".
     * Fewer than two characters after the point throws, e.g. "12.5".
     */
    public static String formatOneDecimal(String input) {
        String inputX = input;
        if (input.length() == 3) {
            inputX = input + "0";
        }
        String former = inputX.substring((inputX.indexOf(".")) + 1, (inputX.indexOf(".") + 2));
        String latter = inputX.substring((inputX.indexOf(".") + 2), (inputX.indexOf(".") + 3));
        input = former;
        if (!latter.equals("0")) {
            input += "." + latter;
        }
        return input;
    }

    @SuppressLint("DefaultLocale")
    public static String joinSortedParams(Map<String, String> params) {
        String result = "";
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(params.entrySet());
        // 排序
        Collections.sort(infoIds, new EntryKeyComparator());
        for (int i = 0; i < infoIds.size(); i++) {
            String paramName = infoIds.get(i).toString();
            if (i == 0) {
                result = paramName;
            } else {
                result += "&" + paramName;
            }
        }
        result = result.toUpperCase();
        return result;
    }

    // 以接口文件名（去掉扩展名）生成加密后的 "&key=" 签名后缀
    @SuppressLint("DefaultLocale")
    public static String buildSignKey(String url, String ways) {
        String signKey = null;
        String signKeyX = null;
        if (ways.toUpperCase().equals("POST")) {
            signKeyX = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
            try {
                signKey = "&key=" + DesUtil.desEncryptWithIv(("dzmr" + signKeyX + "201509").toUpperCase(), "YOUR_KEY", "YOUR_IV_");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (url.contains("?")) {
                signKeyX = url.substring(url.lastIndexOf("/") + 1, url.indexOf("?"));
                signKeyX = signKeyX.substring(0, signKeyX.lastIndexOf("."));
                try {
                    signKey = "&key=" + DesUtil.desEncryptWithIv(("dzmr" + signKeyX + "201509").toUpperCase(), "YOUR_KEY", "YOUR_IV_");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                signKeyX = url.substring(url.lastIndexOf("/") + 1);
                signKeyX = signKeyX.substring(0, signKeyX.lastIndexOf("."));
                try {
                    signKey = "&key=" + DesUtil.desEncryptWithIv(("dzmr" + signKeyX + "201509").toUpperCase(), "YOUR_KEY", "YOUR_IV_");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return signKey.toUpperCase();
    }

    @SuppressLint("DefaultLocale")
    public static String buildSign(Map<String, String> params, String url) {
        String sign = joinSortedParams(params) + buildSignKey(url, "POST");
        return Md5StringUtil.md5Upper(sign.trim()).toUpperCase();
    }

    @SuppressLint("DefaultLocale")
    public static String buildSignForUrl(String url) {
        String sign = null;
        if (url.contains("?")) {
            Map<String, String> params = new HashMap<String, String>();
            String apString = url.substring(url.indexOf("?") + 1);
            String[] paramStrings = apString.split("&");
            for (int i = 0; i < paramStrings.length; i++) {
                String[] item = paramStrings[i].split("=", -1);// 保留空值，如 city=
                params.put(item[0], item.length > 1 ? item[1] : "");// 没有等号的参数按空值算
            }
            sign = joinSortedParams(params) + buildSignKey(url, "GET");
            sign = Md5StringUtil.md5Upper(sign.trim());
        } else {
            sign = buildSignKey(url, "GET");
            sign = Md5StringUtil.md5Upper(sign.trim());
        }
        return sign.toUpperCase();
    }
}

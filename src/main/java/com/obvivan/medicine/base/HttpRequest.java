/*
 * Static helpers that hand a signed url, a report code and the parameters to HttpHelper.request; a
 * null or empty report code falls back to AppInitializer.lastReport.
 */
package com.obvivan.medicine.base;

import java.util.Date;
import java.util.Map;

public class HttpRequest {
    public static ApiResponse post(String url, String reportCode, String param) throws Exception {
        String code;

        if (reportCode == null || reportCode.equals(""))
            code = AppInitializer.lastReport;
        else
            code = reportCode;

        return HttpHelper.request(sign(url), code, param);
    }

    public static ApiResponse postMultipart(String url, String reportCode, Map<String, String> param, Map<String, String> files) throws Exception {
        String code;

        if (reportCode == null || reportCode.equals(""))
            code = AppInitializer.lastReport;
        else
            code = reportCode;

        return HttpHelper.request(sign(url), code, param, files);
    }

    // Appends the API key and a time-based auth token to the url
    private static String sign(String url) {

        String key = "YOUR_API_KEY";
        String username = "user@mail.example";

        // Local time as year, month, day, hour, minute and second, four digits for the year and
        // two for each other field, so the text passed to encode differs each second.
        String dateString = String.format("%tY%<tm%<td%<tH%<tM%<tS", new Date());
        String timestamp = key + "_" + dateString;
        String sign = new AuthEncoder(username).encode(timestamp);
        // Begins with "&", so url must already hold a query string.
        return url + "&key=" + key + "&auth=" + sign;

    }

}

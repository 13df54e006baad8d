package com.obvivan.medicine.base;

import java.util.Date;
import java.util.Map;

public class HttpRequest {
    public static ApiResponse post(String url, String basamakCode, String param) throws Exception {
        ApiResponse apiResponse = new ApiResponse();

        String tempBasamakCode = "";

        // A null or empty code falls back to AppInitializer.lastReport.
        if (basamakCode == null || basamakCode.equals(""))
            tempBasamakCode = AppInitializer.lastReport;
        else
            tempBasamakCode = basamakCode;

        apiResponse = HttpHelper.request(sign(url), tempBasamakCode, param);
        return apiResponse;
    }

    public static ApiResponse postMultipart(String url, String basamakCode, Map<String, String> param, Map<String, String> requestPropertys) throws Exception {
        ApiResponse apiResponse = new ApiResponse();

        String tempBasamakCode = "";

        // Same fallback to AppInitializer.lastReport as in the string overload.
        if (basamakCode == null || basamakCode.equals(""))
            tempBasamakCode = AppInitializer.lastReport;
        else
            tempBasamakCode = basamakCode;

        apiResponse = HttpHelper.request(sign(url), tempBasamakCode, param, requestPropertys);
        return apiResponse;
    }

    // Appends the API key and a time-based auth token to the url
    private static String sign(String url) {

        String key = "YOUR_API_KEY";
        String username = "user@mail.example";

        // Fourteen digits, year, month, day, hour, minute and second, taken from the device clock
        // in its default time zone. The token therefore changes every second.
        String dateString = String.format("%tY%<tm%<td%<tH%<tM%<tS", new Date());
        String timestamp = key + "_" + dateString;
        String sign = new AuthEncoder(username).encode(timestamp);
        // Parameters are appended with "&", so url must already contain a query part after "?".
        String unionUrl = url + "&key=" + key + "&auth=" + sign;
        return unionUrl;

    }

}

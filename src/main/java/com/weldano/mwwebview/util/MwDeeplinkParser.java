/*
 * Turns a service deep link into a JSON string of its query parameters, or returns null when the
 * link's service part is not one of the listed services or has no query. Values are URL-decoded.
 * The process value becomes an array of single characters, the three doc keys become arrays split
 * on underscores, and any other key becomes a plain string. The whole link is stored under
 * __srcLink__.
 */
package com.weldano.mwwebview.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

public class MwDeeplinkParser {
    /**
     * Accepted names for the text between the scheme separator and the first '?'. Matching is
     * exact and case-sensitive.
     */
    public static String[] services = {
            "mwpService",
            "reqService",
            "mydataService",
            "phonebillService",
            "passsignService",
            "taxrefundService"
    };

    /* Parse Deeplink */
    public static String parserDeeplink(String deeplink) {
        String[] schemeSplit = deeplink.split("://");
        String schemePart = schemeSplit.length > 1 ? schemeSplit[1] : schemeSplit[0];

        String[] querySplit = schemePart.split("\\?");
        ArrayList<String> serviceArray = new ArrayList(Arrays.asList(services));

        if (querySplit.length >= 2 && serviceArray.contains(querySplit[0])) {
            String[] params = querySplit[1].split("&");

            if (params != null && params.length > 0) {
                JsonObject dataObject = new JsonObject();
                dataObject.addProperty("__srcLink__", deeplink);

                for (String param : params) {
                    // A parameter with no '=' or an empty value splits into fewer than two parts
                    // and is skipped. When a value holds more '=' signs, only the text up to the
                    // next one is kept. A repeated key replaces the earlier one.
                    String[] paramSplit = param.split("=");
                    if (paramSplit != null && paramSplit.length >= 2) {
                        switch (paramSplit[0]) {
                            case "process":
                                try {
                                    // A malformed percent escape makes URLDecoder throw
                                    // IllegalArgumentException, which is not caught here and
                                    // leaves the method.
                                    String decResult = URLDecoder.decode(paramSplit[1], "UTF-8");
                                    JsonArray resultArray = new JsonArray();

                                    for (int index = 0; index < decResult.length(); ++index) {
                                        resultArray.add(decResult.substring(index, index + 1));
                                    }

                                    dataObject.add(paramSplit[0], resultArray);
                                } catch (UnsupportedEncodingException ignored) {
                                }
                                break;
                            case "ocrDocs":
                            case "govDocs":
                            case "etcDocs":
                                try {
                                    String decResult = URLDecoder.decode(paramSplit[1], "UTF-8");
                                    String[] resultSplit = decResult.split("_");

                                    if (resultSplit != null && resultSplit.length >= 1) {
                                        JsonArray resultArray = new JsonArray();
                                        for (String codeStr : resultSplit) {
                                            resultArray.add(codeStr);
                                        }

                                        dataObject.add(paramSplit[0], resultArray);
                                    }
                                } catch (UnsupportedEncodingException ignored) {
                                }
                                break;
                            default:
                                try {
                                    String decResult = URLDecoder.decode(paramSplit[1], "UTF-8");
                                    dataObject.addProperty(paramSplit[0], decResult);
                                } catch (UnsupportedEncodingException ignored) {
                                }
                                break;
                        }
                    }
                }

                return dataObject.toString();
            }
        }

        return null;
    }

}

package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.retrofit.ApiClientRetrofit;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

/**
 * Posts the given pairs as a form to the text source and returns its JSON answer ("lang1" and
 * "lang2"), or null when anything fails.
 */
public class TextJsonParser {
    private static final String TEXT_URL = "http://203.0.113.10/textjson";

    public JSONObject getJsonForText(List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(ApiClientRetrofit.url(TEXT_URL)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            String json = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            return new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Fetches example sentences for a query from a remote HTTP endpoint and turns the JSON reply into
 * ExampleSentence objects. The query and the user translation are URL-encoded into a request URL
 * together with the source and target language codes. The response is read with the inherited
 * toString, which is also passed the task. A three-level nested array is then flattened into one
 * list. Any failure is printed and swallowed, so the caller always gets a list, possibly empty or
 * partly filled.
 */
package com.cylafen.model;

import android.os.AsyncTask;

import com.cylafen.common.TranslateBase;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ExampleService extends TranslateBase {

    private static String UTF8 = "UTF-8";
    /**
     * The four %s slots are filled in order sl, tl, q, utrans; only q and utrans are URL-encoded,
     * so the language codes must already be URL-safe.
     */
    private static String EXAMPLE_API_URL = "http://translate.google.com/translate_a/ex?sl=%s&tl=%s&q=%s&utrans=%s";

    public List<ExampleSentence> getExampleAPI(String q, String sl, String tl,
                                               String utans, AsyncTask task) {
        List<ExampleSentence> exampleList = new ArrayList<ExampleSentence>();

        try {
            // URLEncoder uses form encoding, so "good morning" becomes "good+morning".
            String q_encode = URLEncoder.encode(q, UTF8);
            String utrans_encode = URLEncoder.encode(utans, UTF8);
            String requestURL = String.format(EXAMPLE_API_URL, sl, tl, q_encode,
                    utrans_encode);
            // make a URL to the translator
            URL url = new URL(requestURL);

            // get a connection
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            // Each timeout is 3000 ms; exceeding one throws, which the outer catch turns into an
            // empty result.
            uc.setConnectTimeout(3000);
            uc.setReadTimeout(3000);
            uc.setDoInput(true);
            uc.setDoOutput(false);

            try {
                // Use input stream to parse JSON
                InputStream is = uc.getInputStream();
                String result = toString(is, task);

                // A reply that is not a JSON array throws JSONException, which is caught below.
                JSONArray exampleArray = new JSONArray(result);

                // check JSON array
                if (exampleArray != null && exampleArray.length() == 2) {
                    // innermost arrays hold sentence, host, url and translation
                    for (int i = 0; i < exampleArray.length(); i++) {
                        JSONArray earr1 = exampleArray.getJSONArray(i);
                        for (int j = 0; j < earr1.length(); j++) {
                            JSONArray earr2 = earr1.getJSONArray(j);
                            for (int k = 0; k < earr2.length(); k++) {
                                // Each innermost array must hold at least four strings at indices
                                // 0 to 3; a shorter one throws, leaving only the examples already
                                // added.
                                JSONArray earr3 = earr2.getJSONArray(k);
                                ExampleSentence example = new ExampleSentence();
                                example.sentence = earr3.getString(0);
                                example.host = earr3.getString(1);
                                example.url = earr3.getString(2);
                                example.translate = earr3.getString(3);
                                exampleList.add(example);
                            }
                        }
                    }

                }

            } finally {
                // Runs whether or not parsing succeeded, closing the input stream and the error
                // stream if one exists.
                uc.getInputStream().close();

                if (uc.getErrorStream() != null) {
                    uc.getErrorStream().close();
                }

            }

        } catch (Exception e) {
            // Any exception is printed, and the caller receives whatever was collected before it.
            e.printStackTrace();
        }

        return exampleList;
    }


}

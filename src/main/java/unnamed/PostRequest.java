/*
 * Sends a string body by HTTP POST and hands the parsed reply to a ResponseListener. post()
 * encodes the body as UTF-8, opens the connection, registers the task with the dispatcher's
 * scheduler, writes the body and reads the reply. It returns the first object of the reply's
 * "parameters" array, a message for a non-200 code, or null. A throwable from post() becomes the
 * result, and the listener is called only if the dispatcher accepts the id.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PostRequest extends NetworkTask {
    private String url;
    private String body;
    private MessageDispatcher dispatcher;
    private String resultKey;

    public PostRequest(String theUrl, String theBody, String theKey,
                         boolean timeoutEnabled,
                         MessageDispatcher dispatcher,
                         int theId, 
                         ResponseListener theListener) {
        super(theId, theListener);

        super.setTimeoutEnabled(timeoutEnabled);
        this.url = theUrl;
        this.body = theBody;
        this.resultKey = theKey;
        this.dispatcher = dispatcher;
    }

    public final void run() {
        Object result;
        try {
            result = post(this.body, this.url);
        } catch (Throwable e) {
            result = e;
        }
        if (dispatcher.consumeId(getId())) {
            getListener().onResponse(resultKey, result);
        }
    }

    private Object post(String body, String url) {
        String stringResponse = null;
        InputStream reader = null;
        byte[] requestData = null;
        OutputStream writer = null;

        try {
            if(body != null && body.length() != 0) {
                // Each char needs at most 3 bytes, so 3 times the length always fits; the used
                // part is then copied into an exact-size array.
                byte utfBytes[] = new byte[3 * body.length()];
                int utfLength = 0;
                int count = body.length();
                for(int i = 0; i < count; i++) {
                    int ch = body.charAt(i);
                    if((ch >= 0) && (128 > ch))
                        utfBytes[utfLength++] = (byte)ch;
                    else if((2048 > ch))
                    {
                        // Two-byte form for 128 to 2047; for example, 'é' (233) becomes 0xC3 0xA9.
                        utfBytes[utfLength++] = (byte)(192 | ch >> 6);
                        utfBytes[utfLength++] = (byte)(128 | 63 & ch);
                    } else
                    {
                        utfBytes[utfLength++] = (byte)(224 | ch >> 12);
                        utfBytes[utfLength++] = (byte)(128 | (4032 & ch) >> 6);
                        utfBytes[utfLength++] = (byte)(128 | 63 & ch);
                    }
                }

                requestData = new byte[utfLength];
                System.arraycopy(utfBytes, 0, requestData, 0, utfLength);
            } else {
                requestData = new byte[0];
            }

            this.connection = (HttpConnection) Connector.open(url);
            this.connection.setRequestMethod("POST");
            this.connection.setRequestProperty("User-Agent",
                                               ("EPL/J2ME/1.0"));
            connection.setRequestProperty("Content-Length",
                                          ("" + requestData.length));
            // Records the start time and the 60 second timeout before the scheduler sees the task,
            // and clears any earlier cancel.
            this.reset();
            dispatcher.getScheduler().add(this);

            writer = connection.openOutputStream();
            writer.write(requestData, 0, requestData.length);
            writer.flush();


            int responseCode = connection.getResponseCode();
            
            // A non-200 code yields a message string naming the code instead of a JSON object.
            if (responseCode != HttpConnection.HTTP_OK) {
                return "Server Response Code :" +
                responseCode;
            }

            ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
            reader = connection.openInputStream();
            int c;
            // Reads to end of stream before decoding the whole reply at once, so multi-byte
            // characters are never split.
            while ( (c = reader.read()) != -1) {
                responseBuffer.write(c);
            }

            stringResponse = new String(responseBuffer.toByteArray(), "UTF-8");

            if (stringResponse == null) {
                return null; //skip the rest of the processing
            }

            JSONObject responseObject = null;
            try {
                responseObject = new JSONObject(stringResponse);
            } catch(JSONException ex) {
                // A reply that is not a JSON object, or that lacks a non-empty parameters array,
                // yields null.
                return null; //skip the rest of the processing
            }
            JSONArray parameters = responseObject.optJSONArray("parameters");

            if(parameters == null || parameters.length() <= 0) {
                return null; //skip the rest of the processing
            }

            return parameters.getJSONObject(0);

        } catch(ConnectionNotFoundException e) {
        } catch(SecurityException ex) {
        } catch(InterruptedIOException e) {
            System.out.println(e.getMessage());
        } catch(IOException e) {
        } catch(NullPointerException e) {
        } catch(JSONException e) {
        } finally {
            // Runs on every exit, including the early returns, so the streams and connection are
            // closed and the task is left cancelled before run() notifies the listener.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    writer.close();
                }
                if (connection != null) {
                    connection.close();
                }
                cancel();
            } catch (IOException ioe) {
                cancel();
            }
        }

        // Reached after any caught exception; each one is swallowed, and only
        // InterruptedIOException prints its message.
        return null;
    }
}

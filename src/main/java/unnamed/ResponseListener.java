/*
 * Callback through which an implementer receives a result object together with the key it answers.
 */
package unnamed;

public interface ResponseListener {
   void onResponse(String key, Object result);
}

/*
 * Reads a classpath resource into bytes and decodes it as UTF-8 text, returning null when it
 * cannot be read.
 */
package unnamed;

import java.io.InputStream;

public class ResourceReader {
   private static Class loaderClass = ResourceReader.class;
   public static PageRouter router;

   private static byte[] readResource(String path) {
      byte[] data = null;

      try {
         Class loader;
         if ((loader = loaderClass) == null) {
            try {
               loader = Class.forName("d");
            } catch (ClassNotFoundException e) {
               throw new NoClassDefFoundError(e.getMessage());
            }

            loaderClass = loader;
         }

         InputStream in;
         (in = loader.getResourceAsStream(path)).read(data = new byte[in.available()]);
         in.close();
      } catch (Exception e) {
      }

      return data;
   }

   public static String readTextResource(String path) {
      String text = null;

      try {
         byte[] data;
         // Zero-length data is treated like a missing resource.
         if ((data = readResource(path)) != null && data.length > 0) {
            text = new String(data, "UTF-8");
         }
      } catch (Exception e) {
      }

      return text;
   }
}

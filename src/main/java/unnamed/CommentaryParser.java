package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Commentary service response parser
 */
public final class CommentaryParser
{
    /**
     * List of message info entries
     * parsed from this response
     */
    private MessageInfo entries   [] = null;



    /**
     * Constructor
     * Parses response
     * @param    response    textual response 
     */
    public CommentaryParser(JSONObject response) throws JSONException
    {        
        JSONArray config;
                
        // optJSONArray yields null when the key is missing or is not an array, so entries stays
        // null and getEntries reports null.
        if ((config = response.optJSONArray("commentaryList")) != null)
        {
            entries = new MessageInfo[config.length()];
             
            for(int l = 0; l < config.length(); ++l)
            {                
                // getJSONObject throws JSONException for an element that is not an object, and the
                // constructor passes it on.
                entries[l] = new MessageInfo(config.getJSONObject(l));
            }
        }
    }
    
    
    /**
     * Accessor method
     * @return parsed entries, or null if the response had no list
     */
    public final MessageInfo [] getEntries()
    {
        return (entries);
    }
}// class CommentaryParser

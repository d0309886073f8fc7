package unnamed;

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
    public CommentaryParser(Response response) throws ParseException
    {        
        ConfigNode config;
                
        if ((config = response.getNode("commentaryList")) != null)
        {
            entries = new MessageInfo[config.size()];
             
            for(int l = 0; l < config.size(); ++l)
            {                
                entries[l] = new MessageInfo(config.get(l));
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

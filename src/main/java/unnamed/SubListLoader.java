package unnamed;

public final class SubListLoader
{
    private PlayerRecord[] startItems;
    private PlayerRecord[] subItems;

    public SubListLoader(final Response response) throws ParseException
    {
        final ConfigNode startNodes = response.getNode("startList");
        if (startNodes != null)
        {
            this.startItems = new PlayerRecord[startNodes.size()];
            for (int i = 0; i < startNodes.size(); ++i)
            {
                this.startItems[i] = new PlayerRecord(startNodes.get(i));
            }
        }
        final ConfigNode subNodes = response.getNode("subList");
        if (subNodes != null)
        {
            this.subItems = new PlayerRecord[subNodes.size()];
            for (int j = 0; j < subNodes.size(); ++j)
            {
                this.subItems[j] = new PlayerRecord(subNodes.get(j));
            }
        }
    }
}

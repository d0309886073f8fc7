package unnamed;

public final class SubListLoader
{
    private PlayerRecord[] startItems;
    private PlayerRecord[] subItems;

    public SubListLoader(final Response response) throws ParseException
    {
        final ConfigNode node = response.getNode("startList");
        if (node != null)
        {
            this.startItems = new PlayerRecord[node.size()];
            for (int i = 0; i < node.size(); ++i)
            {
                this.startItems[i] = new PlayerRecord(node.get(i));
            }
        }
        final ConfigNode node2 = response.getNode("subList");
        if (node2 != null)
        {
            this.subItems = new PlayerRecord[node2.size()];
            for (int j = 0; j < node2.size(); ++j)
            {
                this.subItems[j] = new PlayerRecord(node2.get(j));
            }
        }
    }
}

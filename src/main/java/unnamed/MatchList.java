package unnamed;

public final class MatchList {
    private Match[] matchArray;

    public MatchList(Response response) throws ParseException {
        ConfigNode matchesRoot;
        if ((matchesRoot = response.getNode("matches")) != null) {
            matchArray = new Match[matchesRoot.size()];
            for (int i = 0; i < matchesRoot.size(); i++) {
                matchArray[i] = new Match(matchesRoot.get(i));
            }
        }
    }

    public final Match[] getMatches() {
        return matchArray;
    }
}

package unnamed;

public final class PlayerRecord {
    public PlayerRecord(Response response) throws ParseException {
        response.requireField("clazz");
        response.requireField("name");
        response.requireField("shirtNumber");
        response.requireField("position");
        response.requireField("place");
    }
}

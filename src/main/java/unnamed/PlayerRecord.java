package unnamed;

public final class PlayerRecord {
    public PlayerRecord(Response response) throws ParseException {
        response.require("clazz");
        response.require("name");
        response.require("shirtNumber");
        response.require("position");
        response.require("place");
    }
}

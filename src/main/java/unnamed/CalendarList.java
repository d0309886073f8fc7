package unnamed;

public final class CalendarList {
    private MonthEvent[] calendars;

    public CalendarList(Response response) throws ParseException {
        response.require("clazz");
        ConfigNode whatWeNeed = response.getNode("soccerCalendars");
        if(whatWeNeed != null) {
            this.calendars = new MonthEvent[whatWeNeed.size()];
            for(int i = 0; i < this.calendars.length; i++) {
                this.calendars[i] = new MonthEvent(whatWeNeed.get(i));
            }
        }
    }

    public final MonthEvent[] getCalendars() {
        return calendars;
    }
}

package unnamed;

public final class CalendarList {
    private MonthEvent[] calendars;

    public CalendarList(Response response) throws ParseException {
        response.require("clazz");
        ConfigNode calendarNodes = response.getNode("soccerCalendars");
        if(calendarNodes != null) {
            this.calendars = new MonthEvent[calendarNodes.size()];
            for(int i = 0; i < this.calendars.length; i++) {
                this.calendars[i] = new MonthEvent(calendarNodes.get(i));
            }
        }
    }

    public final MonthEvent[] getCalendars() {
        return calendars;
    }
}

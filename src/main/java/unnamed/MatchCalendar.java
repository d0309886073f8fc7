package unnamed;

public final class MatchCalendar {
	private MatchDay[] matchDays;

	public MatchCalendar(Response resp) {
		ConfigNode calendarNode;
		try {
			calendarNode = resp.getNode("soccerCalendarMatches");
			if (calendarNode != null) {
				matchDays = new MatchDay[calendarNode.size()];
				for (int index = 0; index < calendarNode.size(); ++index) {
					matchDays[index] = new MatchDay(calendarNode.get(index));
				}
			}
		} catch (ParseException ex) {
			ex.printStackTrace();
			return;
		}
	}

	public final MatchDay[] getMatchDays() {
		return matchDays;
	}
}

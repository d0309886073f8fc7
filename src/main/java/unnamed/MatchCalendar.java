package unnamed;

public final class MatchCalendar {
	private MatchDay[] matches;

	public MatchCalendar(Response resp) {
		ConfigNode calendarNode;
		try {
			calendarNode = resp.getNode("soccerCalendarMatches");
			if (calendarNode != null) {
				matches = new MatchDay[calendarNode.size()];
				for (int index = 0; index < calendarNode.size(); ++index) {
					matches[index] = new MatchDay(calendarNode.get(index));
				}
			}
		} catch (ParseException ex) {
			ex.printStackTrace();
			return;
		}
	}

	public final MatchDay[] getMatches() {
		return matches;
	}
}

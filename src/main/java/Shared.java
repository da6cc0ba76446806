/** The background music: the player now playing, if any, and the MIDI resource it plays. */
public final class Shared {
	static MidiPlayer player;
	static final String musicData = "/music/bg.mid";
}

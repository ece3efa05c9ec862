package unnamed;

public class GuildInfo {
}

package unnamed;

public class ActorLink {
}

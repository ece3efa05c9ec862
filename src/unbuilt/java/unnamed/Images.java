package unnamed;

public class Images {
}

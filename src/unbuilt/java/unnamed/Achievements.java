package unnamed;

public class Achievements {
}

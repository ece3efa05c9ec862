package unnamed;

public class MessageColors {
}

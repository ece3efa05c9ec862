package unnamed;

public class TextResolver {
}

package unnamed;

public class StreamFormat {
}

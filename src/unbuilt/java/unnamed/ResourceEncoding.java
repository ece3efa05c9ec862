package unnamed;

public class ResourceEncoding {
}

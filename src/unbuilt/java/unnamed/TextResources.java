package unnamed;

public class TextResources {
}

package unnamed;

public class DescriptionPainter {
}

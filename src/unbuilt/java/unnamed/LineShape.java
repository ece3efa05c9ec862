package unnamed;

public class LineShape {
}
